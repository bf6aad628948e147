/*
 * Base listener for decision algorithms that run on one VisualEA. When an algorithm finishes, a
 * positive or negative text chosen by its Boolean first result is stored on the automaton. Then
 * either the running animation is ended or the view is refreshed, and the current model is
 * re-checked. Subclasses extend the finish text and use colorizeTransitions to highlight the path
 * of a word. The listener registers for structure changes of the automaton, so subclasses can skip
 * animations once the automaton has been edited.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.views.ShowDecicionProblemsSingleDockable;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.Color;
import java.awt.EventQueue;

public class AlgorithmListenerDecicionAlgos implements IAlgorithmListener,
		ITransitionDiagramViewStructureChangeListener {

	private final ModelManager manager;
	private final VisualEA vea;

	/**
	 * Set by the first structure change and never reset, because the listener unregisters itself
	 * at that point.
	 */
	private boolean veaChanged;

	public AlgorithmListenerDecicionAlgos(final ModelManager iManager,
			final VisualEA vea) {
		this.manager = iManager;
		this.vea = vea;
		// Registering here means any edit made after construction is caught, including edits made
		// while the algorithm is still running.
		this.vea.addStructureListener(this);
	}

	public void statusChanged(final AbstractAlgorithmMessage message) {

	}

	public void statusFinished(final AbstractAlgorithmMessage message) {
		vea.setAlgoResult(message.getAlgorithm().getAlgorithmType(),
				getFinishMessage(message));

		// Exactly one of the two calls is made: an animation still running is switched off,
		// otherwise the view is told to redraw.
		if (vea.isAnimated()) {
			vea.setAnimated(false);
		} else {
			vea.fireViewChanged();
		}

		// Unlike statusException, this runs on whatever thread delivers the finish message.
		manager.checkIfCurrentModelIsValid(true);
	}

	protected String getFinishMessage(final AbstractAlgorithmMessage message) {
		// Result index 0 must be a Boolean: null would throw NullPointerException on unboxing, and
		// another type would throw ClassCastException.
		final boolean erg = (Boolean) message.getAlgorithm().getResult()[0];
		if (erg) {
			return ShowDecicionProblemsSingleDockable.TESTEDPOSITIV;
		} else {
			return ShowDecicionProblemsSingleDockable.TESTEDNEGATIV;
		}
	}

	/**
	 * Follows the word symbol by symbol from s, taking the first successor each time, and colors
	 * each transition passed. For example, word "ab" from q0 colors q0→q1 on 'a' and then q1→q2 on
	 * 'b'. An empty word colors nothing, and a symbol with no successor makes iterator().next()
	 * throw NoSuchElementException.
	 */
	protected void colorizeTransitions(final State s, final String word,
			final int color) {
		State current = s;
		final AbstractEA ea = vea.getEA();
		for (int i = 0; i < word.length(); i++) {
			final AbstractToken token = new CharToken(word.charAt(i));
			final State next = (State) ea.getSuccessors(current, token)
					.iterator().next();

			vea.getVisualTransition(current, next).setAnimation(color);
			current = next;
		}
	}

	public void statusException(final AbstractAlgorithmMessage message) {
		if (EventQueue.isDispatchThread()) {
			manager.showMessage(message.getMessage(), Color.RED);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					manager.showMessage(message.getMessage(), Color.RED);
				}
			});
		}
	}

	public VisualEA getVea() {
		return vea;
	}

	/**
	 * Runs once only, since the listener is removed right after the flag is set.
	 */
	public void structureChanged() {
		veaChanged = true;
		vea.removeStructureListener(this);
	}

	protected boolean isVeaChanged() {
		return veaChanged;
	}
}
