/*
 * Builds the product automaton of two DEAs over the same alphabet, which accepts exactly the words
 * both inputs accept. run first calls checkPrecondition, which validates each input with a
 * separate VALIDATEMODEL algorithm and compares the two alphabets. It then pairs every state of
 * the first automaton with every state of the second and labels each pair "p|q". Every pair
 * becomes a state, reachable or not, with one transition per token, and it accepts only when both
 * halves accept. Progress goes out as STATUS messages during the pairing, and the finished DEA is
 * stored in result[0] before a FINISH message.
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

/**
 * Implementation fuer die Intersection zweier DEAs
 */
public class DeaIntersection extends AbstractAlgorithm {

	/**
	 * Registers one parameter signature of two Dea inputs and a single Dea result.
	 */
	public DeaIntersection() {
		super(2, 1);
		this.name = Properties.getString("DeaIntersection.0");
		this.description = Properties.getString("DeaIntersection.1");
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		types.add(Dea.class);
		typesParameter.add(types);
		resultType[0] = Dea.class;
		this.type = AlgorithmConstants.ALGORITHMTYPE.DEAINTERSECTION;
	}

	@Override
	public void run() {
		Dea result = new Dea();

		// Invalid input is rejected before any work is done; a failing precondition surfaces as an
		// IllegalArgumentException rather than as an empty result.
		if (!checkPrecondition()) {
			throw new IllegalArgumentException(
					"checkPreconditon in DeaIntersection failed");
		}
		Dea param = (Dea) parameter[0];
		Dea secondDea = (Dea) parameter[1];

		Set<State> statesOne = param.getAllStates();
		Set<State> statesTwo = secondDea.getAllStates();
		// The total pair count is used only for the progress percentage, e.g. 3 states times 3
		// states gives 9 pairs.
		long numberOfAllStates = param.numberOfStates()
				* secondDea.numberOfStates();
		long count = 0;

		// The precondition guarantees that both alphabets are equal, so copying the first one's
		// tokens is enough.
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		// A new Dea already carries a default start state. It is replaced by the pair of both
		// start states, which is added and made the start state before the default one is removed.
		State oldStartState = result.getStartState();
		State newStartState = new State(param.getStartState().getLabel() + "|"
				+ secondDea.getStartState().getLabel());
		result.addState(newStartState);
		result.setStartState(newStartState);
		result.removeState(oldStartState);

		for (State p : statesOne) {
			for (State q : statesTwo) {
				// The percentage is computed before count is incremented, so with 9 pairs the
				// messages read 0, 11, 22 … 88; the value 100 comes only from the finish message.
				BasicAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.RUNNING, (int) ((100.0 * count) / numberOfAllStates),
						this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
				count++;

				State currState = new State(p.getLabel() + "|" + q.getLabel());
				// A pair may already exist because it was added earlier as some other pair's
				// successor; this check keeps it from being added twice.
				if (!result.containsState(currState)) {
					result.addState(currState);
				}

				for (CharToken a : param.getSigma()) {
					// Both inputs are validated as deterministic, so the single successor is
					// taken; a missing transition would make next() throw NoSuchElementException.
					State r = param.getSuccessors(p, a).iterator().next();
					State s = secondDea.getSuccessors(q, a).iterator().next();
					State succState = new State(r.getLabel() + "|"
							+ s.getLabel());

					if (!result.containsState(succState)) {
						result.addState(succState);
					}

					if (!result.contains(currState, a, succState)) {
						result.addTransition(currState, a, succState);
					}
				}

				// A pair accepts only when both of its components accept.
				if (param.isAccepting(p) && secondDea.isAccepting(q)) {
					result.addAcceptingState(currState);
				}
			}
		}

		this.result[0] = result;
		AbstractAlgorithmMessage finishmessage= new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
		
	}

	@Override
	public boolean checkPrecondition() {

		// Wrong parameter classes are treated as a caller error and throw, instead of returning
		// false.
		boolean checked = parameterTypes[0].equals(Dea.class)
				&& parameterTypes[1].equals(Dea.class);
		if (!checked) {
			throw new IllegalArgumentException("Falsche Parametertypen");
		}
		IAlgorithm validateModel = AlgorithmComponent
				.getInstance()
				.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL , 0);

		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		validateModel.setParameter(Message.PARAM1, 1);
		// If a validator cannot run at all, the method returns false at once, with no alphabet
		// check and no error message.
		if (!validateModel.checkPrecondition()) {
			return false;
		}
		validateModel.run();
		checked = (Boolean) validateModel.getResult()[0];

		validateModel = AlgorithmComponent
				.getInstance()
				.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL , 0);
		validateModel.setParameter(parameter[1], 0);
		validateModel.addListener(this);
		validateModel.setParameter(Message.PARAM2, 1);
		if (!validateModel.checkPrecondition()) {
			return false;
		}
		validateModel.run();
		checked = checked && (Boolean) validateModel.getResult()[0];

		// Differing alphabets are reported as a SIGMANOTEQUAL error and make the result false,
		// even when both validations passed.
		if (!((AbstractEA) parameter[0]).getSigma().equals(
				((AbstractEA) parameter[1]).getSigma())) {
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
					Message.SIGMANOTEQUAL, 0, this, true);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
			checked = false;
		}

		return checked;
	}
}
