/*
 * Builds an automaton from test data with its states spread along x, saves it to the file that the
 * import entry reads, and fires the import action on the frame's menu. The current model
 * afterwards is checked for its name and for each state's x place. The imported model is removed
 * in the finally block, so later tests do not find it open.
 */
package de.welvelia.trap.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.TestData;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.utils.SaveModel;

import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * File › Import reads the exchange file that File › Export writes, and keeps the places of
 * states that have one.
 */
public class ExportImportJobTest {

	@Test(timeout = 30000)
	public void exportedAutomatonIsImportedAtItsPlaces() {
		MainMenu menu = (MainMenu) MainFrame.getInstance().getJMenuBar();
		VisualEA exported = new VisualEA("exported", TestData.nea1());
		int x = 30;
		for (VisualState s : exported.getStates()) {
			// x starts at 30 and is raised before each assignment, so the states get 100, 170, 240
			// and so on; with distinct places, two states whose places were swapped would fail the
			// check.
			s.getCenter().x = x += 70;
		}
		// what Export writes
		assertTrue(SaveModel.saveAutomata(exported, MainMenu.IMPORT_EXPORT_FILE));

		menu.actionPerformed(new ActionEvent(menu, 0, MainMenu.IMPORT_EVENT));

		ModelManager manager = ModelManager.getInstance();
		VisualEA imported = (VisualEA) manager.getCurrentModel();
		try {
			assertEquals("trap", imported.toString());
			for (VisualState s : exported.getStates()) {
				assertEquals(s.getCenter().x, imported.getVisualState(s.getMathState()).getCenter().x, 0);
			}
		} finally {
			manager.removeModel(imported);
		}
	}
}
