/*
 * Converts a deterministic automaton into an equivalent regular expression with the Kleene
 * recurrence r(i, j, k), which gives the expression for words leading from state i to state j
 * through intermediate states with index at most k. run first calls checkPrecondition, which runs
 * the VALIDATEMODEL algorithm on the automaton. It then numbers the states in their iteration
 * order and joins r(start, q, n-1) for every accepting state q with alternation. The numbering and
 * the memo table are held in instance fields and rebuilt on each run. The root node and a copy of
 * the alphabet are wrapped in a RegEx, and a FINISH message is sent.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.regExp.mathmodel.AlternationNode;
import de.welvelia.trap.models.regExp.mathmodel.CharRegExLeaf;
import de.welvelia.trap.models.regExp.mathmodel.ConcatenationNode;
import de.welvelia.trap.models.regExp.mathmodel.EmptySetRegExLeaf;
import de.welvelia.trap.models.regExp.mathmodel.EpsilonRegExLeaf;
import de.welvelia.trap.models.regExp.mathmodel.KleeneStarNode;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Erzeuge aus DEA äquivalenten regulären Ausdruck.
 */
public class DeaToRegEx extends AbstractAlgorithm {
	public static final String DESCRIPTION = Properties
			.getString("DeaToRegEx.0");

	private static final Class<?>[] RESULT_TYPE = { IRegEx.class };
	/**
	 * Exactly one parameter signature is accepted: a single Dea. The 3 is only the initial
	 * capacity.
	 */
	private static final Set<List<Class<?>>> PARAMETER_TYPES = new HashSet<List<Class<?>>>(
			3);
	static {
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(Dea.class);

		PARAMETER_TYPES.add(list);
	}

	/**
	 * Index in die States sind Zeilen und Spalennummern und damit abhängig von
	 * Iterationsreihenfolge der States.
	 */
	private State[] intToState;
	/**
	 * Cache der Zwischenergebnisse r(i, j, k), indiziert mit [i][j][k + 1].
	 */
	private IModifiableRegExNode[][][] cache;

	public DeaToRegEx() {
		super(Properties.getString("DeaToRegEx.1"), DESCRIPTION,
				PARAMETER_TYPES, AlgorithmConstants.ALGORITHMTYPE.DEATOREGEX,
				RESULT_TYPE);
	}

	@Override
	public boolean checkPrecondition() {
		// A wrong parameter type throws instead of returning false. Only a failed model validation
		// yields false.
		if (!Dea.class.equals(parameterTypes[0])) {
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		}

		// Validation is delegated to the VALIDATEMODEL algorithm, with this algorithm registered
		// as its listener. The Boolean in that algorithm's result[0] decides the outcome.
		IAlgorithm validateModel = AlgorithmComponent.getInstance()
				.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		if (validateModel.checkPrecondition()) {
			validateModel.run();
			return (Boolean) validateModel.getResult()[0];
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		// The precondition is checked again here, so validation runs on every call to run, and a
		// failure throws.
		if (!checkPrecondition()) {
			throw new IllegalArgumentException();
		}

		result[0] = null;
		Dea dea = (Dea) this.parameter[0];

		// Initialisieren und cachen aller intermediate Ergebnisse.
		this.intToState = dea.getAllStates().toArray(new State[0]);
		// The third dimension has n + 1 slots because k ranges from -1 to n-1 and is stored at k +
		// 1. For n = 3, k = -1 uses slot 0 and k = 2 uses slot 3.
		cache = new IModifiableRegExNode[intToState.length][intToState.length][intToState.length + 1];

		// The start state is found by a linear search. The assert only takes effect when
		// assertions are enabled.
		int startIndex = -1;
		for (int i = 0; i < intToState.length; i++) {
			if (dea.getStartState().equals(this.intToState[i])) {
				startIndex = i;
				break;
			}
		}
		assert startIndex >= 0;

		IModifiableRegExNode node = null;
		// k = n-1 allows every state as an intermediate. For accepting states j1, j2 and j3, the
		// alternations nest to the left: ((r1|r2)|r3).
		for (int j = 0; j < intToState.length; j++) {
			if (dea.isAccepting(this.intToState[j])) {
				IModifiableRegExNode temp = r(startIndex, j,
						this.intToState.length - 1, dea);
				// r(startState, q, n) für alle accepting states q.
				if (node == null) {
					node = temp;
				} else {
					node = new AlternationNode(node, temp);
				}
			}
		}
		// With no accepting state, nothing was joined, and the result is the empty-set leaf.
		if (node == null) {
			node = new EmptySetRegExLeaf();
		}

		// The alphabet is copied token by token into the CharTokenSet that RegEx needs.
		CharTokenSet sigma = new CharTokenSet();
		for (CharToken t : dea.getSigma()) {
			sigma.addCharToken(t);
		}

		this.result[0] = new RegEx(node, sigma);

		sendMessage(new BasicAlgorithmMessage(Message.FINISH, 100, this, true),
				AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * The first computation of a triple stores the node itself in the cache and returns it. Later
	 * hits return createModifiableClone of the cached node, not the cached instance.
	 */
	private IModifiableRegExNode r(int i, int j, int k, Dea dea) {
		IModifiableRegExNode node;
		if (this.cache[i][j][k + 1] == null) {
			// Base case: the alternation of all tokens on the transitions from i to j. If i == j,
			// epsilon is added. If nothing is found, the result is the empty set. For example, i
			// == j with tokens a and b gives ((a|b)|ε).
			if (k == -1) {
				node = null;
				// node = sum{a : a in Sigma and delta(q_i,a)=q_j}
				for (AbstractToken t : dea.getTransitionTokens(
						this.intToState[i], this.intToState[j])) {
					if (node == null) {
						// Inital knoten erzeugen
						node = new CharRegExLeaf(t);
					} else {
						IModifiableRegExNode temp = new CharRegExLeaf(t);
						node = new AlternationNode(node, temp);
					}
				}
				if (i == j) {
					if (node != null) {
						node = new AlternationNode(node,
								new EpsilonRegExLeaf());
					} else {
						node = new EpsilonRegExLeaf();
					}
				}
				if (node == null) {
					node = new EmptySetRegExLeaf();
				}
			} else {
				// Implements r(i,j,k) = r(i,j,k-1) | r(i,k,k-1) r(k,k,k-1)* r(k,j,k-1). All four
				// parts are computed, and so cached, before the simplifications below decide which
				// of them are used.
				IModifiableRegExNode nodeKJ = r(k, j, k - 1, dea);
				IModifiableRegExNode nodeKK = r(k, k, k - 1, dea);
				IModifiableRegExNode nodeIK = r(i, k, k - 1, dea);
				IModifiableRegExNode nodeIJ = r(i, j, k - 1, dea);

				IModifiableRegExNode nodeRight = null;
				// If the path into k or the path out of k is the empty set, the whole term through
				// k is empty, and only r(i,j,k-1) remains.
				if (nodeKJ.getType() == IRegExNode.NodeType.EMPTY_SET
						|| nodeIK.getType() == IRegExNode.NodeType.EMPTY_SET) {
					node = nodeIJ;
				} else {
					// Epsilon is the neutral element of concatenation, so an epsilon nodeKJ is
					// left out.
					if (!(nodeKJ.getType() == IRegExNode.NodeType.EMPTY_STRING)) {
						nodeRight = nodeKJ;
					}
					// The star of epsilon or of the empty set is epsilon, so no star node is built
					// for either.
					if (!(nodeKK.getType() == IRegExNode.NodeType.EMPTY_STRING || nodeKK
							.getType() == IRegExNode.NodeType.EMPTY_SET)) {
						if (nodeRight == null) {
							nodeRight = new KleeneStarNode(nodeKK);
						} else {
							// Left assoziativ!
							nodeRight = new ConcatenationNode(
									new KleeneStarNode(nodeKK), nodeRight);

						}
					}
					// If both right factors dropped out, nodeIK stands alone, even when it is
					// epsilon. For example, nodeKJ = ε and nodeKK = ∅ give nodeRight = nodeIK.
					if (nodeRight == null) {
						nodeRight = nodeIK;
					} else if (!(nodeIK.getType() == IRegExNode.NodeType.EMPTY_STRING)) {
						// Left assoziativ!
						nodeRight = new ConcatenationNode(nodeIK, nodeRight);
					}
					// The empty set is neutral in alternation, so ∅ | x becomes just x.
					if (nodeIJ.getType() == IRegExNode.NodeType.EMPTY_SET) {
						node = nodeRight;
					} else {
						node = new AlternationNode(nodeIJ, nodeRight);
					}
				}
			}
			this.cache[i][j][k + 1] = node;
		} else {
			node = this.cache[i][j][k + 1].createModifiableClone();
		}

		return node;
	}
}
