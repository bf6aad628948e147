/*
 * Checks that the transition-diagram controller starts in basic mode, that each of the seven mode
 * setters tested here makes the matching mode current, and that Swing mouse events reach whichever
 * mode is current. setUp gives every test a fresh controller built on a dummy visual automaton
 * with two states and one transition. The event tests use reflection to read the controller's
 * states array and replace slot 0 (basic mode) and slot 7 (transition highlighting) with recording
 * dummies. They then fire synthetic events at (27, 34) and compare the recorded call strings,
 * first in the starting mode and again after switching to transition highlighting.
 */
package de.welvelia.trap.controls.automata;

import de.welvelia.trap.controls.automata.statemachine.AutomataMovingMode;
import de.welvelia.trap.controls.automata.statemachine.BasicMode;
import de.welvelia.trap.controls.automata.statemachine.ITransitionDiagramStateMachine;
import de.welvelia.trap.controls.automata.statemachine.LockedMode;
import de.welvelia.trap.controls.automata.statemachine.SelectMode;
import de.welvelia.trap.controls.automata.statemachine.StateHighlightingMode;
import de.welvelia.trap.controls.automata.statemachine.TransitionDiagramStateDummy;
import de.welvelia.trap.controls.automata.statemachine.TransitionDrawingMode;
import de.welvelia.trap.controls.automata.statemachine.TransitionHighlightingMode;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.AbstractDiagramTheme;
import de.welvelia.trap.models.automata.visualmodel.BasicTheme;
import de.welvelia.trap.models.automata.visualmodel.VisualEADummy;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Vector2d;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Testfälle für die Controller-Klasse echter Controller für ein
 * \vea.
 * 
 * 
 */
public class TransitionDiagramControllerTest {

    /**
     * Dummy automaton whose state and transition lists are filled directly in setUp, so the
     * controller sees exactly the objects the test puts there.
     */
    private VisualEADummy vea;
    /**
     * Controller under test, replaced in setUp before every test, so slot swaps made through
     * reflection in one test never reach the next.
     */
    private TransitionDiagramController c;
    
    /**
     * Builds the automaton before the controller, so the controller is constructed over lists that
     * are already filled.
     */
    @Before
    public void setUp() throws Exception {
        vea = new VisualEADummy();
        
        List<VisualState> states = new ArrayList<VisualState>();
        // The two visual states are separate objects that both wrap a state named q0 at a default
        // Vector2d; the transition below runs from vs1 to vs2.
        VisualState vs1 = new VisualState(vea, new State("q0"), new Vector2d());
        VisualState vs2 = new VisualState(vea, new State("q0"), new Vector2d());
        states.add(vs1);
        states.add(vs2);
        // The dummy returns this list as the automaton's states.
        vea.setGetStates(states);
        
        List<VisualTransition> transitions = new ArrayList<VisualTransition>();
        AbstractToken t = new CharToken('0');
        AbstractDiagramTheme theme = new BasicTheme(20);
        // Single transition from vs1 to vs2 labelled with the character token '0', drawn with a
        // basic theme.
        VisualTransition vt = new VisualTransition(vs1, t, vs2, theme);
        transitions.add(vt);
        vea.setGetTransitions(transitions);
        
        // Constructed last, after the dummy already returns one state list and one transition
        // list.
        c = new TransitionDiagramController(vea);
    }

    @Test
    public void testTransitionDiagramController() {
        // A new controller must report basic mode before any setter is called.
        Assert.assertTrue(c.getCurrentMode() instanceof BasicMode);
    }

    @Test
    public void testSetModeToBasicMode() {
        // Basic mode is already current after construction, so this only shows that choosing it
        // again keeps basic mode.
        c.setModeToBasicMode();
        Assert.assertTrue(c.getCurrentMode() instanceof BasicMode);
    }

    @Test
    public void testSetModeToAutomataMovingMode() {
        // Each setter test checks only the type of the new current mode, not what the mode does.
        c.setModeToAutomataMovingMode();
        Assert.assertTrue(c.getCurrentMode() instanceof AutomataMovingMode);
    }

    @Test
    public void testSetModeToTransitionDrawingMode() {
        c.setModeToTransitionDrawingMode();
        Assert.assertTrue(c.getCurrentMode() instanceof TransitionDrawingMode);
    }

    @Test
    public void testSetModeToLockedMode() {
        c.setModeToLockedMode();
        // Locked mode is checked by type alone; whether it ignores events is not tested here.
        Assert.assertTrue(c.getCurrentMode() instanceof LockedMode);
    }

    @Test
    public void testSetModeToSelectMode() {
        c.setModeToSelectMode();
        Assert.assertTrue(c.getCurrentMode() instanceof SelectMode);
    }

    @Test
    public void testSetModeToStateHighlightingMode() {
        c.setModeToStateHighlightingMode();
        Assert.assertTrue(c.getCurrentMode() instanceof StateHighlightingMode);
    }

    @Test
    public void testSetModeToTransitionHighlightingMode() {
        c.setModeToTransitionHighlightingMode();
        // The type checked here is the same one that slot 7 of the states array must hold in the
        // event tests below.
        Assert.assertTrue(c.getCurrentMode() instanceof TransitionHighlightingMode);
    }

    /**
     * Passed as the wheel rotation of the synthetic wheel event; with a scroll amount of 1 the
     * units to scroll are also 1 × 3 = 3, which is the 3 expected in the recorded call.
     */
    private final static int MOUSE_WHEEL_UNITS = 3;
    /**
     * X_VALUE and Y_VALUE set the event position; every expected call string below contains them
     * as "(27, 34)".
     */
    private final static int Y_VALUE = 34;
    private final static int X_VALUE = 27;

    @Test
    public void testMouseClicked() throws IllegalArgumentException, 
                                          IllegalAccessException, 
                                          SecurityException,
                                          NoSuchFieldException {
        // Recording dummies: each one counts the calls it receives and stores them as strings such
        // as "rightMousebuttonClicked(27, 34)".
        TransitionDiagramStateDummy base               = new TransitionDiagramStateDummy();
        TransitionDiagramStateDummy transHighlighting   = new TransitionDiagramStateDummy();
        
        // Die interne Array-Property mit Hilfe der Reflection auslesen.
        Field f = c.getClass().getDeclaredField("states");
        // Lets reflection read and replace the field even if it is not public; without it, get
        // throws IllegalAccessException.
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        // Schauen, ob die Arrayposition so stimmen.
        // Damit der Test funktioniert, muss da eine BasicMode stehen. Wenn nicht, ist der Test nicht richtig.
        assert(states[0] instanceof BasicMode);
        // These Java assert statements run only when assertions are enabled with -ea; otherwise
        // the slot layout is not checked and the test relies on it anyway.
        assert(states[7] instanceof TransitionHighlightingMode);
        
        // Das Array physisch manipulieren.
        states[0] = base;
        // Slot 0 is the mode the controller starts in, and slot 7 is the mode that
        // setModeToTransitionHighlightingMode selects. The later asserts rely on both.
        states[7] = transHighlighting;
        
        // Und zurück schreiben...
        f.set(c, states);
        // Mal schauen, ob es dann auch richtig funktioniert.
        
        c.mouseClicked(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        // A left click reaches neither dummy, so the controller passes clicks on only for the
        // buttons checked below.
        Assert.assertEquals(0L, base.getNumberOfCalls());
        Assert.assertEquals(0L, transHighlighting.getNumberOfCalls());
        
        // A right click in the starting mode reaches the slot-0 dummy once, with the event's x and
        // y: 27 and 34.
        c.mouseClicked(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON3));
        Assert.assertEquals(1L, base.getNumberOfCalls());
        Assert.assertEquals("rightMousebuttonClicked(27, 34)", base.getCall(0));
        // The slot-7 dummy stays untouched, so only the current mode receives the event.
        Assert.assertEquals(0L, transHighlighting.getNumberOfCalls());
        
        // After the switch, the right click goes to the dummy in slot 7. This shows that the mode
        // is looked up in the array and not held as a separate copy of the original object.
        c.setModeToTransitionHighlightingMode();
        c.mouseClicked(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON3));
        // The slot-0 dummy is not cleared here; only the slot-7 dummy's count is checked after the
        // switch.
        Assert.assertEquals(1L, transHighlighting.getNumberOfCalls());
        Assert.assertEquals("rightMousebuttonClicked(27, 34)", transHighlighting.getCall(0));
    }

    @Test
    public void testMouseEntered() throws IllegalArgumentException, 
                                          IllegalAccessException, 
                                          SecurityException,
                                          NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        
        // Same reflection swap as above, but only slot 0 is replaced, because the controller stays
        // in its starting mode.
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        states[0] = base;
        f.set(c, states);
        
        c.mouseEntered(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        // Entering the component must produce no call on the current mode.
        Assert.assertEquals(0L, base.getNumberOfCalls());
    }

    @Test
    public void testMouseExited() throws IllegalArgumentException, 
                                         IllegalAccessException, 
                                         SecurityException,
                                         NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        states[0] = base;
        f.set(c, states);
        
        // Unlike mouseEntered, leaving the component must reach the current mode.
        c.mouseExited(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        // Exactly one call is expected; its string is not checked.
        Assert.assertEquals(1L, base.getNumberOfCalls());
    }

    @Test
    public void testMousePressed() throws IllegalArgumentException, 
                                          IllegalAccessException, 
                                          SecurityException,
                                          NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        TransitionDiagramStateDummy transHighlighting = new TransitionDiagramStateDummy();
        
        // Die interne Array-Property mit Hilfe der Reflection auslesen.
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        // Schauen, ob die Arrayposition so stimmen.
        // Damit der Test funktioniert, muss da eine BasicMode stehen. Wenn nicht, ist der Test nicht richtig.
        assert(states[0] instanceof BasicMode);
        assert(states[7] instanceof TransitionHighlightingMode);
        
        // Das Array physisch manipulieren.
        states[0] = base;
        states[7] = transHighlighting;
        
        // Und zurück schreiben...
        f.set(c, states);
        // Mal schauen, ob es dann auch richtig funktioniert.
        
        c.mousePressed(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON2));
        Assert.assertEquals(0L, base.getNumberOfCalls());
        Assert.assertEquals(0L, transHighlighting.getNumberOfCalls());
        
        // A left press reaches the current mode as leftMousebuttonPressed with the event position.
        c.mousePressed(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        Assert.assertEquals(1L, base.getNumberOfCalls());
        Assert.assertEquals("leftMousebuttonPressed(27, 34)", base.getCall(0));
        Assert.assertEquals(0L, transHighlighting.getNumberOfCalls());
        
        // Clearing the basic dummy leaves only the transition-highlighting dummy's count to check
        // after the switch.
        base.clear();
        c.setModeToTransitionHighlightingMode();
        // A right press in the new mode is recorded as rightMousebuttonPressed, so press events
        // are split by button just as clicks are.
        c.mousePressed(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON3));
        Assert.assertEquals(1L, transHighlighting.getNumberOfCalls());
        Assert.assertEquals("rightMousebuttonPressed(27, 34)", transHighlighting.getCall(0));
    }

    @Test
    public void testMouseReleased() throws IllegalArgumentException, 
                                           IllegalAccessException, 
                                           SecurityException,
                                           NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        TransitionDiagramStateDummy scale   = new TransitionDiagramStateDummy();
        
        // Die interne Array-Property mit Hilfe der Reflection auslesen.
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        // Schauen, ob die Arrayposition so stimmen.
        // Damit der Test funktioniert, muss da eine BasicMode stehen. Wenn nicht, ist der Test nicht richtig.
        assert(states[0] instanceof BasicMode);
        assert(states[7] instanceof TransitionHighlightingMode);
        
        // Das Array physisch manipulieren.
        states[0] = base;
        // The dummy is named scale, but it sits in the transition-highlighting slot like the
        // dummies in the other tests.
        states[7] = scale;
        
        // Und zurück schreiben...
        f.set(c, states);
        // Mal schauen, ob es dann auch richtig funktioniert.
        
        c.mouseReleased(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON2));
        Assert.assertEquals(0L, base.getNumberOfCalls());
        Assert.assertEquals(0L, scale.getNumberOfCalls());
        
        // A left release becomes leftMousebuttonReleased(27, 34) on the current mode.
        c.mouseReleased(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        Assert.assertEquals(1L, base.getNumberOfCalls());
        Assert.assertEquals("leftMousebuttonReleased(27, 34)", base.getCall(0));
        Assert.assertEquals(0L, scale.getNumberOfCalls());
        
        base.clear();
        c.setModeToTransitionHighlightingMode();
        // A right release after the switch is recorded by the slot-7 dummy as
        // rightMousebuttonReleased.
        c.mouseReleased(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON3));
        Assert.assertEquals(1L, scale.getNumberOfCalls());
        Assert.assertEquals("rightMousebuttonReleased(27, 34)", scale.getCall(0));    }

    @Test
    public void testMouseDragged() throws IllegalArgumentException, 
                                          IllegalAccessException, 
                                          SecurityException,
                                          NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        TransitionDiagramStateDummy transHighlighting   = new TransitionDiagramStateDummy();
        
        // Die interne Array-Property mit Hilfe der Reflection auslesen.
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        // Schauen, ob die Arrayposition so stimmen.
        // Damit der Test funktioniert, muss da eine BasicMode stehen. Wenn nicht, ist der Test nicht richtig.
        assert(states[0] instanceof BasicMode);
        assert(states[7] instanceof TransitionHighlightingMode);
        
        // Das Array physisch manipulieren.
        states[0] = base;
        states[7] = transHighlighting;
        
        // Und zurück schreiben...
        f.set(c, states);
        // Mal schauen, ob es dann auch richtig funktioniert.
        
        c.mouseDragged(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        Assert.assertEquals(1L, base.getNumberOfCalls());
        Assert.assertEquals("mouseDragged(27, 34)", base.getCall(0));
        Assert.assertEquals(0L, transHighlighting.getNumberOfCalls());
        
        // Reset before the switch so that any call left on the slot-0 dummy cannot mix with this
        // check.
        base.clear();
        c.setModeToTransitionHighlightingMode();
        // A right-button drag in transition highlighting still arrives as mouseDragged(27, 34).
        c.mouseDragged(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON3));
        Assert.assertEquals(1L, transHighlighting.getNumberOfCalls());
        Assert.assertEquals("mouseDragged(27, 34)", transHighlighting.getCall(0));    }

    @Test
    public void testMouseMoved() throws IllegalArgumentException, 
                                        IllegalAccessException, 
                                        SecurityException,
                                        NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        TransitionDiagramStateDummy scale   = new TransitionDiagramStateDummy();
        
        // Die interne Array-Property mit Hilfe der Reflection auslesen.
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        // Schauen, ob die Arrayposition so stimmen.
        // Damit der Test funktioniert, muss da eine BasicMode stehen. Wenn nicht, ist der Test nicht richtig.
        assert(states[0] instanceof BasicMode);
        assert(states[7] instanceof TransitionHighlightingMode);
        
        // Das Array physisch manipulieren.
        states[0] = base;
        states[7] = scale;
        
        // Und zurück schreiben...
        f.set(c, states);
        // Mal schauen, ob es dann auch richtig funktioniert.
        
        c.mouseMoved(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON1));
        Assert.assertEquals(1L, base.getNumberOfCalls());
        Assert.assertEquals("mouseMoved(27, 34)", base.getCall(0));
        Assert.assertEquals(0L, scale.getNumberOfCalls());
        
        base.clear();
        c.setModeToTransitionHighlightingMode();
        // The button changes to BUTTON3 here but the expected call string is the same, so the
        // button plays no part in move handling.
        c.mouseMoved(new MouseEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, MouseEvent.BUTTON3));
        Assert.assertEquals(1L, scale.getNumberOfCalls());
        Assert.assertEquals("mouseMoved(27, 34)", scale.getCall(0));
    }

    @Test
    public void testMouseWheelMoved() throws IllegalArgumentException, 
                                             IllegalAccessException, 
                                             SecurityException,
                                             NoSuchFieldException {
        TransitionDiagramStateDummy base = new TransitionDiagramStateDummy();
        TransitionDiagramStateDummy scale   = new TransitionDiagramStateDummy();
        
        // Die interne Array-Property mit Hilfe der Reflection auslesen.
        Field f = c.getClass().getDeclaredField("states");
        f.setAccessible(true);
        ITransitionDiagramStateMachine[] states = (ITransitionDiagramStateMachine[])f.get(c);
        
        // Schauen, ob die Arrayposition so stimmen.
        // Damit der Test funktioniert, muss da eine BasicMode stehen. Wenn nicht, ist der Test nicht richtig.
        assert(states[0] instanceof BasicMode);
        assert(states[7] instanceof TransitionHighlightingMode);
        
        // Das Array physisch manipulieren.
        states[0] = base;
        states[7] = scale;
        
        // Und zurück schreiben...
        f.set(c, states);
        // Mal schauen, ob es dann auch richtig funktioniert.
        
        c.mouseWheelMoved(new MouseWheelEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, 0, 1, MOUSE_WHEEL_UNITS));
        Assert.assertEquals(1L, base.getNumberOfCalls());
        // The position and the 3 reach the current mode together in one mouseWheelMoved call.
        Assert.assertEquals("mouseWheelMoved(27, 34, 3)", base.getCall(0));
        Assert.assertEquals(0L, scale.getNumberOfCalls());
        
        base.clear();
        c.setModeToTransitionHighlightingMode();
        // The same wheel event after the switch must reach only the slot-7 dummy, with identical
        // arguments.
        c.mouseWheelMoved(new MouseWheelEvent(new JPanel(), 0, 0, 0, X_VALUE, Y_VALUE, 0, false, 0, 1, MOUSE_WHEEL_UNITS));
        Assert.assertEquals(1L, scale.getNumberOfCalls());
        Assert.assertEquals("mouseWheelMoved(27, 34, 3)", scale.getCall(0));
    }
}
