package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entfernt nutzlose Zustaende. Als Parameter wird ein DEA erwartet, der
 * Algorithmus erzeugt einen neuen DEA ohne die Zustaende, von denen aus kein
 * Endzustand erreichbar ist.
 * 
 * Bitte stellen Sie sicher, dass ein Parameter (DEA) mittels der
 * setParameter( final Object object, final int index)-Routine uebergeben wird,
 * bevor die run-Methode aufgerufen wird. Ist das Modell ungueltig, wirft die
 * run-Methode eine IllegalArgumentException.
 **/

public class DeaDeleteUnnecessaryStates extends AbstractAlgorithm {
	/**
	 * Declares one Dea parameter and one Dea result.
	 */
	public DeaDeleteUnnecessaryStates() {
		super(1, 1);
		name = Properties.getString("DeaDeleteUnnecessaryStates.0");
		description = Properties.getString("DeaDeleteUnnecessaryStates.1");
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		typesParameter.add(types);
		resultType[0] = Dea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.DEADELETEUNNECESSARYSTATES;
	}

	@Override
	public void run() {
		if (checkPrecondition()) {
			Dea param = (Dea) parameter[0];
			Dea res = param.copy();

			// Finde alle nutzlose Zustaende und entferne sie
			// Rueckwaertssuche ab den akzeptierenden Zustaenden
			List<State> lListOfStates = new ArrayList<State>();
			Set<State> lSetOfStates = new HashSet<State>();
			// The backward search visits at most every state, so progress stays within 0 to 100.
			// With 4 states, the step at i = 2 reports 50.
			long lNumberOfTrespassings = param.numberOfStates();

			// Fuege alle akzeptierenden Zustaende hinzu
			for (State s : param.getAllStates()) {
				if (param.isAccepting(s)) {
					lListOfStates.add(s);
					lSetOfStates.add(s);
				}
			}

			// finde nutzlose Zustaende
			for (int i = 0; i < lListOfStates.size(); i++) {

				// Statusmeldung
				BasicAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.RUNNING, (int) (100.0 * i / lNumberOfTrespassings),
						this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

				State s = lListOfStates.get(i);

				// finde Vorgaenger mittels Menge von
				// Zeichen,
				// fuege diese falls sie noch nicht bearbeitet wurden in die
				// zwei Datenstrukturen hinzu
				for (StateToken currentStateToken : param.getPredecessors(s)) {

					if (lSetOfStates.contains(currentStateToken.getState()) == false)
					{
						lListOfStates.add(currentStateToken.getState());
						lSetOfStates.add(currentStateToken.getState());
					}
				}
			}

			// Test ob der Startzustand ein nutzloser Zustand ist
			if (lSetOfStates.contains(param.getStartState()) == false) {
				// entferne alle Zustaende ausser den Startzustand
				for (State s : param.getAllStates()) {
					if (s.equals(param.getStartState()) == false) {
						res.removeState(s);
					}
				}

				// vervollstaendige den Automaten deterministisch
				IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
						AlgorithmConstants.ALGORITHMTYPE.DEADETERMINISTICCOMPLETION, 0);
				// Removing all other states leaves the start state without targets. Deterministic
				// completion restores a complete transition function. If completion rejects its
				// precondition, res stays as the reduced copy.
				algo.setParameter(res, 0);
				// fuege diese Klasse als Listener ein und leite Statusmeldungen
				// weiter
				algo.addListener(this);
				if (algo.checkPrecondition()) {
					algo.run();
					res = (Dea) algo.getResult()[0];
				}
			} else {

				// entferne nutzlose Zustaende
				for (State s : param.getAllStates()) {
					if (lSetOfStates.contains(s) == false) {
						res.removeState(s);
					}
				}
			}

			// The result is stored before FINISH is sent so listeners can read it.
			this.result[0] = res;

			// Statusmeldung
			BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH,
					100, this, true);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
		} else {
			throw new IllegalArgumentException(
					"checkPrecondition in DeaMinimization failed");
		}
	}

	/**
	 * Throws when parameter 0 is not a Dea. Otherwise it returns the VALIDATEMODEL result, or
	 * false if the validator rejects its own precondition.
	 */
	@Override
	public boolean checkPrecondition() {
		// check types of parameter and throw exception if necessary
		if (!Dea.class.equals(parameterTypes[0])) {
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		}

		// check validate model
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		algo.setParameter(parameter[0], 0);
		// fuege diese Klasse als Listener ein und leite Statusmeldungen weiter
		algo.addListener(this);
		if (algo.checkPrecondition()) {
			algo.run();
			return (Boolean) algo.getResult()[0];
		}

		return false;
	}
}
