/*
 * setUp opens dea2 as a model and puts q0 at (100,100) and q1 at (300,100). The tests then feed
 * built mouse events straight to the diagram's controller and click the popup entries in code.
 * tearDown removes the model, so each test starts from the same layout.
 */
package de.welvelia.trap.controls.automata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.TestData;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.automata.menu.BasicMouseListenPopupMenu;
import de.welvelia.trap.controls.automata.menu.EditStateDialog;
import de.welvelia.trap.controls.automata.menu.EditTransitionDialog;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualModelChangeListener;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The mouse modes and the popup entries of the diagram change the automaton (dea2: q0 -0-> q0,
 * q0 -1-> q1, q1 -0-> q0, q1 -1-> q1).
 */
public class DiagramEditJobTest {

	private VisualEA ea;
	private VisualState q0;
	private VisualState q1;

	@Before
	public void setUp() {
		MainFrame.getInstance();
		ea = new VisualEA("edit", TestData.dea2());
		ModelManager.getInstance().addAutomataModel(ea, false, false);
		// q0 is found as the start state and q1 by its name.
		q0 = ea.getVisualState(ea.getEA().getStartState());
		q1 = ea.getVisualState(new State("q1"));
		// With fixed centers, the drag can press on a known point and the results can be compared
		// with known numbers.
		q0.getCenter().set(100, 100);
		q1.getCenter().set(300, 100);
	}

	@After
	public void tearDown() {
		ModelManager.getInstance().removeModel(ea);
	}

	@Test
	public void mouseAndPopupEntriesChangeTheAutomaton() {
		TransitionDiagramController c = ea.getController();
		// drag q1 by its center
		mouse(c, MouseEvent.MOUSE_MOVED, 300, 100, MouseEvent.NOBUTTON);
		mouse(c, MouseEvent.MOUSE_PRESSED, 300, 100, MouseEvent.BUTTON1);
		// The press was on the exact center, so after the drag to (320,150) the center lands on
		// that point.
		mouse(c, MouseEvent.MOUSE_DRAGGED, 320, 150, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_RELEASED, 320, 150, MouseEvent.BUTTON1);
		assertEquals(320, q1.getCenter().x, 0);
		assertEquals(150, q1.getCenter().y, 0);

		((JMenuItem) new EditStateDialog(q1, ea, 0, 0).getComponent(0)).doClick();
		assertTrue(q1.isStartState());
		assertEquals(q1.getMathState(), ea.getEA().getStartState());

		// the renamed state is repainted at once
		VisualModelChangeListener view = new VisualModelChangeListener();
		ea.addViewListener(view);
		// Renaming through changeLabelOfState has to notify view listeners, or the old label would
		// stay on screen.
		ea.changeLabelOfState("end", q1);
		assertTrue(view.isVisualModelChanged());

		VisualTransition t = ea.getVisualTransition(q0.getMathState(), q1.getMathState());
		((JMenuItem) new EditTransitionDialog(t, ea, 0, 0).getComponent(1)).doClick();
		assertTrue(ea.getEA().getTransitionTokens(q0.getMathState(), q1.getMathState()).isEmpty());
		assertFalse(ea.getTransitions().contains(t));
	}

	/**
	 * While the pointer is on a popup entry, the controller gets the diagram point below it: the
	 * entry's own offset plus one item height for each entry above it.
	 */
	@Test
	public void popupEntriesReportThePointBelowThem() {
		VisualTransition t = ea.getVisualTransition(q0.getMathState(), q1.getMathState());
		for (BasicMouseListenPopupMenu menu : new BasicMouseListenPopupMenu[] {
				new EditStateDialog(q1, ea, 50, 100), new EditTransitionDialog(t, ea, 50, 100) }) {
			// Sizing and laying out the menu gives each item its real height, on which the
			// expected y depends.
			menu.setSize(menu.getPreferredSize());
			menu.doLayout();
			int above = 0;
			for (Component item : menu.getComponents()) {
				if (item instanceof JMenuItem) {
					for (MouseMotionListener l : item.getMouseMotionListeners()) {
						// The event is at (5,3) in the item's coordinates. With items 20 high, the
						// third item expects 100 + 3 + 2·20 = 143. Only JMenuItems count toward
						// the number of entries above.
						l.mouseMoved(new MouseEvent(item, MouseEvent.MOUSE_MOVED, 0, 0, 5, 3, 0, false));
					}
					assertEquals(100 + 3 + above * item.getHeight(), ea.getController().getCurrXY().y, 0);
					above++;
				}
			}
		}
	}

	/** A wheel event of zero units, as a precise touchpad gives for a small scroll, zooms not. */
	@Test
	public void wheelWithoutUnitsLeavesTheDiagram() {
		// Wheel rotation 0 with a scroll amount of 3, at (200,100); if q1 stays at x 300, no zoom
		// moved it.
		ea.getController().mouseWheelMoved(new MouseWheelEvent(ea.getDiagramView(), 0, 0, 0, 200, 100,
				0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 0));
		assertEquals(300, q1.getCenter().x, 0);
	}

	/**
	 * Sends the event to the controller method that matches its id; any id other than moved,
	 * pressed or dragged counts as a release.
	 */
	private void mouse(TransitionDiagramController c, int id, int x, int y, int button) {
		// A click count of 1 and no modifier mask; only the button argument says which button is
		// meant.
		MouseEvent e = new MouseEvent(ea.getDiagramView(), id, 0, 0, x, y, 1, false, button);
		if (id == MouseEvent.MOUSE_MOVED) {
			c.mouseMoved(e);
		} else if (id == MouseEvent.MOUSE_PRESSED) {
			c.mousePressed(e);
		} else if (id == MouseEvent.MOUSE_DRAGGED) {
			c.mouseDragged(e);
		} else {
			c.mouseReleased(e);
		}
	}
}
