/*
 * Handles mouse input while a control point of a transition is being dragged to reshape it.
 * setParameter must run first to supply the transition and the index of the point. Each drag moves
 * that point to the cursor and repaints. Releasing the left button sets the point once more and
 * returns control to the controller's before-bending mode. All other events are ignored.
 */
package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Diagram-Controls
 * State of a statemachine.
 * This is the state, if the user is bending a transition between two states.
 * 
 */
public class TransitionBendingMode implements  ITransitionDiagramStateMachine{
    private final VisualEA visualEA;
    private final TransitionDiagramController controller;
    private VisualTransition visualTransition;
    /**
     * Index of the control point being moved, passed unchanged to every moveCtrlPt call.
     */
    private int index;


    public TransitionBendingMode(VisualEA vEA, TransitionDiagramController c) {
        visualEA = vEA;
        controller = c;
    }

    @Override
	public void leftMousebuttonPressed(int x, int y) {}

    @Override
	public void leftMousebuttonReleased(int x, int y) {
        // Moving the point to the release position first means the final location matches where
        // the button came up, even if no drag event arrived there.
        visualTransition.moveCtrlPt(x, y, index);
        controller.setModeToBevoreTransitionBendingMode();
        visualEA.fireViewChanged();
    }

    @Override
	public void rightMousebuttonPressed(int x, int y) {}

    @Override
	public void rightMousebuttonReleased(int x, int y) {}

    @Override
	public void rightMousebuttonClicked(int x, int y) {}

    @Override
	public void mouseMoved(int x, int y) {}

    @Override
	public void mouseDragged(int x, int y) {
        visualTransition.moveCtrlPt(x, y, index);
        visualEA.fireViewChanged();
    }

    @Override
	public void setParameter(List<VisualState> states, VisualState state, VisualTransition transition, Vector2d pos, int i) {
        visualTransition = transition;
        index = i;
    }

	@Override
	public void mouseWheelMoved(int x, int y, int units) {}

	@Override
	public void mouseExited(int x, int y) {}

}
