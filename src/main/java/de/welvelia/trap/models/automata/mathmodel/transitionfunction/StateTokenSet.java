/*
 * Keeps a set of distinct (state, token) pairs, each wrapped in a new StateToken so that lookups
 * rely on StateToken's equality, alongside a counter that add and remove keep equal to the set's
 * size. Adding a pair that is already present, or removing one that is absent, throws
 * IllegalArgumentException before the counter changes. The set is handed out only as a read-only
 * view.
 */
package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.interfaces.IStateTokenSet;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StateTokenSet implements IStateTokenSet {
	private final Set<StateToken> set;
	private int numberOfStateTokens;

	public StateTokenSet() {
		this.set = new HashSet<StateToken>();
		this.numberOfStateTokens = 0;
	}

	public boolean contains(State startState, AbstractToken token) {
		boolean result = set.contains(new StateToken(startState, token));
		return result;
	}

	public void addStateToken(State startState, AbstractToken token)
			throws IllegalArgumentException {
		boolean result = set.add(new StateToken(startState, token));
		if (!result)
			throw new IllegalArgumentException("StateToken-pair already exists");
		this.numberOfStateTokens++;
	}

	public void removeStateToken(State startState, AbstractToken token)
			throws IllegalArgumentException {
		boolean result = set.remove(new StateToken(startState, token));
		if (!result)
			throw new IllegalArgumentException("StateToken-pair does not exist");
		this.numberOfStateTokens--;
	}

	/**
	 * Builds an independent set by adding a copy of each stored state and token, so later edits to
	 * either set do not affect the other.
	 */
	public IStateTokenSet copy() {
		IStateTokenSet result = new StateTokenSet();
		Iterator<StateToken> it = set.iterator();
		while (it.hasNext()) {
			StateToken tmp = it.next();
			result.addStateToken(tmp.getState().copy(), tmp.getToken().copy());
		}
		return result;
	}

	public Set<StateToken> getAllStateToken() {
		return Collections.unmodifiableSet(set);
	}

	/**
	 * @return the numberOfStateTokens
	 */
	public int numberOfPredecessors() {
		return numberOfStateTokens;
	}
}
