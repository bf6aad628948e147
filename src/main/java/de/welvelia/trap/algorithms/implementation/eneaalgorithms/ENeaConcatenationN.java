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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Algorithmus, zur n-fachen Konkatenation eines <code>ENea</code>
 * mit sich selbst.
 */
public class ENeaConcatenationN extends AbstractAlgorithm {

	/**
	 * Label counter for new states. It counts down from times * numberOfStates, so every state in
	 * the result gets its own number.
	 */
	private long index;

	/**
	 * Konstruktor
	 * legt die verschiedenen möglichen Typen der Parameter und des Rückgabeparameter fest
	 */
	public ENeaConcatenationN() {
		super(2, 1);
		this.name = Properties.getString("ENeaConcatenationN.0");
		this.description = Properties.getString("ENeaConcatenationN.1");


		List<Class<?> > types = new ArrayList<Class<?>>();
		types.add(ENea.class);
		types.add(long.class);
		typesParameter.add(types);

		this.resultType[0] = ENea.class;

		this.type = AlgorithmConstants.ALGORITHMTYPE.ENEACONCATENATIONN;
	}

	/* (non-Javadoc)
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#run()
	 */
	@Override
	public void run() {
		if(!this.checkPrecondition())
			throw new IllegalArgumentException("checkPrecondition failed @ ENeaConcatenationN");

		ENea param = (ENea) this.parameter[0];
		long times = (Long) this.parameter[1];

		// Example: 2 input states and times = 3 give index 6. The start state becomes q6 and the
		// three copies get q5 down to q0, 7 labels in all.
		this.index = (long) times * (long) param.numberOfStates();

		// Leeren NEA mit einem Zustand anlegen, der akzeptierend ist
		ENea result = new ENea();
		// This single accepting state ends the chain. With times = 0 the result accepts only the
		// empty word.
		result.addAcceptingState(result.getStartState());

		//Erster Zustandnamen anpassen
		if(!("q" + this.index).equals(result.getStartState().getLabel())) {
			// Post-decrement: the start state takes the current index, and the next new state gets
			// one less. The index is lowered only when the label is changed.
			result.changeLabel(result.getStartState(), ("q" + this.index--));
		}

		//CharTokens übernehmen, die des Eingabeautomaten
		for(CharToken ch : param.getSigma()) {
			result.addCharToken(ch);
		}

		//Konkatenation durchführen
		for(long i = 0; i < times; i++) {
			// Progress in percent of rounds done. times is at least 1 inside the loop, so there is
			// no division by zero.
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.RUNNING, ((int) (((double)i / (double)times)*100)), this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

			// Each round puts one copy of the input in front of the chain. All copies are equal,
			// so their order does not change the language.
			result = this.concat(param, result);
		}

		this.result[0] = result;

		AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Führt die Konkatinierung des Eingabeautomaten mit des Ergebnis
	 * der vorherigen Konkatinierung durch.
	 *
	 * @param parameter Der Eingabeautomat, der konkatiniert werden soll.
	 * @param intermediateresult Das Ergebnis der vorherigen Konkatinierung, das mit
	 * dem neu hinzugefügten Eingabeautomaten erweitert
	 * wird.
	 *
	 * @return Das neue Zwischenergebnis mit dem Eingabeautomaten konkatiniert
	 * wurde.
	 */
	protected ENea concat(ENea parameter, ENea intermediateresult) {
		// Maps each input state to its fresh copy so transitions can be redirected to the copies.
		Map<State, State > stateMap = new HashMap<State, State >();
		Set<State> acceptingStates = new HashSet<State>();

		for( State state : parameter.getAllStates() ) {
			State newState = new State("q" + this.index);
			this.index--;
			intermediateresult.addState(newState);
			stateMap.put(state, newState);

			if(parameter.isAccepting(state)) {
				// The copy's accepting states are not marked accepting in the result. They only
				// get an ε-move to the chain built so far.
				acceptingStates.add(newState);
			}
		}

		for( Transition t : parameter.getAllTransitions() ) {
			intermediateresult.addTransition(stateMap.get(t.getStartState()), t.getToken(), stateMap.get(t.getEndState()));
		}

		for( State state : acceptingStates ) {
			// Must run before the start state is replaced, because the ε-moves target the previous
			// start, the head of the chain so far.
			intermediateresult.addTransition(state, new Epsilon(), intermediateresult.getStartState());
		}

		// The copy's start becomes the new start of the whole automaton.
		intermediateresult.setStartState(stateMap.get(parameter.getStartState()));

		return intermediateresult;
	}

	/* (non-Javadoc)
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#checkPrecondition()
	 */
	@Override
	public boolean checkPrecondition() {

		// ENea als Eingabeautomat und Anzahl Konkatinationen vorhanden
		boolean checked = ENea.class.equals(this.parameter[0].getClass()) && Long.class.equals(this.parameter[1].getClass());

		// Exact class comparison: a subclass of ENea or a count that is not a Long is rejected
		// with an exception, not with false.
		if(checked == false)
			throw new IllegalArgumentException("Falsche Parametertypen @ ENEAConcatenation");


		// Anzahl Konkatinationen geprüft
		if((Long) this.parameter[1] < 0) {
			// A negative count yields an error message and false. Zero is allowed.
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.PARAM2 + Properties.getString("ENeaConcatenationN.6"), 0, this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		}

		// Eingabeautomat geprüft
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(this.parameter[0], 0);
		validateModel.addListener(this);
		validateModel.setParameter(Message.PARAM1, 1);

		if(validateModel.checkPrecondition()) {

			validateModel.run();

			checked = (Boolean) validateModel.getResult()[0];
		} else {
			return checked = false;
		}

		return checked;
	}

}
