/*
 * Tests the NEA union algorithm through the generic IAlgorithm interface, using fresh automata, a
 * fresh algorithm and a fresh listener that beforeEachTest creates for every test. Each test puts
 * the two input automata at parameter indices 0 and 1 and calls checkPrecondition before run. It
 * then reads getResult()[0] as a Nea and compares it with a hand-built expected automaton. In the
 * expected automata, the union gets a new start state labelled "q0|p0" that copies the outgoing
 * transitions of both original start states.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import static junit.framework.Assert.assertEquals;
import static junit.framework.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests for NeaUnion
 * 
 * @see NeaUnion
 * 
 */

public class NeaUnionTest {

	// Testautomaten
	private Nea nea1;
	private Nea nea2;
	private Nea expected;
	private TestListener listener;

	// Testzustände
	private State q0;
	private State q1;
	private State q2;

	// Testzeichen
	private CharToken t0;
	private CharToken t1;

	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		nea1 = new Nea();
		nea2 = new Nea();
		algorithm = new NeaUnion();
		expected = new Nea();
		listener = new TestListener();
		algorithm.addListener(listener);

		// q0 is taken from nea1 instead of being constructed, because a new Nea already holds this
		// start state. The calls to changeLabel on nea2 and removeState on dea2 rely on that state
		// being there.
		q0 = nea1.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");

		t0 = new CharToken('0');
		t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);
	}

	@Test
	public void checkPreconditionTest() {
		// Renaming nea2's start state to p0 keeps its state names apart from nea1's, so the union
		// can hold both.
		nea2.changeLabel(q0, "p0");
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1);
		// Both alphabets are still empty here, so the precondition must fail even though the
		// parameter types are correct.
		assertEquals(false, algorithm.checkPrecondition());
		nea1.addCharToken(t0);
		nea2.addCharToken(t0);
		// The parameters are set again after the tokens are added, before the second check.
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1);
		assertEquals(true, algorithm.checkPrecondition());
		nea1.addTransition(q0, t0, q0);
		nea2.addTransition(new State("p0"), t0, new State("p0"));
		// Adding transitions to both automata must not change the positive result.
		assertEquals(true, algorithm.checkPrecondition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		// A Dea in slot 0 must raise IllegalArgumentException, from either setParameter or
		// checkPrecondition. fail() is reached only if neither one throws.
		algorithm.setParameter(new Dea(), 0);
		algorithm.setParameter(new Nea(), 1);
		algorithm.checkPrecondition();
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// Only nea1 gets a token, so the precondition is false and run must throw instead of
		// producing a result.
		nea1.addCharToken(t0);
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1);
		assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();
		fail();
	}

	@Test
	public void executeTest1() {

		nea1.addCharToken(t0);
		nea1.addTransition(q0, t0, q0);
		nea1.addAcceptingState(q0);
		// nea2 is an exact copy of nea1 with its start state renamed, so both accept 0*. The
		// expected union has 3 states and 4 transitions: the loops on q0 and p0, plus one t0 edge
		// from the new start state to each of them.
		nea2 = nea1.copy();
		nea2.changeLabel(q0, "p0");
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1);
		State p0 = new State("p0");
		State s = new State("q0|p0");

		expected.addState(s);
		expected.addState(p0);
		expected.addCharToken(t0);
		expected.addTransition(s, t0, q0);
		expected.addTransition(q0, t0, q0);
		expected.addTransition(s, t0, p0);
		expected.addTransition(p0, t0, p0);
		expected.setStartState(s);
		// The new start state accepts because both original start states accept, which covers the
		// empty word.
		expected.addAcceptingState(s);
		expected.addAcceptingState(p0);
		expected.addAcceptingState(q0);

		assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();

		Nea result = (Nea) algorithm.getResult()[0];
		assertEquals(expected.getStartState(), result.getStartState());
		assertEquals(true, result.isAccepting(s));
		assertEquals(expected.numberOfStates(), result.numberOfStates());
		assertEquals(expected.numberOfTransitions(),
				result.numberOfTransitions());
		assertEquals(expected.getSigma().size(), result.getSigma().size());
		assertEquals(true, result.getSigma().contains(t0));

	}

	@Test
	public void executeTest2() {

		nea1.addState(q1);
		nea1.addState(q2);
		nea1.addCharToken(t0);
		nea1.addCharToken(t1);
		nea1.addAcceptingState(q1);
		nea1.addTransition(q0, t0, q1);
		nea1.addTransition(q0, t1, q2);
		nea1.addTransition(q1, t0, q1);
		nea1.addTransition(q1, t1, q0);
		nea1.addTransition(q2, t0, q2);
		nea1.addTransition(q2, t1, q2);

		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");
		Dea dea2 = new Dea();
		dea2.addState(p0);
		dea2.addState(p1);
		dea2.addState(p2);
		dea2.setStartState(p0);
		// Removing q0 leaves the Dea with only the states p0, p1 and p2.
		dea2.removeState(q0);
		dea2.addCharToken(t0);
		dea2.addCharToken(t1);
		dea2.addTransition(p0, t0, p1);
		dea2.addTransition(p0, t1, p2);
		dea2.addTransition(p1, t0, p2);
		dea2.addTransition(p1, t1, p0);
		dea2.addTransition(p2, t0, p2);
		dea2.addTransition(p2, t1, p2);
		dea2.addAcceptingState(p0);

		State q0p0 = new State("q0|p0");

		expected.addState(q1);
		expected.addState(q2);
		expected.addState(q0p0);
		expected.addState(p0);
		expected.addState(p1);
		expected.addState(p2);
		expected.setStartState(q0p0);
		// q0|p0 accepts because p0 accepts, even though nea1's q0 does not.
		expected.addAcceptingState(q0p0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);
		expected.addAcceptingState(q1);
		expected.addTransition(q0, t0, q1);
		expected.addTransition(q0, t1, q2);
		expected.addTransition(q1, t0, q1);
		expected.addTransition(q1, t1, q0);
		expected.addTransition(q2, t0, q2);
		expected.addTransition(q2, t1, q2);
		expected.addTransition(p0, t0, p1);
		expected.addTransition(p0, t1, p2);
		expected.addTransition(p1, t0, p2);
		expected.addTransition(p1, t1, p0);
		expected.addTransition(p2, t0, p2);
		expected.addTransition(p2, t1, p2);
		expected.addAcceptingState(p0);
		// These four edges copy the t0 and t1 edges out of q0 and p0. Together with the 6 and 6
		// edges already added, the expected total is 16 transitions.
		expected.addTransition(q0p0, t0, q1);
		expected.addTransition(q0p0, t0, p1);
		expected.addTransition(q0p0, t1, q2);
		expected.addTransition(q0p0, t1, p2);

		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(dea2, 1);

		assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();

		// Vergleiche
		Nea result = (Nea) algorithm.getResult()[0];

		assertEquals(expected.numberOfStates(), result.numberOfStates());
		assertEquals(true, result.getSigma().equals(expected.getSigma()));
		assertEquals(expected.numberOfTransitions(),
				result.numberOfTransitions());

		// Each result transition must exist in the expected automaton; the count check above then
		// makes the two transition sets match.
		for (Transition t : result.getAllTransitions()) {
			// ausgabe zur hilfe
			System.out.println(t);
			assertEquals(
					true,
					expected.contains(t.getStartState(), t.getToken(),
							t.getEndState()));
		}

		assertEquals(expected.numberOfAcceptingStates(),
				result.numberOfAcceptingStates());
		// Each result state's accepting flag is compared with the expected one, not only the
		// number of accepting states.
		for (State state : result.getAllStates()) {
			assertEquals(expected.isAccepting(state),
					result.isAccepting(state));
		}
		assertEquals(true, result.getStartState().equals(
				expected.getStartState()));

	}
}
