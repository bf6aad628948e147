/*
 * Unit tests for StateSet. Each test starts from an empty set built just before it runs, then
 * checks counting, adding and removing, copying, equality and hash code. Tests marked with an
 * expected IllegalArgumentException pass only if a call throws it, so the trailing Assert.fail is
 * reached only when no exception occurred.
 */
package de.welvelia.trap.models.automata.mathmodel;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class StateSetTest {

	private StateSet stateSet;

	@Before
	public void beforeEachTest() {
		// A new set before each test keeps states added in one test from leaking into the next.
		stateSet = new StateSet();
	}

	// Methode: AddState und RemoveState
	@Test
	public void createAndRemoveStates() {

		Assert.assertEquals(
				"The new initialized class StateSet already contains states but should be empty",
				0, stateSet.numberOfStates());

		State s1 = new State("q1");
		stateSet.addState(s1);
		Assert.assertEquals("There should be one state in the StateSet", 1,
				stateSet.numberOfStates());
		stateSet.removeState(s1);
		Assert.assertEquals("The class StateSet should be empty", 0,
				stateSet.numberOfStates());

		// q1 can be added again after its removal, so removing it leaves nothing behind that would
		// trip the duplicate check.
		stateSet.addState(s1);
		stateSet.addState(new State("q2"));
		stateSet.addState(new State("q3"));
		Assert.assertEquals("There should be three states in the StateSet", 3,
				stateSet.numberOfStates());
		Assert.assertEquals(true, stateSet.containsState(s1));
		// q4 was never added, so membership must be false.
		Assert.assertEquals("the stateSet does not contain a state with label q4",
				false, stateSet.containsState(new State("q4")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void addAStateTwice() {

		State s1 = new State("q1");
		stateSet.addState(s1);
		// The second add of the same object must throw.
		stateSet.addState(s1);

		Assert.fail("tryed to add a State twice");
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeStates() {
		// Removing from an empty set must throw rather than be ignored.
		stateSet.removeState(new State("q1"));

		Assert.fail("tryed to remove an non existing State in the StateSet");
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeExistingStatesTwice() {

		State s1 = new State("q1");
		stateSet.addState(s1);
		stateSet.removeState(s1);
		// The first remove succeeds; the second finds q1 gone and must throw.
		stateSet.removeState(s1);

		Assert.fail("tryed to remove an State twice");
	}

	@Test
	public void copyTest() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		stateSet.addState(q0);
		stateSet.addState(q1);
		stateSet.addState(q2);

		StateSet ss = stateSet.copy();
		Assert.assertEquals(3, ss.numberOfStates());
		Assert.assertEquals(true, ss.containsState(q0));
		Assert.assertEquals(true, ss.containsState(q1));
		Assert.assertEquals(false, ss.containsState(new State("q4")));

		// Adding q5 to the copy must not reach the original, so copy must yield a set whose
		// membership changes independently.
		ss.addState(new State("q5"));
		Assert.assertEquals(false, stateSet.containsState(new State("q5")));
	}

	// Methode: Equals
	@Test
	public void equalsTest() {

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		stateSet.addState(q0);
		stateSet.addState(q1);
		stateSet.addState(q2);

		StateSet ss = new StateSet();
		ss.addState(q0);
		ss.addState(q1);
		ss.addState(q2);

		Assert.assertEquals(true, ss.equals(stateSet));
		Assert.assertEquals(true, ss.equals(ss));
		Assert.assertEquals(false, ss.equals(null));
		Assert.assertEquals(false, ss.equals(new State("q1")));
		// An empty set and a three-state set are unequal, checked from the empty side.
		Assert.assertEquals(false, new StateSet().equals(ss));

		// neue Test Sets sind gleich
		Assert.assertEquals(true, new StateSet().equals(new StateSet()));

		// Grösse muss hier beachtet werden
		ss.removeState(q1);
		// After q1 is removed the sizes are 2 and 3, so the sets differ.
		Assert.assertEquals(false, ss.equals(stateSet));
		ss.addState(new State("q3"));
		// Both sets now hold three states, but q3 stands in for q1, so equality must compare
		// members and not only size.
		Assert.assertEquals(false, ss.equals(stateSet));
	}

	/**
	 * beim hashCode müssen die states beachtet werden
	 */
	@Test
	public void hashCodeTest() {

		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");

		stateSet.addState(q0);
		stateSet.addState(q1);
		stateSet.addState(q2);

		StateSet ss = new StateSet();
		ss.addState(q0);
		ss.addState(q1);
		ss.addState(q2);

		Assert.assertEquals(true, ss.hashCode() == stateSet.hashCode());
		ss.removeState(q0);
		// A two-state set and a three-state set must have different hash codes.
		Assert.assertEquals(false, ss.hashCode() == stateSet.hashCode());
		ss.addState(new State("q3"));
		// The sizes match again with q3 in place of q0, and the hash codes must still differ, so
		// the hash depends on the members.
		Assert.assertEquals(false, ss.hashCode() == stateSet.hashCode());
	}
}
