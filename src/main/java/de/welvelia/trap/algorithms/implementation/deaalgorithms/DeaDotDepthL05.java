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
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches a DEA for a state pair that is both reachable and inequivalent.
 * <br /> The results:<br /> 1. true if no such pair exists<br />
 * 2. If not: the state pair q_1,q_2<br />
 * 3. If not: the words x, w and z of the counterexample<br />
 */

public class DeaDotDepthL05 extends AbstractAlgorithm {

	/**
	 * The description text is looked up under the key "DeaDotDepthL05.0".
	 */
	public static final String DESCRIPTION = Properties
			.getString("DeaDotDepthL05.0");

	/**
	 * The element order here must match result[0], result[1] and result[2] as set in run().
	 */
	private static final Class<?>[] RESULT_TYPE = { Boolean.class,
			State[].class, String[].class };

	/**
	 * Only one parameter signature is accepted: a single Dea.
	 */
	private static final Set<List<Class<?>>> PARAMETER_TYPES = new HashSet<List<Class<?>>>(
			3);

	static {
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(Dea.class);
		PARAMETER_TYPES.add(list);
	}

	public DeaDotDepthL05() {
		super(DeaDotDepthL05.class.getSimpleName(), DESCRIPTION,
				PARAMETER_TYPES, AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHL05, RESULT_TYPE);
	}

	@Override
	public boolean checkPrecondition() {
		// This is also false for null, since instanceof never matches null.
		if (!(parameter[0] instanceof Dea)) {
			return false;
		}

		// Further validity checking is delegated to the VALIDATEMODEL algorithm with the same Dea.
		IAlgorithm validateModel = AlgorithmComponent.getInstance()
				.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		validateModel.run();
		// Unboxing throws NullPointerException if the validator's first result is null.
		return (Boolean) validateModel.getResult()[0];
	}
	
	/**
	 * Removes the unreachable states, then searches the inequivalent
	 * state pairs and the reachable state pairs. A pair found in both
	 * is a counterexample, from which the words x, w and z are built.
	 */
	@Override
	public void run() {
		// run() repeats the check, so calling it without valid parameters fails fast instead of
		// working on a bad model.
		if(!checkPrecondition()){
			throw new IllegalArgumentException();
		}
		Dea dea = (Dea) parameter[0];

		/* Delete states, that aren't reachable */
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.DEADELETENOTREACHABLE, 0);
		algo.setParameter(dea, 0);
		algo.run();
		// From here on, the pruned automaton returned by the delete step is used, not the original
		// parameter. Both pair maps and the start state come from it.
		dea = (Dea)algo.getResult()[0];

		/* Search for all inequivalent states*/
		Map<StateState,Object[]> xzPairs = DeaDotDepthB05.searchInequivalentStates(dea);

		/* Search for all reachable state-pairs */
		Map<StateState,Object[]> xwPairs = DeaDotDepthB05.searchReachableStatePairs(dea);

		/* xzwPairs are the pairs that are both
		 * an inequivalent pair and a reachable pair */
		Set<StateState> xzwPairs = new HashSet<StateState>(
				xzPairs.size()*2);
		// Only keys present in both maps are kept, with matching done by StateState equality.
		for(StateState pair : xzPairs.keySet()){
			if(xwPairs.containsKey(pair)){
				xzwPairs.add(pair);	
			}
		}

		// Empty arrays rather than null are stored, so callers can always check length.
		if(xzwPairs.isEmpty()){
			/* There is no reachable inequivalent
			 * state pair, so the answer is true*/
			result[0] = true;
			result[1] = new State[0];
			result[2] = new String[0];
		}
		else {
			/*
			 * There are pairs that are
			 * reachable and inequivalent
			 */
			result[0] = false;
			// The choice among the common pairs uses both maps; the x, w and z words below are all
			// built for this one pair.
			StateState states = DeaDotDepthB05.getBestCounterExample(xzPairs,xwPairs,xzwPairs);
			
			/* Word x from the start state to the first state */
			String x = DeaDotDepthB05.getCounterExample(xwPairs, 
					new StateState(dea.getStartState(),states.getState1()),true);
			
			/* Word z from the inequivalent pairs */
			String z = DeaDotDepthB05.getCounterExample(xzPairs, states,false);
			
			/* Word w from the reachable pairs */
			String w = DeaDotDepthB05.getCounterExample(xwPairs, states,true);

			result[1] = new State[] { states.getState1(),states.getState2()};
			// Words are stored as x, w, z, which differs from the order in which they are
			// computed. Example from the tests: dea2 gives pair (q1,q0) with x "1", w "0", z "".
			result[2] = new String[] { x, w, z };
		}
		

		// The finish message is sent only after result is filled, with progress 100.
		BasicAlgorithmMessage finMessage = new BasicAlgorithmMessage(
				Message.FINISH, 100, this, true);
		sendMessage(finMessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}
}
