/*
 * Handles mouse input while the user drags an arrow out from one state to draw a new transition.
 * The arrow lives in the VisualEA, and each drag moves its end point to the cursor. On release, if
 * a state lies under the cursor, a dialog opens to create a transition from the arrow's start
 * state to that state. In every case the arrow is then cleared, the border highlight on the state
 * given by setParameter is turned off, and the controller returns to basic mode.
 */
package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.controls.automata.menu.AddOrDeleteTransitionDialog;
import de.welvelia.trap.models.automata.visualmodel.Arrow;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Diagram-Controls
 * State of a statemachine.
 * This is the state, if the user is drawing a transition between two states.
 * 
 */

public class TransitionDrawingMode implements ITransitionDiagramStateMachine {
    private final VisualEA visualEA;
    private final TransitionDiagramController controller;
    /**
     * State whose mouse-over border is switched off when drawing ends; it is set by setParameter.
     */
    private VisualState visualState;


    public TransitionDrawingMode(VisualEA vEA, TransitionDiagramController c) {
        visualEA = vEA;
        controller = c;
    }

    @Override
	public void leftMousebuttonPressed(int x, int y) {}

    @Override
	public void leftMousebuttonReleased(int x, int y) {
        Arrow arrow = visualEA.getArrow();

        // Puts the arrow's end at the release point before the hit test below.
        arrow.getEndState().getCenter().set(x, y);

        VisualState state = visualEA.getTopState(x, y);

        // Releasing over empty space creates nothing, and only the cleanup after this block runs.
        if (state != null) {
        	visualEA.setArrow(null);
        	
            // The reference is never read after construction, which is why the unused warning is
            // suppressed.
            @SuppressWarnings("unused")
			AddOrDeleteTransitionDialog atd = 
				new AddOrDeleteTransitionDialog(Properties.getString(
                                                                    "TransitionDrawingMode.createTransition"), 
                                                arrow.getStartState(),
                                                state, visualEA);
        }

        visualEA.setArrow(null);
        visualState.setMouseOverBorder(false);
        controller.setModeToBasicMode();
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
        // The arrow's end follows the cursor, so the view draws a line from the start state to the
        // pointer on each repaint.
        visualEA.getArrow().getEndState().getCenter().set(x, y);
        visualEA.fireViewChanged();
    }

    @Override
	public void setParameter(List<VisualState> states, VisualState state, VisualTransition transition, Vector2d pos, int index) {
        visualState = state;
    }

	@Override
	public void mouseWheelMoved(int x, int y, int units) {}

	@Override
	public void mouseExited(int x, int y) {}

}
