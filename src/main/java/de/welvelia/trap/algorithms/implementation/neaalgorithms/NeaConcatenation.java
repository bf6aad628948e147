/*
 * Builds a nondeterministic automaton for the concatenation of the languages of two automata: a
 * Nea first and a Nea or Dea second, with no empty-word transitions. run first calls
 * checkPrecondition and throws if it fails. The check accepts only those two type pairs, validates
 * both models through the VALIDATEMODEL algorithm and requires equal alphabets. run then merges
 * the states and transitions of both inputs into a fresh Nea that starts at the first automaton's
 * start. It links each accepting state of the first to the successors of the second's start,
 * sending status messages from 0 to 100 percent.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.StaticHelpMethods;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * NEAKonkatenationsalgorithmus
 */

public class NeaConcatenation extends AbstractAlgorithm {
	/**
	 * Default Konstruktor
	 */
	public NeaConcatenation() {
		super(2, 1);

		this.name = Properties.getString("NeaConcatenation.0"); //$NON-NLS-1$
		this.description = Properties.getString("NeaConcatenation.1"); //$NON-NLS-1$
		// Each inner list is one allowed pair of parameter types, in parameter order.
		// checkPrecondition throws when the actual types match neither pair, so a Dea in first
		// position is rejected.
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		types.add(Nea.class);
		this.typesParameter.add(types);

		// Nea und Dea erlaubt
		types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		types.add(Dea.class);
		this.typesParameter.add(types);

		this.resultType[0] = Nea.class;

		this.type = AlgorithmConstants.ALGORITHMTYPE.NEACONCATENATION;
	}

	/**
	 * Startet den Algorithmus
	 */

	@Override
	public void run() {

		if (!this.checkPrecondition()) {
			throw new IllegalArgumentException(
					"checkPreconditon in NeaConcatenation failed"); //$NON-NLS-1$
		}

		Nea result = new Nea();
		Nea param = ((Nea) this.parameter[0]).copy();
		AbstractEA ea = (AbstractEA) this.parameter[1];

		// Zustandsnamen pruefen und wenn noetig umbenennen
		StaticHelpMethods.checkAndRenameStates(param, ea);

		State oldStart = new State("OldStartState"); //$NON-NLS-1$
		int l = 1;

		// eindeutigen Namen fuer den vorlaeufigen Startzustand des Ergebnisses suchen,
		// damit dieser spaeter wieder entfernt werden kann

		while (param.containsState(oldStart) || ea.containsState(oldStart)) {
			// Tries OldStartState, then OldStartState1, OldStartState2 and so on until neither
			// input has the label, so the placeholder is distinct from every state of both inputs.
			oldStart = new State("OldStartState" + l); //$NON-NLS-1$
			l++;
		}

		result.changeLabel(result.getStartState(), oldStart.getLabel());

		// If the second automaton accepts the empty word, a word accepted by the first alone
		// belongs to the concatenation. In that case the first's accepting states stay accepting;
		// otherwise only the second's are final.
		boolean both = ea.isAccepting(ea.getStartState()); // ist der Startzustand von ea
															// akzeptierend?
		Set<State> acceptingStatesFirstAutomata = new HashSet<State>();

		// Zustände

		AbstractAlgorithmMessage statusmessage1 = new BasicAlgorithmMessage(Message.RUNNING, 0,
				this, false);
		this.sendMessage(statusmessage1, AlgorithmConstants.MESSAGETYPE.STATUS);
		for (State state1 : param.getAllStates()) {
			result.addState(state1);
			if (both && param.isAccepting(state1)) {
				result.addAcceptingState(state1);
			}
			if (param.isAccepting(state1)) {
				// Collected for the linking step below, independent of whether they stay accepting
				// in the result.
				acceptingStatesFirstAutomata.add(state1);
			}
		}
		// The new start is set before the placeholder is removed, so the placeholder is no longer
		// the start when it goes.
		result.setStartState(param.getStartState());
		result.removeState(oldStart);
		for (State state1 : ea.getAllStates()) {
			result.addState(state1);
			if (ea.isAccepting(state1)) {
				result.addAcceptingState(state1);
			}
		}

		AbstractAlgorithmMessage statusmessage2 = new BasicAlgorithmMessage(Message.RUNNING, 25,
				this, false);
		this.sendMessage(statusmessage2, AlgorithmConstants.MESSAGETYPE.STATUS);

		// Alphabet der Automaten wird angeglichen
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		// Transitionen
		AbstractAlgorithmMessage statusmessage3 = new BasicAlgorithmMessage(Message.RUNNING, 50,
				this, false);
		this.sendMessage(statusmessage3, AlgorithmConstants.MESSAGETYPE.STATUS);

		for (Transition t : param.getAllTransitions()) {
			result.addTransition(t.getStartState(), t.getToken(), t.getEndState());
		}

		for (Transition t : ea.getAllTransitions()) {
			result.addTransition(t.getStartState(), t.getToken(), t.getEndState());
		}

		// von den Endzustaenden von param zu den Nachfolgern des Startzustands von ea
		// Transitionen einfuegen

		AbstractAlgorithmMessage statusmessage4 = new BasicAlgorithmMessage(Message.RUNNING, 75,
				this, false);
		this.sendMessage(statusmessage4, AlgorithmConstants.MESSAGETYPE.STATUS);

		// Stands in for an empty-word step from each accepting state f of the first automaton to
		// the second's start: for each token ch and each q reached from that start on ch, f gets a
		// ch-transition to q. Example: first p0 accepting with a loop on 0, second q0 with a loop
		// on 0, gives p0 -0-> q0.
		for (CharToken ch : param.getSigma()) {
			for (State q : ea.getSuccessors(ea.getStartState(), ch)) {
				for (State f : acceptingStatesFirstAutomata) {
					result.addTransition(f, ch, q);
				}
			}
		}

		this.result[0] = result;

		AbstractAlgorithmMessage statusmessage5 = new BasicAlgorithmMessage(Message.FINISH, 100,
				this, true);
		sendMessage(statusmessage5, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Ueberprueft ob die Vorbedingungen erfuellt sind
	 */
	@Override
	public boolean checkPrecondition() {
		List<Class<?>> list = new ArrayList<Class<?>>();
		// Copied into a list so that contains, through List.equals, compares it element by element
		// with each allowed pair.
		for (Class<?> c : this.parameterTypes) {
			list.add(c);
		}
		boolean checked = typesParameter.contains(list);
		if (!checked) {
			throw new IllegalArgumentException("Falsche Parametertypen"); //$NON-NLS-1$
		} else {
			// Each parameter is checked by a fresh VALIDATEMODEL instance with this as listener.
			// If a validator's own precondition fails, false is returned at once, skipping the
			// alphabet check.
			IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(
					AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
			validateModel.setParameter(this.parameter[0], 0);
			validateModel.addListener(this);
			validateModel.setParameter(Message.PARAM1, 1);

			if (validateModel.checkPrecondition()) {
				validateModel.run();
				checked = ((Boolean) validateModel.getResult()[0]);
				validateModel = AlgorithmComponent.getInstance().getAlgorithm(
						AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
				validateModel.setParameter(this.parameter[1], 0);
				validateModel.addListener(this);
				validateModel.setParameter(Message.PARAM2, 1);

				if (validateModel.checkPrecondition()) {
					validateModel.run();
					// The second validation runs even when the first returned false; checked then
					// stays false.
					checked = checked
							&& ((Boolean) validateModel.getResult()[0]);
				} else {
					return false;
				}
			} else {
				return false;
			}
			// Unequal alphabets send a SIGMANOTEQUAL error and give false even when both models
			// passed validation.
			if (!((AbstractEA) this.parameter[0]).getSigma().equals(
					((AbstractEA) this.parameter[1]).getSigma())) {
				AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.SIGMANOTEQUAL, 0, this, true);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
				checked = false;
			}
			return checked;
		}
	}
}
