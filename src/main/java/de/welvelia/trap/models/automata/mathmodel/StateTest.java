/*
 * Checks State's label getter and its equals: reflexive, false for null, for another type, for a
 * different label, and for a null label compared from either side.
 */
package de.welvelia.trap.models.automata.mathmodel;

import junit.framework.Assert;

import org.junit.Test;

public class StateTest {

	@Test
	public void test_01() {

		State state1 = new State("q1");

		Assert.assertEquals(true, state1.getLabel().equals("q1"));

		State state2 = new State("q3");
		Assert.assertEquals(false, state2.equals(state1));

		Assert.assertEquals(false, state1.equals(null));
		Assert.assertEquals(false, state1.equals(Character.valueOf('a')));

		State s = new State(null);
		Assert.assertEquals(false, state1.equals(s));
		Assert.assertEquals(false, s.equals(state1));

		Assert.assertEquals(true, state1.equals(state1));
	}

}
