/*
 * Extends the decision listener for an emptiness-style algorithm: when result index 0 is false,
 * index 1 holds a state and index 2 a word. Both are added to the finish text. A queued animation
 * marks that state and colors the word's path from the start state, unless the automaton's
 * structure has changed in the meantime.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.utils.Properties;

import java.awt.EventQueue;

public class EmptinessListener extends AlgorithmListenerDecicionAlgos {

	public EmptinessListener(final ModelManager iManager, final VisualEA vea) {
		super(iManager, vea);
	}

	@Override
	public void statusFinished(final AbstractAlgorithmMessage message) {
		super.statusFinished(message);

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (!isVeaChanged()) {
					final Object result = message.getAlgorithm().getResult()[0];
					if (Boolean.FALSE.equals(result)) {
						final State state = (State) message.getAlgorithm()
								.getResult()[1];
						final String word = (String) message.getAlgorithm()
								.getResult()[2];

						// animation einbuen
						final VisualEA vea = getVea();
						vea.setAnimated(true);
						vea.getVisualState(state).setAnimated(true);
						// The path is traced from the automaton's start state, while the state
						// marked above comes from result index 1.
						colorizeTransitions(vea.getEA().getStartState(), word,
								1);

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
			final State state = (State) message.getAlgorithm().getResult()[1];
			final String word = (String) message.getAlgorithm().getResult()[2];

			// Example: state q3 and word "ab" give the base text, then "; ", the
			// EmptinessListener.1 text, ": q3 ", the EmptinessListener.2 text and ": w='ab'".
			text += "; " + Properties.getString("EmptinessListener.1") + ": " + state + " "
					+ Properties.getString("EmptinessListener.2") + ": w='" + word + "'";
		}

		return text;
	}

}
