/*
 * Checks that Epsilon and its copy both report the StringConstants.EPSILON character, compared as
 * chars with ==.
 */
package de.welvelia.trap.models.utilities;

import junit.framework.Assert;

import org.junit.Test;

public class EpsilonTest {
	@Test
	public void test_1() {
		Epsilon eps = new Epsilon();
		Assert.assertEquals(true,eps.getCh()==StringConstants.EPSILON);
		Epsilon eps2 = (Epsilon) eps.copy();
		Assert.assertEquals(true,eps2.getCh()==StringConstants.EPSILON);
	}
}
