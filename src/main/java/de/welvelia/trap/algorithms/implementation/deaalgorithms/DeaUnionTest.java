/*
 * Unit tests for DeaUnion, which takes two Dea parameters and is expected to return one Dea as
 * result[0]. Each test builds new automata in beforeEachTest, sets them as parameters 0 and 1, and
 * calls checkPrecondition before calling run or instead of it. The expected result is the product
 * automaton. It has one state named "a|b" for each pair of states, and each transition moves both
 * parts on the same token. A pair accepts when either part accepts. The two overrides give the
 * shared AbstractAlgorithmTest checks a new DeaUnion and a minimal valid pair of automata.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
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

public class DeaUnionTest extends AbstractAlgorithmTest {

	// objects for the tests
	private Dea dea1, dea2, expected;
	private IAlgorithm algorithm;
	private TestListener listener;
	
	// objects needed for more than one test
	private State q0, q1, q2;
	private CharToken t0, t1;
	
	@Before
	public void beforeEachTest() {
		dea1 = new Dea();
		dea2 = new Dea();
		algorithm = new DeaUnion();
		expected = new Dea();
		listener = new TestListener();
		algorithm.addListener(listener);
		
		// q0 is not created here; it is the start state that a new Dea already has, and the tests
		// also use it on dea2 and expected.
		q0 = dea1.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		
		t0 = new CharToken('0');
		t1 = new CharToken('1');
	}
	
	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		// A Nea as second parameter must raise IllegalArgumentException; Assert.fail is reached
		// only if neither setParameter nor checkPrecondition throws.
		algorithm.setParameter(new Dea(), 0);
		algorithm.setParameter(new Nea(), 1);
		algorithm.checkPrecondition();
		Assert.fail();
	}
	
	@Test
	public void checkPreconditionTest() {
		algorithm.setParameter(dea1, 0);
		algorithm.setParameter(dea2, 1);
		// Two Deas with an empty alphabet must fail the precondition.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		dea1.addCharToken(t0);
		dea2.addCharToken(t0);
		// Adding the token without any transition still leaves the precondition false; it becomes
		// true once both start states have a '0' self-loop.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		dea1.addTransition(q0, t0, q0);
		dea2.addTransition(q0, t0, q0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// dea1 has a token but no transition and dea2 is empty, so the precondition is false and
		// run must throw instead of building a result.
		dea1.addCharToken(t0);
		algorithm.setParameter(dea1, 0);
		algorithm.setParameter(dea2, 1);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();
		Assert.fail();
	}
	
	@Test
	public void executeTest1() {
		// erzeuge DEAs
		dea1.addCharToken(t0);
		dea1.addTransition(q0, t0, q0);
		dea1.addAcceptingState(q0);
		
		// dea2 copies the one-state automaton, so the product should be the single accepting state
		// "q0|q0" with a '0' self-loop.
		dea2 = dea1.copy();
		
		// setze DEAs
		algorithm.setParameter(dea1, 0);
		algorithm.setParameter(dea2, 1);
		
		
		// erzeuge expected
		State s = new State("q0|q0");
		expected.addState(s);
		expected.addCharToken(t0);
		expected.addTransition(s, t0, s);
		expected.setStartState(s);
		// Removing q0 leaves s as the only state of expected; only the start state of expected is
		// compared below, and the rest is checked by counts.
		expected.removeState(q0);
		expected.addAcceptingState(s);
		
		// starte Algo
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		
		// vergleiche
		Dea result = (Dea) algorithm.getResult()[0];
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(true, result.isAccepting(s));
		Assert.assertEquals(1, result.numberOfStates());
		Assert.assertEquals(1, result.numberOfTransitions());
		Assert.assertEquals(1, result.getSigma().size());
		Assert.assertEquals(true, result.getSigma().contains(t0));
	}
	
	@Test
	public void executeTest2() {
		// erzeuge DEAs
		dea1.addState(q1);
		// dea1 accepts in q1, q1 goes back to q0 on '1', and q2 loops on both tokens, so it can
		// never be left.
		dea1.addState(q2);
		dea1.addCharToken(t0);
		dea1.addCharToken(t1);
		dea1.addAcceptingState(q1);
		dea1.addTransition(q0, t0, q1);
		dea1.addTransition(q0, t1, q2);
		dea1.addTransition(q1, t0, q1);
		dea1.addTransition(q1, t1, q0);
		dea1.addTransition(q2, t0, q2);
		dea1.addTransition(q2, t1, q2);
		
		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");
		dea2.addState(p0);
		dea2.addState(p1);
		dea2.addState(p2);
		dea2.setStartState(p0);
		// After p0 becomes the start state, q0 is removed so dea2 holds only p0, p1 and p2; p0 is
		// its only accepting state and p2 loops on both tokens.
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
		
		// erzeuge expected
		State q0p0 = new State("q0|p0");
		State q0p1 = new State("q0|p1");
		State q0p2 = new State("q0|p2");
		State q1p0 = new State("q1|p0");
		State q1p1 = new State("q1|p1");
		State q1p2 = new State("q1|p2");
		State q2p0 = new State("q2|p0");
		State q2p1 = new State("q2|p1");
		State q2p2 = new State("q2|p2");
		
		expected.addState(q0p0);
		expected.addState(q0p1);
		expected.addState(q0p2);
		expected.addState(q1p0);
		expected.addState(q1p1);
		expected.addState(q1p2);
		expected.addState(q2p0);
		expected.addState(q2p1);
		expected.addState(q2p2);
		
		expected.setStartState(q0p0);
		expected.removeState(q0);
		
		expected.addCharToken(t0);
		expected.addCharToken(t1);
		
		// Each entry moves both parts on the same token: from q0|p0, '0' takes q0 to q1 and p0 to
		// p1, giving q1|p1; '1' gives q2|p2. This makes eighteen transitions, two for each of the
		// nine states.
		expected.addTransition(q0p0, t0, q1p1);
		expected.addTransition(q0p0, t1, q2p2);
		expected.addTransition(q0p1, t0, q1p2);
		expected.addTransition(q0p1, t1, q2p0);
		expected.addTransition(q0p2, t0, q1p2);
		expected.addTransition(q0p2, t1, q2p2);
		expected.addTransition(q1p0, t0, q1p1);
		expected.addTransition(q1p0, t1, q0p2);
		expected.addTransition(q1p1, t0, q1p2);
		expected.addTransition(q1p1, t1, q0p0);
		expected.addTransition(q1p2, t0, q1p2);
		expected.addTransition(q1p2, t1, q0p2);
		expected.addTransition(q2p0, t0, q2p1);
		expected.addTransition(q2p0, t1, q2p2);
		expected.addTransition(q2p1, t0, q2p2);
		expected.addTransition(q2p1, t1, q2p0);
		expected.addTransition(q2p2, t0, q2p2);
		expected.addTransition(q2p2, t1, q2p2);
		
		// A pair accepts when it contains q1 or p0: the three q1 pairs, plus q0|p0 and q2|p0.
		expected.addAcceptingState(q0p0);
		expected.addAcceptingState(q1p0);
		expected.addAcceptingState(q1p1);
		expected.addAcceptingState(q1p2);
		expected.addAcceptingState(q2p0);
		
		algorithm.setParameter(dea1, 0);
		algorithm.setParameter(dea2, 1);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		
		// wait
		try {
			Thread.currentThread().sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Dea result = (Dea) algorithm.getResult()[0];
		Assert.assertEquals(expected.numberOfStates(), result.numberOfStates());
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		// Because the counts are equal, finding every result transition in expected, as the loop
		// below does, means the two transition sets match.
		Assert.assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
		for(Transition t : result.getAllTransitions()) {
			System.out.println(t);
			Assert.assertEquals(true, expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}
		Assert.assertEquals(expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
		for(State state : result.getAllStates()) {
			// Each result state must agree with expected on acceptance; together with the equal
			// accepting counts this fixes the whole accepting set.
			Assert.assertEquals(expected.isAccepting(state), result.isAccepting(state));
		}
		Assert.assertEquals(true, expected.getStartState().equals(result.getStartState()));
	}
	
	@Override
	protected AbstractAlgorithm createTestObject() {
		// A new instance for the shared checks in AbstractAlgorithmTest.
		return new DeaUnion();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// This is the smallest pair that passes checkPrecondition, as in checkPreconditionTest:
		// one token '0' and a '0' self-loop on each start state. It changes this fixture's dea1
		// and dea2.
		dea1.addCharToken(t0);
		dea2.addCharToken(t0);
		dea1.addTransition(q0, t0, q0);
		dea2.addTransition(q0, t0, q0);
		
		algo.setParameter(dea1, 0);
		algo.setParameter(dea2, 1);
	}

}
