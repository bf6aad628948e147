/*
 * Holds an immutable (start, token, end) triple whose equality and hash both use all three parts,
 * so transitions work as set elements and as keys.
 */
package de.welvelia.trap.models.automata.mathmodel.transitionfunction;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Objects;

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
		// Printed like a tuple, e.g. (q0, a, q1).
		return "(" + startState + ", " + token + ", " + endState + ")";
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal triples give equal hashes, and null parts hash as zero.
		return Objects.hash(startState, token, endState);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The class test means an instance of a subclass never equals a plain Transition.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Transition other = (Transition) obj;
		return Objects.equals(startState, other.startState)
				&& Objects.equals(token, other.token)
				&& Objects.equals(endState, other.endState);
	}
}
