/*
 * Stands in for the transition diagram's state machine in tests. Every event method appends one
 * line of text to a shared list, naming the method and its arguments. A test drives the
 * controller, reads the recorded calls in order through getNumberOfCalls and getCall, and resets
 * them with clear between cases. No event changes anything else, so the dummy never reacts to
 * input.
 */
package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.ArrayList;
import java.util.List;

/**
 * Dummy-Modus für die Unit-Tests des TransitionDiagramController. Jeder Aufruf
 * wird als Text gespeichert, z.B. "mouseMoved(27, 34)".
 */
public class TransitionDiagramStateDummy implements
		ITransitionDiagramStateMachine {

	/**
	 * Calls in the order they arrived; an index passed to getCall must lie between zero and
	 * getNumberOfCalls minus one, or the list throws.
	 */
	private final List<String> calls = new ArrayList<String>();

	public int getNumberOfCalls() {
		return this.calls.size();
	}

	public String getCall(final int index) {
		return this.calls.get(index);
	}

	public void clear() {
		this.calls.clear();
	}

	@Override
	public void leftMousebuttonPressed(final int x, final int y) {
		this.calls.add("leftMousebuttonPressed(" + x + ", " + y + ")");
	}

	@Override
	public void leftMousebuttonReleased(final int x, final int y) {
		this.calls.add("leftMousebuttonReleased(" + x + ", " + y + ")");
	}

	@Override
	public void rightMousebuttonPressed(final int x, final int y) {
		this.calls.add("rightMousebuttonPressed(" + x + ", " + y + ")");
	}

	@Override
	public void rightMousebuttonReleased(final int x, final int y) {
		this.calls.add("rightMousebuttonReleased(" + x + ", " + y + ")");
	}

	@Override
	public void rightMousebuttonClicked(final int x, final int y) {
		this.calls.add("rightMousebuttonClicked(" + x + ", " + y + ")");
	}

	@Override
	public void mouseMoved(final int x, final int y) {
		this.calls.add("mouseMoved(" + x + ", " + y + ")");
	}

	@Override
	public void mouseDragged(final int x, final int y) {
		this.calls.add("mouseDragged(" + x + ", " + y + ")");
	}

	@Override
	public void mouseWheelMoved(final int x, final int y, final int units) {
		// The wheel event records a third value, e.g. mouseWheelMoved(5, 7, -1).
		this.calls.add("mouseWheelMoved(" + x + ", " + y + ", " + units + ")");
	}

	@Override
	public void mouseExited(final int x, final int y) {
		this.calls.add("mouseExited(" + x + ", " + y + ")");
	}

	@Override
	public void setParameter(final List<VisualState> states,
			final VisualState state, final VisualTransition transition,
			final Vector2d pos, final int index) {
		// Only the index is recorded, so tests can tell setParameter calls apart by index alone,
		// not by states, transition or position.
		this.calls.add("setParameter(" + index + ")");
	}
}
