/*
 * Removes from a copy of one automaton every state that cannot be reached from its start state,
 * and stores that copy as the single result. run first does a breadth-first search over every
 * symbol of the alphabet, then walks all states of the input and removes from the copy those the
 * search did not find. A status message follows each visited state and each checked state, and one
 * finish message ends the run. checkPrecondition must pass first: it throws on a parameter that is
 * not a Nea and otherwise returns the verdict of the model-validation algorithm.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Algorithmus zur Erzeugung des Zusammenhangs von Automaten.
 *
 */
public class NeaDeleteNotReachable extends AbstractAlgorithm {

	
	/**
	 * Standardkonstruktor.
	 */
	public NeaDeleteNotReachable() {
		super(1, 1);
		name = Properties.getString("NeaDeleteNotReachable.0");
		description = Properties.getString("NeaDeleteNotReachable.1");
		List<Class<?>> types = new ArrayList<>();
		types.add(Nea.class);
		typesParameter.add(types);
		resultType[0] = Nea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.NEADELETENOTREACHABLE;
	}
	
	/**
	 * Führt den Algorithmus mit den gesetzten Parametern aus.
	 * Falls checkPrecondition fehlschlägt, wird eine IllegalArgumentException geworfen.
	 */
	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("checkPrecondition in NeaDeleteNotReachable failed");
		}
		
		Nea param = (Nea) parameter[0];
		// States are removed only from the copy, while successor lookups and the final state loop
		// read the input automaton.
		Nea intermediateResult = param.copy();
		Set<State> setOfStates = new HashSet<State>();
		// The list serves as the search queue and is read by index as it grows; the set gives fast
		// membership checks, so each state is queued at most once.
		List<State> listOfStates = new ArrayList<State>();
		
		setOfStates.add(param.getStartState());
		listOfStates.add(param.getStartState());
		

		// Each state is counted at most twice, once when dequeued and once in the removal pass, so
		// twice the state count is the 100 mark. Example: with 3 states of which 2 are reachable,
		// count ends at 2 + 3 = 5, the last status reads 83, and only the finish message reports
		// 100.
		long numberOfTrespassings = param.numberOfStates() * 2L;
		long count = 0L;

		// The size is read again on every pass because successors are appended inside the loop;
		// the loop ends once no new state turns up.
		for (int i = 0; i < listOfStates.size(); i++) {
			State state = listOfStates.get(i);
			
			count++;
			
			for (CharToken ch : param.getSigma()) {
				for (State successor : param.getSuccessors(state, ch)) {
					if (!setOfStates.contains(successor)) {
						listOfStates.add(successor);
						setOfStates.add(successor);
					}
				}
			}
			BasicAlgorithmMessage message = new BasicAlgorithmMessage(
					Message.RUNNING, (int) (100.0 * count / numberOfTrespassings),
					this, false);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
		}
		for(State state : param.getAllStates()) {
			count++;
			if(!setOfStates.contains(state)) {
				intermediateResult.removeState(state);
			}
			BasicAlgorithmMessage message = new BasicAlgorithmMessage(
					Message.RUNNING, (int) (100.0 * count / numberOfTrespassings),
					this, false);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
		}
		result[0] = intermediateResult;
		BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);

	}

	/**
	 * Überprüft alle Parameter und Parametertypen auf Korrektheit.
	 */
	@Override
	public boolean checkPrecondition() {
		// Only the exact Nea class passes; any other type throws instead of returning false.
		if(!Nea.class.equals(parameterTypes[0]))
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);

		
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		// If the validator's own precondition fails this check fails too; otherwise its Boolean
		// result decides.
		if (validateModel.checkPrecondition()) {
			validateModel.run();

			Boolean valid = (Boolean) validateModel.getResult()[0];
			return valid;
		} else {
			return false;
		}
	}

}
