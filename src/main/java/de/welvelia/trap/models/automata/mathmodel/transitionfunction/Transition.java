package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Uebergang (Start, Zeichen, Ende); gleich, wenn alle drei Teile gleich sind (null gleich null).
 */
public class Transition {

	private final State startState;
	private final AbstractToken token;
	private final State endState;

	public Transition(State startState, AbstractToken token, State endState) {
		this.startState = startState;
		this.token = token;
		this.endState = endState;
	}

	public State getStartState() {
		return startState;
	}

	public AbstractToken getToken() {
		return token;
	}

	public State getEndState() {
		return endState;
	}

	@Override
	public String toString() {
		return "(" + startState + ", " + token + ", " + endState + ")";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (startState == null ? 0 : startState.hashCode());
		result = prime * result + (token == null ? 0 : token.hashCode());
		result = prime * result + (endState == null ? 0 : endState.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Transition other = (Transition) obj;
		return (startState == null ? other.startState == null : startState.equals(other.startState))
				&& (token == null ? other.token == null : token.equals(other.token))
				&& (endState == null ? other.endState == null : endState.equals(other.endState));
	}
}
