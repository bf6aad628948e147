/*
 * Keeps an automaton's states, alphabet, transitions and accepting states in four sets, and its
 * start state in a field, and keeps them consistent. Methods that remove or rename a state or
 * token first rewrite or drop every transition that uses it, then fix the accepting set, then
 * change the state or token itself. Subclasses supply the transition rules through the abstract
 * methods; queries and edits that are the same for every kind live here. Arguments naming unknown
 * states or tokens are rejected with IllegalArgumentException.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.interfaces.IStateSet;
import de.welvelia.trap.models.automata.interfaces.ITransitionFunction;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Gemeinsame Basis von DEA, NEA und epsilon-NEA: Zustaende, Alphabet, Uebergangsfunktion,
 * Start- und akzeptierende Zustaende. Unbekannte Zustaende oder Zeichen werden mit einer
 * IllegalArgumentException abgelehnt.
 */
public abstract class AbstractEA {

	/**
	 * Every other set and the start state may only refer to states held here; the edit methods
	 * check this before changing anything.
	 */
	protected final IStateSet allStates;
	protected final ICharTokenSet sigma;
	protected final ITransitionFunction transitionFunction;
	/**
	 * A subset of allStates; removeState and changeLabel keep it so.
	 */
	protected final IStateSet acceptingStates;
	/**
	 * Null after the boolean constructor until a subclass calls setStartState.
	 */
	protected State startState;

	/**
	 * Creates an automaton with the single start state q0.
	 */
	protected AbstractEA() {
		// The delegated constructor creates the four empty sets, so q0 can be added right after.
		this(false);
		startState = new State("q0");
		allStates.addState(startState);
	}

	/**
	 * Creates an automaton without any state; the caller sets the start state.
	 */
	protected AbstractEA(boolean withoutStartState) {
		allStates = new StateSet();
		sigma = new CharTokenSet();
		transitionFunction = new TransitionFunction();
		acceptingStates = new StateSet();
	}

	public abstract void addTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException;

	public abstract Set<State> getSuccessors(State startState, AbstractToken token) throws IllegalArgumentException;

	public abstract Set<StateToken> getPredecessors(State endState) throws IllegalArgumentException;

	public abstract Set<AbstractToken> getTransitionTokens(State startState, State endState) throws IllegalArgumentException;

	public abstract AbstractEA copy();

	/**
	 * No checks of its own: a missing transition is reported by the transition function with
	 * IllegalArgumentException.
	 */
	public void removeTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		transitionFunction.removeTransition(startState, token, endState);
	}

	public boolean contains(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		if (!allStates.containsState(startState))
			throw new IllegalArgumentException("start State does not exist");
		if (!allStates.containsState(endState))
			throw new IllegalArgumentException("end State does not exist");
		// Only char tokens are checked against sigma; any other token kind goes straight to the
		// transition function.
		if (CharToken.class.isInstance(token) && !sigma.containsCharToken((CharToken) token))
			throw new IllegalArgumentException("Token does not exist");
		return transitionFunction.contains(startState, token, endState);
	}

	public Set<Transition> getAllTransitions() {
		return transitionFunction.getAllTransitions();
	}

	public long numberOfTransitions() {
		return transitionFunction.numberOfTransitions();
	}

	// Zustaende

	public boolean containsState(State state) {
		return allStates.containsState(state);
	}

	public void addState(State state) throws IllegalArgumentException {
		allStates.addState(state);
	}

	/**
	 * Removes the state with all transitions into and out of it. The start state, and so the last
	 * state, cannot be removed.
	 */
	public void removeState(State state) throws IllegalArgumentException {
		if (!allStates.containsState(state))
			throw new IllegalArgumentException("State does not exist");
		if (state.equals(startState))
			throw new IllegalArgumentException("The start state can not be removed");
		// Transitions go first, so no transition is left pointing at a state that is no longer in
		// allStates.
		for (Transition t : transitionFunction.getAllTransitions())
			if (state.equals(t.getStartState()) || state.equals(t.getEndState()))
				transitionFunction.removeTransition(t.getStartState(), t.getToken(), t.getEndState());
		if (acceptingStates.containsState(state))
			acceptingStates.removeState(state);
		allStates.removeState(state);
	}

	/**
	 * A read-only copy, so the automaton may be changed while the result is walked.
	 */
	public Set<State> getAllStates() {
		return Collections.unmodifiableSet(new HashSet<State>(allStates.getAllStates()));
	}

	public int numberOfStates() {
		return allStates.numberOfStates();
	}

	public State getStartState() {
		return startState;
	}

	/**
	 * Only a state already in allStates can become the start state, so the caller adds it first.
	 */
	public void setStartState(State state) throws IllegalArgumentException {
		if (!allStates.containsState(state))
			throw new IllegalArgumentException("State does not exist");
		startState = state;
	}

	public boolean isAccepting(State state) {
		return acceptingStates.containsState(state);
	}

	public void addAcceptingState(State state) throws IllegalArgumentException {
		if (!allStates.containsState(state))
			throw new IllegalArgumentException("State does not exist");
		// acceptingStates is a state set, so adding a state that is already accepting throws
		// IllegalArgumentException, as IStateSet states.
		acceptingStates.addState(state);
	}

	public void removeAcceptingState(State state) throws IllegalArgumentException {
		if (!allStates.containsState(state))
			throw new IllegalArgumentException("State does not exist");
		acceptingStates.removeState(state);
	}

	public int numberOfAcceptingStates() {
		return acceptingStates.numberOfStates();
	}

	/**
	 * Gives the state a new label; its transitions, acceptance and start mark move with it.
	 * 
	 * @return the renamed state
	 */
	public State changeLabel(State state, String label) throws IllegalArgumentException {
		if (!allStates.containsState(state))
			throw new IllegalArgumentException("State does not exist");
		State newState = new State(label);
		// Adding the new state first makes a label already in use fail with
		// IllegalArgumentException before any transition is touched.
		allStates.addState(newState);
		for (Transition t : transitionFunction.getAllTransitions()) {
			if (state.equals(t.getStartState()) || state.equals(t.getEndState())) {
				transitionFunction.removeTransition(t.getStartState(), t.getToken(), t.getEndState());
				// Both ends are replaced when they match: with q1 renamed to p, q0 -a-> q1 becomes
				// q0 -a-> p, and the loop q1 -b-> q1 becomes p -b-> p.
				transitionFunction.addTransition(state.equals(t.getStartState()) ? newState : t.getStartState(),
						t.getToken(), state.equals(t.getEndState()) ? newState : t.getEndState());
			}
		}
		if (acceptingStates.containsState(state)) {
			acceptingStates.removeState(state);
			acceptingStates.addState(newState);
		}
		if (state.equals(startState))
			startState = newState;
		// The old state is removed last, once no transition, acceptance mark or start mark refers
		// to it.
		allStates.removeState(state);
		return newState;
	}

	// Alphabet

	public boolean containsCharToken(CharToken token) {
		return sigma.containsCharToken(token);
	}

	public void addCharToken(CharToken token) throws IllegalArgumentException {
		sigma.addCharToken(token);
	}

	/**
	 * Removes the token and every transition that uses it.
	 */
	public void removeCharToken(CharToken token) throws IllegalArgumentException {
		if (!sigma.containsCharToken(token))
			throw new IllegalArgumentException("Token does not exist");
		// Transitions are removed before the token, so none is left holding a token outside sigma.
		for (Transition t : transitionFunction.getAllTransitions())
			if (token.equals(t.getToken()))
				transitionFunction.removeTransition(t.getStartState(), t.getToken(), t.getEndState());
		sigma.removeCharToken(token);
	}

	/**
	 * Replaces the token by the given char, in sigma and in every transition.
	 */
	public void changeCharToken(CharToken token, char ch) throws IllegalArgumentException {
		CharToken newToken = new CharToken(ch);
		if (!sigma.containsCharToken(token))
			throw new IllegalArgumentException("Token does not exist");
		// The new token enters sigma before the transitions are rewritten; changing a to c turns
		// every (s, a, t) into (s, c, t), and only then does a leave sigma.
		sigma.addCharToken(newToken);
		for (Transition t : transitionFunction.getAllTransitions()) {
			if (token.equals(t.getToken())) {
				transitionFunction.removeTransition(t.getStartState(), t.getToken(), t.getEndState());
				transitionFunction.addTransition(t.getStartState(), newToken, t.getEndState());
			}
		}
		sigma.removeCharToken(token);
	}

	/**
	 * A read-only copy of the alphabet.
	 */
	public Set<CharToken> getSigma() {
		return Collections.unmodifiableSet(new HashSet<CharToken>(sigma.getAllChars()));
	}

	public int numberOfCharToken() {
		return sigma.numberOfCharToken();
	}

	/**
	 * Two automata are equal when they are of the same kind and have the same alphabet, states,
	 * start state, accepting states and transitions.
	 */
	public boolean isEqualTo(AbstractEA other) {
		// Sets are compared, so order does not matter; the class test keeps a Dea from equalling
		// any other kind, even one with the same content.
		return other != null && getClass().equals(other.getClass())
				&& getSigma().equals(other.getSigma())
				&& allStates.getAllStates().equals(other.allStates.getAllStates())
				&& startState.equals(other.startState)
				&& acceptingStates.getAllStates().equals(other.acceptingStates.getAllStates())
				&& transitionFunction.getAllTransitions().equals(other.transitionFunction.getAllTransitions());
	}
}
