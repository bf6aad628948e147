/*
 * Handles mouse input while the pointer rests over a transition, which stays marked as mouse-over.
 * setParameter stores the transition and turns that marking on. When the mouse moves onto a state,
 * control passes to state highlighting; when it leaves the transition, control goes back to basic
 * mode. A left press switches to the before-bending mode, hands it the same transition and shows
 * the control points, while a right click opens the edit popup. Wheel and exit events clear the
 * marking and return to basic mode.
 */
package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.controls.automata.menu.EditTransitionDialog;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Diagram-Controls
 * State of a statemachine.
 * This is the state, if the current transition is highlighted.
 * 
 */

public class TransitionHighlightingMode implements ITransitionDiagramStateMachine {
    private final VisualEA visualEA;
    private final TransitionDiagramController controller;
    private VisualTransition visualTransition;


    public TransitionHighlightingMode(VisualEA vEA, TransitionDiagramController c) {
        visualEA = vEA;
        controller = c;
    }

    @Override
	public final void leftMousebuttonPressed(int x, int y) {
        // After this call the controller's current mode is the before-bending mode, so the next
        // getCurrentMode call reaches that mode, not this object.
        controller.setModeToBevoreTransitionBendingMode();
        controller.getCurrentMode().setParameter(null, null, visualTransition, null, 0);
        // The boolean results of these two hit tests are not used here; any effect they have stays
        // inside VisualTransition.
        visualTransition.isOnCtrlPoint(x, y);
        visualTransition.isOnCtrlPolygonLine(new Vector2d(x, y));
    	
        visualTransition.setCtrlPtsHighlighted(true);
        visualEA.fireViewChanged();
    }
    
    @Override
	public final void rightMousebuttonPressed(int x, int y) {}
    
    @Override
	public final void leftMousebuttonReleased(int x, int y) {}

    @Override
	public final void rightMousebuttonReleased(int x, int y) {}
    
    @Override
	public void rightMousebuttonClicked(int x, int y) {
    	final EditTransitionDialog editDialog = new EditTransitionDialog(visualTransition, visualEA, x, y);
    	editDialog.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Once the popup closes, the controller checks the pointer position again, so the
				// active mode fits whatever now lies under the cursor.
				visualEA.getController().checkCurrMousePos();
			}
			
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
    	
    	editDialog.show(visualEA.getDiagramView(), x, y);
    }

    @Override
	public void mouseDragged(int x, int y) {}

    @Override
	public void mouseMoved(int x, int y) {
        VisualState state = visualEA.getTopState(x, y);
        // A state under the cursor takes priority over the transition, even when the point also
        // lies on the transition's path.
        if (state != null) {
            controller.setModeToStateHighlightingMode();
            controller.getCurrentMode().setParameter(null, state, null, new Vector2d(x, y), 0);
            visualTransition.setMouseOver(false);
            return;
        }

        if (!visualTransition.isOnTransition(new Vector2d(x, y))) {
            visualTransition.setMouseOver(false);
            visualEA.fireViewChanged();
            controller.setModeToBasicMode();
            // The same move is replayed in basic mode, so another transition or state under the
            // cursor is picked up at once.
            controller.getCurrentMode().mouseMoved(x, y);
        }
    }

    @Override
	public void setParameter(List<VisualState> states, VisualState state, VisualTransition transition, Vector2d pos, int index) {
        visualTransition = transition;
        visualTransition.setMouseOver(true);
        visualEA.fireViewChanged();
    }

    @Override
	public void mouseWheelMoved(int x, int y, int units) {
        visualTransition.setMouseOver(false);
        controller.setModeToBasicMode();
        // The wheel event is forwarded, so basic mode handles it in the same step instead of the
        // event being lost.
        controller.getCurrentMode().mouseWheelMoved(x, y, units);
    }

    @Override
	public void mouseExited(int x, int y) {
        visualTransition.setMouseOver(false);
        visualEA.fireViewChanged();
        controller.setModeToBasicMode();
    }
}
