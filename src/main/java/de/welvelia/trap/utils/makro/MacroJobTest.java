package de.welvelia.trap.utils.makro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.MainMenu;
import de.welvelia.trap.controls.automata.menu.LearnAutomatonJobTest;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.makro.model.MacroObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.junit.After;
import org.junit.Test;

/**
 * Tools › Macros: a macro of several functions runs on the models chosen for it and opens
 * its result, is kept in .TrAP/macro.mcr for the next start and can be deleted.
 */
public class MacroJobTest {

	private final ModelManager manager = ModelManager.getInstance();

	@After
	public void tearDown() {
		for (AbstractVisualModel m : manager.getModels()) {
			manager.removeModel(m);
		}
	}

	/** The steps as the new-macro dialog makes them. */
	private static MacroObject macro(String name, ALGORITHMTYPE... steps) {
		MacroObject macro = new MacroObject();
		macro.setName(name);
		macro.setDescription(name + "?");
		for (ALGORITHMTYPE type : steps) {
			macro.addAlgorithm(AlgorithmComponent.getInstance().getListOf(type).get(0).getNewInstance());
		}
		return macro;
	}

	@Test
	public void macroRunsOnTheChosenModelsAndOpensItsResult() {
		AbstractVisualModel aStarB = LearnAutomatonJobTest.learn(0, "b\nab\naab", "\nε\na\nba");
		AbstractVisualModel bStarAPlus = LearnAutomatonJobTest.learn(0, "a\nba\naa\nbba", "\nε\nb\nab\nbb");
		MacroObject macro = macro("neither", ALGORITHMTYPE.DEACOMPLEMENT, ALGORITHMTYPE.DEACOMPLEMENT,
				ALGORITHMTYPE.DEAINTERSECTION);

		// no model chosen yet for the first step
		assertFalse(macro.check());
		assertEquals(Properties.getString("MacroObject.11") + 1 + Properties.getString("MacroObject.12") + 1
				+ " " + macro.getAlgorithms().get(0).getName(), macro.getMessages(true).get(0));

		// the boxes of the run dialog: two models, then the results of steps 1 and 2
		macro.setParam(0, 0, aStarB.getMathModel());
		macro.setParam(1, 0, bStarAPlus.getMathModel());
		macro.setParam(2, 0, 0, 0);
		macro.setParam(2, 1, 1, 0);
		assertTrue(macro.check());
		assertTrue(macro.run());

		assertEquals(3, manager.getModels().length);
		assertTrue(manager.testWord("bb"));
		assertFalse(manager.testWord("b"));
		assertFalse(manager.testWord("a"));
	}

	@Test
	public void macroIsKeptForTheNextStartAndCanBeDeleted() throws Exception {
		MainFrame.getInstance();
		Path file = Paths.get(MainMenu.PATHTOMACROFILE);
		byte[] kept = Files.readAllBytes(file);
		try {
			MainMenu menu = new MainMenu(manager);
			MacroObject macro = macro("KompMin", ALGORITHMTYPE.DEACOMPLEMENT, ALGORITHMTYPE.DEAMINIMIZATION);
			menu.addMacro(macro);
			assertTrue(macroItems(new MainMenu(manager)).contains("KompMin"));

			menu.removeMacro(macro);
			assertFalse(macroItems(new MainMenu(manager)).contains("KompMin"));
		} finally {
			Files.write(file, kept);
		}
	}

	/** The entries of Tools › Macros after "New macro...". */
	private static List<String> macroItems(MainMenu menu) {
		JMenu macros = (JMenu) menu.getMenu(2).getItem(1);
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < macros.getItemCount(); i++) {
			if (macros.getItem(i) != null) {
				names.add(macros.getItem(i).getText());
			}
		}
		return names;
	}
}
