/*
 * Tests ENeaConcatenation with automata over the one-symbol alphabet {0}. Each test passes two
 * automata as parameters 0 and 1, then checks either the answer of checkPrecondition or the ENea
 * that run leaves in getResult()[0]. beforeEachTest builds fresh automata, a fresh algorithm and a
 * TestListener for its messages, and afterEachTest detaches that listener, so tests share no
 * state.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Testet die Klasse <code>ENeaConcatenation</code>
 * auf die Einhaltung der Spezifikation.
 */
public class ENeaConcatTest {

	private ENea nea1;
	private ENea nea2;

	private ENea expected;
	private TestListener listener;

	private State q0;
	private State q1;
	private State q2;

	private State p0;
	private State p1;
	private State p2;

	private CharToken t0;
	private CharToken t1;

	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		this.nea1 = new ENea();
		this.nea2 = new ENea();

		this.algorithm = new ENeaConcatenation();

		this.expected = new ENea();

		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		// q0 is nea1's own start state object; later tests use this same object in dea and
		// expected.
		this.q0 = this.nea1.getStartState();
		this.q1 = new State("q1");
		this.q2 = new State("q2");

		this.p0 = new State("p0");
		this.p1 = new State("p1");
		this.p2 = new State("p2");
		this.nea2.addState(p0);	// -> p0
		this.nea2.setStartState(p0);
		this.nea2.removeState(this.q0);

		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		this.algorithm.removeListener(this.listener);
	}

	@Test
	public void checkPreconditionTest() {
		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(this.nea2, 1);
		// no Token
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		// Giving both automata the symbol 0 makes the alphabets equal, which checkPrecondition
		// compares after validating each automaton, so the answer turns to true.
		this.nea1.addCharToken(this.t0);
		this.nea2.addCharToken(this.t0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		// Transitions
		this.nea1.addTransition(this.q0, this.t0, this.q0);
		this.nea2.addTransition(this.p0, this.t0, this.p0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());


		// dea repeats nea2's shape (start state p0, alphabet {0}, a 0-loop on p0) as a second
		// operand of class Dea.
		Dea dea= new Dea();
		dea.addCharToken(this.t0);
		dea.addState(this.p0);	// -> p0
		dea.setStartState(this.p0);
		dea.removeState(this.q0);
		dea.addTransition(this.p0, this.t0, this.p0);

		// with Dea
		this.algorithm.setParameter(new Dea(), 1);
		// A fresh Dea has an empty alphabet while nea1 has {0}, so every path through
		// checkPrecondition ends false: either a validation fails or, failing that, the alphabet
		// comparison does.
		Assert.assertEquals(false, this.algorithm.checkPrecondition());
		this.algorithm.setParameter(dea, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());


		// zweiter test Dea
		dea.addState(this.q0);	// -> q0
		dea.addTransition(this.q0, this.t0, this.q0);
		this.algorithm.setParameter(dea, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
	}

	@Test(expected=IllegalArgumentException.class)
	public void executeExceptionTest() {
		// The empty Dea makes checkPrecondition false, so run throws IllegalArgumentException
		// before changing anything; Assert.fail is reached only if no exception comes.
		this.nea1.addCharToken(this.t0);
		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(new Dea(), 1);
		Assert.assertEquals(false, this.algorithm.checkPrecondition());
		this.algorithm.run();
		Assert.fail();
	}

	@Test
	public void execute1() {
		// Operands: nea2 (p0, 0-loop, accepting) goes in first, dea (q0, 0-loop, accepting)
		// second.
		Dea dea = new Dea();
		dea.addCharToken(this.t0);
		dea.addTransition(this.q0, this.t0, this.q0);
		dea.addAcceptingState(q0);
		this.nea2.addCharToken(this.t0);
		this.nea2.addTransition(this.p0, this.t0, this.p0);
		this.nea2.addAcceptingState(p0);


		// Expected result: both loops, an ε-transition from nea2's accepting p0 to dea's start q0,
		// and only q0 accepting, because run takes acceptance away from the first operand's
		// accepting states.
		this.expected.addState(this.p0);
		this.expected.addCharToken(this.t0);
		this.expected.addTransition(this.q0, this.t0, this.q0);
		this.expected.addTransition(this.p0, this.t0, this.p0);
		this.expected.addTransition(this.p0, new Epsilon(), this.q0);
		this.expected.addAcceptingState(q0);


		this.algorithm.setParameter(this.nea2, 0);
		this.algorithm.setParameter(dea, 1);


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

		// The result keeps the first operand's start state, p0.
		Assert.assertEquals(true, result.getStartState().equals(this.p0));
	}

}
