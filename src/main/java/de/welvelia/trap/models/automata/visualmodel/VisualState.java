/*
 * Models one automaton state as drawn on screen: the underlying math state, a fixed center,
 * accepting and start flags, and hover and animation flags that callers set. isWithinRadius does
 * circular hit testing around the center. calculateBestAngleBetweenTransitions reads every
 * transition of the owning automaton and returns a vector, one theme state radius long, pointing
 * into the widest free direction around the state. Equality and hashing use only the two flags and
 * the math state, not the position.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.utils.Vector2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A visual representation of a state.
 * 
 */
public class VisualState {
	/**
	 * The automaton this state belongs to.
	 */
	private final VisualEA visualEA;

	/**
	 * The position this state has in the viewport.
	 */
	private final Vector2d center;

	/**
	 * The state this VisualState is representing in the visual mode.
	 */
	private State mathState;

	/**
	 * Flag indiating whether or not this state is accepting.
	 */
	private boolean isAccepting;

	/**
	 * Flag indiating whether or not this state is the starting state.
	 */
	private boolean isStartState;

	/**
	 * Is set to true, if the mouse is over the inner circle of this state.
	 */
	private boolean mouseOverCenter;

	/**
	 * Is set to true, if the mouse is over the border circle of this state.
	 */
	private boolean mouseOverBorder;

	/**
	 * Defines, whether this state is animated or not.
	 */
	private boolean isAnimated;

	/**
	 * Constructor of a visual state.
	 * 
	 * @param visualEA
	 *            the automaton this state belongs to
	 * @param state
	 *            the state this VisualState is representing in the visual mode
	 * @param center
	 *            the position this state has in the viewport
	 */
	public VisualState(final VisualEA visualEA, final State state,
			final Vector2d center) {
		this.visualEA = visualEA;

		this.mathState = state;
		this.center = center;
	}
	
	/**
	 * The hover and animation flags start as false with either constructor.
	 */
	public VisualState(final VisualEA visualEA, final State state,
			final boolean isAccepting, final boolean isStart, final Vector2d center) {
		this(visualEA, state, center);
		
		this.isAccepting = isAccepting;
		this.isStartState = isStart;
	}

	/**
	 * Compares squared distances, so no square root is needed and a point exactly on the circle
	 * counts as inside; e.g. center (50,50), point (45,50): 25 <= 15*15.
	 */
	public boolean isWithinRadius(final Vector2d mousePos, final double radius) {
		final double x = mousePos.x - this.center.x;
		final double y = mousePos.y - this.center.y;

		if (x * x + y * y <= radius * radius) {
			return true;
		}

		return false;
	}

	/**
	 * The result is relative to the center; toMarkStartState changes the direction only when there
	 * are no other transitions, or when the state has a self-transition and is the start state.
	 */
	public Vector2d calculateBestAngleBetweenTransitions(
			boolean toMarkStartState) {
		final List<VisualTransition> transitions = this.visualEA
				.getTransitions();

		final List<VisualTransition> transitionsOnState = new LinkedList<VisualTransition>();
		boolean hasSelfTransition = false;
		for (final VisualTransition visualTransition : transitions) {
			// Transitions are matched to this state through math state equality, not by the visual
			// object.
			if (visualTransition.getStartState().getMathState()
					.equals(this.mathState)
					|| visualTransition.getEndState().getMathState()
							.equals(this.mathState)) {
				// A self-transition has no direction to another state, so it only sets a flag.
				if (visualTransition.getStartState().getMathState()
						.equals(visualTransition.getEndState().getMathState())) {
					hasSelfTransition = true;
				} else {
					transitionsOnState.add(visualTransition);
				}
			}
		}
		// With no transitions to other states, the vector points left (negative x) for the start
		// mark and right otherwise.
		if (transitionsOnState.size() == 0) {
			if (toMarkStartState)
				return new Vector2d(-this.visualEA.getTheme().getStateRadius(),
						0);
			else
				return new Vector2d(this.visualEA.getTheme().getStateRadius(), 0);
		}

		else if (transitionsOnState.size() == 1 && !this.isStartState) {
			int angle = 0;
			if (this.equals(transitionsOnState.get(0).getStartState())) {
				angle = VisualTransition.getAngle(this, transitionsOnState
						.get(0).getEndState());
			} else {
				angle = VisualTransition.getAngle(this, transitionsOnState
						.get(0).getStartState());
			}

			// Points away from the single neighbour; e.g. a neighbour at 30 degrees gives 210.
			angle = (angle + 180) % 360;

			return new Vector2d(Math.cos(Math.toRadians(angle))
					* this.visualEA.getTheme().getStateRadius(),
					Math.sin(Math.toRadians(angle))
							* this.visualEA.getTheme().getStateRadius());
		} else {
			// Collects the direction to the other end of each transition; a start state with one
			// transition also lands here, where the wrap-around gap of 360 gives the opposite
			// direction.
			final List<Integer> angles = new ArrayList<Integer>();

			for (final VisualTransition visualTransition : transitionsOnState) {
				if (this.equals(visualTransition.getStartState())) {
					angles.add(VisualTransition.getAngle(this, visualTransition
							.getEndState()));
				} else {
					angles.add(VisualTransition.getAngle(this, visualTransition
							.getStartState()));
				}
			}

			Collections.sort(angles);

			int transitionAngle = 0;
			int maxAngle = 0;
			// Finds the widest gap between neighbouring sorted angles; transitionAngle is its
			// lower edge, and strict > keeps the first of equal gaps.
			for (int i = 0; i <= angles.size() - 2; i++) {
				final int currentIndex = i;
				final int nextIndex = i + 1;
				final int dif = angles.get(nextIndex)
						- angles.get(currentIndex);
				if (dif > maxAngle) {
					transitionAngle = angles.get(currentIndex);
					maxAngle = dif;
				}
			}
			// Gap across 0 degrees; e.g. angles 30 and 300 give 360 - 300 + 30 = 90, smaller than
			// the inner 270.
			final int dif = 360 - angles.get(angles.size() - 1)
					+ angles.get(0);
			if (dif > maxAngle) {
				transitionAngle = angles.get(angles.size() - 1);
				maxAngle = dif;
			}

			int resultAngle = 0;

			// For a start state with a self-transition, the gap is scaled to 2/3, or to 4/3 for
			// the start mark, before halving; e.g. edge 90, gap 180 gives 149, or 209 for the
			// mark.
			if (hasSelfTransition && this.isStartState) {
				if (!toMarkStartState) {
					maxAngle = (int) (maxAngle * 0.666);
					resultAngle = (transitionAngle + maxAngle / 2) % 360;
				}
				else {
					maxAngle = (int) (maxAngle + (maxAngle * 0.333));
					resultAngle = (transitionAngle + maxAngle / 2) % 360;
				}
			} else {
				// Midpoint of the gap; e.g. angles 30 and 300 give 30 + 270/2 = 165.
				resultAngle = (transitionAngle + maxAngle / 2) % 360;
			}

			return new Vector2d(Math.cos(Math.toRadians(resultAngle))
					* this.visualEA.getTheme().getStateRadius(),
					Math.sin(Math.toRadians(resultAngle))
							* this.visualEA.getTheme().getStateRadius());
		}
	}

	public final Vector2d getCenter() {
		return this.center;
	}

	public final boolean isAccepting() {
		return this.isAccepting;
	}

	public final void setAccepting(final boolean accept) {
		this.isAccepting = accept;
	}

	public final boolean isStartState() {
		return this.isStartState;
	}

	public final void setStartState(final boolean state) {
		this.isStartState = state;
	}

	public final boolean isMouseOverCenter() {
		return this.mouseOverCenter;
	}

	public final void setMouseOverCenter(final boolean mouseOver) {
		this.mouseOverCenter = mouseOver;
	}

	public final boolean isMouseOverBorder() {
		return this.mouseOverBorder;
	}

	public final void setMouseOverBorder(final boolean mouseOver) {
		this.mouseOverBorder = mouseOver;
	}

	public final boolean isAnimated() {
		return this.isAnimated;
	}

	public final void setAnimated(final boolean animation) {
		this.isAnimated = animation;
	}

	public final State getMathState() {
		return this.mathState;
	}

	public final void setMathState(final State mathState) {
		this.mathState = mathState;
	}

	@Override
	public int hashCode() {
		// 1231 and 1237 match Boolean.hashCode, keeping the hash consistent with equals on the
		// same three fields.
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.isAccepting ? 1231 : 1237);
		result = prime * result + (this.isStartState ? 1231 : 1237);
		result = prime * result
				+ ((this.mathState == null) ? 0 : this.mathState.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// States at different positions can be equal; since both flags have setters, changing them
		// changes equality and the hash.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final VisualState other = (VisualState) obj;
		if (this.isAccepting != other.isAccepting) {
			return false;
		}
		if (this.isStartState != other.isStartState) {
			return false;
		}
		if (this.mathState == null) {
			if (other.mathState != null) {
				return false;
			}
		} else if (!this.mathState.equals(other.mathState)) {
			return false;
		}
		return true;
	}

}
