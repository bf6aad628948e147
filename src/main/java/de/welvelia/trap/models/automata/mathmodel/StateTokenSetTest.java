package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateTokenSet;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

/**
 * The fixture holds (q1,t1) and (q0,t0); pairs match as a whole, so q1 with t0 is absent.
 */
public class StateTokenSetTest {
	private StateTokenSet sts;
	private State q0;
	private State q1;
	private State q2;
	private AbstractToken t0;
	private AbstractToken t1;
	
	
	@Before
	public void beforeEachTest() {
		sts = new StateTokenSet();
		q0 = new State("q0");
		q1 = new State("q1");
		q2 = new State("q2");
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		sts.addStateToken(q1, t1);
		sts.addStateToken(q0, t0);
	}
	
	@Test
	public void containsTest() {
		//ist q1 mit t1 enthalten ? yes
		Assert.assertEquals(true, sts.contains(q1, t1));
		
		//Ist q1 mit t0 enthalten ? no
		Assert.assertEquals(false, sts.contains(q1, t0));
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void addStateTokenTest() {
		// exception, da vorhanden 
		sts.addStateToken(q1, t1);
		// Reached only if adding an existing pair does not throw.
		Assert.fail();
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void removeStateTokenTest() {
		//Exception, da nicht vorhanden
		sts.removeStateToken(q2, t1);
		Assert.fail();
	}

	
	@Test
	public void copyTest() {
		// copy() has a wider return type, so the cast is needed for StateTokenSet calls.
		StateTokenSet sts2 = (StateTokenSet) sts.copy();
		
		//ist q1 mit t0 enthalten ? no
		Assert.assertEquals(false, sts2.contains(q1, t0));
		
		//ist q1 mit t1 enthalten ? yes
		Assert.assertEquals(true, sts2.contains(q1, t1));
		
		//ist q0 mit t0 enthalten ? yes
		Assert.assertEquals(true, sts2.contains(q0, t0));

		//Anzahl der Eintraege: 2
		Assert.assertEquals(2, sts2.numberOfPredecessors());
		
		//mit Einfuegen ins copy test, kann nur sts2, nicht sts geändert werden
		sts2.addStateToken(q2, t1);
		// A pair added to the copy must not appear in the original.
		Assert.assertEquals(false, sts.contains(q2, t1));
	}
}
