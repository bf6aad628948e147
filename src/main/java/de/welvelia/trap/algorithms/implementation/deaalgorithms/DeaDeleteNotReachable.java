package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entfernt nicht erreichbare Zustaende. Als Parameter wird ein DEA erwartet, der
 * Algorithmus erzeugt einen neuen DEA ohne nicht erreichbare Zustaende.
 * 
 * Bitte stellen Sie sicher, dass ein Parameter (DEA) mittels der
 * setParameter( final Object object, final int index)-Routine uebergeben wird,
 * bevor die run-Methode aufgerufen wird. Ist das Modell ungueltig, wirft die
 * run-Methode eine IllegalArgumentException.
 **/

public class DeaDeleteNotReachable extends AbstractAlgorithm {
	/**
	 * Declares one Dea parameter and one Dea result. The single list added to typesParameter holds
	 * the types accepted for parameter 0.
	 */
	public DeaDeleteNotReachable() {
		super(1, 1);
		name = Properties.getString("DeaDeleteNotReachable.0");
		description = Properties.getString("DeaDeleteNotReachable.1");
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		typesParameter.add(types);
		resultType[0] = Dea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.DEADELETENOTREACHABLE;
	}

	@Override
	public void run() {
		// run validates the model itself, so an invalid or incomplete Dea ends in an
		// IllegalArgumentException rather than a partial result.
		if (checkPrecondition()) {
			Dea param = (Dea) parameter[0];
			// The parameter is copied so that removals change only the result and the caller's
			// automaton stays as it was.
			Dea res = param.copy();
			// Finde alle nicht erreichbaren Zustaende und entferne sie
			// Erzeuge Breitensuche zum finden der erreichbaren Zustaende
			Set<State> lSetOfStates = new HashSet<State>();
			// The set answers membership in constant time. The list keeps discovery order and
			// serves as the breadth-first queue.
			List<State> lListOfStates = new ArrayList<State>();
			lSetOfStates.add(param.getStartState());
			lListOfStates.add(param.getStartState());
			// The search visits each state at most once, so its progress stays at or below 50%.
			// With 3 states the denominator is 6, and the first step reports 100 * 1 / 6 = 16.
			long lNumberOfTrespassings = param.numberOfStates() * 2L;
			long lCount = 0;
			// This is an index loop because the list grows while it is walked, and size() is read
			// again on every round.
			for (int i = 0; i < lListOfStates.size(); i++) {
				State s = lListOfStates.get(i);
				lCount++;
				// finde Nachfolger mittels Menge von Zeichen,
				// fuege diese falls sie noch nicht bearbeitet wurden in die
				// zwei Datenstrukturen hinzu
				// hier erfolgt wegen deterministischen Automaten nur eine
				// Abbildung zum naechsten State
				for (CharToken ct : param.getSigma()) {
					// Taking the first successor is enough because a deterministic automaton has
					// exactly one per token. checkPrecondition rejects models with missing
					// transitions, as the tests show.
					State child = (State) param.getSuccessors(s, ct).iterator().next();
					if (lSetOfStates.contains(child) == false) {
						lListOfStates.add(child);
						lSetOfStates.add(child);
					}
				}
				// Statusmeldung
				BasicAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.RUNNING, (int) (100.0 * lCount / lNumberOfTrespassings),
						this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			}
			// entferne nicht erreichbaren Zustaende
			for (State s : param.getAllStates()) {
				lCount++;
				if (lSetOfStates.contains(s) == false) {
					res.removeState(s);
				}

				// Statusmeldung
				BasicAlgorithmMessage message = new BasicAlgorithmMessage(
						Message.RUNNING, (int) (100.0 * lCount / lNumberOfTrespassings),
						this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			}

			// The result is stored before FINISH is sent so that listeners can read it when they
			// are notified.
			result[0] = res;

			// Statusmeldung
			BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH,
					100, this, true);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
		} else {
			throw new IllegalArgumentException(
					"checkPrecondition in DeaDeleteNotReachable failed");
		}
	}

	/**
	 * Throws when parameter 0 is not a Dea. Otherwise it runs VALIDATEMODEL on the parameter and
	 * returns that algorithm's boolean result, or false if the validator rejects its own
	 * precondition.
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
