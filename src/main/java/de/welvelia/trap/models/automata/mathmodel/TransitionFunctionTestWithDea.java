/*
 * Tests TransitionFunction on a deterministic automaton with states q0 to q2 over tokens '0' and
 * '1', where each state has exactly one successor per token. Each test rebuilds the same six
 * transitions, then checks lookups, membership and the counter through adds and removes.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class TransitionFunctionTestWithDea {

	private TransitionFunction tf;

	private State q0;
	private State q1;
	private State q2;
	/**
	 * Set only in addAndRemoveTest; in the other tests it stays null.
	 */
	private State q3;

	private CharToken t0;
	private CharToken t1;

	@Before
	public void beforeEachTest() {
		tf = new TransitionFunction();
		q0 = new State("q0");
		q1 = new State("q1");
		q2 = new State("q2");
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		// q0 goes to q1 on '1' and stays on '0'; q1 goes to q0 on '0' and to q2 on '1'; q2 stays
		// on '0' and goes to q0 on '1'.
		tf.addTransition(q0, t1, q1);
		tf.addTransition(q0, t0, q0);

		tf.addTransition(q1, t0, q0);
		tf.addTransition(q1, t1, q2);

		tf.addTransition(q2, t0, q2);
		tf.addTransition(q2, t1, q0);

	}

	// Methode: getSuccessors DEA
	@Test
	public void getSuccessorsTest() {
		Assert.assertEquals("The successor of q0 with token 1 is q1", true, tf.getSuccessors(q0, t1).contains(q1));
		Assert.assertEquals("The number of succesors should be 1", 1, tf.getSuccessors(q0, t1).size());
	}

	// Methode: getPredecessors DEA
	@Test
	public void getPredecessorsTest() {
		Assert.assertEquals("The predecessor of q0 with token 1 is q2", true, tf.getPredecessors(q0).contains(new StateToken(q2, t1)));
		Assert.assertEquals("The predecessor of q0 with token 0 is q0", true, tf.getPredecessors(q0).contains(new StateToken(q0, t0)));
		// q0 is reached from q0 on '0', from q1 on '0' and from q2 on '1', which gives three
		// pairs.
		Assert.assertEquals("The number of predecessor should be 3", 3, tf.getPredecessors(q0).size());
		
		tf = new TransitionFunction();
		// On an empty function this lookup must return an empty set without throwing; no assertion
		// follows.
		tf.getPredecessors(q0);
	}

	// Methode: getTransitionTokens DEA
	@Test
	public void getTransitionTokensTest() {
		Assert.assertEquals("only with the token t1 you get from q0 to q1", 1, tf.getTransitionTokens(q0, q1).size());
		Assert.assertEquals("only with the token t0 you get from q0 to q0", 1, tf.getTransitionTokens(q0, q0).size());
		// No transition joins q0 to q2, so the lookup misses and returns an empty set.
		Assert.assertEquals("There is no transition from q0 to q2", 0, tf.getTransitionTokens(q0, q2).size());
	}

	// Methode: contains DEA
	@Test
	public void containsTest() {
		Assert.assertEquals(true, tf.contains(q1, t0, q0));
		// From q0 on '1' the only successor is q1.
		Assert.assertEquals(false, tf.contains(q0, t1, q0));
	}

	// Methoden: addTransition und removeTransition
	@Test
	public void addAndRemoveTest() {
		Assert.assertEquals("There are six transitions in the TransitionFunction", 6, tf.numberOfTransitions());

		q3 = new State("q3");
		tf.addTransition(q3, t0, q2);

		Assert.assertEquals("There are now seven transitions in the TransitionFunction", 7, tf.numberOfTransitions());
		Assert.assertEquals(true, tf.contains(q3, t0, q2));

		tf.removeTransition(q2, t0, q2);
		// The count starts at 6, adding q3 to q2 makes 7, removing the q2 loop on '0' makes 6, and
		// the next two adds make 8.
		Assert.assertEquals("There are six transitions in the TransitionFunction", 6, tf.numberOfTransitions());
		Assert.assertEquals("There is no transition from q2 to q2 with token t0", false, tf.contains(q2, t0, q2));

		tf.addTransition(q2, t0, q3);
		tf.addTransition(q3, t1, q3);

		Assert.assertEquals("There are now eight transitions in the TransitionFunction", 8, tf.numberOfTransitions());
		
		//wenn die Liste ganz leer ist
		tf= new TransitionFunction();
		tf.addTransition(q0, t0, q1);
		tf.removeTransition(q0, t0, q1);
		Assert.assertEquals(false, tf.contains(q0, t0, q1));
		// Re-adding after removal must not throw, because the transition has left the set of all
		// transitions.
		tf.addTransition(q0, t0, q1);
	}

}
