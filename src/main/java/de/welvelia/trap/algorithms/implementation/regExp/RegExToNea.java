/*
 * Converts a regular expression into an automaton without ε-moves. Each CHAR node of the
 * expression's node graph gets its own state, reached on that node's token from the state of the
 * preceding CHAR node, or from the start state. run checks the single IRegEx parameter, copies the
 * whole alphabet into the result, then either handles a lone CHAR root directly or starts
 * calcSuccessors at the root mapped to the start state. calcSuccessors passes through non-CHAR
 * nodes without creating states, so those nodes decide which CHAR nodes follow one another and
 * which states accept. The nodeToState map is shared across the whole recursion. Each visited set
 * belongs to one source. The automaton lands in result[0], and a FINISH message follows.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wandelt einen regulären Ausdruck in einen NEA um.
 * 
 */
public class RegExToNea extends AbstractAlgorithm {

	public static final String DESCRIPTION = Properties.getString("RegExToNea.0");
	private static final String STATE_PREFIX = "q";

	/**
	 * The result array holds one Nea.
	 */
	private static final Class<?>[] RESULT_TYPE = new Class<?>[] { Nea.class };

	/**
	 * Exactly one accepted signature: a single IRegEx at parameter index 0.
	 */
	private static final Set<List<Class<?>>> PARAMETER_TYPES;
	static {
		PARAMETER_TYPES = new HashSet<List<Class<?>>>(1);
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(IRegEx.class);
		PARAMETER_TYPES.add(list);
	}

	/**
	 * Konstruktor fuer den Algorithmus.
	 */
	public RegExToNea() {
		super(Properties.getString("RegExToNea.1"), DESCRIPTION, PARAMETER_TYPES,
				AlgorithmConstants.ALGORITHMTYPE.REGEXTONEA, RESULT_TYPE);
	}

	@Override
	public boolean checkPrecondition() {
		// Accepts only a non-null IRegEx at index 0; anything else, including an automaton,
		// returns false.
		if (parameter[0] == null || (parameter[0] instanceof IRegEx == false)) {
			return false;
		}
		return true;
	}

	@Override
	public void run() {

		if (!checkPrecondition()) {
			// run refuses invalid input instead of producing an empty automaton.
			throw new IllegalArgumentException();
		}

		IRegEx regEx = (IRegEx) parameter[0];

		IRegExNode root = regEx.getRoot();

		Nea result = new Nea();

		// The full alphabet is copied even when some characters never label an edge, so the token
		// count always equals the alphabet size. A result with no transitions still reports 3
		// tokens for a three-character alphabet.
		for (CharToken t : regEx.getSigma().getAllChars()) {
			result.addCharToken(t);
		}

		// A CHAR root cannot go through the general path. There the root is mapped to the start
		// state, so calcSuccessors would find the root's state already present and add a self-loop
		// on the start state instead of a step to a new accepting state.
		if (root.getType() == IRegExNode.NodeType.CHAR) {
			State state = new State(STATE_PREFIX + result.numberOfStates());
			result.addState(state);
			result.addAcceptingState(state);
			result.addTransition(result.getStartState(), root.getToken(), state);

		} else {
			HashMap<IRegExNode, State> nodeToState = new HashMap<IRegExNode, State>();
			nodeToState.put(root, result.getStartState());

			// Records the structural nodes crossed while looking for successors of the root. It
			// stops cycles among non-CHAR nodes from recursing forever.
			Set<IRegExNode> visited = new HashSet<IRegExNode>();

			calcSuccessors(root, root, nodeToState, result, visited);
		}

		this.result[0] = result;

		sendMessage(new BasicAlgorithmMessage(Message.FINISH, 100, this, true),
				AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Berechnet alle Nachfolger von node rekursiv.
	 * 
	 * @param source
	 *            Quelle
	 * @param target
	 *            Ziel
	 * @param nodeToState
	 *            Zuordnung von RegEx-Knoten zu Zustaenden im NEA.
	 * @param result
	 *            Endergebnis
	 * @param visited 
	 * 			Knoten die schon besucht worden sind   
	 */
	protected void calcSuccessors(IRegExNode source, IRegExNode target,
			HashMap<IRegExNode, State> nodeToState, Nea result, Set<IRegExNode> visited) {

		IRegExNode[] successors = target.getSuccessor();
		
		// This is read before anything is put into the map. If true, this CHAR node's outgoing
		// edges were already built, and only the incoming edge from source is still missing.
		boolean isTargetProcessed = nodeToState.containsKey(target);

		visited.add(target);
		
		// A non-CHAR target adds no state. The search passes through it with the same source, so
		// the CHAR nodes beyond it become direct successors of source.
		if (target.getType() != IRegExNode.NodeType.CHAR) {

			
			// Reaching a structural node with no successors means the expression can end right
			// after source, so source's state accepts. When the root itself is such a node, the
			// start state accepts.
			if (successors.length == 0 && !result.isAccepting(nodeToState.get(source))) {
				result.addAcceptingState(nodeToState.get(source));
			}
			
			for (IRegExNode suc : successors) {
				// The visited check applies only to the current source, so the same structural
				// node may be crossed again later from a different source.
				if(!visited.contains(suc)){
					calcSuccessors(source, suc, nodeToState, result, visited);
				}
			}

		} else {
			State targetState = nodeToState.get(target);

			// First visit to this CHAR node: it gets the next state name, based on the current
			// state count. It accepts only if nothing can follow it.
			if (targetState == null) {
				targetState = new State(STATE_PREFIX + result.numberOfStates());
				nodeToState.put(target, targetState);
				result.addState(targetState);

				if (successors.length == 0) {
					result.addAcceptingState(targetState);
				}
			}
			
			// The same source–token–target edge can be reached through several structural paths,
			// and this check keeps it from being added twice.
			if(!result.contains(nodeToState.get(source), target.getToken(), targetState)) {
				result.addTransition(nodeToState.get(source), target.getToken(), targetState);
			}

			// Each CHAR node expands its successors once. A fresh visited set starts because the
			// source changes to this node. Stopping here on later visits ends loops such as a
			// state that repeats on its own token.
			if(!isTargetProcessed) {
				for (IRegExNode suc : successors) {
					calcSuccessors(target, suc, nodeToState, result, new HashSet<IRegExNode>());
				}
			}
		}
	}

}
