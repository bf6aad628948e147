package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;

import java.util.Objects;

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
		return Objects.hash(state1, state2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		StateState other = (StateState) obj;
		return Objects.equals(state1, other.state1)
				&& Objects.equals(state2, other.state2);
	}
}
