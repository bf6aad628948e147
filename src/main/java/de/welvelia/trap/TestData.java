/*
 * Builds fixed sample automata and regular expressions for tests. Each automaton factory creates a
 * new Dea, Nea or ENea, registers its CharTokens and any extra States, then adds transitions and
 * accepting states and sometimes moves or relabels the start state. Every call returns a fresh
 * object, so changes one caller makes do not reach another caller's fixture. The array methods
 * call the factories in index order, so element i is the result of factory i. The regex factories
 * share one static parser and turn any parse failure into an unchecked exception. Several fixtures
 * pass State objects to addTransition, addAcceptingState or setStartState without an earlier
 * addState call.
 */
package de.welvelia.trap;

import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

/**
 * Alle Test-Objekte
 * 
 * 
 */
public class TestData {

	/**
	 * One parser instance serves every regEx factory; each call passes its own expression string
	 * and alphabet.
	 */
	private static final RegExParser parser = new RegExParser();

	/**
	 * Smallest fixture: the start state loops on '0', and no state is accepting.
	 */
	public static Dea dea0() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		dea.addCharToken(t0);
		dea.addTransition(dea.getStartState(), t0, dea.getStartState());

		return dea;
	}

	/**
	 * Same single '0' loop as dea0, but the start state is accepting, so the two differ only in
	 * their accepting set.
	 */
	public static Dea dea1() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');

		dea.addCharToken(t0);
		dea.addTransition(dea.getStartState(), t0, dea.getStartState());

		dea.addAcceptingState(dea.getStartState());

		return dea;
	}

	/**
	 * Two states over {0,1}: '1' always leads to the accepting q1 and '0' always leads back to the
	 * start state, so the last symbol read decides the outcome; for example "101" goes
	 * start→q1→start→q1.
	 */
	public static Dea dea2() {
		Dea dea = new Dea();
		State q1 = new State("q1");
		dea.addState(q1);

		dea.addAcceptingState(q1);

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		dea.addTransition(dea.getStartState(), t0, dea.getStartState());
		dea.addTransition(dea.getStartState(), t1, q1);

		dea.addTransition(q1, t0, dea.getStartState());
		dea.addTransition(q1, t1, q1);

		return dea;
	}

	/**
	 * The variable q1 carries the label "q0" and is never passed to addState, while q2 and q3 are.
	 * Every state has one transition for each of the two symbols, and both added states accept;
	 * for example "01" runs q1→q2→q3.
	 */
	public static Dea dea3() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q1 = new State("q0");
		State q2 = new State("q2");
		State q3 = new State("q3");

		dea.addState(q2);
		dea.addState(q3);

		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q3, t1, q2);
		dea.addTransition(q3, t0, q2);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q3);

		dea.addAcceptingState(q2);
		dea.addAcceptingState(q3);

		return dea;
	}

	/**
	 * The start state and q2 swap on every '0', and only q2 accepts; for example "000" runs
	 * start→q2→start→q2, so odd counts of '0' end in q2.
	 */
	public static Dea dea4() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');

		dea.addCharToken(t0);

		State q1 = dea.getStartState();
		State q2 = new State("q2");

		dea.addState(q2);

		dea.addTransition(q1, t0, q2);
		dea.addTransition(q2, t0, q1);

		dea.addAcceptingState(q2);

		return dea;
	}

	/**
	 * Same states and transitions as dea3, but no accepting state is added.
	 */
	public static Dea dea5() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q1 = new State("q0");
		State q2 = new State("q2");
		State q3 = new State("q3");

		dea.addState(q2);
		dea.addState(q3);

		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q3, t1, q2);
		dea.addTransition(q3, t0, q2);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q3);

		return dea;
	}

	/**
	 * Same automaton as dea4, except the start state is relabelled "abc". The relabel happens
	 * after its transitions exist, so it acts on a state that already has an incoming and an
	 * outgoing edge.
	 */
	public static Dea dea6() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');

		dea.addCharToken(t0);

		State q1 = dea.getStartState();
		State q2 = new State("q2");

		dea.addState(q2);

		dea.addTransition(q1, t0, q2);
		dea.addTransition(q2, t0, q1);
		// Runs after both addTransition calls and before addAcceptingState.
		dea.changeLabel(dea.getStartState(), "abc");

		dea.addAcceptingState(q2);

		return dea;
	}

	/**
	 * Two unconnected states, each with a '0' self-loop and no accepting state; no transition
	 * links q1 to q2.
	 */
	public static Dea dea7() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');

		dea.addCharToken(t0);

		State q1 = new State("q0");
		State q2 = new State("q2");

		dea.addState(q2);

		dea.addTransition(q1, t0, q1);
		dea.addTransition(q2, t0, q2);

		return dea;
	}

	/**
	 * Same shape as dea7, but both states accept.
	 */
	public static Dea dea8() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');

		dea.addCharToken(t0);

		State q1 = new State("q0");
		State q2 = new State("q2");

		dea.addState(q2);

		dea.addTransition(q1, t0, q1);
		dea.addTransition(q2, t0, q2);

		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);

		return dea;
	}

	/**
	 * Three unconnected pairs, (q0,q1), (q2,q3) and (q4,q5). Inside each pair '0' stays put and
	 * '1' swaps, and the first state of each pair accepts. No transition links one pair to
	 * another; for example from q0, "11" runs q0→q1→q0.
	 */
	public static Dea dea9() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		State q5 = new State("q5");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t0, q1);
		dea.addTransition(q1, t1, q0);
		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q3);
		dea.addTransition(q3, t0, q3);
		dea.addTransition(q3, t1, q2);
		dea.addTransition(q4, t0, q4);
		dea.addTransition(q4, t1, q5);
		dea.addTransition(q5, t0, q5);
		dea.addTransition(q5, t1, q4);

		dea.addAcceptingState(q0);
		dea.addAcceptingState(q2);
		dea.addAcceptingState(q4);

		return dea;
	}

	/**
	 * Three unconnected groups over {0,1}: q0 loops on both symbols, q1 to q3 form a group of
	 * three, and q4/q5 swap on '1'. q0, q2 and q4 accept.
	 */
	public static Dea dea10() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		State q5 = new State("q5");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q0);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q3);
		dea.addTransition(q3, t0, q3);
		dea.addTransition(q3, t1, q2);
		dea.addTransition(q4, t0, q4);
		dea.addTransition(q4, t1, q5);
		dea.addTransition(q5, t0, q5);
		dea.addTransition(q5, t1, q4);

		dea.addAcceptingState(q0);
		dea.addAcceptingState(q2);
		dea.addAcceptingState(q4);

		return dea;
	}

	/**
	 * Same groups as dea10, but q4/q5 swap on '0' and loop on '1', and q4 becomes the start state.
	 * From q4, "00" runs q4→q5→q4 (accepting), while "0" ends in q5.
	 */
	public static Dea dea11() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		State q5 = new State("q5");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q0);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q3);
		dea.addTransition(q3, t0, q3);
		dea.addTransition(q3, t1, q2);
		dea.addTransition(q4, t0, q5);
		dea.addTransition(q4, t1, q4);
		dea.addTransition(q5, t0, q4);
		dea.addTransition(q5, t1, q5);

		dea.addAcceptingState(q0);
		dea.addAcceptingState(q2);
		dea.addAcceptingState(q4);
		// Start state is set after the accepting states are added, so q4 is both start and
		// accepting.
		dea.setStartState(q4);

		return dea;
	}

	/**
	 * The first symbol picks a branch that is never left: '0' enters q1/q2, where neither state
	 * accepts, and '1' enters q3/q4, where both accept. For example "10" runs q0→q3→q4 and is
	 * accepted, "01" runs q0→q1→q2 and is not; q0 itself does not accept.
	 */
	public static Dea dea12() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q3);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q2);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q2);
		dea.addTransition(q3, t0, q4);
		dea.addTransition(q3, t1, q4);
		dea.addTransition(q4, t0, q3);
		dea.addTransition(q4, t1, q4);

		dea.addAcceptingState(q3);
		dea.addAcceptingState(q4);
		dea.setStartState(q0);

		return dea;
	}

	/**
	 * Differs from dea12 in two places: q1 on '1' goes to q3, and the accepting set is {q1,q2}.
	 * For example "0" ends in q1 (accepting), while "01" moves on to q3, from which no transition
	 * returns to q1 or q2.
	 */
	public static Dea dea13() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q3);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q2);
		dea.addTransition(q3, t0, q4);
		dea.addTransition(q3, t1, q4);
		dea.addTransition(q4, t0, q3);
		dea.addTransition(q4, t1, q4);

		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);
		dea.setStartState(q0);

		return dea;
	}

	/**
	 * Same transitions as dea12 with the accepting set swapped to {q1,q2}, so a word is accepted
	 * when its first symbol is '0'; for example "01" runs q0→q1→q2.
	 */
	public static Dea dea14() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q3);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q2);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q2);
		dea.addTransition(q3, t0, q4);
		dea.addTransition(q3, t1, q4);
		dea.addTransition(q4, t0, q3);
		dea.addTransition(q4, t1, q4);

		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);

		dea.setStartState(q0);

		return dea;

	}

	/**
	 * Every state has one transition per symbol, and all five states are reachable from q0. For
	 * example "1" ends in q1 and "0" ends in q2 (both accepting), while "00" runs q0→q2→q3 and is
	 * rejected.
	 */
	public static Dea dea15() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addTransition(q0, t0, q2);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t0, q4);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q2, t0, q3);
		dea.addTransition(q2, t1, q4);
		dea.addTransition(q3, t0, q0);
		dea.addTransition(q3, t1, q2);
		dea.addTransition(q4, t0, q4);
		dea.addTransition(q4, t1, q1);

		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);
		dea.setStartState(q0);

		return dea;
	}

	/**
	 * Same as dea15 except q3 loops on '1' instead of going to q2.
	 */
	public static Dea dea16() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addTransition(q0, t0, q2);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t0, q4);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q2, t0, q3);
		dea.addTransition(q2, t1, q4);
		dea.addTransition(q3, t0, q0);
		dea.addTransition(q3, t1, q3);
		dea.addTransition(q4, t0, q4);
		dea.addTransition(q4, t1, q1);

		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);
		dea.setStartState(q0);

		return dea;
	}

	/**
	 * Same as dea16 except q0 loops on '0'. No transition then targets q2, so the accepting q2
	 * cannot be reached from the start state q0.
	 */
	public static Dea dea17() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t0, q4);
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q2, t0, q3);
		dea.addTransition(q2, t1, q4);
		dea.addTransition(q3, t0, q0);
		dea.addTransition(q3, t1, q3);
		dea.addTransition(q4, t0, q4);
		dea.addTransition(q4, t1, q1);

		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);
		dea.setStartState(q0);

		return dea;
	}

	/**
	 * Start q0 reads any first symbol into q1. From q1, '0' leads via q2 into q4, which loops
	 * forever without accepting, and '1' leads to q5, which loops on '1' and goes to the
	 * accepting, self-looping q3 on '0'. For example "0110" runs q0→q1→q5→q5→q3 and is accepted.
	 */
	public static Dea dea18() {
		Dea dea = new Dea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		dea.addCharToken(t0);
		dea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		State q5 = new State("q5");

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);

		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q1, t1, q5);
		dea.addTransition(q2, t0, q4);
		dea.addTransition(q2, t1, q4);
		dea.addTransition(q3, t0, q3);
		dea.addTransition(q3, t1, q3);
		dea.addTransition(q4, t0, q4);
		dea.addTransition(q4, t1, q4);
		dea.addTransition(q5, t0, q3);
		dea.addTransition(q5, t1, q5);

		dea.addAcceptingState(q3);
		dea.setStartState(q0);

		return dea;
	}

	/**
	 * Builds every Dea fixture anew on each call; index i holds deaI().
	 */
	public static Dea[] deas() {
		return new Dea[] { dea0(), dea1(), dea2(), dea3(), dea4(), dea5(),
				dea6(), dea7(), dea8(), dea9(), dea10(), dea11(), dea12(),
				dea13(), dea14(), dea15(), dea16(), dea17(), dea18(), };
	}

	/**
	 * q0 is never added with addState; q2 is added and then made the start state before any
	 * transition exists. Every state has at most one successor per symbol, and q6 accepts but has
	 * no transitions. For example "1111" runs q2→q0→q1→q3→q4 and is accepted.
	 */
	public static Nea nea0() {
		Nea nea = new Nea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		nea.addCharToken(t0);
		nea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		State q5 = new State("q5");
		State q6 = new State("q6");

		nea.addState(q1);
		nea.addState(q2);
		nea.addState(q3);
		nea.addState(q4);
		nea.addState(q5);
		nea.addState(q6);

		nea.setStartState(q2);

		nea.addAcceptingState(q4);
		nea.addAcceptingState(q6);

		nea.addTransition(q2, t1, q0);
		nea.addTransition(q0, t1, q1);
		nea.addTransition(q1, t0, q2);
		nea.addTransition(q1, t1, q3);
		nea.addTransition(q3, t1, q4);
		nea.addTransition(q4, t0, q5);
		nea.addTransition(q5, t1, q3);
		return nea;
	}

	/**
	 * Three-state cycle with the same edges and accepting state as enea0, built on a Nea. For
	 * example "11" runs q0→q2→q1 (accepting), and a following "0" returns to q0.
	 */
	public static Nea nea1() {
		Nea nea = new Nea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		nea.addCharToken(t0);
		nea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		nea.addState(q1);
		nea.addState(q2);

		nea.addAcceptingState(q1);

		nea.addTransition(q0, t1, q2);
		nea.addTransition(q2, t1, q1);
		nea.addTransition(q1, t0, q0);

		return nea;
	}

	/**
	 * States are added before the alphabet here, the reverse of most fixtures. The accepting q0
	 * has two loops: "00" via q1 and "11" via q2, so "0011" runs q0→q1→q0→q2→q0.
	 */
	public static Nea nea2() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		Nea nea = new Nea();
		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		nea.addState(q1);
		nea.addState(q2);

		nea.addCharToken(t0);
		nea.addCharToken(t1);

		nea.addTransition(q0, t0, q1);
		nea.addTransition(q1, t0, q0);
		nea.addTransition(q2, t1, q0);
		nea.addTransition(q0, t1, q2);

		nea.addAcceptingState(q0);

		return nea;

	}

	/**
	 * Alphabet only: no states, transitions or accepting states are added.
	 */
	public static Nea nea3() {
		Nea nea = new Nea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		nea.addCharToken(t0);
		nea.addCharToken(t1);

		return nea;
	}

	/**
	 * One '0' self-loop on a q0 that is never added with addState, and no accepting state.
	 */
	public static Nea nea4() {
		State q0 = new State("q0");

		Nea nea = new Nea();
		CharToken t0 = new CharToken('0');

		nea.addCharToken(t0);

		nea.addTransition(q0, t0, q0);

		return nea;

	}

	/**
	 * The start state is relabelled with q0's label before the transitions are added, but the
	 * transitions still use the separate q0 object, which is never added itself. For example "01"
	 * runs q0→q1→q2, and q2 accepts.
	 */
	public static Nea nea5() {
		State q0 = new State("Start");
		State q1 = new State("TrAPped");
		State q2 = new State("End");

		Nea nea = new Nea();
		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		nea.addState(q1);
		nea.addState(q2);
		nea.changeLabel(nea.getStartState(), q0.getLabel());

		nea.addCharToken(t0);
		nea.addCharToken(t1);

		nea.addTransition(q0, t0, q1);
		nea.addTransition(q1, t1, q2);

		nea.addAcceptingState(q2);

		return nea;

	}

	/**
	 * Twenty labels share one prefix and differ only in the appended index: the start state is
	 * relabelled with index 0 and 19 further states are added. No transitions and no accepting
	 * states are added.
	 */
	public static Nea nea6() {
		State q1 = new State("xxxxxxxx" + "1");
		State q2 = new State("xxxxxxxx" + "2");
		State q3 = new State("xxxxxxxx" + "3");
		State q4 = new State("xxxxxxxx" + "4");
		State q5 = new State("xxxxxxxx" + "5");
		State q6 = new State("xxxxxxxx" + "6");
		State q7 = new State("xxxxxxxx" + "7");
		State q8 = new State("xxxxxxxx" + "8");
		State q9 = new State("xxxxxxxx" + "9");
		State q10 = new State("xxxxxxxx" + "10");
		State q11 = new State("xxxxxxxx" + "11");
		State q12 = new State("xxxxxxxx" + "12");
		State q13 = new State("xxxxxxxx" + "13");
		State q14 = new State("xxxxxxxx" + "14");
		State q15 = new State("xxxxxxxx" + "15");
		State q16 = new State("xxxxxxxx" + "16");
		State q17 = new State("xxxxxxxx" + "17");
		State q18 = new State("xxxxxxxx" + "18");
		State q19 = new State("xxxxxxxx" + "19");

		Nea nea = new Nea();
		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		nea.addCharToken(t0);
		nea.addCharToken(t1);

		nea.addState(q1);
		nea.addState(q2);
		nea.addState(q3);
		nea.addState(q4);
		nea.addState(q5);
		nea.addState(q6);
		nea.addState(q7);
		nea.addState(q8);
		nea.addState(q9);
		nea.addState(q10);
		nea.addState(q11);
		nea.addState(q12);
		nea.addState(q13);
		nea.addState(q14);
		nea.addState(q15);
		nea.addState(q16);
		nea.addState(q17);
		nea.addState(q18);
		nea.addState(q19);

		nea.changeLabel(nea.getStartState(), "xxxxxxxx" + "0");
		return nea;
	}

	/**
	 * Builds every Nea fixture anew on each call; index i holds neaI().
	 */
	public static Nea[] neas() {
		return new Nea[] { nea0(), nea1(), nea2(), nea3(), nea4(), nea5(),
				nea6(), };
	}

	/**
	 * Same edges and accepting state as nea1 on an ENea: q0 -1-> q2 -1-> q1 -0-> q0, with q1
	 * accepting.
	 */
	public static ENea enea0() {
		ENea enea = new ENea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		enea.addCharToken(t0);
		enea.addCharToken(t1);

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		enea.addState(q1);
		enea.addState(q2);

		enea.addAcceptingState(q1);

		enea.addTransition(q0, t1, q2);
		enea.addTransition(q2, t1, q1);
		enea.addTransition(q1, t0, q0);

		return enea;
	}

	/**
	 * Alphabet only, like nea3.
	 */
	public static ENea enea1() {
		ENea enea = new ENea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		enea.addCharToken(t0);
		enea.addCharToken(t1);

		return enea;
	}

	/**
	 * A single '0' self-loop on an unadded q0 with no accepting state, like nea4.
	 */
	public static ENea enea2() {
		State q0 = new State("q0");

		ENea enea = new ENea();
		CharToken t0 = new CharToken('0');

		enea.addCharToken(t0);

		enea.addTransition(q0, t0, q0);

		return enea;

	}

	/**
	 * Same as enea2 but q0 accepts.
	 */
	public static ENea enea3() {
		State q0 = new State("q0");

		ENea enea = new ENea();
		CharToken t0 = new CharToken('0');

		enea.addCharToken(t0);

		enea.addTransition(q0, t0, q0);

		enea.addAcceptingState(q0);

		return enea;

	}

	/**
	 * Cycle q0 -0-> q1 -1-> q2 -0-> q0 with q0 accepting, so "010" returns to q0. The alphabet is
	 * registered after the states.
	 */
	public static ENea enea4() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		ENea enea = new ENea();

		enea.addState(q1);
		enea.addState(q2);

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		enea.addCharToken(t0);
		enea.addCharToken(t1);

		enea.addTransition(q0, t0, q1);
		enea.addTransition(q1, t1, q2);
		enea.addTransition(q2, t0, q0);

		enea.addAcceptingState(q0);

		return enea;

	}

	/**
	 * Same cycle as enea4, but q1 reaches q2 by an Epsilon edge, so the cycle reads only "01": q0
	 * -0-> q1, then q2 by Epsilon, then q2 -1-> q0. Epsilon is used as a transition symbol without
	 * an addCharToken call.
	 */
	public static ENea enea5() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		ENea enea = new ENea();

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		enea.addState(q1);
		enea.addState(q2);

		enea.addCharToken(t0);
		enea.addCharToken(t1);

		enea.addTransition(q0, t0, q1);
		enea.addTransition(q1, new Epsilon(), q2);
		enea.addTransition(q2, t1, q0);

		enea.addAcceptingState(q0);

		return enea;

	}

	/**
	 * An Epsilon self-loop on the accepting q0 and no symbol edges, although '0' is in the
	 * alphabet.
	 */
	public static ENea enea6() {

		State q0 = new State("q0");

		ENea enea = new ENea();

		CharToken t0 = new CharToken('0');

		enea.addCharToken(t0);

		enea.addTransition(q0, new Epsilon(), q0);

		enea.addAcceptingState(q0);

		return enea;

	}

	/**
	 * q0 has an Epsilon self-loop and a "01" cycle through q00. No transition targets q000, so the
	 * accepting q000 and its edge to q01 cannot be reached from q0.
	 */
	public static ENea enea7() {
		State q0 = new State("q0");
		State q00 = new State("q00");
		State q01 = new State("q01");
		State q000 = new State("q000");

		ENea enea = new ENea();

		enea.addState(q00);
		enea.addState(q01);
		enea.addState(q000);

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		enea.addCharToken(t0);
		enea.addCharToken(t1);

		enea.addTransition(q0, new Epsilon(), q0);
		enea.addTransition(q0, t0, q00);
		enea.addTransition(q00, t1, q0);
		enea.addTransition(q000, t1, q01);

		enea.addAcceptingState(q000);

		return enea;

	}

	/**
	 * Builds enea0 to enea6 anew on each call; index i holds eneaI().
	 */
	public static ENea[] eneas() {
		return new ENea[] { enea0(), enea1(), enea2(), enea3(), enea4(),
				enea5(), enea6() };
	}

	/**
	 * Every regEx factory follows this pattern: parse with the shared parser, print any
	 * IllegalArgumentException or RegExParserException, then fall through to an unchecked
	 * RuntimeException. A caller therefore gets either the parsed expression or an exception,
	 * never null.
	 */
	public static IRegEx regEx0() {
		try {
			return parser.parse("a+b", new char[] { 'a', 'b' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		// Reached only when one of the two catch blocks ran, because a successful parse returns
		// from inside the try.
		throw new RuntimeException();
	}

	public static IRegEx regEx1() {
		try {
			return parser.parse("abc", new char[] { 'a', 'b', 'c' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Longest nested case: unions, concatenations, a starred group and parentheses three levels
	 * deep over {a,b,c}.
	 */
	public static IRegEx regEx2() {
		try {
			return parser.parse("abc+bbbaa+(aa(c+a+ccc+(ac)*a)ab*c)",
					new char[] { 'a', 'b', 'c' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Uses the ε symbol inside a concatenation.
	 */
	public static IRegEx regEx3() {
		try {
			return parser.parse("aεbb", new char[] { 'a', 'b' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Places ∅ inside a concatenation; 'c' is in the alphabet but does not appear in the
	 * expression.
	 */
	public static IRegEx regEx4() {
		try {
			return parser.parse("ab∅b", new char[] { 'a', 'b', 'c' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	public static IRegEx regEx5() {
		try {
			return parser.parse("ab+∅", new char[] { 'a', 'b' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * The expression is ∅ alone.
	 */
	public static IRegEx regEx6() {
		try {
			return parser.parse("∅", new char[] { 'a', 'b', 'c' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * The expression is ε alone.
	 */
	public static IRegEx regEx7() {
		try {
			return parser.parse("ε", new char[] { 'a', 'b', 'c' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	public static IRegEx regEx8() {
		try {
			return parser.parse("aε", new char[] { 'a' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * A doubled star on a single symbol.
	 */
	public static IRegEx regEx9() {
		try {
			return parser.parse("a**", new char[] { 'a' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Contains spaces around and after '+' and a triple star, so the parser's handling of
	 * whitespace and repeated stars is exercised.
	 */
	public static IRegEx regEx10() {
		try {
			return parser.parse("a((c + b+ab***)c)*", new char[] { 'a', 'b',
					'c' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Combines ∅ and ε inside a starred union, next to nested stars.
	 */
	public static IRegEx regEx11() {
		try {
			return parser.parse("ab+(aa∅+b(b+a+ε))*+a(a(bb*)*)*", new char[] {
					'a', 'b' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	public static IRegEx regEx12() {
		try {
			return parser.parse("a", new char[] { 'a' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * A digit is used as an alphabet symbol, with a union of two ε between two '0'.
	 */
	public static IRegEx regEx13() {
		try {
			return parser.parse("0(ε+ε)0", new char[] { '0' });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RegExParserException e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Parses every regex fixture anew on each call; index i holds regExI(). A single failing parse
	 * makes the whole call throw.
	 */
	public static IRegEx[] regExArray() {
		return new IRegEx[] { regEx0(), regEx1(), regEx2(), regEx3(), regEx4(),
				regEx5(), regEx6(), regEx7(), regEx8(), regEx9(), regEx10(),
				regEx11(), regEx12(), regEx13() };
	}

}
