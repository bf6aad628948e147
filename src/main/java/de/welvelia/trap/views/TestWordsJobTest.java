package de.welvelia.trap.views;

import static org.junit.Assert.assertSame;

import de.welvelia.trap.TestData;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.models.utilities.CharToken;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;

import org.junit.Test;

/**
 * A word typed into the test area is marked accepted, rejected or invalid (a letter outside
 * the alphabet, an invalid automaton), for an automaton and for a regular expression.
 */
public class TestWordsJobTest {

	@Test
	public void typedWordsAreMarked() {
		MainFrame.getInstance();
		ModelManager manager = ModelManager.getInstance();
		VisualEA ea = new VisualEA("words", TestData.dea2());
		manager.addAutomataModel(ea, false, false);
		VisualRegEx regEx = new VisualRegEx("a+b", TestData.regEx0());
		try {
			manager.setCurrentModel(ea);
			assertSame(ea.getTheme().getAcceptingBorder(), type(ea, 0, "0101"));
			assertSame(ea.getTheme().getNonAcceptingBorder(), type(ea, 1, "0110"));
			assertSame(ea.getTheme().getInvalidBorder(), type(ea, 2, "012"));
			// q1 loses its 0-transition: the automaton is no DEA any more, every word is invalid
			ea.removeTransitionWithToken(ea.getVisualState(new State("q1")), new CharToken('0'),
					ea.getVisualState(ea.getEA().getStartState()));
			assertSame(ea.getTheme().getInvalidBorder(), ea.getTestArea().getTestTextFields().get(0).getBorder());

			manager.addRegExModel(regEx);
			assertSame(regEx.getTheme().getAcceptingBorder(), type(regEx, 0, "b"));
			assertSame(regEx.getTheme().getNonAcceptingBorder(), type(regEx, 1, "ab"));
			assertSame(regEx.getTheme().getInvalidBorder(), type(regEx, 2, "a*"));
		} finally {
			manager.removeModel(regEx);
			manager.removeModel(ea);
		}
	}

	private static Border type(AbstractVisualModel model, int field, String word) {
		JTextField f = model.getTestArea().getTestTextFields().get(field);
		f.setText(word);
		model.getTestArea().keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
		return f.getBorder();
	}
}
