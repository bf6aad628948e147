/*
 * Builds an NEA for the union of two automata; the first must be an NEA, the second may be an NEA
 * or a DEA. Both are copied side by side into one new NEA, whose fresh start state is labelled
 * "a|b" from the two start labels a and b. That start state takes over the outgoing edges of both
 * old start states and is accepting if either of them is. The first input is copied before
 * checkAndRenameStates runs, while the second is passed as it is. checkPrecondition verifies the
 * signature, validates both inputs with VALIDATEMODEL and requires equal alphabets, reporting a
 * mismatch as an ERROR message.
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
import java.util.List;

/**
 * im Algorithmus wird die Vereinigung zweier NEAs
 * berechnet und als NEA zurückgegeben.
 * 
 */
public class NeaUnion extends AbstractAlgorithm {

	/**
	 * Konstruktor
	 */
	public NeaUnion() {
		// Two input automata, one result.
		super(2, 1);

		description = Properties.getString("NeaUnion.0");
		name = Properties.getString("NeaUnion.1");
		// Two accepted signatures, (Nea, Nea) and (Nea, Dea); a Dea is accepted only in the second
		// slot.
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		types.add(Nea.class);
		typesParameter.add(types);
		types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		types.add(Dea.class);
		typesParameter.add(types);
		resultType[0] = Nea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.NEAUNION;
	}

	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException(
					"checkPreconditon in NeaUnion failed");
		}
		Nea result = new Nea();
		// The first automaton is copied before renaming; the second is used as passed in.
		Nea param = ((Nea) parameter[0]).copy();
		AbstractEA secondEA = ((AbstractEA) parameter[1]);

		// überprüfung auf übereinstimmung der Zustände
		StaticHelpMethods.checkAndRenameStates(param, secondEA);

		AbstractAlgorithmMessage statusmessage = new BasicAlgorithmMessage(
				Message.RUNNING, 0, this, false);
		this.sendMessage(statusmessage, AlgorithmConstants.MESSAGETYPE.STATUS);

		// kopiert den Zeichenvorrat der beiden eingabeautomaten in den neuen
		// Automaten
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		// ändert die Label des neuen Startzustands auf den Namen der beiden
		// Startzustände der Eingabeaotmaten
		result.changeLabel(result.getStartState(), param.getStartState()
				.getLabel()
				+ "|" + secondEA.getStartState().getLabel());

		AbstractAlgorithmMessage statusmessage2 = new BasicAlgorithmMessage(
				Message.RUNNING, 25, this, false);
		this.sendMessage(statusmessage2, AlgorithmConstants.MESSAGETYPE.STATUS);

		// kopiere die Zustände in den neuen NEA
		for (State s : param.getAllStates()) {
			result.addState(s);
			if (param.isAccepting(s))
				result.addAcceptingState(s);
		}
		for (State s : secondEA.getAllStates()) {
			result.addState(s);
			if (secondEA.isAccepting(s))
				result.addAcceptingState(s);
		}

		AbstractAlgorithmMessage statusmessage3 = new BasicAlgorithmMessage(
				Message.RUNNING, 50, this, false);
		this.sendMessage(statusmessage3, AlgorithmConstants.MESSAGETYPE.STATUS);

		// kopiert die Transitionen der Teilautomaten in den NEA
		for (Transition t : param.getAllTransitions()) {
			result.addTransition(t.getStartState(), t.getToken(),
					t.getEndState());
		}
		for (Transition t : secondEA.getAllTransitions()) {
			result.addTransition(t.getStartState(), t.getToken(),
					t.getEndState());
		}
		AbstractAlgorithmMessage statusmessage4 = new BasicAlgorithmMessage(
				Message.RUNNING, 75, this, false);
		this.sendMessage(statusmessage4, AlgorithmConstants.MESSAGETYPE.STATUS);

		// Ergänzt die Kanten zum neuen Anfangszustand aus den Kanten der
		// einzelnen Startzustände der Eingabeautomaten
		for (CharToken token : param.getSigma()) {
			for (State s : param.getSuccessors(param.getStartState(), token))
				result.addTransition(result.getStartState(), token, s);

			for (State s : secondEA.getSuccessors(secondEA.getStartState(),
					token))
				result.addTransition(result.getStartState(), token, s);
		}

		// wenn einer der Startzustände akzeptierend ist, muss der neue
		// Startzustand auch akzeptierend sein
		if (param.isAccepting(param.getStartState())
				|| secondEA.isAccepting(secondEA.getStartState()))
			result.addAcceptingState(result.getStartState());

		this.result[0] = result;

		AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(
				Message.FINISH, 100, this, true);
		this.sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		boolean checked;

		// prüft ob die richtigen Typen für die Parameter übergeben wurden
		List<Class<?>> list = new ArrayList<Class<?>>();
		// Turns the actual parameter types into a list so it can be matched against the accepted
		// signatures: (Nea, Dea) passes, while (Dea, Nea) throws.
		for (Class<?> c : this.parameterTypes) {
			list.add(c);
		}
		checked = this.typesParameter.contains(list);
		if (!checked) {
			throw new IllegalArgumentException(
					"Falsche Parametertypen @ ENEAConcatenation");
		}

		// prüft ob alle Parameter valide sind
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		algo.setParameter(parameter[0], 0);
		algo.addListener(this);
		// The validator gets Message.PARAM1 as its second parameter, unlike PARAM2 for the second
		// automaton.
		algo.setParameter(Message.PARAM1, 1);
		if (algo.checkPrecondition()) {
			algo.run();
			checked = (Boolean) algo.getResult()[0];
		} else {
			// Returns at once, so the second automaton and the alphabets are not checked.
			return false;
		}

		algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		algo.setParameter(parameter[1], 0);
		algo.addListener(this);
		algo.setParameter(Message.PARAM2, 1);
		if (algo.checkPrecondition()) {
			algo.run();
			// The result is false as soon as either automaton fails validation.
			checked = checked && (Boolean) algo.getResult()[0];
		} else {
			return false;
		}

		// prüfe ob die Alphabete der beiden Eingabeautomaten
		// übereinstimmen
		if (!((AbstractEA) parameter[0]).getSigma().equals(
				((AbstractEA) parameter[1]).getSigma())) {
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
					Message.SIGMANOTEQUAL, 0, this, true);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
			checked = false;
		}

		return checked;
	}

}
