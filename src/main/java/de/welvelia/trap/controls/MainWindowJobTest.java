package de.welvelia.trap.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.ImagePainter;
import de.welvelia.trap.views.ShowRegExSingleDockable;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/**
 * Menu bar and toolbar have their texts in German and English, the help pictures are
 * there. A new automaton and a new expression open as the dialogs add them, the
 * expression with its text and its check in the console.
 */
public class MainWindowJobTest {

	private final ModelManager manager = ModelManager.getInstance();

	@After
	public void tearDown() {
		for (AbstractVisualModel m : manager.getModels()) {
			manager.removeModel(m);
		}
	}

	@Test
	public void menusToolbarAndHelpPicturesInBothLanguages() {
		MainFrame.getInstance();
		String language = Properties.getLanguage();
		try {
			for (String l : new String[] { Properties.GERMAN, Properties.ENGLISH }) {
				Properties.setLanguage(l);
				MainMenu menu = new MainMenu(manager);
				assertNoKey(menu);
				assertNoKey(new ButtonMenu(menu));
				for (String picture : new String[] { "MainMenu.Bild", "MainMenu.BildMausFunktionen",
						"MainMenu.BildTransitionen", "MainMenu.PythonImage" }) {
					assertTrue(picture, new ImagePainter(Properties.getString(picture)).getImageDimension().width > 0);
				}
			}
		} finally {
			Properties.setLanguage(language);
		}
	}

	/** No text or tooltip is a missing "!key!". */
	private static void assertNoKey(Component c) {
		String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() : "";
		String tip = c instanceof JComponent ? ((JComponent) c).getToolTipText() : null;
		assertFalse(text, text.startsWith("!"));
		assertFalse(tip, tip != null && tip.startsWith("!"));
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents()) {
			assertNoKey(child);
		}
	}

	@Test
	public void newAutomatonAndNewExpressionOpenAsTheDialogsAddThem() throws Exception {
		MainFrame.getInstance();
		Dea dea = new Dea();
		String name = manager.getNewModelName(Dea.class, dea.toString());
		dea.addState(new State("q1"));
		dea.addCharToken(new CharToken('0'));
		manager.addAutomataModel(name, dea, true, false);
		assertEquals(name, manager.getCurrentModel().toString());
		// the dialog takes the same name a second time only after a warning
		assertFalse(manager.isNameFree(name));

		ShowRegExSingleDockable text = new ShowRegExSingleDockable();
		IRegEx regEx = new RegExParser().parse("(a+b)*ab", new char[] { 'a', 'b' });
		manager.addRegExModel(manager.getNewModelName(RegEx.class, "RegEx"), regEx);
		JTextArea shown = (JTextArea) ((JScrollPane) text.getContentPane().getComponent(0)).getViewport().getView();
		assertEquals("(a+b)*ab", shown.getText());
		assertEquals(Message.VALIDREGEX, manager.getCurrentModel().getConsoleTextArea().getText());

		// closing the expression's tab leaves the automaton as the current model
		manager.removeModel(manager.getCurrentModel());
		assertEquals(name, manager.getCurrentModel().toString());
	}
}
