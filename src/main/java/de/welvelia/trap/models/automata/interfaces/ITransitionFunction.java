package de.welvelia.trap.models.automata.interfaces;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Set;

/**
 * Uebergangsfunktion eines Automaten: eine Menge von (Start, Zeichen, Ende)-Tripeln.
 */
public interface ITransitionFunction {

	Set<State> getSuccessors(State startState, AbstractToken token);

	Set<StateToken> getPredecessors(State endState);

	Set<AbstractToken> getTransitionTokens(State startState, State endState);

	boolean contains(State startState, AbstractToken token, State endState);

	/**
	 * @throws IllegalArgumentException if the transition already exists
	 */
	void addTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException;

	/**
	 * @throws IllegalArgumentException if the transition does not exist
	 */
	void removeTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException;

	Set<Transition> getAllTransitions();

	long numberOfTransitions();
}
