/*
 * Turns an NEA into an eNEA that accepts the same language by copying its states, accepting
 * states, alphabet and transitions unchanged. The ENea's own initial start state is first
 * relabelled to a name not used in the NEA, so it stays apart from the copied states. After
 * copying, the NEA's start state is made the start and the relabelled state is removed. Validation
 * goes through the shared VALIDATEMODEL algorithm, and status messages report progress at 0, 25,
 * 50, 75 and 100 percent.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Der Algorithmus nimmt einen NEA und liefert einen eNEA zurück, welcher die selbe Sprache erzeugt.
 */
public class NeaToENea extends AbstractAlgorithm {

	/**
	 * Ein Konstruktor.
	 */
	public NeaToENea() {
		// One input automaton, one result.
		super(1, 1);
		
		name = Properties.getString("NeaToENea.0");
		description = Properties.getString("NeaToENea.1") + (char) 949 + Properties.getString("NeaToENea.2");
		
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		typesParameter.add(types);
		resultType[0] = ENea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.NEATOENEA;
	}

	@Override
	public void run() {
		if (!checkPrecondition())
			throw new IllegalArgumentException("checkPreconditon in NeaToENea failed");
		
		Nea param = (Nea) parameter[0];
		ENea result = new ENea();
		// Label fuer den vorlaeufigen Startzustand suchen, das im NEA nicht vorkommt
		State oldStart = new State("Start");
		// Suffix counter for a free label: if the NEA holds "Start" and "Start1", the loop tries
		// "Start1" with l = 1, then "Start2" with l = 2, and stops there.
		int l = 1;
		while (param.containsState(oldStart)) {
			oldStart = new State("Start" + l);
			l++;
		}
		
		// Done before any NEA state is added, so the ENea's start state carries a label that no
		// copied state has.
		result.changeLabel(result.getStartState(), oldStart.getLabel());
		AbstractAlgorithmMessage statusmessage1 = new BasicAlgorithmMessage(Message.RUNNING, 0, this, false);
		sendMessage(statusmessage1, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		
		// Every NEA state, start and accepting states included, is added to the result.
		for (State state1 : param.getAllStates()) {
			result.addState(state1);
			if (param.isAccepting(state1))
				result.addAcceptingState(state1);
		}
		
		AbstractAlgorithmMessage statusmessage2 = new BasicAlgorithmMessage(Message.RUNNING, 25, this, false);
		sendMessage(statusmessage2, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}
		
		AbstractAlgorithmMessage statusmessage3 = new BasicAlgorithmMessage(Message.RUNNING, 50, this, false);
		sendMessage(statusmessage3, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		// Each transition is copied with its own start state, symbol and end state; no epsilon
		// transitions are added.
		for (Transition t : param.getAllTransitions()) {
			result.addTransition(t.getStartState(), t.getToken(), t.getEndState());
		}
		
		AbstractAlgorithmMessage statusmessage4 = new BasicAlgorithmMessage(Message.RUNNING, 75, this, false);
		sendMessage(statusmessage4, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		// The NEA's start becomes the start before the placeholder is removed; removal uses a
		// fresh State with the same label.
		result.setStartState(param.getStartState());
		result.removeState(oldStart);
		
		this.result[0] = result;
		AbstractAlgorithmMessage statusmessage5 = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(statusmessage5, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		// A wrong parameter type throws rather than yielding false.
		if (!Nea.class.equals(parameterTypes[0]))
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		// This algorithm listens to the validator, so its messages pass through here.
		validateModel.addListener(this);
		boolean checked;	
		if (validateModel.checkPrecondition()) {
			validateModel.run();
			checked = (Boolean) validateModel.getResult()[0];
		} else
			checked = false;
		
		return checked;
	}

}
