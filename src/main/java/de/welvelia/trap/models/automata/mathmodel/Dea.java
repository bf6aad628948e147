/*
 * A deterministic automaton. addTransition checks both states, takes only char tokens in sigma and
 * rejects a transition when the start state already has a successor for that token. The queries
 * check their arguments and return read-only views of the transition function's sets. copy
 * rebuilds an equal automaton from copies of the tokens, states and transitions.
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

/**
 * Deterministic automaton: like the Nea it takes only char tokens of sigma, and each state has at
 * most one successor per token; addTransition rejects a second one.
 */
public class Dea extends AbstractEA {

	/**
	 * Starts with the single state q0 as start state.
	 */
	public Dea() {
		super();
	}

	/**
	 * Creates an automaton without a start state, used by {@link #copy()}.
	 */
	private Dea(boolean withoutStartState) {
		super(withoutStartState);
	}

	@Override
	public void addTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		if (!allStates.containsState(startState))
			throw new IllegalArgumentException("start State does not exists");
		if (!allStates.containsState(endState))
			throw new IllegalArgumentException("end State does not exists");
		if (!CharToken.class.isInstance(token) || !sigma.containsCharToken((CharToken) token))
			throw new IllegalArgumentException("Token does not exists");
		// This check comes before the determinism check, so a repeated transition is reported as
		// existing rather than as nondeterministic.
		if (transitionFunction.contains(startState, token, endState))
			throw new IllegalArgumentException("Transition allready exists");
		// determinism: one successor per state and token
		if (!transitionFunction.getSuccessors(startState, token).isEmpty())
			throw new IllegalArgumentException("Transition violates determinism");
		// With q0 -a-> q1 present, q0 -a-> q2 is rejected above, while q0 -b-> q2 reaches this
		// line.
		transitionFunction.addTransition(startState, token, endState);
	}

	@Override
	public Set<State> getSuccessors(State startState, AbstractToken token) throws IllegalArgumentException {
		if (!allStates.containsState(startState))
			throw new IllegalArgumentException("start State does not exist");
		if (!CharToken.class.isInstance(token) || !sigma.containsCharToken((CharToken) token))
			throw new IllegalArgumentException("Token does not exist");
		// The view wraps the transition function's set rather than copying it.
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
		// The base class then checks both states and, for char tokens, sigma.
		return super.contains(startState, token, endState);
	}

	@Override
	public Dea copy() {
		// Built without a start state so the copied start state can be added and set first; tokens
		// and states must all be in place before the transitions, since addTransition rejects
		// unknown ones.
		Dea result = new Dea(true);
		for (CharToken t : this.getSigma())
			result.addCharToken((CharToken) t.copy());
		State start = this.getStartState().copy();
		result.addState(start);
		result.setStartState(start);
		// Equality is by label, so the original answers isAccepting for the copy too.
		if (this.isAccepting(start))
			result.addAcceptingState(start);
		for (State s : this.getAllStates()) {
			if (!s.equals(start)) {
				result.addState(s.copy());
				if (this.isAccepting(s))
					result.addAcceptingState(s.copy());
			}
		}
		for (Transition t : this.getAllTransitions())
			result.addTransition(t.getStartState().copy(), t.getToken().copy(), t.getEndState().copy());
		return result;
	}

	@Override
	public String toString() {
		// The text comes from Properties by its key, not from the automaton's content.
		return Properties.getString("Automata.Dea");
	}
}
