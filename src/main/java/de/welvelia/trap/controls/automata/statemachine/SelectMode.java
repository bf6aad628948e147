package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.ArrayList;
import java.util.List;

/**
 * Aus dem Basismodi wird mit gedrückt gehaltener rechter Maustaste ein Bereich
 * aufgezogen. Beim Loslassen werden die Zustände darin markiert und der
 * PostSelectMode aktiviert.
 * 
 * Bezüglich des State-Patterns implementiert dieser Modi das Interface: ITransitionDiagramStateMachine
 */
public class SelectMode implements ITransitionDiagramStateMachine {

	private final VisualEA visualEA; // EA

	private final TransitionDiagramController controller; // Controller

	/**
	 * Startecke des Rechtecks, was zu markierende aufspannt.
	 */
	private Vector2d offset;

	/**
	 * Liste die mit den markierten Objekten gefüllt wird. Um ggf. um sie zu
	 * bewegen.
	 */
	private List<VisualState> states;

	/**
	 * Konstruktor mit EA und controller.
	 * 
	 * @param visualEA
	 *            EA
	 * @param controller
	 *            Controller
	 */
	public SelectMode(final VisualEA visualEA,
			final TransitionDiagramController controller) {
		this.visualEA = visualEA;
		this.controller = controller;
	}

	@Override
	public void leftMousebuttonPressed(final int x, final int y) {
	}

	@Override
	public void leftMousebuttonReleased(final int x, final int y) {
	}

	@Override
	public void rightMousebuttonPressed(final int x, final int y) {
	}

	/**
	 * Loslassen einer Maustase(Rechts). Brechnung ddes Aufgezogenten Rechtecks.
	 * Marktierung der entsprechenden Zustände. Wenn kein Objekt gefundne wird
	 * Sprung in den #basicMode sonst in den #postSelectMode.
	 */
	@Override
	public void rightMousebuttonReleased(final int x, final int y) {

		// A release at the press point means nothing was dragged, so it is handled as a plain
		// right click in BasicMode.
		if ((offset.x != x) || (offset.y != y)) {
			final List<VisualState> states2 = visualEA.getStates();

			this.states = new ArrayList<VisualState>();
			for (final VisualState visualState : states2) {
				final Vector2d center = visualState.getCenter();

				// min plus abs equals max, so the test works for any drag direction and includes
				// the border. Example: start (50,80) and release (10,20) select centers with x in
				// 10..50 and y in 20..80.
				if ((center.x <= Math.min(offset.x, x)
						+ Math.abs(offset.x - x))
						&& (center.x >= Math.min(offset.x, x))
						&& (center.y <= Math.min(offset.y, y)
								+ Math.abs(offset.y - y))
						&& (center.y >= Math.min(offset.y, y))) {
					// visualState steht im Rechteck
					states.add(visualState);
					visualState.setMouseOverCenter(true);
				}
			}
			// The rectangle is hidden before either outcome.
			visualEA.disableRectangle();
			visualEA.fireViewChanged();
			// pruefen ob erfasste Objekt groesser 0
			if (states.size() == 0) {
				// An empty selection returns to BasicMode without entering PostSelectMode.
				controller.setModeToBasicMode();
				return;
			}
			controller.setModeToPostSelectMode();

			// PostSelectMode uses only the list; offset is ignored there.
			controller.getCurrentMode().setParameter(states, null, null,
					offset, 0);

		} else {
			// The cast relies on setModeToBasicMode making a BasicMode current.
			controller.setModeToBasicMode();
			((BasicMode) controller.getCurrentMode()).rightMousebuttonClicked(x,
					y);
		}

	}

	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
	}

	@Override
	public void mouseMoved(final int x, final int y) {
	}

	@Override
	public void mouseDragged(final int x, final int y) {
		// Coordinates are truncated to int for the rectangle.
		visualEA.setRectangle((int) offset.x, (int) offset.y, x, y);
		visualEA.fireViewChanged();
	}

	@Override
	public void setParameter(final List<VisualState> states2,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {

		offset = pos;
		// Starts as a zero-size rectangle at the press point, which dragging then stretches.
		visualEA.setRectangle((int) pos.x, (int) pos.y, (int) pos.x,
				(int) pos.y);
	}

	@Override
	public void mouseWheelMoved(int x, int y, int units) {
	}

	@Override
	public void mouseExited(int x, int y) {
	}
}
