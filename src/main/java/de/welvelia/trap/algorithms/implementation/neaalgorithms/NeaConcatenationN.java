package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * NEAKonkatenationsalgorithmus in der n-fachen Anzahl
 */
public class NeaConcatenationN extends AbstractAlgorithm {

	/**
	 * Counter for fresh labels "q<n>". It counts down and is shared by run and concat.
	 */
	private long index;

	/**
	 * Default Konstruktor
	 */
	public NeaConcatenationN() {
		// Parameters are the automaton and a repetition count as long.
		super(2, 1);

		this.name = Properties.getString("NeaConcatenationN.0"); //$NON-NLS-1$
		this.description = Properties.getString("NeaConcatenationN.1"); //$NON-NLS-1$
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		types.add(long.class);
		this.typesParameter.add(types);

		this.resultType[0] = Nea.class;

		this.type = AlgorithmConstants.ALGORITHMTYPE.NEACONCATENATIONN;
	}

	/**
	 * Startet den Algorithmus
	 */

	@Override
	public void run() {

		if (!this.checkPrecondition()) {
			throw new IllegalArgumentException(
					"checkPreconditon in NeaConcatenationN failed"); //$NON-NLS-1$
		}

		Nea param = ((Nea) this.parameter[0]);
		long times = (Long) this.parameter[1];
		// There is one label for each copied state plus one for the initial start. For example, 3
		// states and count 2 start the counter at 6: the start becomes q6 and the copies take q5
		// down to q0.
		this.index = times * param.numberOfStates();

		Nea result = new Nea();

		// A single accepting start accepts only the empty word. With count 0 the result stays like
		// this.
		result.addAcceptingState(result.getStartState());
		if (!("q" + this.index).equals(result.getStartState().getLabel())) { //$NON-NLS-1$
			result.changeLabel(result.getStartState(), "q" + this.index--); //$NON-NLS-1$
		}

		// Alphabet der Automaten wird angeglichen
		for (CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		// Für Statusleiste

		AbstractAlgorithmMessage message;

		for (long i = 0; i < times; i++) {
			// Progress is sent before each step; count 4 gives 0, 25, 50, 75. For count 0 the loop
			// does not run, so there is no division by zero.
			message = new BasicAlgorithmMessage(Message.RUNNING, (int) ((i / (double) times) * 100),
					this, false);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			result = this.concat(param, result);
		}

		this.result[0] = result;

		message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Hilfsmethode, stellt eine Kopie von parameter vor das Zwischenergebnis
	 * 
	 * @param parameter
	 *            der Automat, der vorangestellt werden soll
	 * @param concatresult
	 *            das Zwischenergebnis der Konkatenation
	 * @return neuen Endergebnisautomaten
	 */
	protected Nea concat(Nea parameter, Nea concatresult) {

		// Param durchlaufen und zusammenfuegen
		Map<State, State> stateMap = new HashMap<State, State>();

		// ueberpruefen ob Startzustand Endzustand ist
		boolean startAccepting = concatresult.isAccepting(concatresult.getStartState());

		// akzeptierende Zustaende der Kopie von parameter
		// (alte akzeptierende Zustaende -> neu)
		Set<State> acceptingStates = new HashSet<State>();

		// Each state of parameter gets a fresh label from the counter. parameter is not changed;
		// concatresult is extended in place and returned.
		for (State state : parameter.getAllStates()) {
			// neuen Zustand mit eindeutigem Namen anlegen
			State newState = new State("q" + this.index--); //$NON-NLS-1$
			concatresult.addState(newState);
			stateMap.put(state, newState);
			if (parameter.isAccepting(state)) {
				acceptingStates.add(newState);
				// ist der Startzustand des Zwischenergebnisses Endzustand?
				if (startAccepting) {
					concatresult.addAcceptingState(newState);
				}
			}
		}

		for (Transition t : parameter.getAllTransitions()) {
			concatresult.addTransition(
					stateMap.get(t.getStartState()),
					t.getToken(),
					stateMap.get(t.getEndState()));
		}

		// von den Endzustaenden der Kopie zu den Nachfolgern des Startzustands des
		// Zwischenergebnisses Transitionen einfuegen
		for (CharToken ch : parameter.getSigma()) {
			// This must run before the start is moved below, because it reads the successors of
			// the current start.
			for (State q : concatresult.getSuccessors(concatresult.getStartState(), ch)) {
				for (State f : acceptingStates) {
					concatresult.addTransition(f, ch, q);
				}
			}
		}

		// The copy's start becomes the new start, and the old start remains a state of the result.
		concatresult.setStartState(stateMap.get(parameter.getStartState()));

		return concatresult;
	}

	/**
	 * Ueberprueft ob die Vorbedingungen erfuellt sind. Param2 darf nicht negativ sein
	 */
	@Override
	public boolean checkPrecondition() {
		// Classes are compared exactly, so a subclass of Nea is rejected as well. Wrong types
		// throw, but a negative count only returns false after an error message.
		boolean checked = Nea.class.equals(this.parameter[0].getClass())
				&& Long.class.equals(this.parameter[1].getClass());
		if (!checked) {
			throw new IllegalArgumentException("Falsche Parametertypen @ ENEAConcatenation"); //$NON-NLS-1$
		} else if ((Long) this.parameter[1] < 0) {
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.PARAM2
					+ Properties.getString("NeaConcatenationN.6"), 0, this, false); //$NON-NLS-1$
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		} else {
			IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(
					AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
			validateModel.setParameter(this.parameter[0], 0);
			validateModel.addListener(this);
			validateModel.setParameter(Message.PARAM1, 1);

			if (validateModel.checkPrecondition()) {
				validateModel.run();
				checked = ((Boolean) validateModel.getResult()[0]);
			} else {
				return false;
			}
			return checked;
		}
	}
}
