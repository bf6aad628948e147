package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateState;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Algorithm to decide whether a DEA fulfils the dot depth B05 condition, by
 * searching for a forbidden pattern of two states.
 * Requires the DEA to have a single start state.
 * <p>
 * Results: 1. (boolean) true if no forbidden pattern was found<br>
 * 2. if result 1 is false an array with the two unequal states,
 * if result 1 is true, an empty array<br>
 * 3. if result 1 is false an array with
 * <ul>
 * <li>the shortest word that will transfer the start state of the automaton to the first unequal state
 * <li>the shortest word that will transfer the first unequal state to the second one
 * <li>the shortest word that will result in different acceptance, when started in the unequal states
 * <li>a word that will transfer each of the unequal states to itself
 * </ul>
 * if result 1 is true, an empty array.
 * @assumption model fits automata type DEA.
 */
public class DeaDotDepthB05 extends AbstractAlgorithm {


	/**
	 * Description of the Algorithm.
	 */
	public static final String DESCRIPTION = Properties.getString("DeaDotDepthB05.0");

	/**
	 * The result order is verdict, the state pair, then the four words.
	 */
	private static final Class<?>[] RESULT_TYPE = {Boolean.class, State[].class, String[].class};

	private static final Set<List<Class<?>>> PARAMETER_TYPES = new HashSet<List<Class<?>>>(3);

	static {
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(Dea.class);
		PARAMETER_TYPES.add(list);
	}


	public DeaDotDepthB05() {
		super(DeaDotDepthB05.class.getSimpleName(), DESCRIPTION, PARAMETER_TYPES, AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHB05, RESULT_TYPE);
	}


	@Override
	public boolean checkPrecondition() {
		if (!(parameter[0] instanceof Dea)) {
			return false;
		} else {
			IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
			validateModel.setParameter(parameter[0], 0);
			validateModel.addListener(this);
			validateModel.run();

			return (Boolean) validateModel.getResult()[0];
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (!checkPrecondition()) {
			throw new IllegalArgumentException();
		}
		Dea dea = (Dea) parameter[0];

		//remove unreachable states
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADELETENOTREACHABLE, 0);
		algo.setParameter(dea, 0);
		algo.run();
		dea = (Dea) algo.getResult()[0];

		//search for inequivalent states
		Map<StateState, Object[]> xzPairs = searchInequivalentStates(dea);

		//search for state pairs on a cycle of the pair automaton (Tarjan)
		Set<StateState> xvzPairs = tarjan(dea);

		//extract pairs from xzPairs that are "square"
		xvzPairs.retainAll(xzPairs.keySet());

		//search for reachable States
		Map<StateState, Object[]> wPairs = searchReachableStatePairs(dea);

		/*
		 * Now only the pair x,z that match (x,v,z,w) for v,w Sigma*  remain
		 * as they happen to be "square" (via tarjan) and inequivalent (xzPairs)
		 * and the second state is reachable from the first one (wPairs)
		 */
		Set<StateState> xvwzPairs = new HashSet<StateState>(xvzPairs.size() * 2);
		for (StateState pair : xvzPairs) {
			// if not contained, not a pair that matches (x,v,z,w)
			if (wPairs.containsKey(pair)) {
				xvwzPairs.add(pair);
			}
		}

		if (xvwzPairs.size() == 0) {
			// no suitable x, z found
			result[0] = true;
			result[1] = new State[0];
			result[2] = new String[0];
		} else {
			// at least one suitable x, z found

			/*
			 * search for x, z pair, that has a minimal w, then a minimal z
			 */
			StateState states = getBestCounterExample(xzPairs, wPairs, xvwzPairs);

			/*
			 * now get x,z,w
			 */
			String x = getCounterExample(wPairs, new StateState(dea.getStartState(), states.getState1()), true);
			String z = getCounterExample(xzPairs, states, false);
			String v = shortestCycle(dea, states.getState1(), states.getState2());
			String w = getCounterExample(wPairs, states, true);

			result[0] = false;
			result[1] = new State[] {states.getState1(), states.getState2()};
			// The stored order x, w, z, v follows the class documentation, not the order of
			// computation.
			result[2] = new String[] {x, w, z, v};
		}
		BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
	}


	/**
	 * Searches for the counterexample that led to the inequivalence of the given
	 * StateState.
	 *
	 * @param xzPairs Map with StateState as key and counterexample info as values
	 * @param states StateState to search the counterexample for
	 * @param revert if set to true, the word will be backwards in terms of the xzPairs
	 * @return the counterexample
	 */
	protected static String getCounterExample(Map<StateState, Object[]> xzPairs, StateState states, boolean revert) {
		// Follows the chain of entries until one with distance 0. Each entry holds {distance,
		// linked pair, character}, and the given pair must be a key. For wPairs the link is the
		// predecessor, so with revert the chain b then a yields "ab". For xzPairs the link is the
		// successor, so appending yields the word read from the given pair.
		StringBuffer zWord = new StringBuffer();
		StateState pre = states;
		while (((Integer) xzPairs.get(pre)[0]) != 0) {
			if (revert) {
				zWord.insert(0, xzPairs.get(pre)[2]);
			} else {
				zWord.append(xzPairs.get(pre)[2]);
			}
			pre = (StateState) xzPairs.get(pre)[1];
		}
		return zWord.toString();
	}


	/**
	 * Searches for a pair of states with a minimum w length, then minimum z length.
	 *
	 * @param zPairs Map with StateState as key and length of z as values
	 * @param wPairs Map with StateState as key and length of w as values
	 * @param validPairs Set of pairs to search within
	 * @return one of the pair that provides the searched length values
	 */
	protected static StateState getBestCounterExample(Map<StateState, Object[]> zPairs, Map<StateState, Object[]> wPairs, Set<StateState> validPairs) {
		// validPairs must not be empty. On a tie in both lengths, the pair first in iteration
		// order is kept.
		Iterator<StateState> iter = validPairs.iterator();
		StateState states = iter.next();
		int w = (Integer) wPairs.get(states)[0];
		int z = (Integer) zPairs.get(states)[0];
		while (iter.hasNext()) {
			StateState nextStates = iter.next();
			int newW = (Integer) wPairs.get(nextStates)[0];
			int newZ = (Integer) zPairs.get(nextStates)[0];
			if ((newW < w) || ((newW == w) && (newZ < z))) {
				w = newW;
				z = newZ;
				states = nextStates;
			}
		}
		return states;
	}


	/**
	 * Searches for the shortest word (sequence of symbols) that
	 * transfers p to p and q to q.
	 *
	 * @param dea the DEA to search the word on
	 * @param p one of the two states
	 * @param q the other of the states
	 * @return the searched word
	 */
	protected static String shortestCycle(Dea dea, State p, State q) {
		// Breadth-first search on the pair automaton starting at (p, q). The start pair is marked
		// visited, so it only matches as a target. The returned word therefore has at least one
		// symbol and is a shortest such word. Every state needs exactly one successor per symbol.
		// If (p, q) lies on no cycle, the method throws.
		Queue<StateState> queue = new LinkedList<StateState>();
		Queue<String> wordQueue = new LinkedList<String>();
		Set<StateState> visited = new HashSet<StateState>();

		queue.add(new StateState(p, q));
		wordQueue.add("");
		visited.add(new StateState(p, q));
		while (!queue.isEmpty()) {
			StateState ss = queue.poll();
			String v = wordQueue.poll();
			for (CharToken t : dea.getSigma()) {
				StateState suc = new StateState(dea.getSuccessors(ss.getState1(), t).iterator().next(), dea.getSuccessors(ss.getState2(), t).iterator().next());
				if ((suc.getState1().equals(p)) && (suc.getState2().equals(q))) {
					return v + t.getCh();
				} else if (!visited.contains(suc)) {
					visited.add(suc);
					queue.add(suc);
					wordQueue.add(v + t.getCh());
				}
			}
		}
		throw new IllegalArgumentException();
	}


	/**
	 * breath-first search all Reachable States from all states of the automaton.
	 * returns an Map-ADS, where the key is the StateState of the reachable states.
	 * the values of the key are three at the index 0: the distance between the StateStates <br>
	 * at index 1: the reachable StateState before the key StateState<br>
	 * at index 2: the character that transfers the reachable StateState to the keyStateState
	 *
	 * @param dea the Automaton on which we search the paths
	 * @return the described map.
	 */
	protected static Map<StateState, Object[]> searchReachableStatePairs(Dea dea) {
		// A separate breadth-first search runs from every state s. queue and wQueue are parallel,
		// and each wQueue entry is {distance, predecessor pair, character}. Because the search is
		// breadth-first, the first entry recorded for (s, q) has the shortest distance.
		LinkedHashMap<StateState, Object[]> newPairs = new LinkedHashMap<StateState, Object[]>();
		LinkedList<State> queue = new LinkedList<State>();
		LinkedList<Object[]> wQueue = new LinkedList<Object[]>();

		for (State s : dea.getAllStates()) {
			//the start Stack
			queue.add(s);
			Object[] os = new Object[3];
			os[0] = 0;
			wQueue.add(os);
			// Both queues are empty at this point, so getFirst returns os, the distance-0 entry
			// for (s, s).
			newPairs.put(new StateState(s, s), wQueue.getFirst());
			//flags to store whether this is state is already on the stack
			HashSet<State> flags = new HashSet<State>((int) dea.numberOfStates() * 2);
			flags.add(s);
			while (!queue.isEmpty()) {
				State q = queue.pop();
				Object[] wInfo = wQueue.pop();
				for (CharToken t : dea.getSigma()) {
					//Since DEA assumed to be unique
					State p = dea.getSuccessors(q, t).iterator().next();
					//test if already visited or in queue.
					if (flags.add(p)) {
						queue.add(p);
						//add to stack and also add the path length
						wQueue.add(new Object[] {((Integer) wInfo[0]) + 1, new StateState(s, q), t.getCh()});
					}
				}
				//only the first found path shall be put into the result
				StateState newSS = new StateState(s, q);
				if (!newPairs.containsKey(newSS)) {
					newPairs.put(newSS, wInfo);
				}
			}
		}
		return newPairs;
	}


	/**
	 * Backwards depth-first search all inequivalent StateStates of the automaton.
	 * Returns an ADS, where the key is the {@link StateState}
	 * of the Inequivalent States with the values being three at the index 0: the distance between the StateStates
	 * <br>
	 * at index 1: the next StateState on the {@code shortest} path from the key StateState
	 * <br>
	 * at index 2: the {@link Character} that transfers the from the next StateState to the
	 * keyStateState
	 *
	 * @param dea the DEA on which we search the path on
	 * @return the described map.
	 */
	protected static Map<StateState, Object[]> searchInequivalentStates(Dea dea) {
		// The mirrored automaton's successors are the predecessors in dea. Its result is an Nea
		// because a state can have several predecessors.
		IAlgorithm algo = new DeaMirror();
		algo.setParameter(dea, 0);
		algo.run();

		Nea reverse = (Nea) algo.getResult()[0];

		// This sizes the map for up to n squared ordered pairs.
		Map<StateState, Object[]> pairs = new LinkedHashMap<StateState, Object[]>((int) (1.5 * dea.numberOfStates() * dea.numberOfStates()));
		LinkedList<State> accept = new LinkedList<State>();
		LinkedList<State> nonaccept = new LinkedList<State>();

		//all states to accept or nonaccept list
		for (State s : dea.getAllStates()) {
			if (dea.isAccepting(s)) {
				accept.add(s);
			} else {
				nonaccept.add(s);
			}
		}

		LinkedList<StateState> stack = new LinkedList<StateState>();

		//for all pairs of states, one from the accept and one from the nonaccept states
		for (State s1 : accept) {
			for (State s2 : nonaccept) {
				StateState pair = new StateState(s1, s2);
				Object[] os = new Object[3];
				os[0] = 0;
				pairs.put(pair, os);
				stack.add(pair);
			}
		}

		// push inserts at the head and pollLast removes from the tail. So all seeds are handled
		// first, then pairs in discovery order, and each pair's first recorded distance is its
		// shortest.
		while (!stack.isEmpty()) {
			StateState q = stack.pollLast();
			State q1 = q.getState1();
			State q2 = q.getState2();
			for (CharToken t : dea.getSigma()) {
				Iterable<State> succ = reverse.getSuccessors(q1, t);
				for (State preQ1 : succ) {
					Iterable<State> succ2 = reverse.getSuccessors(q2, t);
					for (State preQ2 : succ2) {
						StateState ss = new StateState(preQ1, preQ2);
						if (!pairs.containsKey(ss)) {
							// Reading t from ss leads to q, so appending t while following these
							// links from ss spells a distinguishing word.
							pairs.put(ss, new Object[] {((Integer) pairs.get(q)[0]) + 1, q, t.getCh()});
							stack.push(ss);
						}
					}
				}

			}
		}
		return pairs;
	}


	/**
	 * Tarjan's strongly connected components search on the pair automaton
	 * of the DEA.
	 *
	 * @param dea the DEA whose pair automaton is searched
	 * @return a set with the StateStates found to lie on a cycle of the pair automaton.
	 */
	@SuppressWarnings("boxing")
	protected static Set<StateState> tarjan(Dea dea) {
		// The pairs include (q, q) and both orders of every two states. Each outer loop pass
		// starts a new depth-first search at some unvisited pair.
		Set<StateState> result = new LinkedHashSet<StateState>();
		Map<StateState, Info> info = new HashMap<StateState, Info>();
		Set<StateState> notVisited = new HashSet<StateState>();
		Deque<StateState> stack = new LinkedList<StateState>();
		int counter = 0;
		for (State q : dea.getAllStates()) {
			for (State p : dea.getAllStates()) {
				notVisited.add(new StateState(q, p));
			}
		}
		while (!notVisited.isEmpty()) {
			counter = tarjanDfs(dea, notVisited.iterator().next(), counter, info, notVisited, result, stack);
		}
		return result;
	}


	/**
	 * Auxiliary method for the depth-(backtrack)-first search on the tarjan algorithm,
	 *
	 * @param dea reference to the dea where we currently search on
	 * @param q current StateState
	 * @param c current Counter
	 * @param info information stack about the current statestates
	 * @param notVisited set of not visited states
	 * @param result a set collecting the StateStates found on a cycle
	 * @param stack current stack/path of information
	 * @return new valued counter
	 */
	@SuppressWarnings("boxing")
	private static int tarjanDfs(Dea dea, StateState q, int c, Map<StateState, Info> info, Set<StateState> notVisited, Set<StateState> result, Deque<StateState> stack) {
		// The recursion depth can reach the number of pairs.
		int counter = c;
		info.put(q, new Info(counter));
		counter++;
		notVisited.remove(q);
		stack.add(q);
		Info qInfo = info.get(q);
		for (CharToken t : dea.getSigma()) {
			State q1 = q.getState1();
			State q2 = q.getState2();
			State s1 = dea.getSuccessors(q1, t).iterator().next();
			State s2 = dea.getSuccessors(q2, t).iterator().next();
			StateState p = new StateState(s1, s2);
			if (notVisited.contains(p)) {
				counter = tarjanDfs(dea, p, counter, info, notVisited, result, stack);
				Info pInfo = info.get(p);
				qInfo.lowlink = Math.min(qInfo.lowlink, pInfo.lowlink);
			} else {
				Info pInfo = info.get(p);
				if (pInfo.stack) {
					qInfo.lowlink = Math.min(pInfo.lowlink, qInfo.id);
					// The edge reaches p while p is still on the stack, so p lies on a cycle. This
					// also covers a self-loop, where p equals q.
					pInfo.root = true;
				}
			}
		}
		// q roots a component: every pair above q on the stack is part of it and is added. q
		// itself is added only if its root flag was set.
		if (qInfo.lowlink == qInfo.id) {
			StateState p = stack.pollLast();
			info.get(p).stack = false;
			while (!p.equals(q)) {
				result.add(p);
				p = stack.pollLast();
				info.get(p).stack = false;
			}
		}
		if (qInfo.root) {
			result.add(q);
		}
		return counter;
	}


	/**
	 * Depth-First-Search-Information for a state
	 */
	private static final class Info {

		/**
		 * Set when a pair is reached again while still on the stack.
		 */
		private boolean root;
		private int lowlink;
		private final int id;
		/**
		 * True while the pair is on the Tarjan stack.
		 */
		private boolean stack;


		/**
		 * Private constructor for that Information
		 *
		 * @param id the number in depth-first visiting order
		 */
		private Info(int id) {
			this.id = id;
			lowlink = id;
			root = false;
			stack = true;
		}

	}

}
