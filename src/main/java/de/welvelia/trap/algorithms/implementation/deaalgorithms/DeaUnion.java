/*
 * Builds the product automaton of two deterministic automata so that it accepts the union of their
 * languages. Each pair (p, q) becomes a state labelled "p|q". On every symbol, the pair moves to
 * the pair of both successors, and it is accepting if either component is accepting.
 * checkPrecondition validates both automata through VALIDATEMODEL and requires equal alphabets,
 * reporting SIGMANOTEQUAL otherwise. run sends a progress message for each pair and a FINISH
 * message at the end.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeaUnion extends AbstractAlgorithm {

	public DeaUnion() {

		super(2, 1);

		name = Properties.getString("DeaUnion.0");
		description = Properties.getString("DeaUnion.1");

		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		types.add(Dea.class);
		this.typesParameter.add(types);

		resultType[0] = Dea.class;

		type = AlgorithmConstants.ALGORITHMTYPE.DEAUNION;
	}

	@Override
	public void run() {
		Dea result = new Dea();
		if (!checkPrecondition()) {
			throw new IllegalArgumentException(
					"checkPreconditon in DeaUnion failed");
		}
		Dea param = (Dea) parameter[0];
		Dea secondDea = (Dea) parameter[1];
		Set<State> statesOne = param.getAllStates();
		Set<State> statesTwo = secondDea.getAllStates();

		// The product of the state counts is the number of pairs, used as the denominator for
		// progress. For 3 and 4 states there are 12 pairs, and pair 6 reports 50 %.
		long numberOfAllStates = param.numberOfStates()
				* secondDea.numberOfStates();

		long count = 0;

		// create new start state
		State oldStartState = result.getStartState();
		// The fresh Dea already has a start state. It is replaced by the combined start pair, set
		// as start before the old one is removed.
		State newStartState = new State(param.getStartState().getLabel() + "|"
				+ secondDea.getStartState().getLabel());
		result.addState(newStartState);
		result.setStartState(newStartState);
		result.removeState(oldStartState);

		// add all alphabetic tokens to result
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		for (State p : statesOne) {
			for (State q : statesTwo) {

				// status message
				AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.RUNNING, (int) (100.0 * count / numberOfAllStates), this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
				count++;
				// create new state and add transition

				State currState = new State(p.getLabel() + "|" + q.getLabel());
				// The pair may already exist, because it was added earlier as the successor of
				// another pair, so it is added only when it is missing.
				if (!result.containsState(currState)) {
					result.addState(currState);
				}

				for (CharToken a : param.getSigma()) {
					// Takes the first successor from each automaton. This expects every state to
					// have a successor for every symbol.
					State r = (State) param.getSuccessors(p, a).iterator().next();
					State s = (State) secondDea.getSuccessors(q, a).iterator().next();

					State succState = new State(r.getLabel() + "|"
							+ s.getLabel());
					if (!result.containsState(succState)) {
						result.addState(succState);
					}
					if (!result.contains(currState, a, succState)) {
						result.addTransition(currState, a, succState);
					}
				}
				// Acceptance by either component is what makes the product accept the union.
				if (param.isAccepting(p) || secondDea.isAccepting(q)) {
					result.addAcceptingState(currState);
				}
			}
		}
		this.result[0] = result;
		AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(
				Message.FINISH, 100, this, true);
		this.sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		// Both parameters must be Dea. Otherwise the method throws instead of returning false.
		boolean checked = parameterTypes[0].equals(Dea.class)
				&& parameterTypes[1].equals(Dea.class);

		if (!checked) {
			throw new IllegalArgumentException("Falsche Parametertypen");
		}

		IAlgorithm validateModel = AlgorithmComponent.getInstance()
				.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		// Message.PARAM1 is passed as parameter 1 of the validator, and PARAM2 for the second
		// automaton.
		validateModel.setParameter(Message.PARAM1, 1);
		if (validateModel.checkPrecondition()) {
			validateModel.run();
			checked = (Boolean) validateModel.getResult()[0];
			// A new validator instance is fetched for the second automaton.
			validateModel = AlgorithmComponent.getInstance().getAlgorithm(
					AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
			validateModel.setParameter(parameter[1], 0);
			validateModel.addListener(this);
			validateModel.setParameter(Message.PARAM2, 1);
			if (validateModel.checkPrecondition()) {
				validateModel.run();
				// Both validations must succeed for checked to stay true.
				checked = checked && (Boolean) validateModel.getResult()[0];
			} else {
				return false;
			}
			// Unequal alphabets send an ERROR message and make the check fail. This is only
			// reached when both validators accepted their preconditions.
			if (!((AbstractEA) parameter[0]).getSigma().equals(
					((AbstractEA) parameter[1]).getSigma())) {
				AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.SIGMANOTEQUAL, 0, this, true);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
				checked = false;
			}
		} else {
			return false;
		}
		return checked;
	}
}
