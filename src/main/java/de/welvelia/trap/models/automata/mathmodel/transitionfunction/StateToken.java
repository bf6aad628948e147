package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Objects;

/**
 * Paar aus Zustand und Zeichen, z.B. Vorgaenger eines Zustands.
 */
public class StateToken {

	private final State state;
	private final AbstractToken token;

	public StateToken(State state, AbstractToken token) {
		this.state = state;
		this.token = token;
	}

	public State getState() {
		return state;
	}

	public AbstractToken getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "(" + state + ", " + token + ")";
	}

	@Override
	public int hashCode() {
		return Objects.hash(state, token);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		StateToken other = (StateToken) obj;
		return Objects.equals(state, other.state)
				&& Objects.equals(token, other.token);
	}
}
