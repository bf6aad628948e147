package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Post select mode mit Warten auf einen Klick auf die linke Maustaste.
 * 
 *         Baut auf dem Select Mode auf (danach). Dieser Modi bewirkt das ein
 *         erfasster Bereich auch bewegt wird.
 * 
 *         Möglichkeiten dieses Modi zu verlassen: Klick mit linker Maustaste,
 *         um gefangenen Objekt zu bewegen mit eingedruckter Maustaste. Mit
 *         einem Klick mit der rechten Maustaste wird auf das Zustandsmenu
 *         übergegangen
 * 
 */
public class PostSelectMode implements ITransitionDiagramStateMachine {

	private final VisualEA visualEA; // EA

	private final TransitionDiagramController controller;

	private List<VisualState> states;

	/**
	 * Konstruktor mit EA und controller.
	 * 
	 * @param ea
	 *            EA
	 * @param controller
	 *            Controller
	 */
	public PostSelectMode(final VisualEA ea,
			final TransitionDiagramController controller) {
		visualEA = ea;
		this.controller = controller;
	}

	/**
	 * Bevor den Modus verlasen wird, müssen die markierten/gehighlighteten
	 * Zustände zurückgesetzt werden.
	 */
	public void bevoreLeaving() {
		// Requires setParameter to have run. Clears the highlight that SelectMode set on the
		// selected states.
		for (final VisualState visualState : states) {
			visualState.setMouseOverCenter(false);
		}
		visualEA.fireViewChanged();
	}

	/**
	 * Auf linken Mausklick warten, um eine bewegen zu starten.
	 * 
	 * @param x
	 *            Mausrückposition x-Koordinate
	 * @param y
	 *            Mausrückposition y-Koordinate
	 */
	@Override
	public void leftMousebuttonPressed(final int x, final int y) {
		// The same list goes on to AutomataMovingMode. The highlight stays on while the states
		// move and is cleared there on release.
		controller.setModeToAutomataMovingMode();

		controller.getCurrentMode().setParameter(states, null, null,
				new Vector2d(x, y), 0);
	}

	@Override
	public void leftMousebuttonReleased(final int x, final int y) {
	}

	/**
	 * Auf rechten Mausklick warten, um aus dem Modus zu springen.
	 * 
	 * @param x
	 *            Mausrückposition x-Koordinate
	 * @param y
	 *            Mausrückposition y-Koordinate
	 */
	@Override
	public void rightMousebuttonPressed(final int x, final int y) {
		// Highlights are reset before the switch. The press is then forwarded, so BasicMode starts
		// a new selection rectangle at once.
		bevoreLeaving();

		controller.setModeToBasicMode();

		controller.getCurrentMode().rightMousebuttonPressed(x, y);
	}

	/**
	 * Unbenutzt.
	 * 
	 * @param x
	 *            Mausrückposition x-Koordinate
	 * @param y
	 *            Mausrückposition y-Koordinate
	 */
	@Override
	public void rightMousebuttonReleased(final int x, final int y) {
	}

	/**
	 * Rechter mausklick nach einem Modusverlassen.
	 */
	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
		bevoreLeaving();

		controller.setModeToBasicMode();

		// Forwarded so the menu for a new state opens at the click point.
		controller.getCurrentMode().rightMousebuttonClicked(x, y);

	}

	/**
	 * Unbenutzt.
	 * 
	 * @param x
	 *            Mausbewegungsposition x-Koordinate
	 * @param y
	 *            Mausbewegungsposition y-Koordinate
	 */
	@Override
	public void mouseMoved(final int x, final int y) {
	}

	@Override
	public void mouseDragged(final int x, final int y) {
	}

	/**
	 * Wird durch einen Mausrad bewegt, wird der Modi direkt verlassen und auf
	 * den Basismodi zurückgesetzt.
	 * 
	 * @param x
	 *            Stelle des Mausrads Bewegung function
	 * @param y
	 *            Stelle des Mausrads Bewegung function
	 * @param units
	 *            Anzahl der Units um die das Mausrad gedreht wurde
	 */
	@Override
	public void mouseWheelMoved(final int x, final int y, final int units) {
		bevoreLeaving();

		controller.setModeToBasicMode();
		// Forwarded so the wheel turn also zooms instead of only ending the selection.
		controller.getCurrentMode().mouseWheelMoved(x, y, units);
	}

	@Override
	public void setParameter(final List<VisualState> statesToMove,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {
		// The list is kept by reference; pos and the other arguments are ignored.
		states = statesToMove;
	}

	@Override
	public void mouseExited(final int x, final int y) {
	}

}
