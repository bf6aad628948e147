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
 * Wandelt eyn deterministischen endlichen Automaten in einen nichtdeterministischen endlichen um
 * Konkret heisst das:
 *   Erstellt ein Nea und fuegt
 *   alles was Dea uebergeben wurde in das Nea ein.
 *
 * @Parameter Beliebiger Dea.
 *
 * @Result Der wie ein Nea dargestellte Dea Automat.
 */
public class DeaToNea extends AbstractAlgorithm {

	/**
	 * Konstruktor der den Algorithmus mit all seinen Eigenschaften initialisiert.
	 */
	public DeaToNea() {
		super(1, 1);

		this.name = Properties.getString("DeaToNea.0");
		this.description = Properties.getString("DeaToNea.1");

		List<Class<?>> types = new ArrayList<Class<?>>(); // Erzeuge neue Liste
		types.add(Dea.class);
		this.typesParameter.add(types);

		this.resultType[0] = Nea.class;

		type = AlgorithmConstants.ALGORITHMTYPE.DEATONEA;
	}

	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("checkPrecondition in DeaComplement failed");
		}

		Nea result = new Nea();
		Dea param = (Dea) parameter[0];
		long count = 0;
		// One counter runs across tokens, states and transitions. With 2 tokens, 3 states and 6
		// transitions, numberOfAll is 11 and the last status is 90 (10/11 truncated). FINISH then
		// reports 100.
		long numberOfAll = param.numberOfCharToken() + param.numberOfStates() + param.numberOfTransitions();
		BasicAlgorithmMessage message;

		// The Nea's own start state is renamed so it cannot merge with a copied DEA state of the
		// same label. It is removed again further down.
		result.changeLabel(result.getStartState(), "startstateold");
		State oldStartState = result.getStartState();

		// Uebernehme Zeichen vom DEA
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);

			message = new BasicAlgorithmMessage(Message.RUNNING,
					(int) (100.0 * count / numberOfAll), this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			count++;
		}

		// Uebernehme Zustaende vom DEA
		for (State state : param.getAllStates()) {
			result.addState(state);
			// Acceptance is copied explicitly, state by state.
			if (param.isAccepting(state))
				result.addAcceptingState(state);

			message = new BasicAlgorithmMessage(Message.RUNNING,
					(int) (100.0 * count / numberOfAll), this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			count++;
		}

		// Entferne alten Startzustand
		result.setStartState(param.getStartState());
		result.removeState(oldStartState);

		// Setze neue Uebergaenge ein
		for (Transition transition : param.getAllTransitions()) {
			// Edges keep their direction and token.
			result.addTransition(transition.getStartState(), transition.getToken(), transition.getEndState());

			message = new BasicAlgorithmMessage(Message.RUNNING,
					(int) (100.0 * count / numberOfAll), this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			count++;
		}

		// Setze result
		this.result[0] = result;

		// Erstelle und sende Ergebnis
		AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {

		// A wrong declared type throws, while failed validation only returns false.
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
