/*
 * Tests TransitionFunction on a nondeterministic automaton over q0 to q3, where q0 on '1' leads
 * both to itself and to q1. Each test rebuilds the same seven transitions and checks that lookups
 * return every alternative. It also checks that the counter follows adds and removes, and that
 * duplicate adds and removals of absent transitions throw IllegalArgumentException.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class TransitionFunctionWithNea {

	private TransitionFunction tf;

	private State q0;
	private State q1;
	private State q2;
	private State q3;

	private AbstractToken t0;
	private AbstractToken t1;

	@Before
	public void beforeEachTest() {
		tf = new TransitionFunction();
		q0 = new State("q0");
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");

		t0 = new CharToken('0');
		t1 = new CharToken('1');
		// q0 loops on '0' and '1' and also goes to q1 on '1'; q1 goes to q2 on '0'; q2 goes to q0
		// on '0' and to q3 on '1'; q3 goes to q1 on '0'.
		tf.addTransition(q0, t0, q0);
		tf.addTransition(q0, t1, q0);
		tf.addTransition(q0, t1, q1);

		tf.addTransition(q1, t0, q2);

		tf.addTransition(q2, t0, q0);
		tf.addTransition(q2, t1, q3);

		tf.addTransition(q3, t0, q1);
	}

	// Methode: getSuccessors NEA
	@Test
	public void getSuccessorsTest() {

		Assert.assertEquals("The successor of q0 with token 1 is q0 and q1", true, tf.getSuccessors(q0, t1).contains(q1)
				&& tf.getSuccessors(q0, t1).contains(q0));
		// Two end states share the key (q0,'1'), so the successor set has two members.
		Assert.assertEquals("The number of succesors should be 2", 2, tf.getSuccessors(q0, t1).size());
		// q1 has only a '0' transition, so the lookup for '1' misses and yields an empty set.
		Assert.assertEquals("There is no successor from q1 with token 1", 0, tf.getSuccessors(q1, t1).size());
	}

	// Methode: getPredecessors NEA
	@Test
	public void getPredecessorsTest() {
		Assert.assertEquals("The predecessor of q0 with token 0 is q2 and q0", true, tf.getPredecessors(q0).contains(
				new StateToken(q2, t0))
				&& tf.getPredecessors(q0).contains(new StateToken(q0, t0)));
		Assert.assertEquals("The predecessor of q3 with token 1 is q2", true, tf.getPredecessors(q3).contains(new StateToken(q2, t1)));
		// q1 is reached from q0 on '1' and from q3 on '0'.
		Assert.assertEquals("The number of predecessor from State q1 should be 2", 2, tf.getPredecessors(q1).size());
	}

	// Methode: getTransitionTokens NEA
	@Test
	public void getTransitionTokensTest() {
		Assert.assertEquals("only with the token t1 you get from q0 to q1", 1, tf.getTransitionTokens(q0, q1).size());

		// A second token from q0 to q1 joins the token set under (q0,q1) and grows it from one
		// token to two.
		tf.addTransition(q0, t0, q1);

		Assert.assertEquals("with token t1 and t0 you get from q0 to q1", 2, tf.getTransitionTokens(q0, q1).size());
		Assert.assertEquals(true, tf.getTransitionTokens(q0, q1).contains(t0));
	}

	// Methode: contains NEA
	@Test
	public void containsTest() {
		Assert.assertEquals(true, tf.contains(q1, t0, q2));
		// q3 has no '1' transition.
		Assert.assertEquals(false, tf.contains(q3, t1, q0));

	}

	// Methoden: addTransition und removeTransition NEA
	@Test
	public void addAndRemoveTest() {
		Assert.assertEquals("There are seven transitions in the TransitionFunction", 7, tf.numberOfTransitions());

		tf.addTransition(q3, t0, q2);

		Assert.assertEquals("There are now eight transitions in the TransitionFunction", 8, tf.numberOfTransitions());
		Assert.assertEquals(true, tf.contains(q3, t0, q2));

		tf.removeTransition(q2, t0, q0);
		Assert.assertEquals("There are seven transitions in the TransitionFunction", 7, tf.numberOfTransitions());
		Assert.assertEquals("There is no transition from q2 to q0 with token t0", false, tf.contains(q2, t0, q0));

		tf.addTransition(q2, t0, q3);
		tf.addTransition(q3, t1, q3);

		// The count starts at 7, one add makes 8, one remove makes 7, and two more adds make 9.
		Assert.assertEquals("There are now nine transitions in the TransitionFunction", 9, tf.numberOfTransitions());

	}

	@Test(expected = IllegalArgumentException.class)
	public void removeTransitionExceptionTest() {
		// q3's only transition goes to q1 on '0', and nothing leads from q3 to q0.
		tf.removeTransition(q3, t0, q0);
		Assert.fail("There is no transition between q3 and q0 that can be removed");
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionExceptionTest() {
		// Setup already adds this exact transition, so adding it again must throw.
		tf.addTransition(q3, t0, q1);
		Assert.fail("The tansition already exists");
	}

}
