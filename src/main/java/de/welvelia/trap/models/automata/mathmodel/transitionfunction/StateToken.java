/*
 * Pairs a state with a token, read back as state and token; equality and hashing come from Pair,
 * whose class test also keeps it from equalling a StateState.
 */
package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.Pair;

/**
 * Paar aus Zustand und Zeichen, z.B. Vorgaenger eines Zustands.
 */
public class StateToken extends Pair<State, AbstractToken> {

	public StateToken(State state, AbstractToken token) {
		super(state, token);
	}

	public State getState() {
		return getObj1();
	}

	public AbstractToken getToken() {
		return getObj2();
	}

	@Override
	public String toString() {
		return "(" + getObj1() + ", " + getObj2() + ")";
	}
}
