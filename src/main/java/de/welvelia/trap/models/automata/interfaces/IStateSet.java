package de.welvelia.trap.models.automata.interfaces;

import de.welvelia.trap.models.automata.mathmodel.State;

import java.util.Set;

/**
 * Menge von Zustaenden, in der kein Zustand doppelt vorkommt.
 */
public interface IStateSet {

	boolean containsState(State state);

	/**
	 * @throws IllegalArgumentException if an equal state is already part of the set
	 */
	void addState(State state) throws IllegalArgumentException;

	/**
	 * @throws IllegalArgumentException if the state isn't part of the set
	 */
	void removeState(State state) throws IllegalArgumentException;

	/**
	 * @return a read-only view of all states
	 */
	Set<State> getAllStates();

	IStateSet copy();

	int numberOfStates();
}
