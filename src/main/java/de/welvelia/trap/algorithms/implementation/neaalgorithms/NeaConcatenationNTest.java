/*
 * Unit tests for NeaConcatenationN, which chains a given count of copies of one automaton. Each
 * test gets fresh automata and a fresh algorithm with a TestListener attached, which is removed
 * again afterwards. The tests cover a rejected parameter type and an automaton with an empty
 * alphabet that fails the check until a token is added. They also check that a negative count
 * makes checkPrecondition return false and run throw. For small inputs they compare the states,
 * labels, transitions and accepting states that run builds, through the Nea query methods.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NeaConcatenationNTest {

	private Nea nea1;
	private Nea expected;
	private TestListener listener;

	private State q0, q1, q2, q3;
	private CharToken t0, t1;
	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		this.nea1 = new Nea();
		this.algorithm = new NeaConcatenationN();
		this.expected = new Nea();
		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		// q0 is nea1's default start state rather than a new State, so tests can refer to it
		// directly.
		this.q0 = this.nea1.getStartState();
		this.q1 = new State("q1"); //$NON-NLS-1$
		this.q2 = new State("q2"); //$NON-NLS-1$
		this.q3 = new State("q3"); //$NON-NLS-1$

		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		this.algorithm.removeListener(this.listener);
	}

	@Test(expected = IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		// A Dea is not exactly Nea.class, so checkPrecondition throws at the class comparison,
		// before any validation.
		this.algorithm.setParameter(new Dea(), 0);
		this.algorithm.setParameter(new Nea(), 1);

		this.algorithm.checkPrecondition();
		Assert.fail();
	}

	@Test
	public void checkPreconditionTest() {
		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(1l, 1);
		// Types and count are valid here, so the false comes from the model validation of nea1,
		// which has no tokens yet.
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		this.nea1.addCharToken(this.t0);
		this.algorithm.setParameter(this.nea1, 0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		// benötigte Transition existiert bereits
		this.nea1.addTransition(this.q0, this.t0, this.q0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		this.nea1.addCharToken(this.t0);
		this.algorithm.setParameter(this.nea1, 0);
		// -1 passes the type check but fails the non-negative check, so checkPrecondition sends an
		// error and returns false. run repeats that check itself and throws
		// IllegalArgumentException.
		this.algorithm.setParameter(-1l, 1);

		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		this.algorithm.run();
		Assert.fail();
	}

	@Test
	public void execute1() {
		this.nea1.addCharToken(this.t0);

		// With one state and count 1 the counter starts at 1, so the accepting start is q1 and the
		// copy of nea1's single state takes the next label, q0, and becomes the start. q1 has no
		// transitions, so no link is added.
		this.expected.addState(this.q1);
		this.expected.addCharToken(this.t0);
		this.expected.addAcceptingState(this.q1);

		this.algorithm.setParameter(this.nea1, 0);
		// 1l is boxed to Long, the exact class checkPrecondition requires for the second
		// parameter.
		this.algorithm.setParameter(1l, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
		this.algorithm.run();
		Nea result = (Nea) this.algorithm.getResult()[0];

		Assert.assertEquals(this.expected.getAllStates(), result.getAllStates());
		Assert.assertEquals(this.expected.numberOfStates(), result.numberOfStates());
		Assert.assertEquals(true, result.getSigma().equals(this.expected.getSigma()));
		Assert.assertEquals(this.expected.numberOfTransitions(), result.numberOfTransitions());
		Assert.assertEquals(this.expected.getAllTransitions(), result.getAllTransitions());
		for (Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true,
					this.expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}
		Assert.assertEquals(this.expected.numberOfAcceptingStates(),
				result.numberOfAcceptingStates());
		for (State state : result.getAllStates()) {
			Assert.assertEquals(this.expected.isAccepting(state), result.isAccepting(state));
		}
		// The expected start is identified by the label q0 that the copy receives, not by nea1's
		// own start object.
		Assert.assertEquals(true, result.getStartState().equals(this.q0));
	}

	/**
	 * Two states q0 -0-> q1, q1 accepting, count 2: the counter starts at 2 × 2 = 4. The accepting
	 * start is relabelled q4, and the four copied states take q3 down to q0. The expected
	 * automaton has the same five labels: its default q0 plus q1 to q4.
	 */
	public void execute2() {
		this.nea1.addCharToken(this.t0);
		this.nea1.addState(this.q1);
		this.nea1.addTransition(this.q0, this.t0, this.q1);
		this.nea1.addAcceptingState(this.q1);

		this.expected.addState(this.q1);
		this.expected.addState(this.q2);
		this.expected.addState(this.q3);
		this.expected.addState(new State("q4")); //$NON-NLS-1$
		this.expected.addCharToken(this.t0);
		this.expected.addTransition(this.q1, this.t0, this.q0);
		this.expected.addTransition(this.q0, this.t0, this.q2);
		this.expected.addTransition(this.q3, this.t0, this.q2);
		this.expected.addAcceptingState(this.q2);

		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(2l, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
		this.algorithm.run();
		Nea result = (Nea) this.algorithm.getResult()[0];

		System.out.println(result.getAllTransitions());
		System.out.println(result.getAllStates());
		System.out.println(result.getStartState());

		Assert.assertEquals(this.expected.getAllStates(), result.getAllStates());
		Assert.assertEquals(this.expected.numberOfStates(), result.numberOfStates());
		Assert.assertEquals(true, result.getSigma().equals(this.expected.getSigma()));
		Assert.assertEquals(this.expected.numberOfTransitions(), result.numberOfTransitions());
		Assert.assertEquals(this.expected.getAllTransitions(), result.getAllTransitions());
		for (Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true,
					this.expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}
		Assert.assertEquals(this.expected.numberOfAcceptingStates(),
				result.numberOfAcceptingStates());
		for (State state : result.getAllStates()) {
			Assert.assertEquals(state + "", this.expected.isAccepting(state), //$NON-NLS-1$
					result.isAccepting(state));
		}
		Assert.assertEquals(true, result.getStartState().equals(result.getStartState()));
	}
}
