package de.welvelia.trap.controls.automata.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.utils.Properties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Tools › Learn automaton: RPNI and FC-RPNI learn a DEA from the words entered (one per line)
 * and open it; a check that fails says why.
 */
public class LearnAutomatonJobTest {

	private static final ModelManager MANAGER = ModelManager.getInstance();

	@After
	public void tearDown() {
		for (AbstractVisualModel m : MANAGER.getModels()) {
			MANAGER.removeModel(m);
		}
	}

	/** The learning algorithm with the text areas' words, as the dialog hands them over. */
	static IAlgorithm algorithm(int number, String positive, String negative) {
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(ALGORITHMTYPE.LEARNINGAUTOMATA, number);
		if (number == 1) {
			// FC-RPNI starts with star-free, the first entry of the dialog's list
			algo.setParameter(AlgorithmComponent.getInstance().getAlgorithm(
					ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE, 0), 2);
		}
		algo.setParameter(positive.split("\\r?\\n"), 0);
		algo.setParameter(negative.split("\\r?\\n"), 1);
		return algo;
	}

	/** Check and Ok of the dialog: the learned automaton opens as the current model. */
	public static AbstractVisualModel learn(int number, String positive, String negative) {
		MainFrame.getInstance();
		IAlgorithm algo = algorithm(number, positive, negative);
		assertTrue(algo.checkPrecondition());
		algo.run();
		AbstractEA ea = (AbstractEA) algo.getResult()[0];
		MANAGER.addAutomataModel(MANAGER.getNewModelName(ea.getClass(), ea.toString()), ea, true, false);
		return MANAGER.getCurrentModel();
	}

	@Test
	public void rpniAndFcrpniOpenTheLearnedDea() {
		// b*a+, the empty word entered with the dialog's button
		AbstractVisualModel rpni = learn(0, "a\nba\naa\nbba", "\nε\nb\nab\nbb");
		assertTrue(rpni.getMathModel() instanceof Dea);
		assertTrue(MANAGER.testWord("bbbaaa"));
		assertFalse(MANAGER.testWord("bab"));

		// a+ is star-free, so FC-RPNI may merge as RPNI would
		AbstractVisualModel fcrpni = learn(1, "a\naaa", "\nε");
		assertTrue(MANAGER.testWord("aa"));
		assertEquals(2, MANAGER.getModels().length);
		assertFalse(rpni.toString().equals(fcrpni.toString()));
	}

	@Test
	public void theLearnedDeaDecidesEveryWordAsEntered() {
		// the merges fold states with loops and with predecessors other than the merged state
		learn(0, "ε\nabb\nbbba", "aaaa\nbbab");
		for (String positive : new String[] { "", "abb", "bbba" }) {
			assertTrue(positive, MANAGER.testWord(positive));
		}
		for (String negative : new String[] { "aaaa", "bbab" }) {
			assertFalse(negative, MANAGER.testWord(negative));
		}
	}

	@Test
	public void aFailedCheckSaysWhy() {
		for (int number = 0; number < 2; number++) {
			IAlgorithm algo = algorithm(number, "ab\nb", "a\nb");
			assertFalse(algo.checkPrecondition());
			assertEquals("'b'" + Properties.getString("RPNI.6"), algo.getMessages().get(0));

			algo = algorithm(number, "ε", "");
			assertFalse(algo.checkPrecondition());
			assertEquals(Message.NOSIGMA, algo.getMessages().get(0));
		}
	}

	@Test
	public void twoEmptyListsFailTheCheckAndOkLearnsNothing() throws Exception {
		MainFrame.getInstance();
		// the dialog is modal, so it is opened beside the test as the menu opens it
		new Thread(CreateLearningAutomata::new).start();
		CreateLearningAutomata dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof CreateLearningAutomata && w.isShowing()) {
					dialog = (CreateLearningAutomata) w;
				}
			}
		}
		final CreateLearningAutomata shown = dialog;
		final JComboBox algorithms = (JComboBox) components(shown, JComboBox.class).get(0);
		final List<Component> areas = components(shown, JTextArea.class);
		for (int number = 0; number < 2; number++) {
			final int selected = number;
			SwingUtilities.invokeAndWait(() -> {
				algorithms.setSelectedIndex(selected);
				shown.actionPerformed(new ActionEvent(shown, 0, "check"));
				assertEquals(Properties.getString("CreateLearningAutomata.27") + Message.NOSIGMA,
						((JTextArea) areas.get(2)).getText());
				shown.actionPerformed(new ActionEvent(shown, 0, "ok"));
			});
			assertEquals(0, MANAGER.getModels().length);
			assertTrue(shown.isShowing());
		}
		SwingUtilities.invokeAndWait(shown::dispose);
	}

	/** The components of the given type in the order the dialog adds them. */
	private static List<Component> components(Container container, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container) {
				found.addAll(components((Container) c, type));
			}
		}
		return found;
	}
}
