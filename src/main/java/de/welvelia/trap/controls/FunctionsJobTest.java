/*
 * Algorithms are driven two ways. runMenuEntry opens a model, fires MainMenuController and waits
 * for the result model to appear in ModelManager. run and accepts call the algorithms directly and
 * read result slot 0. The ModelManager singleton keeps models from one test to the next, so
 * tearDown closes them all.
 */
package de.welvelia.trap.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Entries of the Functions menu run on the current model through MainMenuController and
 * open their result as a new model; operations whose second operand or number the menu asks for
 * get their parameters the way MainMenuController sets them.
 */
public class FunctionsJobTest {

	/**
	 * The same singleton that MainFrame and MainMenuController use, so models opened here are the
	 * ones the menu code sees.
	 */
	private final ModelManager manager = ModelManager.getInstance();

	@After
	public void tearDown() {
		// getModels gives an array, so models can be removed while it is walked; afterwards the
		// count in runMenuEntry starts from this test's models only.
		for (AbstractVisualModel m : manager.getModels()) {
			manager.removeModel(m);
		}
	}

	/** Alphabet {a, b}, start q0, the given accepting states and transitions "from token to". */
	public static <T extends AbstractEA> T ea(T ea, String accepting, String... transitions) {
		ea.addCharToken(new CharToken('a'));
		ea.addCharToken(new CharToken('b'));
		for (String t : transitions) {
			// Each transition is "from token to" split on single spaces, e.g. "q0 a q1" gives p =
			// [q0, a, q1].
			String[] p = t.split(" ");
			// A state is added the first time it is named; the containsState check keeps a state
			// that is named again from being added twice.
			for (String s : new String[] { p[0], p[2] }) {
				if (!ea.containsState(new State(s))) {
					ea.addState(new State(s));
				}
			}
			// The literal "ε" becomes an Epsilon; any other token is its first character, so "ab"
			// would be read as 'a'.
			ea.addTransition(new State(p[0]), "ε".equals(p[1]) ? new Epsilon()
					: new CharToken(p[1].charAt(0)), new State(p[2]));
		}
		// The accepting list is split the same way, e.g. "q1 q2" marks two states.
		for (String s : accepting.split(" ")) {
			ea.addAcceptingState(new State(s));
		}
		return ea;
	}

	/** Clicks the menu entry for the current model and returns the model it opens. */
	private VisualEA runMenuEntry(AbstractEA current, ALGORITHMTYPE type) throws Exception {
		manager.addAutomataModel(new VisualEA("current", current), false, false);
		// The count is taken after the input model is added, so a rise of one is exactly the
		// result model.
		int before = manager.getModels().length;
		new MainMenuController(type, 0).actionPerformed(null);
		// The result appears after the action returns, so the count is polled: at most 400 rounds
		// of 10 ms, about 4 seconds, ending as soon as the count changes.
		for (int i = 0; i < 400 && manager.getModels().length == before; i++) {
			Thread.sleep(10);
		}
		// The empty task returns only after the tasks queued before it on the event dispatch
		// thread have run, so the current model is read after them.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(before + 1, manager.getModels().length);
		return (VisualEA) manager.getCurrentModel();
	}

	/** Runs the algorithm on copies, as MainMenuController hands the models over. */
	private static AbstractEA run(ALGORITHMTYPE type, AbstractEA ea, Object second) {
		// Number 0 matches the number runMenuEntry gives MainMenuController.
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(type, 0);
		if (second != null) {
			// A second operand, such as the count 0L for n-fold concatenation, goes to position 1;
			// the automaton goes to position 0.
			algo.setParameter(second, 1);
		}
		algo.setParameter(ea.copy(), 0);
		assertTrue(algo.checkPrecondition());
		algo.run();
		return (AbstractEA) algo.getResult()[0];
	}

	private static boolean accepts(AbstractEA ea, String word) {
		// The word test gets the automaton at 0 and the word at 1 and is run without a
		// precondition check; its slot 0 holds a Boolean.
		IAlgorithm test = AlgorithmComponent.getInstance().getAlgorithm(ALGORITHMTYPE.TESTWORDONEA, 0);
		test.setParameter(ea, 0);
		test.setParameter(word, 1);
		test.run();
		return (Boolean) test.getResult()[0];
	}

	@Test(timeout = 30000)
	public void conversionOpensItsResultWithItsMessage() throws Exception {
		MainFrame.getInstance();
		VisualEA result = runMenuEntry(ea(new Nea(), "q2", "q0 a q0", "q0 b q0", "q0 a q1", "q1 b q2",
				"q2 a q2", "q2 b q2"), ALGORITHMTYPE.NEATODEA);
		// The NEA accepts words that contain "ab": "bab" does, "bba" does not. testWord works on
		// the current model, which is the new DEA.
		assertEquals(Dea.class, result.getEA().getClass());
		assertTrue(manager.testWord("bab"));
		assertFalse(manager.testWord("bba"));
		assertEquals(Message.VALIDAUTOMATA, result.getConsoleTextArea().getText());
	}

	@Test(timeout = 30000)
	public void complementAndMinimizationOpenNewModels() throws Exception {
		MainFrame.getInstance();
		// accepts the words that end with a; q1 and q2 are equivalent
		Dea endsWithA = ea(new Dea(), "q1 q2", "q0 a q1", "q0 b q0", "q1 a q2", "q1 b q0",
				"q2 a q1", "q2 b q0");
		VisualEA complement = runMenuEntry(endsWithA, ALGORITHMTYPE.DEACOMPLEMENT);
		assertTrue(manager.testWord("ab") && !manager.testWord("ba"));
		VisualEA minimal = runMenuEntry(endsWithA, ALGORITHMTYPE.DEAMINIMIZATION);
		assertNotSame(complement, minimal);
		// q1 and q2 merge, so the minimal DEA has q0 and one state for "ends with a"; "aba" ends
		// with a, "ab" does not.
		assertEquals(2, minimal.getEA().numberOfStates());
		assertTrue(manager.testWord("aba") && !manager.testWord("ab"));
	}

	@Test
	public void nFoldConcatenationZeroTimesAcceptsOnlyTheEmptyWord() {
		// Zero copies of {a} leave only the empty word.
		AbstractEA result = run(ALGORITHMTYPE.NEACONCATENATIONN, ea(new Nea(), "q1", "q0 a q1"), 0L);
		assertTrue(accepts(result, ""));
		assertFalse(accepts(result, "a"));
	}

	@Test
	public void mirrorOfNeaWithTwoAcceptingSuccessorsOnOneToken() {
		// The language is {a}, and its mirror is {a} again, although both accepting states lead
		// back to q0 on a.
		AbstractEA result = run(ALGORITHMTYPE.NEAMIRROR, ea(new Nea(), "q1 q2", "q0 a q1", "q0 a q2"), null);
		assertTrue(accepts(result, "a"));
		assertFalse(accepts(result, "aa"));
	}

	@Test
	public void iterationOfENeaWhoseAcceptingStateReturnsToStart() {
		// The ENEA accepts a+, since q1 returns to q0 by ε; its iteration is a*, which holds ""
		// and "aa" but not "b".
		AbstractEA result = run(ALGORITHMTYPE.ENEAITERATION,
				ea(new ENea(), "q1", "q0 a q1", "q1 ε q0"), null);
		assertTrue(accepts(result, "") && accepts(result, "aa"));
		assertFalse(accepts(result, "b"));
	}
}
