/*
 * Helper routines for RPNI-style learning over automaton objects. prefixTreeAcceptor builds a tree
 * automaton whose state labels are the sample prefixes, with ε as the root. join returns a merged
 * copy of an automaton. detmerge works in place and folds each multi-state successor set into one
 * state, so the automaton becomes deterministic again. convertNeaToDea copies the result into a
 * Dea and runs deterministic completion on it. StringComparator, used for picking merge
 * representatives and in createSortedArray, orders labels with ε first, then by length, then
 * alphabetically.
 */
package de.welvelia.trap.algorithms.implementation.other;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Static Hilfsklasse für RPNI.
 */
public final class RPNIHelp {

	/**
	 * Helper für Sortierung.
	 */
	protected static class StringComparator implements Comparator<String>, Serializable {
		
		private static final long serialVersionUID = 1L;

		/**
		 * empty.
		 */
		public StringComparator() {
		}

		/**
		 * Compare Strings.
		 * @param str1 String1
		 * @param str2 String2
		 * @return compare
		 */
        @Override
		public int compare(final String str1, final String str2) {
			// ε sorts ahead of any other label, whatever that label's length.
			if (str1.equals("\u03b5")) {
				return -1;
			}
			if (str2.equals("\u03b5")) {
				return 1;
			}
			// Shorter labels come first, so "b" precedes "aa". Equal lengths fall through to
			// String.compareTo, giving "ab" before "ba".
			if (str1.length() < str2.length()) {
				return -1;
			}
			if (str1.length() > str2.length()) {
				return 1;
			}
			return str1.compareTo(str2);
		}

	}

	/**
	 * Privater Kontruktor.
	 */
	private RPNIHelp() {
	}

	/**
	 * Erzeugt einen Präfixbaumakzeptor aus einem Array von Strings und dem
	 * Alphabet.
	 * 
	 * @param pos
	 *            Positive Strings
	 * @param sigma
	 *            Alphabet
	 * @return Präfixbaumakzeptor
	 */
	public static Nea prefixTreeAcceptor(final String[] pos, final Set<Character> sigma) {
		// The ε root is added and made the start state. Whatever start state the new automaton
		// held before is then removed, so ε is the only root.
		final Nea nea = new Nea();
		final State startState = new State("\u03b5");
		nea.addState(startState);
		final State oldStartState = nea.getStartState();
		nea.setStartState(startState);
		nea.removeState(oldStartState);
		// add alphabet
		for (final Character ch : sigma) {
			// Every alphabet symbol is registered, including symbols that no sample word uses.
			nea.addCharToken(new CharToken(ch));
		}

		// Empty strings are skipped. The word ε marks the root accepting. Any other word adds a
		// chain of prefix states, and words that share a prefix reuse the states already present.
		for (final String s : pos) {
			if (!"".equals(s)) {
				if (!"\u03b5".equals(s)) {
					// handle substrings
					for (int i = 0; i < s.length(); i++) {
						// Example: "aba" creates a, ab and aba with edges ε-a->a, a-b->ab and
						// ab-a->aba. A later "abb" finds a and ab already present and only adds
						// abb with ab-b->abb.
						final State state = new State(s.substring(0, i + 1));
						if (!nea.containsState(state)) {
							nea.addState(state);
							// The predecessor is a fresh State built from the shorter prefix, so
							// this depends on State equality by label matching the state added one
							// iteration earlier.
							if (i >= 1) {
								nea.addTransition(new State(s.substring(0, i)), new CharToken(s.charAt(i)), state);
							} else {
								nea.addTransition(nea.getStartState(), new CharToken(s.charAt(i)), state);
							}
						}
					}
					// Only the whole word becomes accepting. Its proper prefixes stay
					// non-accepting unless they are sample words themselves.
					if (!"\u03b5".equals(s) && !nea.isAccepting(new State(s))) {
						nea.addAcceptingState(new State(s));
					}
				} else {
					if (!nea.isAccepting(nea.getStartState())) {
						nea.addAcceptingState(nea.getStartState());
					}
				}
			}
		}

		return nea;
	}

	/**
	 * Copies every state, accepting flag, symbol and transition into a fresh Dea, runs the
	 * deterministic-completion algorithm on it and returns that algorithm's first result. Throws
	 * IllegalArgumentException when the completion precondition fails.
	 */
	public static Dea convertNeaToDea(final Nea nea, IAlgorithmListener listener){
	 // determinise tree
        Dea dea = new Dea();
        // The Dea's own initial start state is kept here, so that after the copy it can be dropped
        // unless the source has an equal state.
        State deaStartState = dea.getStartState();
        for (final State s : nea.getAllStates()) {
        	dea.addState(s);
        	if(nea.isAccepting(s)){
        		dea.addAcceptingState(s);
        	}
        }
        for(final CharToken ch : nea.getSigma()){
        	dea.addCharToken(ch);
        }
        
        for(final Transition t : nea.getAllTransitions()){
        	dea.addTransition(t.getStartState(), t.getToken(), t.getEndState());
        }

        if (!nea.getStartState().equals(deaStartState)) {
            dea.setStartState(nea.getStartState());
        }
        if (!nea.containsState(deaStartState)) {
            dea.removeState(deaStartState);
        }
        // The completion algorithm comes from the shared AlgorithmComponent instance. The caller's
        // listener is registered on it, and the Dea is passed as parameter 0.
        IAlgorithm deterministic = AlgorithmComponent.getInstance().
                getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADETERMINISTICCOMPLETION, 0);
        deterministic.addListener(listener);
        deterministic.setParameter(dea, 0);
        if (deterministic.checkPrecondition()) {
            deterministic.run();
            return (Dea) deterministic.getResult()[0];
        } else {
            throw new IllegalArgumentException("Error at Deterministiccompletion in RPNI");
        }
	}
	
	/**
	 * @param res
	 *            Automat
	 * @param q
	 *            State
	 */
	public static void detmerge(final Nea res, final State q) {
		// queue of states whose successors are checked
		final Queue<State> toCheck = new LinkedList<State>();
		// Breadth-first work list starting at q. Any state with more than one successor for a
		// symbol has those successors merged into one, and the successors are queued because the
		// merged state may now be nondeterministic itself.
		toCheck.add(q);
		while (!toCheck.isEmpty()) {
			final State state = toCheck.poll();
			// Queued states may have been deleted by an earlier merge, and those are skipped.
			if (res.containsState(state)) {
				// Inside this loop, state is re-checked for each symbol because detmergehelp
				// deletes it when it is among its own successors but is not the chosen
				// representative.
				for (final CharToken ch : res.getSigma()) {
					// if q has more than one successor:
					if (res.containsState(state)) {
						final Set<State> succ = res.getSuccessors(state, ch);
						if (succ.size() > 1) {
							// Successors are queued before the merge, so most of them are gone
							// when polled. Only the surviving representative passes the
							// containsState check.
							toCheck.addAll(succ);
							detmergehelp(res, state, succ);
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param res
	 *            Automat
	 * @param state
	 *            State
	 * @param succinput
	 *            Set of State
	 */
	private static void detmergehelp(final Nea res, final State state, final Set<State> succinput) {
		// Picks as representative the successor whose label is least under StringComparator.
		// Example: successors {ab, b, aab} give b. succinput must be non-empty, which the size
		// check in detmerge guarantees.
		final Set<State> succ = new HashSet<State>();
		Iterator<State> it = succinput.iterator();
		State first = it.next();
		succ.add(first);
		final Comparator<String> comp = new StringComparator();
		while (it.hasNext()) {
			final State t = it.next();
			succ.add(t);
			if (comp.compare(first.getLabel(), t.getLabel()) > 0) {
				first = t;
			}
		}
		// After the representative is removed, succ holds exactly the states to fold into it.
		succ.remove(first);
		it = succ.iterator();
		// Edits are gathered first and applied only after all transition scans finish, so each
		// scan reads an unchanged automaton.
		final Set<Transition> toAdd = new HashSet<Transition>();
		final Set<Transition> toRemove = new HashSet<Transition>();
		final Set<State> statesToRemove = new HashSet<State>();
		while (it.hasNext()) {

			final State other = it.next();
			statesToRemove.add(other);

			// other is accepting
			if (res.isAccepting(other) && !res.isAccepting(first)) {
				// Acceptance carries over: the representative becomes accepting if any merged
				// state was.
				res.addAcceptingState(first);
			}

			// other is start state
			if (res.getStartState().equals(other)) {
				res.setStartState(first);
			}

			// Every edge into other is redirected to first, and every edge out of other now leaves
			// from first.
			for (final Transition t : res.getAllTransitions()) {
			    if (t.getEndState().equals(other)) {
			        if (t.getStartState().equals(other)) {
			            // selfloop
			            toAdd.add(new Transition(first, t.getToken(), first));
			        } else {
			            // When the source is also being merged, it becomes first too, so edges
			            // among merged states end up as loops on first. Example: merging ab into b
			            // turns a-b->ab into a-b->b.
			            toAdd.add(new Transition(succ.contains(t.getStartState()) ? first : t.getStartState(),
			                    t.getToken(), first));
			        }
			        toRemove.add(t);
			    }
			    if (t.getStartState().equals(other)) {
			        if (t.getEndState().equals(other)) {
			            // selfloop
			            toAdd.add(new Transition(first, t.getToken(), first));
			        } else {
			            toAdd.add(new Transition(first, t.getToken(), t.getEndState()));
			        }
			        toRemove.add(t);
			    }
			}
		}

		// Removals are applied before additions, so a transition that appears in both sets remains
		// in the automaton.
		for (final Transition t : toRemove) {
			if (res.contains(t.getStartState(), t.getToken(), t.getEndState())) {
				res.removeTransition(t.getStartState(), t.getToken(), t.getEndState());
			}
		}

		for (final Transition t : toAdd) {
			if (!res.contains(t.getStartState(), t.getToken(), t.getEndState())) {
				res.addTransition(t.getStartState(), t.getToken(), t.getEndState());
			}
		}

		// States are deleted last, after their edges have been moved onto first.
		for (final State s : statesToRemove) {
			res.removeState(s);
		}
	}

	/**
	 * Join von zwei Zuständen.
	 * 
	 * @param nea
	 *            Automat
	 * @param state
	 *            State, der entfernt wird
	 * @param state2
	 *            State, in den vereinigt wird
	 * @return neuer Automat
	 */
	public static Nea join(final Nea nea, final State state, final State state2) {
		// Works on a copy, so the given automaton is not changed. The original edges are read from
		// nea while result is edited.
		final Nea result = nea.copy();
		// predecessors
		for (final StateToken r : nea.getPredecessors(state)) {
			// Each incoming edge r->state is moved to r->state2. A loop on state also appears here
			// as a predecessor entry.
			result.removeTransition(r.getState(), r.getToken(), state);
			if (!result.contains(r.getState(), r.getToken(), state2)) {
				result.addTransition(r.getState(), r.getToken(), state2);
			}
		}

		// Outgoing edges of state are copied onto state2. Example: joining a into ε turns ε-a->a
		// into ε-a->ε and a-a->aa into ε-a->aa, so ε now has two a-successors, which detmerge can
		// fold.
		for (final CharToken ch : nea.getSigma()) {
			// delta(state, ch)
			for (final State s : nea.getSuccessors(state, ch)) {
				if (result.contains(state, ch, s)) {
					result.removeTransition(state, ch, s);
				}
				// a loop on state becomes a loop on state2
				final State target = s.equals(state) ? state2 : s;
				if (!result.contains(state2, ch, target)) {
					result.addTransition(state2, ch, target);
				}
			}
		}
		// Start status moves to state2 before state is deleted.
		if (result.getStartState().equals(state)) {
			result.setStartState(state2);
		}

		result.removeState(state);

		// Acceptance is read from the original nea: state2 becomes accepting if state was.
		if (nea.isAccepting(state) && !nea.isAccepting(state2)) {
			result.addAcceptingState(state2);
		}

		return result;
	}

	/**
	 * delta fuer strings.
	 * 
	 * @param nea
	 *            Automat
	 * @param s
	 *            String
	 * @return resulting states
	 */
	public static Set<State> deltaDach(final Nea nea, final String s) {
		// Subset simulation: it starts with {start} and, for each character, replaces the set with
		// the union of its members' successors. ε and the empty string both return just the start
		// set. A missing successor empties the set, and it stays empty.
		Set<State> currSet = new HashSet<State>();
		currSet.add(nea.getStartState());
		if ("\u03b5".equals(s)) {
			return currSet;
		}

		for (int i = 0; i < s.length(); i++) {
			final Set<State> nextCurr = new HashSet<State>();
			for (final State state : currSet) {
				// Example: in the prefix tree of {ab, b}, "ab" runs {ε} -> {a} -> {ab}.
				final Set<State> succ = nea.getSuccessors(state, new CharToken(s.charAt(i)));
				nextCurr.addAll(succ);
			}
			currSet = nextCurr;
		}

		return currSet;
	}

	/**
	 * Sorted Array.
	 * 
	 * @param nea
	 *            Automat
	 * @return Array
	 */
	public static String[] createSortedArray(final Nea nea) {
		final List<String> allStates = new ArrayList<String>();
		for (final State state : nea.getAllStates()) {
			allStates.add(state.getLabel());
		}
		// The result starts with ε when it is present and lists shorter prefixes first, for
		// example [ε, a, b, aa, ab].
		Collections.sort(allStates, new StringComparator());
		final String[] statearray = allStates.toArray(new String[allStates.size()]);
		return statearray;
	}

	/**
	 * Filter empty elements out of an array.
	 * @param input String input
	 * @return Array
	 */
	public static String[] filterInput(final String[] input) {
		// Order is kept and only exact empty strings are dropped. "ε" entries are kept.
		final List<String> result = new ArrayList<String>();

		for (final String s : input) {
			if (!"".equals(s)) {
				result.add(s);
			}
		}

		final String[] res = new String[result.size()];
		return result.toArray(res);
	}
}
