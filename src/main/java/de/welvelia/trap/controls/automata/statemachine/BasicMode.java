package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.controls.automata.menu.EditAutomataDialog;
import de.welvelia.trap.models.automata.visualmodel.AbstractDiagramTheme;
import de.welvelia.trap.models.automata.visualmodel.Arrow;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * State-Pattern: jeder Modi hat vorgegebene Mausevents an die der Modi durch
 * die entsprechende Funktionen reagiert.
 * 
 * Basis Modi des State-Pattern (Der Modi aus dem die anderen Modis entstehen.)
 * 
 * Verwaltet das Ereignis direkt (ohne wechsel des Modis) Mouse Moved = Wenn
 * über Transition oder Zustand dann verhalten wie diese auch.
 * 
 * Rechtklick auf den Editor = Menu für neuen Zustand.
 * 
 * Linksklick auf out of Zustand = Beginn eines neues Bewegen des Automaten. (->
 * falls auf einem Zustand, kein neuer Zustand sonder neue Transition.)
 */
public class BasicMode implements ITransitionDiagramStateMachine {

	private final VisualEA visualEA; // EA

	private final TransitionDiagramController controller; // Controller

	private final AbstractDiagramTheme theme;

	private Vector2d offset;

	/**
	 * Konstruktor mit EA und controller.
	 * 
	 * @param visualEA
	 *            EA
	 * @param controller
	 *            Controller
	 */
	public BasicMode(final VisualEA visualEA,
			final TransitionDiagramController controller) {
		this.visualEA = visualEA;
		this.controller = controller;
		theme = visualEA.getTheme();
	}

	/**
	 * Bewegen der Maus mit Weitergabe des Ereignisses, wenn sich Maus über einem
	 * Transition oder einem Zustand befindet.
	 * 
	 * @param x
	 *            Mausbewegung x-Koordinate
	 * @param y
	 *            Mausbewegung y-Koordinate
	 */
	@Override
	public final void mouseMoved(final int x, final int y) {

		// States take priority over transitions. With neither under the pointer the mode stays
		// unchanged.
		final VisualState state = visualEA.getTopState(x, y);
		if (state != null) {
			controller.setModeToStateHighlightingMode();

			// Parameters go to the newly active mode. StateHighlightingMode reads pos at once, so
			// it must not be null.
			controller.getCurrentMode().setParameter(null, state, null,
					new Vector2d(x, y), 0);

		} else {

			final VisualTransition transition = visualEA
					.getTopTransition(x, y);

			if (transition != null) {
				controller.setModeToTransitionHighlightingMode();

				controller.getCurrentMode().setParameter(null, null,
						transition, null, 0);
			}
		}

	}

	/**
	 * Je nach Position: Verschieben des Zustands bzw. des ganzen Automaten oder
	 * Zeichnen einer neuen Transition.
	 * 
	 * @param x
	 *            Drückenposition x-Koordinate
	 * @param y
	 *            Drückenposition y-Koordinate
	 */
	@Override
	public final void leftMousebuttonPressed(final int x, final int y) {

		final VisualState state = visualEA.getTopState(x, y);
		if (state != null) {
			// im Zentrum des Zustands -> Zustand verschieben

			if (state.isWithinRadius(new Vector2d(x, y), visualEA.getTheme()
					.getStateCenterRadius())) {

				// A press inside the theme's center radius moves only this state. Elsewhere on the
				// state it starts a new transition.
				controller.setModeToAutomataMovingMode();

				// A one-element list lets AutomataMovingMode handle the single state like a
				// selection and bring it to the top.
				final List<VisualState> states = new LinkedList<VisualState>();
				states.add(state);
				controller.getCurrentMode().setParameter(states, null, null,
						new Vector2d(x, y), 0);
			} else {
				// am Rand des Zustands -> neue Transition zeichnen

				controller.setModeToTransitionDrawingMode();

				// The arrow runs from the pressed state to a new VisualState placed at the press
				// point.
				final Arrow arrow = new Arrow(state, new VisualState(visualEA,
						null, new Vector2d(x, y)));
				visualEA.setArrow(arrow);
				controller.getCurrentMode().setParameter(null, state, null,
						null, 0);
			}

		} else {
			controller.setModeToAutomataMovingMode();
			// A press on empty space passes every state. AutomataMovingMode's size check then
			// shifts all transition paths whole, so the whole diagram pans.
			controller.getCurrentMode().setParameter(visualEA.getStates(),
					null, null, new Vector2d(x, y), 0);

		}
	}

	/**
	 * Unbemutzt.
	 * 
	 * @param x
	 *            Loslasspostion x-Koordinate
	 * @param y
	 *            Loslasspostion y-Koordinate
	 */
	@Override
	public void leftMousebuttonReleased(final int x, final int y) {
	}

	// *************** Right Mousebutton ****************************/

	/**
	 * Drücken der Rechten Maustaste, Bereich für SelectMode markieren.
	 * 
	 * @param x
	 *            Drückenposition x-Koordinate
	 * @param y
	 *            Drückenposition y-Koordinate
	 */
	@Override
	public void rightMousebuttonPressed(final int x, final int y) {

		controller.setModeToSelectMode();

		// SelectMode keeps this vector as the fixed corner of its rectangle.
		offset = new Vector2d(x, y);
		controller.getCurrentMode().setParameter(null, null, null, offset, 0);

	}

	/**
	 * Ohne interesse.
	 */
	@Override
	public void rightMousebuttonReleased(final int x, final int y) {
	}

	/**
	 * Menuauswahl für einen neuen Zustand.
	 * 
	 * @param x
	 *            Mausposition x-Koordinate für Menuerzeugung
	 * @param y
	 *            Mausposition y-Koordinate für Menuerzeugung
	 */
	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
		final EditAutomataDialog addState = new EditAutomataDialog(visualEA, x,
				y);
		addState.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
				// After the menu closes, the hover is recomputed for the pointer's current
				// position.
				visualEA.getController().checkCurrMousePos();
			}

			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {
			}
		});
		addState.show(visualEA.getDiagramView(), x, y);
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
	}

	@Override
	public void mouseWheelMoved(int x, int y, int units) {
		// Zero units, as a precise touchpad gives for a small scroll, change nothing. Else the
		// quotient is the sign of units: 3 gives 1, -2 gives -1. Positive units shrink the
		// diagram, negative units enlarge it.
		if (units == 0) {
			return;
		}
		final boolean scaleNegative = Math.abs(units) / units <= 0;

		final List<VisualState> statesToScale = visualEA.getStates();
		final List<VisualTransition> transitions = visualEA.getTransitions();

		if (!scaleNegative) {
			// Positions change only when the theme accepts another scale step. scaleData and the
			// redraw below run either way.
			if (theme.decreaseScale()) {
				for (final VisualState visualState : statesToScale) {
					// Scales the distance to the pointer, so the point under the mouse stays
					// fixed. Example with a percentage of 0.9: pointer x 100 and center x 200 give
					// 190.
					visualState.getCenter().x = x
							+ (visualState.getCenter().x - x)
							* theme.getDecreasePercentage();
					visualState.getCenter().y = y
							+ (visualState.getCenter().y - y)
							* theme.getDecreasePercentage();
				}
				// Transitionen
				for (final VisualTransition vt : transitions) {
					final List<Vector2d> pts = vt.getCtrlPoints();
					// The first and last control points are not moved by this loop.
					for (int i = 1; i < pts.size() - 1; i++) {
						final Vector2d newPos = new Vector2d(x
								+ (pts.get(i).x - x)
								* theme.getDecreasePercentage(), y
								+ (pts.get(i).y - y)
								* theme.getDecreasePercentage());
						vt.moveCtrlPt(newPos.x, newPos.y, i);
					}
				}
			}

		} else {
			if (theme.increaseScale()) {
				for (final VisualState visualState : statesToScale) {
					visualState.getCenter().x = x
							+ (visualState.getCenter().x - x)
							* theme.getIncreasePercentage();
					visualState.getCenter().y = y
							+ (visualState.getCenter().y - y)
							* theme.getIncreasePercentage();
				}
				// Transitionen
				for (final VisualTransition vt : transitions) {
					final List<Vector2d> pts = vt.getCtrlPoints();
					for (int i = 1; i < pts.size() - 1; i++) {
						final Vector2d newPos = new Vector2d(x
								+ (pts.get(i).x - x)
								* theme.getIncreasePercentage(), y
								+ (pts.get(i).y - y)
								* theme.getIncreasePercentage());
						vt.moveCtrlPt(newPos.x, newPos.y, i);
					}
				}
			}
		}
		theme.scaleData();
		visualEA.fireViewChanged();
		// Reruns hover detection, since scaling may have put another element under the pointer.
		mouseMoved(x, y);
	}

	@Override
	public void mouseExited(final int x, final int y) {
	}
}
