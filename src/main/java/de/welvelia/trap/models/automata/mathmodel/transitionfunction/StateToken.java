package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;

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
		final int prime = 31;
		int result = 1;
		result = prime * result + (state == null ? 0 : state.hashCode());
		result = prime * result + (token == null ? 0 : token.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		StateToken other = (StateToken) obj;
		return (state == null ? other.state == null : state.equals(other.state))
				&& (token == null ? other.token == null : token.equals(other.token));
	}
}
