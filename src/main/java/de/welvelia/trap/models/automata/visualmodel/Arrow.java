/*
 * Pairs a start state and an end state for a transition arrow and keeps a mutable point for where
 * a self-loop starts. That point begins as a new vector built from the end state's center.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.utils.Vector2d;

public class Arrow {
	private final VisualState startState;
	private final VisualState endState;
	private Vector2d startOfCircularTransition;

	public Arrow(VisualState start, VisualState end) {
		this.startState = start;
		this.endState = end;
		this.startOfCircularTransition = new Vector2d(end.getCenter());
	}

	public final Vector2d getStartOfCircularTransition() {
		return this.startOfCircularTransition;
	}

	public final void setStartOfCircularTransition(
			Vector2d startOfCircularTransition) {
		// Stores the reference it is given rather than a copy, so the caller's vector is shared.
		this.startOfCircularTransition = startOfCircularTransition;
	}

	public final VisualState getStartState() {
		return this.startState;
	}

	public final VisualState getEndState() {
		return this.endState;
	}

}
