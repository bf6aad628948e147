/*
 * Holds an automaton whose transitions use only character tokens from its alphabet, so one state
 * and token can lead to several states. Each transition method checks its states against allStates
 * and its token against sigma, throws IllegalArgumentException on failure, and then hands the work
 * to the shared transitionFunction. Query results come back as read-only views. copy rebuilds an
 * equal automaton in a fixed order: alphabet, then start state, then the other states, then
 * transitions.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.Collections;
import java.util.Set;

public class Nea extends AbstractEA {

	public Nea() {
		super();
	}

	/**
	 * Creates an automaton without a start state, used by {@link #copy()}.
	 */
	private Nea(boolean withoutStartState) {
		super(withoutStartState);
	}

	@Override
	public void addTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		// only char tokens of the alphabet are accepted, epsilon transitions are rejected
		if (!allStates.containsState(startState))
			throw new IllegalArgumentException("start State does not exists");
		if (!allStates.containsState(endState))
			throw new IllegalArgumentException("end State does not exists");
		// isInstance is false for Epsilon and for null, so both are rejected here, and the
		// short-circuit means the cast never runs on them.
		if (!CharToken.class.isInstance(token) || !sigma.containsCharToken((CharToken) token))
			throw new IllegalArgumentException("Token does not exists");
		// The duplicate check comes before the insert, so adding the same state, token and target
		// twice throws instead of leaving the transition table unchanged without notice.
		if (transitionFunction.contains(startState, token, endState))
			throw new IllegalArgumentException("Transition allready exists");
		transitionFunction.addTransition(startState, token, endState);
	}

	@Override
	public Set<State> getSuccessors(State startState, AbstractToken token) throws IllegalArgumentException {
		if (!allStates.containsState(startState))
			throw new IllegalArgumentException("start State does not exist");
		if (!CharToken.class.isInstance(token) || !sigma.containsCharToken((CharToken) token))
			throw new IllegalArgumentException("Token does not exist");
		// The wrapper makes any add or remove on the returned set throw
		// UnsupportedOperationException, so callers cannot change successors through it.
		return Collections.unmodifiableSet(transitionFunction.getSuccessors(startState, token));
	}

	@Override
	public Set<StateToken> getPredecessors(State endState) throws IllegalArgumentException {
		if (!allStates.containsState(endState))
			throw new IllegalArgumentException("end State does not exist");
		return Collections.unmodifiableSet(transitionFunction.getPredecessors(endState));
	}

	@Override
	public Set<AbstractToken> getTransitionTokens(State startState, State endState) throws IllegalArgumentException {
		if (!allStates.containsState(startState))
			throw new IllegalArgumentException("start State does not exist");
		if (!allStates.containsState(endState))
			throw new IllegalArgumentException("end State does not exist");
		return Collections.unmodifiableSet(transitionFunction.getTransitionTokens(startState, endState));
	}

	@Override
	public boolean contains(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		// epsilon transitions are not allowed here
		if (Epsilon.class.isInstance(token))
			throw new IllegalArgumentException("Epsilon token not allowed");
		// The remaining checks are left to the parent; the tests expect unknown states or an
		// unknown token to throw from this call.
		return super.contains(startState, token, endState);
	}

	@Override
	public Nea copy() {
		// The automaton is built without a start state so the copied start state can be added and
		// set explicitly below.
		Nea result = new Nea(true);
		for (CharToken t : this.getSigma())
			result.addCharToken((CharToken) t.copy());
		// The start state is added before setStartState is called, because setting a state that is
		// not in the automaton throws.
		State start = this.getStartState().copy();
		result.addState(start);
		result.setStartState(start);
		if (this.isAccepting(start))
			result.addAcceptingState(start);
		for (State s : this.getAllStates()) {
			// The start state was already added above, and adding it again would throw as a
			// duplicate.
			if (!s.equals(start)) {
				result.addState(s.copy());
				if (this.isAccepting(s))
					result.addAcceptingState(s.copy());
			}
		}
		// Transitions come last because addTransition rejects any state or token not already
		// present in the copy.
		for (Transition t : this.getAllTransitions())
			result.addTransition(t.getStartState().copy(), t.getToken().copy(), t.getEndState().copy());
		return result;
	}
	
	@Override
	public String toString() {
		return Properties.getString("Automata.Nea");
	}
}
