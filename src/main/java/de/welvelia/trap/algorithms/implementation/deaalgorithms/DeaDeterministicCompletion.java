package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Algorithmus um einen DEA deterministisch zu vervollständigen. Gegeben sei
 * ein unvollständiger DEA D = (Q, {@sigma}, E, s, F). Zunächst wird eine Kopie
 * D' = D erstellt. Anschließend werden in der Kopie alle fehlenden
 * Transitionen auf einen neuen Fallenzustand gelenkt. Als Ergebnis wird D'
 * zurückgegeben.
 * 
 */
public class DeaDeterministicCompletion extends AbstractAlgorithm {

	/**
	 * Standardkonstruktor. Erzeugt einen DeaDeterministicCompletion mit - Name
	 * und Beschreibung aus den Properties - Parametertypen: {Dea} -
	 * Ergebnistyp: Dea - Algorithmustyp: DEADETERMINISTICCOMPLETION
	 */
	public DeaDeterministicCompletion() {
		super(1, 1);

		name = Properties.getString("DeaDeterministicCompletion.0");
		description = Properties.getString("DeaDeterministicCompletion.1");
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		typesParameter.add(types);
		resultType[0] = Dea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.DEADETERMINISTICCOMPLETION;
	}

	/**
	 * Algorithmus um einen DEA deterministisch zu vervollstaendigen. Gegeben
	 * sei ein unvollstaendiger DEA D = (Q, {@sigma}, E, s, F). Zunaechst wird
	 * eine Kopie D' = D erstellt. Anschliessend werden in der Kopie alle
	 * fehlenden Transitionen auf einen neuen Fallenzustand gelenkt. Als
	 * Ergebnis wird D' zurueckgegeben.
	 * 
	 */
	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException("fail @ DeaDeterministicCompletion");
		}
		// The first candidate name is "TrAPped". The loop below then tries "TrAPped1", "TrAPped2"
		// and so on until the name is not a state of the input, so the trap state never merges
		// with an existing one.
		State newState = new State("TrAPped");
		// The trap state is added only when at least one transition is missing, so a complete DEA
		// comes back with no extra state.
		boolean used = false;
		Dea param = (Dea) parameter[0];
		// Changes go to the copy only, while missing transitions are looked up in the unmodified
		// input, so added trap transitions never count as present.
		Dea result = param.copy();
		int l = 1;
		// freien Namen fuer den Fallenzustand finden
		while (param.containsState(newState)) {
			newState = new State("TrAPped" + l);
			l++;
		}
		long numberOfStates = param.numberOfStates();
		int i = 0;
		for (State state : param.getAllStates()) {
			// The progress value is the share of states already handled, truncated to an int. For
			// example, with 3 states the values are 0, 33 and 66.
			BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.RUNNING, (int) (((100.0*i)) / numberOfStates), this, false);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			i++;
			for (CharToken ch : param.getSigma()) {
				// An empty successor set means this state has no transition on ch.
				if (param.getSuccessors(state, ch).size() == 0) {
					// destination trap wurde noch nicht hinzugefuegt
					if (!used) {
						result.addState(newState);
						used = true;
					}
					//transition hinzu 
					result.addTransition(state, ch, newState);
				}
			}
		}

		// Fallenzustand geht bei jedem Zeichen in sich selbst ueber
		if (used) {
			// Self-loops on every symbol make the trap state itself complete. They are added only
			// together with the trap state.
			for (CharToken ch : param.getSigma()) {
				result.addTransition(newState, ch, newState);
			}
		}
		this.result[0] = result;
		BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		// A wrong parameter type throws instead of returning false.
		boolean checked = Dea.class.equals(parameterTypes[0]);

		if (!checked) {
			throw new IllegalArgumentException("Falsche Parameter");
		}

		if (checked) {
			checked = checked && (((Dea) parameter[0]).getSigma().size() > 0);
		}
		// With an empty alphabet a NOSIGMA error is sent and false is returned, so run then
		// throws.
		if (((Dea) parameter[0]).getSigma().size() <= 0) {
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.NOSIGMA, 0, this, true);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
		}

		return checked;
	}
}
