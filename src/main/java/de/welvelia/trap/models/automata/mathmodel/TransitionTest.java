/*
 * Tests Transition's equals and hashCode, including transitions whose start state, token or end
 * state is null. Before each test two fixed transitions are built: q0 to q1 on '1' and q1 to q0 on
 * '0'.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class TransitionTest {

	private Transition trans1;
	private Transition trans3;

	private State q0;
	private State q1;

	private CharToken t0;
	private CharToken t1;

	@Before
	public void beforeeachTest() {
		q0 = new State("q0");
		q1 = new State("q1");
		t0 = new CharToken('0');
		t1 = new CharToken('1');

		trans1 = new Transition(q0, t1, q1);
		trans3 = new Transition(q1, t0, q0);
	}

	@Test
	public void hashCodeTest() {
		// Swapping start and end must change the hash code, so the hash depends on which state
		// comes first.
		Assert.assertEquals(false, trans1.hashCode() == new Transition(q1, t1, q0).hashCode());
		Assert.assertEquals(false, trans1.hashCode() == trans3.hashCode());
	}

	@Test
	public void equalsTest() {
		// Transiton ungleich, da q1 und q0 vertauscht
		Assert.assertEquals(false, trans1.equals(new Transition(q1, t1, q0)));

		// Transiton gleich
		Assert.assertEquals(true, trans1.equals(new Transition(q0, t1, q1)));

		// Test reflexivitaet und andere allg Test
		Assert.assertEquals(true, trans1.equals(trans1));
		Assert.assertEquals(false, trans1.equals(trans3));
		Assert.assertEquals(false, trans1.equals(null));
		// An object of another type is not equal.
		Assert.assertEquals(false, trans1.equals(new State("q1"))); // anderer
																	// Typ

		// zu toString dazu
		System.out.println(trans1.toString());

		// der Fall: ein State is null der andere nicht:
		Transition t = new Transition(null, t1, q0);
		// Both start states are null but the tokens differ, so the transitions are unequal.
		Transition t2 = new Transition(null, t0, q0);
		Assert.assertEquals(false, t.equals(trans3));
		Assert.assertEquals(false, t.equals(t2));

		Transition t3 = new Transition(q0, t1, null);
		// Both end states are null but the start states differ.
		Transition t4 = new Transition(q1, t1, null);
		Assert.assertEquals(false, t3.equals(trans1));
		Assert.assertEquals(false, t3.equals(t4));

		Transition t5 = new Transition(q0, null, q1);
		Transition t6 = new Transition(q0, null, q1);
		Assert.assertEquals(false, t5.equals(trans1));
		// Both tokens are null and everything else matches, so two null tokens count as equal.
		Assert.assertEquals(true, t5.equals(t6));
	}
}
