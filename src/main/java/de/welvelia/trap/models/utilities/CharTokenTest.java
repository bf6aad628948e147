/*
 * Checks that a CharToken reports its character and that copy gives a token with the same
 * character.
 */
package de.welvelia.trap.models.utilities;

import junit.framework.Assert;

import org.junit.Test;

public class CharTokenTest {

	@Test
	public void test_1() {
		CharToken ct = new CharToken('A');
		Assert.assertEquals(false,ct.getCh()=='B');
		Assert.assertEquals(true,ct.getCh()=='A');
		CharToken ct2 = (CharToken) ct.copy();
		Assert.assertEquals(true,ct2.getCh()=='A');
	}
	
}
