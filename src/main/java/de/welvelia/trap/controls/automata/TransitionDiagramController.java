/*
 * Routes mouse input on the transition diagram to one of ten mode objects held in a fixed array,
 * with an int index choosing which mode receives each event. The setModeTo methods change that
 * index. Switching to locked mode also clears all hover and animation flags on the states and
 * transitions of the visual automaton. The controller also remembers the last pointer position
 * from move and drag events and whether the pointer is inside the component, so modes and callers
 * can query or replay it.
 */
package de.welvelia.trap.controls.automata;

import de.welvelia.trap.controls.automata.statemachine.AutomataMovingMode;
import de.welvelia.trap.controls.automata.statemachine.BasicMode;
import de.welvelia.trap.controls.automata.statemachine.BeforeTransitionBendingMode;
import de.welvelia.trap.controls.automata.statemachine.ITransitionDiagramStateMachine;
import de.welvelia.trap.controls.automata.statemachine.LockedMode;
import de.welvelia.trap.controls.automata.statemachine.PostSelectMode;
import de.welvelia.trap.controls.automata.statemachine.SelectMode;
import de.welvelia.trap.controls.automata.statemachine.StateHighlightingMode;
import de.welvelia.trap.controls.automata.statemachine.TransitionBendingMode;
import de.welvelia.trap.controls.automata.statemachine.TransitionDrawingMode;
import de.welvelia.trap.controls.automata.statemachine.TransitionHighlightingMode;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * TransitionDiagramController
 * 
 * Controller Class for the all Modes
 * 
 * The current Mode is saved in currentMode.
 * 
 */
public class TransitionDiagramController extends MouseInputAdapter {

  private final VisualEA visualEA;
  /**
   * Indexed by currentMode; each setter's index must match the slot filled in the constructor, for
   * example 3 for TransitionDrawingMode.
   */
  private final ITransitionDiagramStateMachine[] states;
  /**
   * Starts at 0, so a new controller begins in BasicMode.
   */
  private int currentMode;
  private final int numberOfStates;
  
  /**
   * Last pointer position seen by mouseMoved or mouseDragged, or set through setCurrXY; both start
   * at 0.
   */
  private int currX, currY;
  /**
   * Set on enter and cleared on exit; false until the first enter event.
   */
  private boolean isMouseInFrame;

  /**
   * Constructor
   * 
   * @param vEA
   */
  public TransitionDiagramController(VisualEA vEA) {
    this.visualEA = vEA;
    numberOfStates = 10;
    
    // Every mode except LockedMode gets the visual automaton and this controller; LockedMode is
    // built with neither.
    this.states = new ITransitionDiagramStateMachine[numberOfStates];
    this.states[0] = new BasicMode(this.visualEA, this);
    this.states[1] = new PostSelectMode(this.visualEA, this);
    this.states[2] = new AutomataMovingMode(this.visualEA, this);
    this.states[3] = new TransitionDrawingMode(this.visualEA, this);
    this.states[4] = new LockedMode();
    this.states[5] = new SelectMode(this.visualEA, this);
    this.states[6] = new StateHighlightingMode(this.visualEA, this);
    this.states[7] = new TransitionHighlightingMode(this.visualEA, this);
    this.states[8] = new TransitionBendingMode(this.visualEA, this);
    this.states[9] = new BeforeTransitionBendingMode(this.visualEA, this);

  }

  /**
   * setModeToPostSelectMode
   * 
   * current mode is PostSelectMode
   */
  public final void setModeToPostSelectMode() {
    this.currentMode = 1;
  }

  /**
   * setModeToBasicMode
   * 
   * current mode is BasicMode
   */
  public final void setModeToBasicMode() {
    this.currentMode = 0;
  }

  /**
   * setModeToAutomataMovingMode
   * 
   * current mode is AutomataMovingMode
   */
  public final void setModeToAutomataMovingMode() {
    this.currentMode = 2;
  }

  /**
   * setModeToTransitionDrawingMode
   * 
   * current mode is TransitionDrawingMode
   */
public final void setModeToTransitionDrawingMode() {
    this.currentMode = 3;
    
  }

  /**
   * setModeToLockedMode
   * 
   * set Mode to locked
   */
  public final void setModeToLockedMode() {
    // Unlike the other setters, this one also resets each state's animation and mouse-over flags
    // and each transition's animation (to 0) and mouse-over flag. It then fires one view change so
    // the diagram redraws without leftover highlights.
    this.currentMode = 4;
    for(VisualState state : this.visualEA.getStates()) {
      state.setAnimated(false);
      state.setMouseOverBorder(false);
      state.setMouseOverCenter(false);
    }
    for(VisualTransition trans : this.visualEA.getTransitions()) {
      trans.setAnimation(0);
      trans.setMouseOver(false);
    }
    
    this.visualEA.fireViewChanged();

  }
  
  /**
   * setModeToSelectMode
   * 
   * current mode is SelectMode
   */
  public final void setModeToSelectMode() {
    this.currentMode = 5;
  }
  
  /**
   * setModeToStateHighlightingMode
   * 
   */
  public final void setModeToStateHighlightingMode() {
    this.currentMode = 6;
  }

  /**
   * setModeToTransitionHighlightingMode
   * 
   */
  public final void setModeToTransitionHighlightingMode () {
    this.currentMode = 7;
  }

  /**
   * setModeToTransitionBendingMode
   * 
   * mode to 8
   */
  public final void setModeToTransitionBendingMode() {
    this.currentMode = 8;
  }

  
  /**
   * setModeToBevoreTransitionBendingMode
   * 
   * mode to 9
   */
  public final void setModeToBevoreTransitionBendingMode() {
    this.currentMode = 9;
  }
  
  /**
   * getCurrentMode
   * 
   * get the current mode
   * 
   * @return states[currentMode]
   */
  public final ITransitionDiagramStateMachine getCurrentMode() {
    // Returns the mode object itself rather than its index.
    return this.states[this.currentMode];
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    // Only right clicks are forwarded; left clicks reach the modes through press and release.
    if (event.getButton() == MouseEvent.BUTTON3) {
      states[this.currentMode].rightMousebuttonClicked(event.getX(), event
          .getY());
    }
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
    this.isMouseInFrame = true;
  }

  @Override
  public final void mouseExited(MouseEvent event) {
    this.isMouseInFrame = false;
    // The flag is cleared before the mode is told, so a query made during this call already
    // reports false.
    states[this.currentMode].mouseExited(event.getX(), event.getY());
  }

  @Override
  public final void mousePressed(MouseEvent event) {
    // Buttons other than 1 and 3 are ignored for presses and releases.
    if (event.getButton() == MouseEvent.BUTTON1) {
      states[this.currentMode].leftMousebuttonPressed(event.getX(), event
          .getY());
    } else if (event.getButton() == MouseEvent.BUTTON3) {
      states[this.currentMode].rightMousebuttonPressed(event.getX(), event
          .getY());
    }
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
    if (event.getButton() == MouseEvent.BUTTON1) {
      states[this.currentMode].leftMousebuttonReleased(event.getX(), event
          .getY());
    } else if (event.getButton() == MouseEvent.BUTTON3) {
      states[this.currentMode].rightMousebuttonReleased(event.getX(), event
          .getY());
    }
  }

  @Override
  public void mouseDragged(MouseEvent event) {
    // Stores the position before dispatch so that checkCurrMousePos can replay it later.
    this.currX = event.getX();
    this.currY = event.getY();
    states[this.currentMode].mouseDragged(event.getX(), event.getY());
  }

  @Override
  public final void mouseMoved(MouseEvent event) {
    this.currX = event.getX();
    this.currY = event.getY();
    states[this.currentMode].mouseMoved(event.getX(), event.getY());
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    // Passes the amount from getUnitsToScroll, which combines wheel rotation with the platform
    // scroll amount; this only fires if the controller is also added as a mouse wheel listener.
    this.states[this.currentMode].mouseWheelMoved(e.getX(),e.getY(), e.getUnitsToScroll());
  }
  
  /**
   * Replays the last stored position to the current mode as a mouseMoved call, without needing a
   * new mouse event.
   */
  public void checkCurrMousePos() {

    this.states[this.currentMode].mouseMoved(currX, currY);
  }
  
  public Vector2d getCurrXY() {
    // A new vector on each call, so callers may modify it without affecting the stored
    // coordinates.
    Vector2d erg = new Vector2d(this.currX, this.currY);
    return erg;
  }
  
  public void setCurrXY(int x, int y) {
    this.currX = x;
    this.currY = y;
  }
  
  public boolean getIsMouseInFrame() {
    return this.isMouseInFrame;
  }
}
