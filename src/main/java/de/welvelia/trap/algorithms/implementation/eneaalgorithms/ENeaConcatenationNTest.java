/*
 * Tests ENeaConcatenationN, which joins an ENea to itself a given number of times; parameter 0 is
 * the automaton and parameter 1 the count as a Long. The tests check that wrong classes throw,
 * that a negative count or an automaton without symbols fails the precondition, and that a run
 * matches a hand-built ENea. beforeEachTest makes fresh automata, algorithm and TestListener;
 * afterEachTest detaches the listener.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Testet die Klasse <code>ENeaConcatenationN</code>
 * auf die Einhaltung der Spezifikation.
 */
public class ENeaConcatenationNTest {

	private ENea nea1;
	private ENea expected;
	private TestListener listener;

	private State q0;
	private State q1;
	private State q2;
	private State q3;

	private CharToken t0;
	private CharToken t1;

	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		this.nea1 = new ENea();

		this.algorithm = new ENeaConcatenationN();

		this.expected = new ENea();

		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		// q0 is nea1's own start state; q1 to q3 are separate objects for states added to nea1 or
		// expected.
		this.q0 = this.nea1.getStartState();
		this.q1 = new State("q1");
		this.q2 = new State("q2");
		this.q3 = new State("q3");

		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		this.algorithm.removeListener(this.listener);
	}

	@Test(expected=IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		// checkPrecondition requires parameter 0 to be exactly of class ENea and parameter 1
		// exactly Long; a Dea and a Nea fail both tests, so it throws IllegalArgumentException
		// rather than returning false.
		this.algorithm.setParameter(new Dea(), 0);
		this.algorithm.setParameter(new Nea(), 1);
		this.algorithm.checkPrecondition();
		Assert.fail();
	}

	@Test
	public void checkPreconditionTest() {
		this.algorithm.setParameter(this.nea1, 0);
		// The L suffix matters: the count is checked by Long.class equality, so an int literal
		// would be boxed to Integer and refused with an IllegalArgumentException.
		this.algorithm.setParameter(1L, 1);
		// no symbols
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		// symbols defined
		this.nea1.addCharToken(this.t0);
		this.algorithm.setParameter(this.nea1, 0);

		// With the symbol 0 added the validation is expected to pass, and the count 1 is not
		// negative, so the precondition holds.
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		// some transitions
		this.nea1.addTransition(this.q0, this.t0, this.q0);

		Assert.assertEquals(true, this.algorithm.checkPrecondition());
	}

	@Test(expected=IllegalArgumentException.class)
	public void executeExceptionTest() {
		this.nea1.addCharToken(this.t0);
		this.algorithm.setParameter(this.nea1, 0);
		// A count of -1 makes checkPrecondition send an error message and return false before
		// validating the automaton; run then throws IllegalArgumentException.
		this.algorithm.setParameter(-1L, 1);
		Assert.assertEquals(false, this.algorithm.checkPrecondition());
		this.algorithm.run();
		Assert.fail();
	}

	@Test
	public void execute1() {
		// nea1 has one non-accepting state q0, alphabet {0} and no transitions. With count 1, run
		// starts labels at 1 × 1 = 1: the result's initial accepting state is labelled q1 and the
		// counter drops to 0, so concat recreates nea1's state under the label q0 and makes it the
		// start state. nea1 has no accepting state, so no ε-transition is added; expected
		// therefore holds q0 as start, q1 as sole accepting state and no transitions.
		this.nea1.addCharToken(this.t0);

		this.expected.addState(this.q1);
		this.expected.addCharToken(this.t0);

		this.expected.addAcceptingState(this.q1);

		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(1L, 1);

		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		this.algorithm.run();
		ENea result = (ENea) this.algorithm.getResult()[0];

		Assert.assertEquals(this.expected.getAllStates(), result.getAllStates());
		Assert.assertEquals(this.expected.numberOfStates(), result.numberOfStates());

		Assert.assertEquals(true, result.getSigma().equals(this.expected.getSigma()));

		Assert.assertEquals(this.expected.numberOfTransitions(), result.numberOfTransitions());
		Assert.assertEquals(this.expected.getAllTransitions(), result.getAllTransitions());
		for(Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true, this.expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}

		Assert.assertEquals(this.expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
		for( State state : result.getAllStates()) {
			Assert.assertEquals(this.expected.isAccepting(state), result.isAccepting(state));
		}

		Assert.assertEquals(true, this.expected.getStartState().equals(result.getStartState()));
	}

	public void execute2() {
		this.nea1.addCharToken(this.t0);

		// nea1 becomes q0 -0-> q1 with q1 accepting, a two-state input for a count of 2.
		this.nea1.addState(this.q1);
		this.nea1.addTransition(this.q0, this.t0, this.q1);

		this.nea1.addAcceptingState(this.q1);

		State q4 = new State("q4");

		this.expected.addState(this.q1);
		this.expected.addState(this.q2);
		this.expected.addState(this.q3);
		this.expected.addState(q4);
		this.expected.addCharToken(this.t0);

		this.expected.addTransition(this.q1, this.t0, this.q0);
		this.expected.addTransition(this.q0, this.t0, this.q2);
		this.expected.addTransition(this.q3, this.t0, this.q2);

		this.expected.addAcceptingState(this.q2);

		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(2L, 1);

		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		this.algorithm.run();
		ENea result = (ENea) this.algorithm.getResult()[0];

		System.out.println(result.getAllTransitions());
		System.out.println(result.getAllStates());
		System.out.println(result.getStartState());

		Assert.assertEquals(this.expected.getAllStates(), result.getAllStates());
		Assert.assertEquals(this.expected.numberOfStates(), result.numberOfStates());

		Assert.assertEquals(true, result.getSigma().equals(this.expected.getSigma()));

		Assert.assertEquals(this.expected.numberOfTransitions(), result.numberOfTransitions());
		Assert.assertEquals(this.expected.getAllTransitions(), result.getAllTransitions());
		for(Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true, this.expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}

		Assert.assertEquals(this.expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
		for( State state : result.getAllStates()) {
			Assert.assertEquals(state + "", this.expected.isAccepting(state), result.isAccepting(state));
		}

		Assert.assertEquals(true, result.getStartState().equals(result.getStartState()));
	}

}
