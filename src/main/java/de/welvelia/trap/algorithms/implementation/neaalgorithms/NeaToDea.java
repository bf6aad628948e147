/*
 * Converts a nondeterministic automaton into a deterministic one by the subset construction. Each
 * reachable set of NEA states becomes one DEA state, labelled "p" followed by a running index. run
 * first validates the input through checkPrecondition, which hands the NEA to the shared
 * VALIDATEMODEL algorithm. It then walks the sets in the order they are found, adding one
 * transition per symbol and marking a set accepting when it holds any accepting NEA state. Status
 * messages report 0, 10 and 95 percent before a finish message, and the Dea's initial start state
 * is finally replaced by one labelled "p0".
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Der Algorithmus nimmt einen NEA und liefert einen DEA zurück, welcher die selbe Sprache erzeugt.
 */
public class NeaToDea extends AbstractAlgorithm {

	/**
	 * Ein Konstruktor.
	 */
	public NeaToDea() {
		// One parameter slot and one result slot, used below as parameter[0] and result[0].
		super(1, 1);
		
		name = Properties.getString("NeaToDea.0");
		description = Properties.getString("NeaToDea.1");
		
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Nea.class);
		// typesParameter lists the accepted parameter signatures; here there is only one, a single
		// Nea.
		typesParameter.add(types);
		resultType[0] = Dea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.NEATODEA;
	}

	@Override
	public void run() {
		if (!checkPrecondition())
			throw new IllegalArgumentException("checkPrecondition failed @ NeaToDea");
		
		AbstractAlgorithmMessage message1 = new BasicAlgorithmMessage(Message.RUNNING, 0, this, false);
		sendMessage(message1, AlgorithmConstants.MESSAGETYPE.STATUS);
		Nea param = (Nea) parameter[0];
		Dea result = new Dea();
		int index = 0;
		State currState;
		State newEndState;
		// Work list of subsets that grows while the main loop runs; index 0 is the start set.
		List<HashSet<State>> listOfSets = new ArrayList<HashSet<State>>();
		HashSet<State> helpSet = new HashSet<State>();
		// Maps each discovered subset to its DEA state; HashSet keys compare by content, so the
		// same set of NEA states found along two paths resolves to one DEA state.
		HashMap<HashSet<State>, State> mapOfSets = new HashMap<HashSet<State>, State>();
		
		// Alphabet des DEA setzen
		for (CharToken ch : param.getSigma())
			result.addCharToken(ch);
		
		// StartState nach helpSet und dieses zur listOfSets hinzufuegen
		helpSet.add(param.getStartState());
		listOfSets.add(helpSet);
		
		AbstractAlgorithmMessage message2 = new BasicAlgorithmMessage(Message.RUNNING, 10, this, false);
		sendMessage(message2, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		// Potenzmengenkonstruktion: jede neu gefundene Zustandsmenge wird an listOfSets angehaengt
		for (int i = 0; i < listOfSets.size(); i++) {
			helpSet = listOfSets.get(i);
			
			boolean accept;
			
			// Only true for the start set at i = 0, since every later set was mapped when it was
			// discovered below.
			if (!mapOfSets.containsKey(helpSet)) {
				currState = new State("p" + index++);
				mapOfSets.put(helpSet, currState);
				result.addState(currState);
				
				accept = false;
				
				for (State state : helpSet) {
					if (param.isAccepting(state))
						accept = true;
				}
				
				if (accept)
					result.addAcceptingState(currState);
			} else
				currState = mapOfSets.get(helpSet);
			
			for (CharToken ch : param.getSigma()) {
				// The union of the successors of every member state; it may be empty, in which
				// case it becomes a non-accepting DEA state that loops to itself on every symbol.
				HashSet<State> newHashSet = new HashSet<State>();
				
				for (State currState2 : helpSet) {
					newHashSet.addAll(param.getSuccessors(currState2, ch));
				}
				
				if (!mapOfSets.containsKey(newHashSet)) {
					newEndState = new State("p" + index++);
					mapOfSets.put(newHashSet, newEndState);
					listOfSets.add(newHashSet);
					result.addState(newEndState);
					
					accept = false;
					
					for (State state : newHashSet) {
						if (param.isAccepting(state))
							accept = true;
					}
					
					if (accept)
						result.addAcceptingState(newEndState);
				} else {
					newEndState = mapOfSets.get(newHashSet);
				}
				
				// Exactly one transition per DEA state and symbol, which is what makes the result
				// deterministic.
				result.addTransition(currState, ch, newEndState);
			}
		}
		
		AbstractAlgorithmMessage message3 = new BasicAlgorithmMessage(Message.RUNNING, 95, this, false);
		sendMessage(message3, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		State oldStartState = result.getStartState();
		// The start set got index 0 in the loop, so its state carries the label "p0".
		State newStartState = new State("p0");
		
		// The new start is set before the start state the Dea came with is removed.
		result.setStartState(newStartState);
		result.removeState(oldStartState);
		
		this.result[0] = result;
		AbstractAlgorithmMessage message4 = new BasicAlgorithmMessage(Message.FINISH, 0, this, true);
		sendMessage(message4, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		// A wrong parameter type throws instead of returning false; only invalid model content
		// yields false.
		if (!Nea.class.equals(parameterTypes[0]))
			throw new IllegalArgumentException("Parametertyp ist falsch.");
		
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		// Registers this algorithm as a listener, so messages from the validator pass through it.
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
