/*
 * Extends the decision listener for an algorithm whose result array holds a Boolean at index 0,
 * two states at index 1 and a word array of three or four entries at index 2. When the result is
 * false, the finish text lists both states and the words x, w, optional v and z. A queued
 * animation then marks both states and colors their word paths. The animation is skipped once the
 * automaton's structure has changed.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.utils.Properties;

import java.awt.EventQueue;

public class DotDepthListener extends AlgorithmListenerDecicionAlgos {

	public DotDepthListener(final ModelManager iManager, final VisualEA vea) {
		super(iManager, vea);
	}

	@Override
	public void statusFinished(final AbstractAlgorithmMessage message) {
		super.statusFinished(message);

		// Queued after the base class has run, and isVeaChanged is checked only when the task
		// runs, so an edit made in between still cancels the animation.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (!isVeaChanged()) {
					final Object result = message.getAlgorithm().getResult()[0];
					final State[] states = (State[]) message.getAlgorithm()
							.getResult()[1];
					final String[] words = (String[]) message.getAlgorithm()
							.getResult()[2];

					if (Boolean.FALSE.equals(result)) {
						// anmiation
						final VisualEA vea = getVea();
						vea.setAnimated(true);
						vea.getVisualState(states[0]).setAnimated(true);
						vea.getVisualState(states[1]).setAnimated(true);

						// Word w (index 1) is traced only from the first state and uses color 1.
						colorizeTransitions(states[0], words[1], 1);

						// With four words, v at index 3 is traced from both states. Otherwise z at
						// index 2 is traced from both, always in color 2.
						if (words.length == 4) {
							colorizeTransitions(states[0], words[3], 2);
							colorizeTransitions(states[1], words[3], 2);
						} else {
							colorizeTransitions(states[0], words[2], 2);
							colorizeTransitions(states[1], words[2], 2);
						}

						vea.fireViewChanged();
					}
				}
			}
		});
	}

	@Override
	protected String getFinishMessage(final AbstractAlgorithmMessage message) {
		String text = super.getFinishMessage(message);

		final Object result = message.getAlgorithm().getResult()[0];

		if (Boolean.FALSE.equals(result)) {
			final String[] words = (String[]) message.getAlgorithm()
					.getResult()[2];
			final State[] states = (State[]) message.getAlgorithm()
					.getResult()[1];

			// Example: states p and q with words {"a","b","c"} give the base text,
			// DotDepthListener.0, "p, q] ", DotDepthListener.4, then " x='a',  w='b', z='c'". A
			// fourth word "d" adds "v='d', " before z.
			text += Properties.getString("DotDepthListener.0") + states[0] + ", " + states[1] + "] ";

			text += Properties.getString("DotDepthListener.4");
			text += " x='" + words[0] + "', ";
			text += " w='" + words[1] + "', ";
			if (words.length == 4) {
				text += "v='" + words[3] + "', ";
			}
			text += "z='" + words[2] + "'";
		}

		return text;
	}
}
