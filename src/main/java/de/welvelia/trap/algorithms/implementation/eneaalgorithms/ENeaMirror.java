/*
 * Builds an e-NEA for the reversed language of parameter 0. Every transition is turned around, a
 * fresh start state reaches each original accepting state by ε, and the original start state
 * becomes accepting. run first calls checkPrecondition, which requires an ENea parameter and
 * delegates to the VALIDATEMODEL algorithm. It sends progress messages at 20, 40, 50, 65 and 90,
 * then stores result[0] and sends the finish message.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generiert zu einem e-NEA einen e-NEA, welcher die gespiegelte Sprache akzeptiert.
 */
public class ENeaMirror extends AbstractAlgorithm {

	public ENeaMirror() {
		super(1, 1);
		this.name = Properties.getString("ENeaMirror.0");
		this.description = Properties.getString("ENeaMirror.1") + '\u03b5' + "-" + Properties.getString("Automata.Nea") + "'s";

		// Parametertyp:
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(ENea.class);
		typesParameter.add(types);

		// Ergebnistyp:
		resultType[0] = ENea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.ENEAMIRROR;
	}

	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("checkPreconditon failed @ " + ENeaMirror.class.getSimpleName());
		}

		ENea param = (ENea) this.parameter[0];
		ENea result = new ENea();

		State newState = new State("Start");
		for (int i = 1; param.containsState(newState); i++) {
			newState = new State("Start" + i);
		}
		// Instead of adding a state, the fresh result's default start state is relabelled to a
		// name unused in param (Start, Start1, ...), so the states added next cannot clash with
		// it.
		result.changeLabel(result.getStartState(), newState.getLabel());
		Epsilon eps = new Epsilon();

		
		AbstractAlgorithmMessage message1 = new BasicAlgorithmMessage(Message.RUNNING, 20, this, false);
		this.sendMessage(message1, AlgorithmConstants.MESSAGETYPE.STATUS);
		// Accepting states are gathered while copying, because result receives its accepting state
		// only at the end.
		Set<State> acceptingStates = new HashSet<State>();

		for (State f: param.getAllStates()) {
			// The State objects from param are added as they are, so param's transitions can be
			// reused below without mapping.
			result.addState(f);
			if (param.isAccepting(f)) {
				acceptingStates.add(f);
			}
		}
		
		AbstractAlgorithmMessage message2 = new BasicAlgorithmMessage(Message.RUNNING, 40, this, false);
		this.sendMessage(message2, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		for (CharToken ch: param.getSigma()) {
			result.addCharToken(ch);
		}
		
		
		AbstractAlgorithmMessage message3 = new BasicAlgorithmMessage(Message.RUNNING, 50, this, false);
		this.sendMessage(message3, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		for (Transition t : param.getAllTransitions()) {
			// Each edge is reversed with its token kept, ε included: q0 -0-> q1 in param becomes
			// q1 -0-> q0 in result.
			result.addTransition(t.getEndState(), t.getToken(), t.getStartState());
		}
		
		AbstractAlgorithmMessage message4 = new BasicAlgorithmMessage(Message.RUNNING, 65, this, false);
		this.sendMessage(message4, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		// One ε-edge per original accepting state; if param has none, the new start has no
		// outgoing edge and the result accepts nothing.
		for (State f : acceptingStates) {
			result.addTransition(result.getStartState(), eps, f);
		}
		
		AbstractAlgorithmMessage message5 = new BasicAlgorithmMessage(Message.RUNNING, 90, this, false);
		this.sendMessage(message5, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		// The original start state becomes accepting, since reversed paths end where the original
		// paths began.
		result.addAcceptingState(param.getStartState());

		this.result[0] = result;
		
		AbstractAlgorithmMessage message6 = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(message6, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		// Korrekter Parametertyp:
		if (!ENea.class.equals(parameterTypes[0])) {
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		}

		// ValidateModel
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		// Registers this algorithm as a listener on the validator; the validator's Boolean result
		// is the answer, and a failed validator precondition yields false.
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);

		if (validateModel.checkPrecondition()) {
			validateModel.run();
			return (Boolean) validateModel.getResult()[0];
		} else {
			return false;
		}
	}
}
