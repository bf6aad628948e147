/*
 * JUnit tests for DeaIntersection that build small input automata by hand and check the product
 * against them. beforeEachTest gives every test two empty automata, two extra states, the tokens
 * '0' and '1', and a TestListener on a fresh algorithm; afterEachTest detaches the listener again.
 * The tests cover the precondition on incomplete automata, the exception on differing alphabets, a
 * one-state product and a full three-by-three product. The two overrides hand the shared base test
 * a new algorithm and a valid one-state parameter pair.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DeaIntersectionTest extends AbstractAlgorithmTest{

	private Dea dea1;

	private Dea dea2;

	/**
	 * Hand-built reference product; executeTest1 compares only its start state, while executeTest2
	 * compares it in full.
	 */
	private Dea expected;

	private IAlgorithm algorithm;

	private TestListener listener;

	private State q0;

	private State q1;

	private State q2;

	private CharToken t0;

	private CharToken t1;

	@Before
	public void beforeEachTest() {
		this.dea1 = new Dea();
		this.dea2 = new Dea();
		this.algorithm = new DeaIntersection();
		this.expected = new Dea();
		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		// q0 is the default start state that a fresh Dea already holds. dea2 and expected also use
		// it, so the tests rely on their own default start states comparing equal to it.
		this.q0 = this.dea1.getStartState();
		this.q1 = new State("q1");
		this.q2 = new State("q2");

		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		this.algorithm.removeListener(this.listener);
	}

	@Test
	public void checkPreconditionTest() {
		this.algorithm.setParameter(this.dea1, 0);
		this.algorithm.setParameter(this.dea2, 1);
		// Empty automata with no alphabet are rejected.
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		this.dea1.addCharToken(this.t0);
		this.dea2.addCharToken(this.t0);
		// A shared alphabet alone is not enough, because the start states still lack a transition
		// on '0'.
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		// A self-loop on '0' completes both automata, so the precondition passes.
		this.dea1.addTransition(this.q0, this.t0, this.q0);
		this.dea2.addTransition(this.q0, this.t0, this.q0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// Only dea1 gets the token '0', so the alphabets differ and run must throw from its own
		// precondition check; Assert.fail is reached only if it does not throw.
		this.dea1.addCharToken(this.t0);
		this.algorithm.setParameter(this.dea1, 0);
		this.algorithm.setParameter(this.dea2, 1);
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		this.algorithm.run();
		Assert.fail();
	}

	@Test
	public void executeTest1() {
		this.dea1.addCharToken(this.t0);
		this.dea1.addTransition(this.q0, this.t0, this.q0);
		this.dea1.addAcceptingState(this.q0);
		// The copy makes the second input identical, so the product has exactly one state "q0|q0",
		// which loops on '0' and accepts.
		this.dea2 = this.dea1.copy();
		this.algorithm.setParameter(this.dea1, 0);
		this.algorithm.setParameter(this.dea2, 1);

		State s = new State("q0|q0");
		this.expected.addState(s);
		this.expected.addCharToken(this.t0);
		this.expected.addTransition(s, this.t0, s);
		this.expected.setStartState(s);
		// Dropping the default start state leaves expected holding only the pair state.
		this.expected.removeState(this.q0);
		this.expected.addAcceptingState(s);

		Assert.assertEquals(true, this.algorithm.checkPrecondition());
		this.algorithm.run();

		Dea result = (Dea) this.algorithm.getResult()[0];

		Assert.assertEquals(this.expected.getStartState(), result.getStartState());

		Assert.assertEquals(true, result.isAccepting(s));
		// One state and one transition: the product contains nothing beyond the single pair.
		Assert.assertEquals(1, result.numberOfStates());
		Assert.assertEquals(1, result.numberOfTransitions());
		Assert.assertEquals(1, result.getSigma().size());
		Assert.assertEquals(true, result.getSigma().contains(this.t0));
	}

	@Test
	public void executeTest2() {
		// dea1 has start state q0, accepting state q1 and sink q2. From q0, '0' leads to q1 and
		// '1' to q2, and from q1, '1' returns to q0.
		this.dea1.addState(this.q1);
		this.dea1.addState(this.q2);
		this.dea1.addCharToken(this.t0);
		this.dea1.addCharToken(this.t1);
		this.dea1.addAcceptingState(this.q1);
		this.dea1.addTransition(this.q0, this.t0, this.q1);
		this.dea1.addTransition(this.q0, this.t1, this.q2);
		this.dea1.addTransition(this.q1, this.t0, this.q1);
		this.dea1.addTransition(this.q1, this.t1, this.q0);
		this.dea1.addTransition(this.q2, this.t0, this.q2);
		this.dea1.addTransition(this.q2, this.t1, this.q2);

		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");

		// dea2 has the same shape with p0 to p2, but it accepts only its start state p0 and sends
		// p1 on '0' into the sink p2. Its default start state q0 is removed after p0 takes over.
		this.dea2.addState(p0);
		this.dea2.addState(p1);
		this.dea2.addState(p2);
		this.dea2.setStartState(p0);
		this.dea2.removeState(this.q0);
		this.dea2.addCharToken(this.t0);
		this.dea2.addCharToken(this.t1);
		this.dea2.addTransition(p0, this.t0, p1);
		this.dea2.addTransition(p0, this.t1, p2);
		this.dea2.addTransition(p1, this.t0, p2);
		this.dea2.addTransition(p1, this.t1, p0);
		this.dea2.addTransition(p2, this.t0, p2);
		this.dea2.addTransition(p2, this.t1, p2);
		this.dea2.addAcceptingState(p0);

		// All nine pairs are expected, reachable or not, since the algorithm pairs every state
		// with every state.
		State q0p0 = new State("q0|p0");
		State q0p1 = new State("q0|p1");
		State q0p2 = new State("q0|p2");
		State q1p0 = new State("q1|p0");
		State q1p1 = new State("q1|p1");
		State q1p2 = new State("q1|p2");
		State q2p0 = new State("q2|p0");
		State q2p1 = new State("q2|p1");
		State q2p2 = new State("q2|p2");

		this.expected.addState(q0p0);
		this.expected.addState(q0p1);
		this.expected.addState(q0p2);
		this.expected.addState(q1p0);
		this.expected.addState(q1p1);
		this.expected.addState(q1p2);
		this.expected.addState(q2p0);
		this.expected.addState(q2p1);
		this.expected.addState(q2p2);
		this.expected.setStartState(q0p0);
		this.expected.removeState(this.q0);
		this.expected.addCharToken(this.t0);
		this.expected.addCharToken(this.t1);
		// Two tokens times nine states give 18 transitions. Each target is traced component by
		// component, e.g. q0|p0 on '0': q0 goes to q1 and p0 goes to p1, giving q1|p1.
		this.expected.addTransition(q0p0, this.t0, q1p1);
		this.expected.addTransition(q0p0, this.t1, q2p2);
		this.expected.addTransition(q0p1, this.t0, q1p2);
		this.expected.addTransition(q0p1, this.t1, q2p0);
		this.expected.addTransition(q0p2, this.t0, q1p2);
		this.expected.addTransition(q0p2, this.t1, q2p2);
		this.expected.addTransition(q1p0, this.t0, q1p1);
		this.expected.addTransition(q1p0, this.t1, q0p2);
		this.expected.addTransition(q1p1, this.t0, q1p2);
		this.expected.addTransition(q1p1, this.t1, q0p0);
		this.expected.addTransition(q1p2, this.t0, q1p2);
		this.expected.addTransition(q1p2, this.t1, q0p2);
		this.expected.addTransition(q2p0, this.t0, q2p1);
		this.expected.addTransition(q2p0, this.t1, q2p2);
		this.expected.addTransition(q2p1, this.t0, q2p2);
		this.expected.addTransition(q2p1, this.t1, q2p0);
		this.expected.addTransition(q2p2, this.t0, q2p2);
		this.expected.addTransition(q2p2, this.t1, q2p2);
		// Only q1 and p0 accept, so q1|p0 is the single accepting pair.
		this.expected.addAcceptingState(q1p0);

		this.algorithm.setParameter(this.dea1, 0);
		this.algorithm.setParameter(this.dea2, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
		this.algorithm.run();
		Dea result = (Dea) this.algorithm.getResult()[0];

		// Ueberprueft die Anzahl der Zustaende
		Assert.assertEquals(this.expected.getAllStates(), result.getAllStates());
		// Equal state sets mean the loops below, which run over the result's states and
		// transitions, also cover the expected ones.
		Assert.assertEquals(this.expected.numberOfStates(), result.numberOfStates());

		// Ueberprueft das Alphabet
		Assert.assertEquals(true, result.getSigma().equals(this.expected.getSigma()));

		// Ueberprueft die Anzahl der Transitionen
		Assert.assertEquals(this.expected.numberOfTransitions(), result
				.numberOfTransitions());

		// Ueberprueft die Transitionen
		for (Transition t : result.getAllTransitions()) {
			System.out.println(t);

			// Combined with the equal transition count, finding each result transition in expected
			// shows that both transition sets match.
			Assert.assertEquals(true, this.expected.contains(t.getStartState(), t
					.getToken(), t.getEndState()));
		}

		// Ueberprueft die Anzahl der akzeptierten Zustaende
		Assert.assertEquals(this.expected.numberOfAcceptingStates(), result
				.numberOfAcceptingStates());

		// Ueberprueft die akzeptierten Zustaende
		for (State state : result.getAllStates()) {
			// Acceptance is compared state by state, so no pair other than q1|p0 may accept.
			Assert.assertEquals(this.expected.isAccepting(state), result
					.isAccepting(state));
		}

		// Ueberprueft den Startzustand
		Assert.assertEquals(true, result.getStartState().equals(this.expected.getStartState()));
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		// Supplies a fresh algorithm to the shared tests in AbstractAlgorithmTest.
		return new DeaIntersection();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// Builds the same accepting one-state automaton as executeTest1 and passes it together
		// with a copy of itself, so the precondition holds.
		this.dea1.addCharToken(this.t0);
		this.dea1.addTransition(this.q0, this.t0, this.q0);
		this.dea1.addAcceptingState(this.q0);
		this.dea2 = this.dea1.copy();
		algo.setParameter(this.dea1, 0);
		algo.setParameter(this.dea2, 1);
		
	}

}
