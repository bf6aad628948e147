/*
 * Unit tests for NeaIntersection cover a wrong type order that must throw, preconditions that
 * depend on the alphabets and on a Dea as the second operand, run refusing invalid input, and two
 * product constructions checked against expected automata built by hand. beforeEachTest creates
 * two empty automata, shared states and the symbols 0 and 1 for every test, and afterEachTest
 * removes the listener. In these tests the second automaton's alphabet is either the same as the
 * first one's or empty, and an empty alphabet makes the check fail.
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

public class NeaIntersectionTest {
	private Nea nea1;
	private Nea nea2;
	private Nea expected;
	private TestListener listener;
	
	private State q0, q1, q2;
	private CharToken t0, t1;
	
	private IAlgorithm algorithm;
	
	@Before
	public void beforeEachTest() {
		nea1 = new Nea();
		nea2 = new Nea();
		algorithm = new NeaIntersection();
		expected = new Nea();
		listener = new TestListener();
		algorithm.addListener(listener);	

		// q0 is nea1's default start state; later tests also use it in transitions and removals on
		// other new automata, relying on its label q0.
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

	@Test(expected = IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		// A Dea first and a Nea second match no allowed type order, so checkPrecondition throws.
		algorithm.setParameter(new Dea(), 0);
		algorithm.setParameter(new Nea(), 1);
		
		algorithm.checkPrecondition();
		
		Assert.fail();
	}

	@Test
	public void checkPreconditionTest() {
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1);
		// Both alphabets are empty, so validation fails.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		
		nea1.addCharToken(t0);
		nea2.addCharToken(t0);
		
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		nea1.addTransition(q0, t0, q0);
		nea2.addTransition(q0, t0, q0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		Dea dea = new Dea();
		dea.addCharToken(t0);
		dea.addTransition(q0, t0, q0);
		
		// An empty Dea against a Nea whose alphabet is {0} fails the check, while a Dea with the
		// same symbol and a loop on q0 passes.
		algorithm.setParameter(new Dea(), 1);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		
		algorithm.setParameter(dea, 1);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		nea1.addCharToken(t0);
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(new Dea(), 1);
		
		// The empty Dea makes the precondition false, so run must throw before building anything.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();
		
		Assert.fail();
	}
	
	@Test
	public void executeTest1() {
		nea1.addCharToken(t0); 
		nea1.addTransition(q0, t0, q0);
		nea1.addAcceptingState(q0);  
		// nea2 is a copy with the same accepting state and self-loop, so the product has one state
		// q0|q0 that loops on 0 and accepts.
		nea2 = nea1.copy();
		
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1); 
		
		State s = new State("q0|q0");
		expected.addState(s);
		expected.addCharToken(t0);
		expected.addTransition(s, t0, s);
		// The pair state becomes the start and the default q0 is removed, the same steps run
		// applies to its result.
		expected.setStartState(s);
		expected.removeState(q0);
		expected.addAcceptingState(s);
		
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		
		Nea result = (Nea) algorithm.getResult()[0];
		
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(true, result.isAccepting(s));
		Assert.assertEquals(1L, result.numberOfStates());
		Assert.assertEquals(1L, result.numberOfTransitions());
		Assert.assertEquals(1, result.getSigma().size());
		Assert.assertEquals(true, result.getSigma().contains(t0));
		
	}
	
	@Test
	public void executeTest2() {
		// nea1 has three states with only q1 accepting; nea2 below has p0, p1 and p2, with p0 both
		// start and the only accepting state.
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
		
		nea2.addState(p0);
		nea2.addState(p1);
		nea2.addState(p2);
		nea2.setStartState(p0);
		nea2.removeState(q0);
		nea2.addCharToken(t0);
		nea2.addCharToken(t1);
		nea2.addTransition(p0, t0, p1);
		nea2.addTransition(p0, t1, p2);
		nea2.addTransition(p1, t0, p2);
		nea2.addTransition(p1, t1, p0);
		nea2.addTransition(p2, t0, p2);
		nea2.addTransition(p2, t1, p2);
		nea2.addAcceptingState(p0);
		
		// All 9 pairs are expected, reachable or not, each with one transition per symbol, which
		// makes 18 transitions. Example: from q0|p0 on 0, q0 goes to q1 and p0 to p1, hence the
		// edge to q1|p1.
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
		
		// Only q1 accepts in nea1 and only p0 in nea2, so q1|p0 is the single accepting pair.
		expected.addAcceptingState(q1p0);
		
		algorithm.setParameter(nea1, 0);
		algorithm.setParameter(nea2, 1);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		
		Nea result = (Nea) algorithm.getResult()[0];
		
		Assert.assertEquals(expected.getAllStates(), result.getAllStates());
		Assert.assertEquals(expected.numberOfStates(), result.numberOfStates());
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		// Equal counts, together with each result transition being found in expected, leave no
		// room for a missing or an extra transition.
		Assert.assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
		for(Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true, expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}
		Assert.assertEquals(expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
		// Checked for each result state, so an accepting flag on the wrong pair fails even when
		// the counts agree.
		for(State state : result.getAllStates()) {
			Assert.assertEquals(expected.isAccepting(state), result.isAccepting(state));
		}	
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
		
	}
}
