/*
 * Checks how many components DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten returns
 * for small hand-built automata over tokens a and b, asserting only the size of the returned
 * collection. Each test builds a fresh Dea, takes q0 from that Dea's own start state, adds states
 * from the fixture and wires transitions. The cases expect 0 when the only loop is a one-state
 * self-loop, 1 when states share a cycle, and 2 when two separate two-state cycles hang off a
 * path.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DeaDecidePermutationFreeHelpTest {

	/**
	 * Not set in beforeEachTest; each test assigns it from its own Dea's getStartState before
	 * wiring transitions from it.
	 */
	private State q0;
	private State q1;
	private State q2;
	private State q3;
	private State q4;
	private State q5;
	private State q6;
	private State q7;

	private CharToken a;
	private CharToken b;

	@Before
	public void beforeEachTest() {
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");
		q4 = new State("q4");
		q5 = new State("q5");
		q6 = new State("q6");
		q7 = new State("q7");

		a = new CharToken('a');
		b = new CharToken('b');
	}

	@Test
	public void testGetZusammenhangskomponenten1() {
		final Dea dea = new Dea();
		q0 = dea.getStartState();
		dea.addState(q1);
		dea.addCharToken(a);
		dea.addTransition(q0, a, q1);
		// q0 only leaves and q1 only loops to itself, so no two states reach each other and the
		// expected count is 0.
		dea.addTransition(q1, a, q1);

		Assert.assertEquals(0, DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten(dea).size());
	}

	@Test
	public void testGetZusammenhangskomponenten2() {
		final Dea dea = new Dea();
		q0 = dea.getStartState();
		dea.addState(q1);
		dea.addCharToken(a);
		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, a, q0);

		Assert.assertEquals(1, DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten(dea).size());
	}

	@Test
	public void testGetZusammenhangskomponenten3() {
		final Dea dea = new Dea();
		q0 = dea.getStartState();
		dea.addState(q1);
		dea.addCharToken(a);
		dea.addCharToken(b);
		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, a, q0);
		dea.addTransition(q0, b, q1);
		dea.addTransition(q1, b, q1);

		Assert.assertEquals(1, DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten(dea).size());
	}

	/**
	 * a loops on each state while b swaps q0 and q1, so both states lie on one cycle.
	 */
	@Test
	public void testGetZusammenhangskomponenten4() {
		final Dea dea = new Dea();
		q0 = dea.getStartState();
		dea.addState(q1);
		dea.addCharToken(a);
		dea.addCharToken(b);
		dea.addTransition(q0, a, q0);
		dea.addTransition(q1, a, q1);
		dea.addTransition(q0, b, q1);
		dea.addTransition(q1, b, q0);

		Assert.assertEquals(1, DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten(dea).size());
	}

	/**
	 * The b-edges close the cycle q0, q1, q2, q0; the a-edges stay inside that cycle, so the count
	 * stays 1.
	 */
	@Test
	public void testGetZusammenhangskomponenten5() {
		final Dea dea = new Dea();
		q0 = dea.getStartState();
		dea.addState(q1);
		dea.addState(q2);
		dea.addCharToken(a);
		dea.addCharToken(b);
		dea.addTransition(q0, a, q0);
		dea.addTransition(q1, a, q0);
		dea.addTransition(q2, a, q2);
		dea.addTransition(q0, b, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q2, b, q0);

		Assert.assertEquals(1, DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten(dea).size());
	}

	@Test
	public void testGetZusammenhangskomponenten6() {
		final Dea dea = new Dea();
		q0 = dea.getStartState();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);
		// q5 becomes the start; the former start q0 stays as an ordinary state entered from q5 on
		// both tokens.
		dea.setStartState(q5);
		dea.addCharToken(a);
		dea.addCharToken(b);
		dea.addTransition(q5, a, q0);
		dea.addTransition(q5, b, q0);
		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, a, q2);
		dea.addTransition(q2, a, q1);
		dea.addTransition(q3, a, q4);
		dea.addTransition(q4, a, q3);
		dea.addTransition(q0, b, q3);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q2, b, q1);
		dea.addTransition(q3, b, q4);
		dea.addTransition(q4, b, q3);

		// q5 and q0 lie on no cycle, while q1/q2 and q3/q4 each swap among themselves on a and b,
		// giving two components.
		Assert.assertEquals(2, DeaDecidePermutationFreeHelp.berechneZusammenhangsKomponenten(dea).size());
	}

}
