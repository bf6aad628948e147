package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateState;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Minimisierungen sind ein Algorithmus, mit dem sich äquivalente Deas zusammenführen lassen. Mithilfe des
 * Markierungsalgorithmus werden anhand der akzeptierenden und verwerfenden Zuständen alle Zustände gefunden, welche im
 * Bezug auf ein Wort gleich sind. Daraufhin werden diese dann zusammengeführt.
 * Verwendet <code>DeaDeleteNotReachable</code> für das Entfernen der nicht erreichbaren Zuständen.
 * 
 * 
 **/
public class DeaMinimization extends AbstractAlgorithm {

	@SuppressWarnings("unchecked")
	public DeaMinimization() {
		super(1, 1);
		this.name = Properties.getString("DeaMinimization.0");
		this.description = Properties.getString("DeaMinimization.1");
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		this.typesParameter.add(types);
		this.resultType[0] = Dea.class;
		this.type = AlgorithmConstants.ALGORITHMTYPE.DEAMINIMIZATION;
	}

	@Override
	public void run() {
		// Invalid input throws instead of producing a result.
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("checkPrecondition in DeaMinimization failed");
		}
		// Unreachable states are removed first, so they take no part in the table and form no
		// class of their own.
		IAlgorithm deletenotreachable = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADELETENOTREACHABLE, 0);
		deletenotreachable.setParameter(this.parameter[0], 0);
		deletenotreachable.run();
		Dea param = (Dea) deletenotreachable.getResult()[0];
		BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.RUNNING, 0, this, false);
		sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
		Dea result = new Dea();
		// Pair table: a missing key means the pair is not yet distinguishable, and only true is
		// ever stored.
		Map<StateState, Boolean> marker = new HashMap<StateState, Boolean>();
		// Erstellen eines Quadrates mit der verschiedenen Paaren ( p, q)
		for (State qi : param.getAllStates()) {
			for (State qj : param.getAllStates()) {
				// Wenn (qi,qj) = (a,r) oder (r,a) gilt, dann wird das Paar
				// markiert
				if ((param.isAccepting(qi) && !param.isAccepting(qj)) || (!param.isAccepting(qi) && (param.isAccepting(qj)))) {
					// Both orders (qi,qj) and (qj,qi) get marked, so the table stays symmetric.
					// The diagonal is never marked here.
					marker.put(new StateState(qi, qj), true);
				}
			}
		}
		BasicAlgorithmMessage message1 = new BasicAlgorithmMessage(Message.RUNNING, 25, this, false);
		sendMessage(message1, AlgorithmConstants.MESSAGETYPE.STATUS);
		// Solange sich das Wertefeld veändert
		boolean changed = true;
		// This repeats until a full pass marks nothing new. Passes only add marks, so the loop
		// ends after at most one pass per pair.
		while (changed) {
			changed = false;
			// Schleifen zum füllen des quadratischen Wertefeldes
			for (State qi : param.getAllStates()) {
				for (State qj : param.getAllStates()) {
					// Wenn das aktuelle Paar noch nicht markiert wurde
					if (marker.get(new StateState(qi, qj)) == null) {
						// Prüfe für jedes Zeichen das Paar der Nachfolger
						for (CharToken ch : param.getSigma()) {
							// Only the first successor is read. If either state has no successor
							// for the letter, that letter is skipped.
							Iterator<State> succqi = param.getSuccessors(qi, ch).iterator();
							Iterator<State> succqj = param.getSuccessors(qj, ch).iterator();
							if (succqi.hasNext() && succqj.hasNext()) {
								StateState succpair = new StateState(succqi.next(), succqj.next());
								if (marker.get(succpair) != null && marker.get(succpair)) {
									marker.put(new StateState(qi, qj), true);
									changed = true;
								}
							}
						}
					}
				}
			}
		}
		BasicAlgorithmMessage message2 = new BasicAlgorithmMessage(Message.RUNNING, 50, this, false);
		sendMessage(message2, AlgorithmConstants.MESSAGETYPE.STATUS);
		// Bilden der äquivalenten Klassen
		List<Set<State>> equivalentSets = new ArrayList<Set<State>>();
		// This records every state already placed in a class, so it does not start a class of its
		// own.
		Map<State, Boolean> setMapping = new HashMap<State, Boolean>();
		for (State qi : param.getAllStates()) {
			if (setMapping.get(qi) == null) {
				Set<State> t = new HashSet<State>();
				t.add(qi);
				for (State qj : param.getAllStates()) {
					// Every state not distinguished from qi joins its class.
					if (marker.get(new StateState(qi, qj)) == null) {
						t.add(qj);
						setMapping.put(qj, true);
					}
				}
				equivalentSets.add(t);
			}
		}
		// Aufbau des minimierten Dea: Alphabet und ein Zustand je Klasse
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}
		for (int i = 0; i < equivalentSets.size(); i++) {
			// Class i becomes state p<i>, so four classes give p0 to p3.
			result.addState(new State("p" + i));
		}
		BasicAlgorithmMessage message3 = new BasicAlgorithmMessage(Message.RUNNING, 75, this, false);
		sendMessage(message3, AlgorithmConstants.MESSAGETYPE.STATUS);
		for (Set<State> t : equivalentSets) {
			// Nehme ersten Element der Klasse als q
			State q = t.iterator().next();
			int qindex = equivalentSets.indexOf(t);
			for (CharToken ch : param.getSigma()) {
				// Nimm p, wo gilt :p = d(q,a)
				State p = param.getSuccessors(q, ch).iterator().next();
				for (Set<State> s : equivalentSets) {
					if (s.contains(p)) {
						int pindex = equivalentSets.indexOf(s);
						result.addTransition(new State("p" + qindex), ch, new State("p" + pindex));
					}
				}
			}
			// Setze Start- und akzeptierende Zustände
			for (State state : t) {
				int stateindex = equivalentSets.indexOf(t);
				if (param.getStartState().equals(state)) {
					result.setStartState(new State("p" + stateindex));
				}
				// The check avoids adding p<i> twice when a class holds several accepting states.
				if (param.isAccepting(state) && !result.isAccepting(new State("p" + stateindex))) {
					result.addAcceptingState(new State("p" + stateindex));
				}
			}
		}
		// Entferne den überflüssigen q0 Zustand
		result.removeState(new State("q0"));
		this.result[0] = result;
		BasicAlgorithmMessage message4 = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(message4, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		if (!Dea.class.equals(this.parameterTypes[0]))
			throw new IllegalArgumentException("Parametertyp ist falsch.");

		// Model validity is decided by the VALIDATEMODEL algorithm, whose result is the Boolean
		// verdict.
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		// hier wird der Teilalgorithmus gestartet
		validateModel.setParameter(this.parameter[0], 0);
		// This algorithm listens to the messages of the sub-algorithm.
		validateModel.addListener(this);
		if (validateModel.checkPrecondition()) {
			validateModel.run();
			return (Boolean) validateModel.getResult()[0];
		} else
			return false;
	}

}
