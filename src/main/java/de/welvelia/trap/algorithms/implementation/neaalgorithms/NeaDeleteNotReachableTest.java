/*
 * Unit tests for NeaDeleteNotReachable cover the precondition with and without an alphabet, the
 * exception from run when the precondition fails, and the result of removing an unreachable state.
 * beforeEachTest builds a fresh automaton with states q0 and q1 and a matching expected automaton
 * for every test, and afterEachTest detaches the listener.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NeaDeleteNotReachableTest {
	private Nea nea;
	private Nea expected;
	private TestListener listener;
	
	private State q0, q1, q2;
	private CharToken t0, t1;
	
	private IAlgorithm algorithm;
	
	@Before
	public void beforeEachTest() {
		nea = new Nea();
		algorithm = new NeaDeleteNotReachable();
		expected = new Nea();
		listener = new TestListener();
		algorithm.addListener(listener);
		// q0 is the new automaton's default start state; the accepting state added below is a
		// separate State labelled q0, and the later isAccepting(q0) checks expect the two to
		// match.
		q0 = nea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		
		nea.addState(q1);
		nea.addAcceptingState(new State("q0"));
		
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		
		
		// The automaton that should remain once q2 is gone: states q0 and q1, both symbols, and
		// four transitions that all lead into q1.
		expected.addState(q1);
		expected.addAcceptingState(q0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);
		expected.addTransition(q0, t0, q1);
		expected.addTransition(q0, t1, q1);
		
		expected.addTransition(q1, t0, q1);
		expected.addTransition(q1, t1, q1);
	}

	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);	
	}

	@Test
	public void checkPreconditionTest() {
		algorithm.setParameter(nea, 0);
		// With an empty alphabet the model validation fails; one symbol is enough to pass, and
		// transitions are not required.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		
		nea.addCharToken(t0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		nea.addTransition(q0, t0, q1);
		nea.addTransition(q1, t0, q0);

		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// The alphabet is still empty, so the precondition is false and run is expected to throw
		// before any result is built.
		algorithm.setParameter(nea, 0);
		
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();
		
		Assert.fail();
	}
	
	@Test
	public void executeTest() {
		// q2 only has outgoing transitions, so no path from q0 reaches it; q2 and its two
		// transitions must disappear while q0, q1 and their four transitions stay.
		nea.addState(q2);
		nea.addCharToken(t0);
		nea.addCharToken(t1);
		nea.addTransition(q0, t0, q1);
		nea.addTransition(q0, t1, q1);
		nea.addTransition(q1, t1, q1);
		nea.addTransition(q1, t0, q1);
		nea.addTransition(q2, t0, q1);
		nea.addTransition(q2, t1, q0);
		
		algorithm.setParameter(nea, 0);
		
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();

		try {
			Thread.currentThread().sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Nea result = (Nea) algorithm.getResult()[0];
		
		Assert.assertEquals(1L, result.numberOfAcceptingStates());
		Assert.assertEquals(2L, result.numberOfStates());
		Assert.assertEquals(4L, result.numberOfTransitions());
		Assert.assertEquals(2L, result.numberOfCharToken());
		Assert.assertEquals(true, result.getStartState().equals(q0));
		Assert.assertEquals(true, result.isAccepting(q0));
		Assert.assertEquals(false, result.isAccepting(q1));
		// q2 must be gone from the result while q0 keeps both its start and accepting roles.
		Assert.assertEquals(false, result.containsState(q2));
		
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
		Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
		
		System.out.println("Name: " + algorithm.getName() + " Description: " + algorithm.getDescription());
	}

}
