/*
 * Drags a set of states while the left button is held. setParameter takes the states and the press
 * position, marks each state's center as hovered and, for a lone state, calls setStateOnTop. Each
 * mouseDragged works out the step since the previous event, reshapes the transitions that touch
 * moved states and then shifts the centers. Releasing the button switches back to basic mode,
 * clears the marks and, if the mouse is still in the frame, rechecks what lies under it.
 * setParameter has to run first, since offset and states are unset until then.
 */
package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Warten auf das Loslassen der linken Maustaste nachdem ein Automat verschoben
 * wurde.
 */
public class AutomataMovingMode implements ITransitionDiagramStateMachine {

	private final VisualEA visualEA; // Ea

	private final TransitionDiagramController controller; // Controller

	/**
	 * Previous mouse position; it is the very vector passed to setParameter, overwritten in place
	 * on each drag.
	 */
	private Vector2d offset;
	private List<VisualState> states;

	public AutomataMovingMode(VisualEA visualEA,
			TransitionDiagramController controller) {
		this.visualEA = visualEA;
		this.controller = controller;
	}

	/**
	 * Beendet den Modus danach. Lässt Zustand nicht mehr aufblinken.
	 */
	public void afterAutomatMoving() {

		// Clears the center marks set in setParameter.
		for (VisualState visualState : states) {
			visualState.setMouseOverCenter(false);
		}
		// Änderungen übernehmen
		visualEA.fireViewChanged();
	}

	@Override
	public void leftMousebuttonPressed(final int x, final int y) {
	}

	@Override
	public void leftMousebuttonReleased(final int x, final int y) {
		controller.setModeToBasicMode();

		afterAutomatMoving();

		// Hover is rechecked only while the mouse is inside the frame.
		if (controller.getIsMouseInFrame()) {
			controller.checkCurrMousePos();
		}

	}

	@Override
	public void rightMousebuttonPressed(final int x, final int y) {
	}

	@Override
	public void rightMousebuttonReleased(final int x, final int y) {
	}

	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
	}

	@Override
	public void mouseMoved(final int x, final int y) {
	}

	@Override
	public void mouseDragged(final int x, final int y) {

		// Step since the previous event: moving from (100, 50) to (104, 47) gives 4 and -3.
		final double newX = x - offset.x;
		final double newY = y - offset.y;

		offset.x = x;
		offset.y = y;

		// When the selection is as large as the state list, every transition moves whole without
		// checking its ends.
		if (states.size() == visualEA.getStates().size()) {
			// Alle Zustände wurden markiert
			for (final VisualTransition t : visualEA.getTransitions()) {
				t.movePath(newX, newY);
			}
		} else {
			for (final VisualTransition t : visualEA.getTransitions()) {
				final boolean containsStartState = states.contains(t
						.getStartState());
				final boolean containsEndState = states.contains(t.getEndState());
				if (containsStartState && containsEndState) {
					// Zustände sind auf beiden Seiten markiert -> ganzer Pfad
					// wird verschoben
					t.movePath(newX, newY);
				} else if (containsStartState) {

					// Only the start state moves: its shifted center is the target and the end
					// center stays fixed; the centers are still unshifted here.
					final Vector2d newPointToMove = new Vector2d(t
							.getStartState().getCenter().x
							+ newX, t.getStartState().getCenter().y + newY);
					final Vector2d fixedPoint = new Vector2d(t.getEndState()
							.getCenter());
					final Vector2d pointToMove = new Vector2d(t.getStartState()
							.getCenter());
					t.movePartOfPath(fixedPoint, pointToMove, newPointToMove);

				} else if (containsEndState) {

					final Vector2d newPointToMove = new Vector2d(t.getEndState()
							.getCenter().x
							+ newX, t.getEndState().getCenter().y + newY);
					final Vector2d fixedPoint = new Vector2d(t.getStartState()
							.getCenter());
					final Vector2d pointToMove = new Vector2d(t.getEndState()
							.getCenter());
					t.movePartOfPath(fixedPoint, pointToMove, newPointToMove);

				}
			}
		}
		// Centers shift only after the transitions, so the code above saw the old positions.
		for (final VisualState state : states) {
			state.getCenter().x += newX;
			state.getCenter().y += newY;
		}
		visualEA.fireViewChanged();
	}

	@Override
	public void mouseWheelMoved(final int x, final int y, final int units) {
	}

	@Override
	public void mouseExited(final int x, final int y) {
	}

	@Override
	public void setParameter(final List<VisualState> statesToMove,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {
		offset = pos;
		states = statesToMove;
		for (final VisualState visualState : states) {
			visualState.setMouseOverCenter(true);
		}
		if (statesToMove.size() == 1) {
			visualEA.setStateOnTop(statesToMove.get(0));
		}
		visualEA.fireViewChanged();
	}
}
