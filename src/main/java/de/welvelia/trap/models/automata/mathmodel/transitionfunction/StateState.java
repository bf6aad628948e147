package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;

/**
 * Geordnetes Paar zweier Zustaende, z.B. Start- und Endzustand eines Uebergangs.
 */
public class StateState {

	private final State state1;
	private final State state2;

	public StateState(State state1, State state2) {
		this.state1 = state1;
		this.state2 = state2;
	}

	public State getState1() {
		return state1;
	}

	public State getState2() {
		return state2;
	}

	@Override
	public String toString() {
		return "(" + state1 + ", " + state2 + ")";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (state1 == null ? 0 : state1.hashCode());
		result = prime * result + (state2 == null ? 0 : state2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		StateState other = (StateState) obj;
		return (state1 == null ? other.state1 == null : state1.equals(other.state1))
				&& (state2 == null ? other.state2 == null : state2.equals(other.state2));
	}
}
