package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Spiegelt den uebergebenen deterministischen endlichen Automaten.
 * Konkret heisst das:
 *   Erstellt ein Nea und fuegt
 *   alles was Dea uebergeben wurde in das Nea ein.
 *   Tausche das Ziel und Quellstate aller Transitionen
 *   Erstelle einen neuen Startstate und erstelle Uebergange von diesem
 *   zu allen Zustaenden die aus einem akzeptierenden Zustand auf ihn zeigen.
 *
 * @Parameter Beliebiger Dea.
 *
 * @Result Das gespiegelte Nea.
 */
public class DeaMirror extends AbstractAlgorithm {
	/**
	 * Label of the added start state. On a clash, run tries Start0, Start1 and so on.
	 */
	private final static String STARTSTATE_PREFIX = "Start";

	/**
	 * Konstruktor der den Algorithmus mit all seinen Eigenschaften initialisiert.
	 */
	public DeaMirror() {
		super(1, 1);

		this.name = Properties.getString("DeaMirror.1");
		this.description = Properties.getString("DeaMirror.2");

		List<Class<?>> types = new ArrayList<Class<?>>(); // Erzeuge neue Liste
		types.add(Dea.class);
		this.typesParameter.add(types);

		this.resultType[0] = Nea.class;

		type = AlgorithmConstants.ALGORITHMTYPE.DEAMIRROR;
	}

	@Override
	public void run() {
		Nea result = new Nea();
		BasicAlgorithmMessage message;

		// run repeats the precondition check itself, so calling it on an invalid DEA throws and
		// produces no result.
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("checkPrecondition in DeaMirror failed");
		}

		Dea param = (Dea) parameter[0];
		// This is the progress divisor. With 4 transitions the status messages report 0, 25, 50
		// and 75, and FINISH reports 100. With no transitions the loop never runs, so nothing is
		// divided by zero.
		long numberOfTransitions = param.numberOfTransitions();

		// Uebernehme Zeichen vom Start-DEA
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		// Erzeuge neuen Startzustand fuer Result
		int id = 0;
		String startState = STARTSTATE_PREFIX;
		// The first clash tries Start0, not Start1, because id is appended before it is
		// incremented.
		while (param.containsState(new State(startState))) {
			startState = STARTSTATE_PREFIX + id; // Suffix hochzaehlen, bis
			// der Name noch frei ist
			id++;
		}
		// The Nea's own start state is renamed before the DEA's states are copied, so it stays
		// apart from a copied state with the same label.
		result.changeLabel(result.getStartState(), startState); // ... und
		// benenne Start
		// des Result
		State newStartState = result.getStartState();

		// Uebernehme Zustaende vom Start-DEA
		for (State state : param.getAllStates()) {
			result.addState(state);
		}

		// Invertiere Uebergaenge
		int count = 0;
		for (Transition t : param.getAllTransitions()) {
			message = new BasicAlgorithmMessage(Message.RUNNING, (int) (100.0 * count / numberOfTransitions), this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			count++;
			// Reversing can give one state several targets for the same token, which is why the
			// result is an Nea.
			result.addTransition(t.getEndState(), t.getToken(), t.getStartState());

			// Each reversed edge out of an accepting state is also copied onto the new start. The
			// new start then acts like a jump into every old accepting state without epsilon
			// transitions.
			if (param.isAccepting(t.getEndState()))
				result.addTransition(newStartState, t.getToken(), t.getStartState());
		}

		// akzeptierende States uebernehmen
		result.addAcceptingState(param.getStartState());
		// If the DEA accepted the empty word, the mirror must too, and only the new start can
		// accept it.
		if (param.isAccepting(param.getStartState()))
			result.addAcceptingState(newStartState);

		// Result setzen
		this.result[0] = result;

		// Erfolgsmeldung erstellen und senden
		AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.welvelia.trap.algorithms.implementation.AbstractAlgorithm#checkPrecondition
	 * ()
	 */
	@Override
	public boolean checkPrecondition() {
		// A wrong declared type throws, while a DEA that fails validation only returns false.
		if (!Dea.class.equals(parameterTypes[0])) {
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		}

		// holen eines neuen Algorithmus mittels AlgorithmComponent
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		// pruefe, ob die Eingaben korrekt sind
		if (validateModel.checkPrecondition()) {
			validateModel.run();
			return (Boolean) validateModel.getResult()[0];
		}
		return false;
	}
}
