/*
 * Builds the product automaton of two finite automata, whose language is the intersection of both.
 * The constructor admits a Nea paired with either a Nea or a Dea. run creates one result state per
 * pair of input states, labelled with both labels joined by a bar, marks it accepting when both
 * parts accept, and adds a transition for every pair of successors on the same symbol.
 * checkPrecondition checks the type pairing, validates each automaton with the model-validation
 * algorithm and requires equal alphabets; run calls it first and throws if it fails.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Algorithmus für den Schnitt zwischen NEAs
 *
 */
public class NeaIntersection extends AbstractAlgorithm {

	/**
	 * Standardkonstruktor
	 */
	public NeaIntersection() {
		super(2, 1);
		name = Properties.getString("NeaIntersection.0");
		description = Properties.getString("NeaIntersection.1");
		List<Class<?>> types = new ArrayList<>();
		types.add(Nea.class);
		types.add(Nea.class);
		// Each list is one allowed order of parameter types; checkPrecondition compares the actual
		// types against these lists, so a Dea is only accepted as the second parameter.
		typesParameter.add(types);
		types = new ArrayList<>();
		types.add(Nea.class);
		types.add(Dea.class);
		typesParameter.add(types);	
		resultType[0] = Nea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.NEAINTERSECTION;
	}
	
	/**
	 * Führt den Algorithmus mit den gesetzten Parametern aus.
	 * Nimmt die Parameter parameter[0] und parameter[1] und bildet den Schnittautomat.
	 * Der Automat wird als Result gesetzt.
	 * 
	 * Falls checkPrecondition fehlschlägt, wird eine IllegalArgumentException geworfen.
	 */
	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("checkPreconditon in NeaIntersection failed");
		}
		
		Nea result = new Nea();
		Nea param = (Nea) parameter[0];
		AbstractEA ea = (AbstractEA) parameter[1];
		
		Set<State> statesOne = param.getAllStates();
		Set<State> statesTwo = ea.getAllStates();
		
		// The progress denominator is one step per pair of states.
		long numberOfAllStates = param.numberOfStates() * ea.numberOfStates();
		long count = 0L;
		
		
		// Only the first alphabet is copied; checkPrecondition has already required both alphabets
		// to be equal.
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}
		// A new Nea comes with its own start state, which is swapped out: the pair of both start
		// states is added and made the start before the old one is removed.
		State oldStartState = result.getStartState();
		State newStartState = new State(param.getStartState().getLabel() + "|" + ea.getStartState().getLabel());
		
		result.addState(newStartState);
		result.setStartState(newStartState);
		result.removeState(oldStartState);
		
		// Every pair of states is built, reachable or not, so a 3-state and a 3-state input give 9
		// result states.
		for (State p : statesOne) {
			for (State q : statesTwo) {
				BasicAlgorithmMessage message =
						new BasicAlgorithmMessage(Message.RUNNING, (int) (100.0 * count / numberOfAllStates), this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
				count ++;
				
				State currState = new State(p.getLabel() + "|" + q.getLabel());
				
				// The same pair may already have been added as the successor of an earlier pair,
				// so this check keeps it from being added twice.
				if (!result.containsState(currState)) {
					result.addState(currState);
				}
				
				// A pair accepts only when both of its components accept.
				if (param.isAccepting(p) && ea.isAccepting(q)) {
					result.addAcceptingState(currState);
				}
				
				// Each successor r of p and s of q on symbol a gives the edge from p|q on a to
				// r|s; if either side has no successor on a, no edge is added for that symbol.
				for (CharToken a : param.getSigma()) {
					for (State r : param.getSuccessors(p, a)) {
						for (State s : ea.getSuccessors(q, a)) {
							State succState = new State(r.getLabel() + "|" + s.getLabel());
							if (!result.containsState(succState)) {
								result.addState(succState);
							}
							if (!result.contains(currState, a, succState)) {
								result.addTransition(currState, a, succState);
							}
						}
					}	
				}
			}	
		}
		
		
		this.result[0] = result;
		
		AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(Message.FINISH,
				100, this, true);
		sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}
	
	/**
	 * Überprüft alle Parameter und Parametertypen auf Korrektheit.
	 */
	@Override
	public boolean checkPrecondition() {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (Class<?> c : parameterTypes) {
			list.add(c);
		}
		// The actual types, in parameter order, must equal one of the allowed lists; a wrong
		// pairing throws instead of returning false.
		boolean checked = typesParameter.contains(list);

		if (!checked)
			throw new IllegalArgumentException("Falsche Parametertypen");

		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		// The validator gets the automaton as its first parameter and a message constant as its
		// second, PARAM1 here and PARAM2 for the second automaton.
		validateModel.setParameter(Message.PARAM1, 1);
		if (validateModel.checkPrecondition()) {
			validateModel.run();
			
			checked = (Boolean) validateModel.getResult()[0];
			
			// A fresh validator is fetched for the second automaton before it is set up.
			validateModel = AlgorithmComponent.getInstance().getAlgorithm(
					AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
			validateModel.setParameter(parameter[1], 0);
			validateModel.addListener(this);
			validateModel.setParameter(Message.PARAM2, 1);
			if(validateModel.checkPrecondition()) {
				validateModel.run();
				checked = checked && (Boolean) validateModel.getResult()[0];
			}
			else {
				return false;
			}
			// Even when both automata validate, different alphabets send a SIGMANOTEQUAL error
			// message and make the check fail.
			if(!((AbstractEA) parameter[0]).getSigma().equals(((AbstractEA) parameter[1]).getSigma())) {
				AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.SIGMANOTEQUAL, 0, this, true);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
				checked = false;
			}
		}
		else {
			return false;
		}
		
		return checked;
		
	}
}
