/*
 * Stores states in a HashSet and keeps a separate counter that changes only when an add or remove
 * succeeds. Adding a duplicate or removing an absent state throws IllegalArgumentException. copy
 * adds a copy of each state to a fresh set. equals and hashCode combine the counter with the set
 * contents.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.interfaces.IStateSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StateSet implements IStateSet{
	
	private final Set<State> set;
	/**
	 * This counter is incremented and decremented only after the set reports a change, so it stays
	 * equal to set.size().
	 */
	private int numberOfStates;

	public StateSet(){
		this.set = new HashSet<State>();
		this.numberOfStates = 0;
	}
	
	@Override
	public boolean containsState(State state) {
		return set.contains(state);
	}

	@Override
	public void addState(State state) throws IllegalArgumentException {
		// add returns false when an equal state is already present; the exception is thrown before
		// the counter is touched.
		final boolean result = set.add(state);
		if( result == false ){
			throw new IllegalArgumentException("State already exists" + state);
		}
		numberOfStates++;
	}

	@Override
	public void removeState(State state) throws IllegalArgumentException {
		// A failed remove throws before decrementing, so the counter cannot fall below the set's
		// size.
		final boolean result = set.remove(state);
		if( result == false ){
			throw new IllegalArgumentException("State does not exist");
		}
		numberOfStates--;
	}

	@Override
	public Set<State> getAllStates() {
		return Collections.unmodifiableSet(set);
	}

	@Override
	public StateSet copy() {
		final Iterator<State> it = set.iterator();
		final StateSet result = new StateSet();
		while( it.hasNext() ){
			result.addState(it.next().copy());
		}
		return result;
	}

	@Override
	public int numberOfStates() {
		return numberOfStates;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For an empty set: result = 31*1 + 0 = 31, then 31*31 + 0 = 961, since an empty HashSet
		// hashes to 0.
		result = prime * result + numberOfStates;
		result = prime * result + (set == null ? 0 : set.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StateSet other = (StateSet) obj;
		if (numberOfStates != other.numberOfStates)
			return false;
		if (set == null) {
			if (other.set != null)
				return false;
		} else if (!set.equals(other.set))
			return false;
		return true;
	}

}
