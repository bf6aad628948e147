/*
 * Ignores every mouse event: each handler and setParameter has an empty body, so while this mode
 * is current no press, drag, wheel turn or parameter hand-off changes the diagram or switches to
 * another mode. It keeps no fields and needs neither a controller nor a visual automaton.
 */
package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Mode in which the automaton can't be changed; all methods from
 * ITransitionDiagramStateMachine are overridden to ignore the mouse events.
 */
public class LockedMode implements ITransitionDiagramStateMachine {

	@Override
	public void leftMousebuttonPressed(final int x, final int y) {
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

	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
	}

	@Override
	public void mouseMoved(final int x, final int y) {
	}

	@Override
	public void mouseDragged(final int x, final int y) {
	}

	/**
	 * Values handed over on a mode switch are dropped.
	 */
	@Override
	public void setParameter(final List<VisualState> states,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {
	}

	/**
	 * Wheel turns do not zoom here.
	 */
	@Override
	public void mouseWheelMoved(final int x, final int y, final int units) {
	}

	@Override
	public void mouseExited(final int x, final int y) {
	}

}
