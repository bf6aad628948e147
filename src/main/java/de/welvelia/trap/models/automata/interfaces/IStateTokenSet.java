package de.welvelia.trap.models.automata.interfaces;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Set;

/**
 * Menge von (Zustand, Zeichen)-Paaren, die Vorgaenger eines Zustands.
 */
public interface IStateTokenSet {

	boolean contains(State startState, AbstractToken token);

	/**
	 * @throws IllegalArgumentException if the pair is already part of the set
	 */
	void addStateToken(State startState, AbstractToken token) throws IllegalArgumentException;

	/**
	 * @throws IllegalArgumentException if the pair isn't part of the set
	 */
	void removeStateToken(State startState, AbstractToken token) throws IllegalArgumentException;

	IStateTokenSet copy();

	Set<StateToken> getAllStateToken();

	int numberOfPredecessors();
}
