/*
 * Runs the emptiness check of the decision-problems view on a registered DEA and checks the stored
 * answer. The answer must start with the negative result text and end with the shortest accepted
 * word.
 */
package de.welvelia.trap.views;

import static org.junit.Assert.assertEquals;

import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.FunctionsJobTest;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A button of the view "Entscheidungsprobleme" answers for the current DEA and shows the
 * witness its listener found.
 */
public class DecisionProblemsJobTest {

	@Test(timeout = 30000)
	public void emptinessButtonShowsTheShortestAcceptedWord() throws Exception {
		MainFrame.getInstance();
		ModelManager manager = ModelManager.getInstance();
		// With q2 as the accepting sink, the shortest accepted word is ab: ε stays in q0, a
		// reaches q1, b stays in q0, and ab reaches q2.
		VisualEA vea = new VisualEA("dea", FunctionsJobTest.ea(new Dea(), "q2", "q0 a q1", "q0 b q0",
				"q1 a q1", "q1 b q2", "q2 a q2", "q2 b q2"));
		manager.addAutomataModel(vea, false, false);
		ShowDecicionProblemsSingleDockable view = new ShowDecicionProblemsSingleDockable();
		try {
			SwingUtilities.invokeAndWait(() -> view.actionPerformed(new ActionEvent(view, 0, "checkEmptyness")));
			// The listener stores its result later, so the test polls every 10 ms; the 30 s
			// timeout ends the test if no result ever appears.
			while (vea.getAlgoResult(ALGORITHMTYPE.DEADECIDEEMTPINESS) == null) {
				Thread.sleep(10);
			}
			String answer = vea.getAlgoResult(ALGORITHMTYPE.DEADECIDEEMTPINESS);
			assertEquals(ShowDecicionProblemsSingleDockable.TESTEDNEGATIV, answer.substring(0, answer.indexOf(';')));
			assertEquals("w='ab'", answer.substring(answer.lastIndexOf(' ') + 1));
		} finally {
			manager.removeModel(vea);
		}
	}
}
