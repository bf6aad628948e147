package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Transition Highlighting, warten auf Mausbewegung oder klick auf den
 * Kontrollpunkt bzw. dem Kontrollpolygon der zu enternden Transition.
 */
public class BeforeTransitionBendingMode implements
		ITransitionDiagramStateMachine {

	private final VisualEA visualEA; // EA

	private final TransitionDiagramController controller; // Controller

	private VisualTransition visualTransition; // Transition

	/**
	 * Konstruktor mit EA und controller.
	 * 
	 * @param visualEA
	 *            EA
	 * @param controller
	 *            Controller
	 */
	public BeforeTransitionBendingMode(final VisualEA visualEA,
			final TransitionDiagramController controller) {
		this.visualEA = visualEA;
		this.controller = controller;
	}

	/**
	 * Startet das Verschieben eines Kontrollpunkts oder verlässt den Modus.
	 * 
	 * @param x
	 *            Mausbewegungsposition x-Koordinate
	 * @param y
	 *            Mausbewegungsposition y-Koordinate
	 */
	@Override
	public void leftMousebuttonPressed(final int x, final int y) {

		// isOnCtrlPoint yields the point's index or -1. Every handler requires setParameter to
		// have supplied the transition.
		final int index = visualTransition.isOnCtrlPoint(x, y);
		if (index > -1) {
			// Klick auf den Punkt -> betritt polygonPtsmoving Modus.
			controller.setModeToTransitionBendingMode();

			// The index tells the bending mode which control point to drag.
			controller.getCurrentMode().setParameter(null, null,
					visualTransition, null, index);
		} else {
			// kein Punkt gedrückt worden, -> Hervorhebungsmodus verlassen.
			visualTransition.setCtrlPtsHighlighted(false);
			// A press beside the points leaves the mode. The mouse-over flag is cleared and the
			// hover is judged again from BasicMode.
			controller.setModeToBasicMode();
			visualTransition.setMouseOver(false);

			controller.checkCurrMousePos();
			visualEA.fireViewChanged();
		}
	}

	@Override
	public void leftMousebuttonReleased(final int x, final int y) {
	}

	@Override
	public void rightMousebuttonPressed(final int x, final int y) {
	}

	@Override
	public void rightMousebuttonReleased(final int x, final int y) {
	}

	/**
	 * Entfernt per Rechtsklick einen Kontrollpunkt oder fügt auf dem
	 * Kontrollpolygon einen neuen ein.
	 * 
	 * @param x
	 *            Mausdrückenposition x-Koordinate
	 * @param y
	 *            Mausdrückenposition y-Koordinate
	 */
	@Override
	public void rightMousebuttonClicked(final int x, final int y) {

		final int index = visualTransition.isOnCtrlPoint(x, y);
		if (index > -1) {
			// rechtsklick auf kont.punkt löscht diesen.
			visualTransition.removeCtrlPoint(index);
			visualEA.fireViewChanged();
		} else {
			// A click on a polygon segment inserts a new point at the returned index. -1 means no
			// segment was hit.
			final int idx = visualTransition.isOnCtrlPolygonLine(new Vector2d(
					x, y));
			if (idx > -1) {
				visualTransition.addCtrlPoint(new Vector2d(x, y), idx);
				visualEA.fireViewChanged();
			} else {
				// kein kontrollunkt gedrückt worden, -> Hervorhebungsmodus
				// verlassen.
				visualTransition.setCtrlPtsHighlighted(false);

				// When neither a point nor a segment is hit, this takes the same exit as a left
				// press beside the points.
				controller.setModeToBasicMode();
				visualTransition.setMouseOver(false);
				controller.checkCurrMousePos();

				visualEA.fireViewChanged();
			}

		}
	}

	@Override
	public void mouseMoved(final int x, final int y) {
		// Points are checked before segments, so a point wins over the segment it lies on.
		final int idx = visualTransition.isOnCtrlPoint(x, y);
		if (idx == -1) {
			visualTransition.isOnCtrlPolygonLine(new Vector2d(x, y));
		}
		visualEA.fireViewChanged();
	}

	@Override
	public void mouseDragged(final int x, final int y) {

	}

	@Override
	public void setParameter(final List<VisualState> states,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {
		// Only the transition is kept; the other arguments are ignored.
		visualTransition = transition;
	}

	/**
	 * Mausrad verlässt den Hervorhebungsmodus.
	 */
	@Override
	public void mouseWheelMoved(final int x, final int y, final int units) {
		// Mausrad gedreht -> Hervorhebungsmodus verlassen.
		visualTransition.setCtrlPtsHighlighted(false);

		// The wheel turn is not forwarded, so it only ends the mode and does not zoom.
		controller.setModeToBasicMode();

		visualEA.fireViewChanged();
	}

	@Override
	public void mouseExited(final int x, final int y) {

	}

}
