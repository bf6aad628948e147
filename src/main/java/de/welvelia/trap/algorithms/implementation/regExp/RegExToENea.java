/*
 * Builds an epsilon-NFA from a regular expression by a Thompson-style construction. run creates
 * the single accepting end state and copies the alphabet. buildEnea then recursively wires the
 * root between the automaton's start state and that end state. Each node kind adds its own states
 * through addState and links its children with epsilon transitions. nextStateIndex is reset at
 * each run, so state names restart per conversion and the end state is always named q1.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegExToENea extends AbstractAlgorithm {

	public static final String DESCRIPTION = Properties
			.getString("RegExToENea.0") //$NON-NLS-1$
			+ '\u03B5' + "-" //$NON-NLS-1$
			+ Properties.getString("Automata.Nea") + "."; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String STATE_PREFIX = "q"; //$NON-NLS-1$

	private static final Class<?>[] RESULT_TYPE = new Class<?>[] { ENea.class };

	private static final Set<List<Class<?>>> PARAMETER_TYPES = new HashSet<List<Class<?>>>(
			1);

	static {
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(IRegEx.class);
		PARAMETER_TYPES.add(list);
	}

	/**
	 * Numeric suffix for the next state name, post-incremented by addState.
	 */
	private int nextStateIndex;

	public RegExToENea() {
		super(Properties.getString("RegExToENea.1"), DESCRIPTION, //$NON-NLS-1$
				PARAMETER_TYPES, AlgorithmConstants.ALGORITHMTYPE.REGEXTOENEA, RESULT_TYPE);
	}

	@Override
	public boolean checkPrecondition() {

		if (parameter[0] != null && parameter[0] instanceof IRegEx) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException();
		}

		// Reset so that state names do not continue from an earlier run of the same instance.
		nextStateIndex = 1;
		IRegEx regEx = (IRegEx) parameter[0];
		ENea enea = new ENea();

		State endState = addState(enea);
		enea.addAcceptingState(endState);
		for (CharToken t : regEx.getSigma()) {
			enea.addCharToken(t);
		}

		buildEnea(enea, regEx.getRoot(), enea.getStartState(), endState);
		result[0] = enea;
		sendMessage(new BasicAlgorithmMessage(Message.FINISH, 100, this, true),
				AlgorithmConstants.MESSAGETYPE.FINISH);

	}

	private void buildEnea(ENea enea, IRegExNode node, State startState,
			State endState) {

		switch (node.getType()) {
		// Epsilon leaves and character leaves both become one edge labelled with the node's token.
		case EMPTY_STRING:
		case CHAR:
			enea.addTransition(startState, node.getToken(), endState);
			break;
		// Chains the children through fresh states. Child i runs from start to end, an epsilon
		// edge leads from end to a new start, and the last child ends at endState. With three
		// children, child 0 runs from startState to A, then epsilon A to B, child 1 from B to C,
		// epsilon C to D, and child 2 from D to endState.
		case CONCATENATION:
			State start = startState;
			State end = addState(enea);
			for (int i = 0; i < node.getNumberOfChilds(); i++) {
				buildEnea(enea, node.getChild(i), start, end);
				if (i < node.getNumberOfChilds() - 1) {
					start = addState(enea);
					enea.addTransition(end, new Epsilon(), start);
					if (node.getNumberOfChilds() - 2 == i) {
						end = endState;
					} else {
						end = addState(enea);
					}
				}
			}
			break;
		// Each alternative gets its own entry and exit pair, joined to startState and endState by
		// epsilon edges, so a path may pass through any one branch.
		case ALTERNATION:
			for (int i = 0; i < node.getNumberOfChilds(); i++) {
				State q0 = addState(enea);
				State q1 = addState(enea);
				enea.addTransition(startState, new Epsilon(), q0);
				enea.addTransition(q1, new Epsilon(), endState);
				buildEnea(enea, node.getChild(i), q0, q1);
			}
			break;
		case ITERATION:
			// This direct epsilon edge accepts zero repetitions, and the later edge from q1 back
			// to q0 lets the body repeat any number of times.
			enea.addTransition(startState, new Epsilon(), endState);
			State q0 = addState(enea);
			State q1 = addState(enea);
			enea.addTransition(startState, new Epsilon(), q0);
			enea.addTransition(q1, new Epsilon(), endState);
			enea.addTransition(q1, new Epsilon(), q0);
			buildEnea(enea, node.getChild(0), q0, q1);
			break;
		// An empty-set node adds no edge, so no path crosses from startState to endState through
		// it.
		case EMPTY_SET:
			break;
		default:
			// Everything is fine unless, this exception is thrown.
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Names the state with the q prefix plus the counter, registers it in the automaton and
	 * returns it, so every state the construction uses belongs to the ENea.
	 */
	private State addState(ENea enea) {
		State q = new State(new StringBuilder(STATE_PREFIX).append(
				nextStateIndex++).toString());
		enea.addState(q);
		return q;
	}

}
