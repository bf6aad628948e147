/*
 * Drives the animation view on dea2 by calling its listener with forward and back commands, after
 * setting up the word and start marking the play button would set. It then checks which states are
 * animated and, through reflection, which letter of the text panel is marked.
 */
package de.welvelia.trap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.TestData;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The simulation steps forward and back through "01" on dea2 and marks the current states
 * and the letter read last.
 */
public class SimulationJobTest {

	@Test
	public void stepsForwardAndBack() throws Exception {
		MainFrame.getInstance();
		ShowAnimationAreaSingleDockable simulation = new ShowAnimationAreaSingleDockable();
		VisualEA ea = new VisualEA("simulation", TestData.dea2());
		VisualState q0 = ea.getVisualState(ea.getEA().getStartState());
		VisualState q1 = ea.getVisualState(new State("q1"));
		// the simulation as the play button starts it (its word dialog is modal)
		Set<VisualState> start = new HashSet<VisualState>();
		start.add(q0);
		List<Set<VisualState>> marked = new LinkedList<Set<VisualState>>();
		marked.add(start);
		// The marked list starts with a single set holding only the start state, the states before
		// any letter is read.
		ea.setAnimationString("01");
		ea.setMarkedStates(marked);
		ModelManager.getInstance().addAutomataModel(ea, false, false);
		try {
			// started and not stepped yet, the simulation of the automaton shown can go forward
			Field forward = ShowAnimationAreaSingleDockable.class.getDeclaredField("forward");
			forward.setAccessible(true);
			assertTrue(((JButton) forward.get(simulation)).isEnabled());
			step(simulation, "forward");
			assertTrue(q0.isAnimated());
			assertEquals(0, markedLetter(simulation));
			step(simulation, "forward");
			assertTrue(q1.isAnimated());
			assertFalse(q0.isAnimated());
			assertEquals(1, markedLetter(simulation));
			step(simulation, "back");
			assertTrue(q0.isAnimated());
			assertFalse(q1.isAnimated());
			assertEquals(0, markedLetter(simulation));
			// Stepping back from letter 0 leaves no letter marked, shown as index -1.
			step(simulation, "back");
			assertEquals(-1, markedLetter(simulation));
		} finally {
			ModelManager.getInstance().removeModel(ea);
		}
	}

	/**
	 * Calls the listener directly on the calling thread rather than through a button click, so
	 * each step has finished when it returns.
	 */
	private static void step(ShowAnimationAreaSingleDockable simulation, String command) {
		simulation.actionPerformed(new ActionEvent(simulation, ActionEvent.ACTION_PERFORMED, command));
	}

	private static int markedLetter(ShowAnimationAreaSingleDockable simulation) throws Exception {
		Field panel = ShowAnimationAreaSingleDockable.class.getDeclaredField("textPanel");
		panel.setAccessible(true);
		// getType gives the declared class of textPanel, whose private int field index holds the
		// position of the marked letter in the word.
		Field index = panel.getType().getDeclaredField("index");
		index.setAccessible(true);
		return index.getInt(panel.get(simulation));
	}
}
