package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.State;

import java.util.HashSet;
import java.util.Set;

/**
 * Some basic operations to be used by algorithms.
 */
public final class StaticHelpMethods {


	/**
	 * Private Constructor to prevent object creation
	 */
	private StaticHelpMethods() {

	}

	/**
	 * Tests if a couple of states from two given automata has the same state
	 * names and if so, it renames the state of the first automaton.
	 * 
	 * @param a
	 *            , if the given automaton has the same state name as another
	 *            state of the second automaton it will be renamed according to
	 *            its name+number.
	 * @param b
	 *            , the second automaton to be tested.
	 */
	public static void checkAndRenameStates(AbstractEA a, AbstractEA b) {

		// States are collected first and renamed afterwards, so the state set of a is never
		// changed while it is being iterated.
		Set<State> toRename = new HashSet<State>();

		for (State s : a.getAllStates()) {
			if (b.containsState(s)) {
				toRename.add(s);
			}
		}

		// Try the bare label first, then label+0, label+1 and so on until neither automaton has
		// it. For example, "q" in both becomes "q0", or "q1" if "q0" exists.
		for (State s : toRename) {
			State newState = new State(s.getLabel());
			int i = 0;

			while (a.containsState(newState) || b.containsState(newState)) {
				newState = new State(s.getLabel() + (i++));
			}

			a.changeLabel(s, newState.getLabel());
		}
	}

	/**
	 * Replaces every state label of the given automaton that is longer than
	 * the given length by a new, unused label.
	 * 
	 * @param ea
	 *            , automaton, of which the state labels will be shortened
	 * @param maxLength
	 *            , maximum lengh of each state label
	 */
	public static void shortenLabel(AbstractEA ea, int maxLength) {

		// Collected first for the same reason: labels change only after iteration.
		Set<State> toShorten = new HashSet<State>();

		for (State s : ea.getAllStates()) {
			if (s.getLabel().length() > maxLength) {
				toShorten.add(s);
			}
		}

		for (State s : toShorten) {
			ea.changeLabel(s, findNewLabel(ea, maxLength));
		}
	}

	/**
	 * Finds a new Label according to the maxLength which has not been chosen
	 * already for another state of the automaton.
	 * 
	 * @param ea
	 *            , automaton
	 * @param maxLength
	 *            , given maximum length
	 * @return the new label
	 */
	private static String findNewLabel(AbstractEA ea, int maxLength) {
		State a = new State("a");
		// Suffixes stay below maxIndex. For example, maxLength 3 gives maxIndex 100, so "a" is
		// followed by at most two digits. Then the search moves on to the next letter, "b".
		int maxIndex = (int) Math.pow(10, maxLength - 1);
		int i = 0;

		while (ea.containsState(a)) {
			a = new State(a.getLabel().charAt(0) + "" + (i++));
			if (i >= maxIndex) {
				Character ch = a.getLabel().charAt(0);
				ch++;
				i = 0;
				a = new State(ch + "");
			}
		}
		return a.getLabel();
	}
}
