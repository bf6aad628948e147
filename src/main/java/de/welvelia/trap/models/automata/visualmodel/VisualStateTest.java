/*
 * Checks circular hit testing with radius 15 around a state centered at (50,50).
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.utils.Vector2d;

import junit.framework.Assert;

import org.junit.Test;

public class VisualStateTest {

	@Test
	public void testIsInCenter() {

		// The automaton may be null here because isWithinRadius never uses it.
		VisualState vs = new VisualState(null,new State("q0"),false,false,new Vector2d(50,50));
		
		Assert.assertEquals(true, vs.isWithinRadius(new Vector2d(45, 50), 15));
		Assert.assertEquals(false, vs.isWithinRadius(new Vector2d(10, 50), 15));
		// Distance 16 exceeds the radius by one.
		Assert.assertEquals(false, vs.isWithinRadius(new Vector2d(50, 34), 15));
	}

}
