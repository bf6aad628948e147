/*
 * Stores an automaton's transitions, each a start state, a token and an end state, and answers
 * three lookups: the successors of a state under a token, the (state, token) pairs leading into a
 * state, and the tokens leading from one state to another. Every add or remove updates three index
 * maps, the set of all transitions and a counter. The set is checked first, so a duplicate or a
 * missing transition is rejected before any map changes. A lookup that finds no entry returns a
 * new empty set, and an entry that is found comes back wrapped read-only.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.interfaces.IStateSet;
import de.welvelia.trap.models.automata.interfaces.IStateTokenSet;
import de.welvelia.trap.models.automata.interfaces.ITransitionFunction;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateState;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateTokenSet;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.TokenSet;
import de.welvelia.trap.models.utilities.interfaces.ITokenSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TransitionFunction implements ITransitionFunction {

	/**
	 * Keyed by (start, token); the value holds every end state reached, so one key may lead to
	 * several states.
	 */
	private final Map<StateToken, IStateSet> mapSuccessor;
	/**
	 * Keyed by end state; the value holds every (start, token) pair leading there.
	 */
	private final Map<State, IStateTokenSet> mapPredecessor;
	/**
	 * Keyed by (start, end); the value holds every token leading from start to end.
	 */
	private final Map<StateState, ITokenSet> mapToken;
	/**
	 * Decides which transitions exist; add and remove consult it before touching the maps.
	 */
	private final Set<Transition> allTransitions = new HashSet<Transition>();
	private long numberOfTransitions;

	public TransitionFunction() {
		mapSuccessor = new HashMap<StateToken, IStateSet>();
		mapPredecessor = new HashMap<State, IStateTokenSet>();
		mapToken = new HashMap<StateState, ITokenSet>();
		numberOfTransitions = 0;
	}

	@Override
	public Set<State> getSuccessors(State startState, AbstractToken token) {
		IStateSet ss = mapSuccessor.get(new StateToken(startState, token));
		if (ss == null) {
			return new HashSet<State>();
		}
		return Collections.unmodifiableSet(ss.getAllStates());
	}

	@Override
	public Set<StateToken> getPredecessors(State endState) {
		IStateTokenSet sts = mapPredecessor.get(endState);
		if (sts == null) {
			return new HashSet<StateToken>();
		}
		return Collections.unmodifiableSet(sts.getAllStateToken());
	}

	@Override
	public Set<AbstractToken> getTransitionTokens(State startState, State endState) {
		ITokenSet ts = mapToken.get(new StateState(startState, endState));
		if (ts == null) {
			return new HashSet<AbstractToken>();
		}
		return Collections.unmodifiableSet(ts.getAllTokens());
	}

	@Override
	public boolean contains(State startState, AbstractToken token, State endState) {
		return allTransitions.contains(new Transition(startState, token, endState));
	}

	@Override
	public void addTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		Transition tmp = new Transition(startState, token, endState);
		// Checking here first means a duplicate throws before any map is changed, so the three
		// maps never receive it.
		if (allTransitions.contains(tmp)) {
			throw new IllegalArgumentException("Transition already exists");
		}

		// Add to mapSuccessor
		StateToken st = new StateToken(startState, token);
		// The entry is taken out, changed and put back under the same key, and a missing entry
		// starts as an empty StateSet. Example: adding (q0,'1',q1) and then (q0,'1',q0) leaves
		// {q1, q0} under (q0,'1').
		IStateSet ms = mapSuccessor.remove(st);
		if (ms == null) {
			ms = new StateSet();
		}
		ms.addState(endState);
		mapSuccessor.put(st, ms);
		// Add to mapPredecessor
		IStateTokenSet sts = mapPredecessor.remove(endState);
		if (sts == null) {
			sts = new StateTokenSet();
		}
		sts.addStateToken(startState, token);
		mapPredecessor.put(endState, sts);
		// Add to mapToken
		StateState ss = new StateState(startState, endState);
		ITokenSet ts = mapToken.remove(ss);
		if (ts == null) {
			ts = new TokenSet();
		}
		ts.addToken(token);
		mapToken.put(ss, ts);

		allTransitions.add(tmp);
		numberOfTransitions++;
	}

	@Override
	public void removeTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException {
		Transition tmp = new Transition(startState, token, endState);
		// Every transition in allTransitions was added to all three maps, so after this check ms,
		// sts and ts below are not null.
		if (!allTransitions.contains(tmp)) {
			throw new IllegalArgumentException("Transition does not exist");
		}

		// Remove from mapSuccessor
		StateToken st = new StateToken(startState, token);
		IStateSet ms = mapSuccessor.remove(st);
		ms.removeState(endState);
		// Only the end state leaves the set; the set itself stays in the map even when it becomes
		// empty.
		mapSuccessor.put(st, ms);
		// Remove from mapPredecessor
		IStateTokenSet sts = mapPredecessor.remove(endState);
		sts.removeStateToken(startState, token);
		mapPredecessor.put(endState, sts);
		// Remove from mapToken
		StateState ss = new StateState(startState, endState);
		ITokenSet ts = mapToken.remove(ss);
		ts.removeToken(token);
		mapToken.put(ss, ts);

		allTransitions.remove(tmp);
		// The counter changes only together with allTransitions, so it stays equal to that set's
		// size.
		numberOfTransitions--;
	}

	@Override
	public Set<Transition> getAllTransitions() {
		// Returns a copy, so callers may change the returned set without affecting this function.
		Set<Transition> result = new HashSet<Transition>();
		result.addAll(allTransitions);
		return result;
	}

	@Override
	public long numberOfTransitions() {
		return numberOfTransitions;
	}

}
