/*
 * Turns the messages of a finished algorithm into new models in the shared ModelManager and
 * reports failures in red. When constructed with hasResult true, statusFinished reads the first
 * declared result type and the first result object. Automata become a VisualEA, and regular
 * expressions are stored as a regex model. The manager is then asked to re-check the current
 * model. All ModelManager access runs on the Swing event thread, and calls from other threads are
 * queued there with invokeLater.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.implementation.StaticHelpMethods;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;

import java.awt.Color;
import java.awt.EventQueue;

public class AlgorithmListener implements IAlgorithmListener {

	/**
	 * Only read by the getter; statusFinished always takes the algorithm from the message it
	 * receives instead.
	 */
	private final IAlgorithm abstractAlgorithm;
	/**
	 * When false, no result model is created and statusFinished only re-checks the current model.
	 */
	private final boolean hasResult;

	public AlgorithmListener(final IAlgorithm aAlgo, final boolean hasResult) {
		this.abstractAlgorithm = aAlgo;
		this.hasResult = hasResult;
	}

	public IAlgorithm getAbstractAlgorithm() {
		return this.abstractAlgorithm;
	}

	/**
	 * Progress messages are ignored; only the finished and exception callbacks have an effect.
	 */
	public void statusChanged(final AbstractAlgorithmMessage message) {

	}

	public void statusFinished(final AbstractAlgorithmMessage message) {
		if (hasResult) {
			// Both branches run the same result handling, and only the thread it runs on differs.
			if (!EventQueue.isDispatchThread()) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {

						// Only index 0 of the declared types and of the results is used. Types are
						// compared by exact class equality, so a type not listed in either branch
						// adds no model.
						final Class<?> type = message.getAlgorithm()
								.getTypesResultValue()[0];
						if (type.equals(Dea.class) || type.equals(Nea.class)
								|| type.equals(ENea.class)
								|| type.equals(AbstractEA.class)) {
							final AbstractEA erg = (AbstractEA) message
									.getAlgorithm().getResult()[0];

							// The result automaton is passed through shortenLabel before it is
							// named and wrapped, so the new model is built from the adjusted
							// automaton.
							StaticHelpMethods.shortenLabel(erg, 7);
							// The model name is derived from the result's runtime class and its
							// toString text.
							ModelManager.getInstance().addAutomataModel(
									new VisualEA(ModelManager.getInstance()
											.getNewModelName(erg.getClass(),
													erg.toString()), erg),
									true, false);
						} else if (type.equals(RegEx.class)
								|| type.equals(IRegEx.class)) {

							// Whether the declared type was RegEx or IRegEx, the name is always
							// generated from RegEx.class with the base "RegEx".
							ModelManager.getInstance().addRegExModel(
									ModelManager.getInstance().getNewModelName(
											RegEx.class, "RegEx"),
									(IRegEx) message.getAlgorithm().getResult()[0]);
						}

					}
				});
			} else {
				final Class<?> type = message.getAlgorithm()
						.getTypesResultValue()[0];
				if (type.equals(Dea.class) || type.equals(Nea.class)
						|| type.equals(ENea.class)
						|| type.equals(AbstractEA.class)) {
					final AbstractEA erg = (AbstractEA) message.getAlgorithm()
							.getResult()[0];

					StaticHelpMethods.shortenLabel(erg, 7);
					ModelManager.getInstance().addAutomataModel(
							new VisualEA(ModelManager.getInstance()
									.getNewModelName(erg.getClass(),
											erg.toString()), erg), true, false);
				} else if (type.equals(RegEx.class) || type.equals(IRegEx.class)) {
					ModelManager.getInstance().addRegExModel(
							ModelManager.getInstance().getNewModelName(
									RegEx.class, "RegEx"),
							(IRegEx) message.getAlgorithm().getResult()[0]);
				}
			}
		}
		// This runs whether or not hasResult is set. When called off the event thread, it is
		// queued after the model, so it runs once the model has been added.
		if (EventQueue.isDispatchThread()) {
			ModelManager.getInstance().checkIfCurrentModelIsValid(true);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					ModelManager.getInstance().checkIfCurrentModelIsValid(true);
				}
			});
		}
	}

	/**
	 * The algorithm's message text is shown in red, on the event thread like every other manager
	 * call here.
	 */
	public void statusException(final AbstractAlgorithmMessage message) {

		if (EventQueue.isDispatchThread()) {
			ModelManager.getInstance().showMessage(message.getMessage(),
					Color.RED);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					ModelManager.getInstance().showMessage(
							message.getMessage(), Color.RED);
				}
			});
		}

	}

}
