/*
 * An ordered pair of two states, read back as state1 and state2 and printed as (q0, q1).
 */
package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.Pair;

/**
 * Geordnetes Paar zweier Zustaende, z.B. Start- und Endzustand eines Uebergangs.
 */
public class StateState extends Pair<State, State> {

	public StateState(State state1, State state2) {
		super(state1, state2);
	}

	public State getState1() {
		return getObj1();
	}

	public State getState2() {
		return getObj2();
	}

	@Override
	public String toString() {
		// Pair supplies equality and hashing; only this text form is added.
		return "(" + getObj1() + ", " + getObj2() + ")";
	}
}
