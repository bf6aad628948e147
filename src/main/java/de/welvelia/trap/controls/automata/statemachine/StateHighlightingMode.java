package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.controls.automata.menu.EditStateDialog;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Highlighting eines Zustandes bei OnMouseMoved: Zentrum bzw. Rand des
 * Zustands wird hervorgehoben.
 */
public class StateHighlightingMode implements ITransitionDiagramStateMachine {

	private final VisualEA visualEA; // EA

	private final TransitionDiagramController controller; // Controller

	private VisualState highlightedState;

	/**
	 * Konstruktor mit EA und controller.
	 * 
	 * @param visualEA
	 *            EA
	 * @param controller
	 *            Controller
	 */
	public StateHighlightingMode(final VisualEA visualEA,
			final TransitionDiagramController controller) {
		this.visualEA = visualEA;
		this.controller = controller;
	}

	/**
	 * Aktualisiert die Hervorhebung; ohne Zustand unter der Maus wird der
	 * Modus verlassen.
	 */
	@Override
	public final void mouseMoved(final int x, final int y) {
		final VisualState newState = visualEA.getTopState(x, y);

		// prüfe Zustand unter der Maus
		if (newState != null) {

			// falls Maus im Zustandsbereich geht aber nicht mehr auf den
			// ggf. alten Zustand
			// setzt dieses den alten Status auf nicht mehr Hervorgehoben
			// damit hat der neue Hervorh. state freie Bahn
			if (!highlightedState.getMathState().equals(newState.getMathState())) {
				// States are compared by their getMathState values, not as objects. Moving onto
				// another state clears the old state's flags before the new one takes over.
				highlightedState.setMouseOverBorder(false);
				highlightedState.setMouseOverCenter(false);
				highlightedState = newState;
			}
			// falls wirklich im Radius des Zustands--> hervorhebung
			if (highlightedState.isWithinRadius(new Vector2d(x, y), visualEA
					.getTheme().getStateCenterRadius())) {
				// Center and border highlights exclude each other; the theme's center radius
				// decides which one applies.
				highlightedState.setMouseOverCenter(true);
				highlightedState.setMouseOverBorder(false);
				visualEA.fireViewChanged();
			} else {
				// sonst--> Markierung
				highlightedState.setMouseOverBorder(true);
				highlightedState.setMouseOverCenter(false);
				visualEA.fireViewChanged();
			}
		} else {
			// With no state under the pointer, the flags are reset and the move is forwarded, so
			// BasicMode can pick up a transition.
			callBeforeLeaving();
			controller.setModeToBasicMode();

			controller.getCurrentMode().mouseMoved(x, y);
		}
	}

	@Override
	public final void leftMousebuttonPressed(final int x, final int y) {
		// Flags are cleared before BasicMode handles the press and decides between moving the
		// state and drawing a transition.
		callBeforeLeaving();
		controller.setModeToBasicMode();

		controller.getCurrentMode().leftMousebuttonPressed(x, y);
	}

	/**
	 * Right presses are ignored, so no selection rectangle starts on a state; the click opens the
	 * state menu instead.
	 */
	@Override
	public final void rightMousebuttonPressed(final int x, final int y) {
	}

	@Override
	public final void leftMousebuttonReleased(final int x, final int y) {
	}

	@Override
	public final void rightMousebuttonReleased(final int x, final int y) {
	}

	/**
	 * Rechtklick auf den gehighlightenden Zustand (swing popup). Öffnet das
	 * Menu zum Bearbeiten des Zustands.
	 * 
	 * @param x
	 *            Mausposition x-Koordinate für Menuerzeugung
	 * @param y
	 *            Mausposition y-Koordinate für Menuerzeugung
	 */
	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
		final EditStateDialog editDialog = new EditStateDialog(highlightedState,
				visualEA, x, y);
		editDialog.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {

			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
				// Once the menu closes, the hover is recomputed for the current pointer position.
				visualEA.getController().checkCurrMousePos();
			}

			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {

			}
		});
		editDialog.show(visualEA.getDiagramView(), x, y);
	}

	/**
	 * Unbemutzt.
	 * 
	 * @param x
	 *            Maushbewegungsposition x-Koordinate
	 * @param y
	 *            Maushbewegungsposition y-Koordinate
	 */
	@Override
	public void mouseDragged(final int x, final int y) {
	}

	@Override
	public void setParameter(final List<VisualState> states,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {
		// state and pos must be non-null, because mouseMoved below dereferences the stored state
		// and pos.x is read.
		highlightedState = state;
		mouseMoved((int) pos.x, (int) pos.y);
	}

	@Override
	public void mouseWheelMoved(int x, int y, int units) {
		// Forwarded so the wheel turn zooms once the highlight is cleared.
		callBeforeLeaving();
		controller.setModeToBasicMode();

		controller.getCurrentMode().mouseWheelMoved(x, y, units);
	}

	@Override
	public void mouseExited(int x, int y) {
	}

	/**
	 * Bevor den Modus Wechsel, muss der Zustand wieder in seinen Ursprung
	 * gesetzt werden.
	 */
	public void callBeforeLeaving() {
		// Requires highlightedState to have been set by setParameter.
		highlightedState.setMouseOverCenter(false);
		highlightedState.setMouseOverBorder(false);
		visualEA.fireViewChanged();
	}
}
