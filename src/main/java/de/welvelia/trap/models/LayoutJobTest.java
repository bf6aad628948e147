/*
 * Checks that the layouts put every state of an automaton at a distinct position. Each test
 * registers a model with the ModelManager, piles all states on the origin with toOrigin and runs a
 * layout. It then compares places, the count of distinct rounded centers, with the number of
 * states. The finally blocks remove the model again, so the shared manager holds the same models
 * as before the test.
 */
package de.welvelia.trap.models;

import static org.junit.Assert.assertEquals;

import de.welvelia.trap.TestData;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.GraphVizAlgorithm;
import de.welvelia.trap.utils.Options;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Each layout the options and the diagram's popup offer moves the states of an automaton
 * with transitions, self-loops and a state without transitions to places of their own.
 */
public class LayoutJobTest {

	@Test
	public void everyLayoutPlacesTheStatesApart() throws InterruptedException {
		MainFrame.getInstance();
		Options.setOption(Options.PATHTOGRAPHVIZ, "/usr/bin");
		ModelManager manager = ModelManager.getInstance();
		VisualEA ea = new VisualEA("layout", TestData.nea0());
		manager.addAutomataModel(ea, false, false);
		try {
			for (GraphVizAlgorithm algo : GraphVizAlgorithm.values()) {
				// Resetting before each layout means a layout that moves nothing leaves a single
				// place, and the assertion fails.
				toOrigin(ea);
				manager.layoutAutomata(ea, false, algo.getExtension());
				// The extension is the assertion message, so a failure names the layout.
				assertEquals(algo.getExtension(), ea.getStates().size(), places(ea));
			}
			toOrigin(ea);
			manager.layoutAutomata(ea, false, "ForceDirectedGraphLayouterDivided");
			// the built-in layouter runs in a thread of its own
			for (int i = 0; i < 100 && places(ea) < ea.getStates().size(); i++) {
				Thread.sleep(50);
			}
			// The poll above waits at most 100 times 50 ms, five seconds; this assertion then
			// judges whatever positions were reached by then.
			assertEquals(ea.getStates().size(), places(ea));
		} finally {
			manager.removeModel(ea);
		}
	}

	@Test
	public void dotReadsValuesContinuedOnTheNextLine() {
		MainFrame.getInstance();
		Options.setOption(Options.PATHTOGRAPHVIZ, "/usr/bin");
		ModelManager manager = ModelManager.getInstance();
		// the minimal DEA of (a+b)*abb: dot writes one of its curves over two lines,
		// joined by a backslash
		Dea dea = new Dea();
		State[] q = { dea.getStartState(), new State("q1"), new State("q2"), new State("q3") };
		CharToken a = new CharToken('a');
		CharToken b = new CharToken('b');
		dea.addCharToken(a);
		dea.addCharToken(b);
		for (int i = 1; i < q.length; i++) {
			dea.addState(q[i]);
		}
		dea.addAcceptingState(q[3]);
		for (int i = 0; i < q.length; i++) {
			dea.addTransition(q[i], a, q[1]);
			// b leads from q0 back to q0 and otherwise one state on, wrapping at the end: i = 3
			// gives (3 + 1) % 4 = 0, so q3 goes to q0; every a leads to q1.
			dea.addTransition(q[i], b, q[i == 0 ? 0 : (i + 1) % q.length]);
		}
		VisualEA ea = new VisualEA("wrapped", dea);
		manager.addAutomataModel(ea, false, false);
		try {
			toOrigin(ea);
			manager.layoutAutomata(ea, false, GraphVizAlgorithm.DOT.getExtension());
			assertEquals(ea.getStates().size(), places(ea));
		} finally {
			manager.removeModel(ea);
		}
	}

	private static void toOrigin(VisualEA ea) {
		for (VisualState s : ea.getStates()) {
			s.getCenter().x = 0;
			s.getCenter().y = 0;
		}
	}

	private static int places(VisualEA ea) {
		Set<String> places = new HashSet<>();
		for (VisualState s : ea.getStates()) {
			// Rounding to whole units means two centers that differ by less than half a unit in
			// both coordinates count as one place.
			places.add(Math.round(s.getCenter().x) + "," + Math.round(s.getCenter().y));
		}
		return places.size();
	}
}
