/*
 * JUnit tests for TokenSet. They cover counting across add and remove, IllegalArgumentException on
 * a duplicate add or an absent remove, and the read-only view returned by getAllTokens. Each test
 * gets a fresh empty set from the @Before method.
 */
package de.welvelia.trap.models.utilities;

import java.util.Set;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class TokenSetTest {

	private TokenSet tokenSet;

	@Before
	public void beforeEachTest() {
		tokenSet = new TokenSet();
	}

	@Test
	public void insertAndRemoveToken() {
		Assert.assertEquals(
				"The new initialized class already contains chars but should be empty",
				0, tokenSet.numberOfTokens());
		AbstractToken t = new CharToken('A');
		tokenSet.addToken(t);
		Assert.assertEquals("There should be one token in the TokenSet", 1,
				tokenSet.numberOfTokens());
		tokenSet.removeToken(t);
		Assert.assertEquals("There should be no token in the TokenSet", 0,
				tokenSet.numberOfTokens());
		// Adding again after the removal succeeds and brings the count from 0 back to 1. Adding B
		// and C then raises it to 3.
		tokenSet.addToken(t);

		tokenSet.addToken(new CharToken('B'));
		tokenSet.addToken(new CharToken('C'));
		Assert.assertEquals("There should be three chars in the tokenSet", 3,
				tokenSet.numberOfTokens());
		// Uses a new CharToken, so it passes only if tokens are equal by character.
		Assert.assertEquals(true, tokenSet.contains(new CharToken('B')));
		Assert.assertEquals(
				"the tokenSet does not contain the char 'D'", false,
				tokenSet.contains(new CharToken('D')));
	}

	@Test(expected = IllegalArgumentException.class)
	public void addATokenTwice() {
		AbstractToken t = new CharToken('A');
		tokenSet.addToken(t);
		tokenSet.addToken(t);
		Assert.fail("tryed to add a char twice in the set");
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeTokenTest() {
		tokenSet.removeToken(new CharToken('A'));
		Assert.fail("tryed to remove an non existing token from the set");
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeExistingStatesTwice() {
		AbstractToken t = new CharToken('A');
		tokenSet.addToken(t);
		tokenSet.removeToken(t);
		tokenSet.removeToken(t);
		Assert.fail("tryed to remove an char twice");
	}

	@Test(expected = UnsupportedOperationException.class)
	public void getAllTokensTest() {
		tokenSet.addToken(new CharToken('A'));
		tokenSet.addToken(new CharToken('B'));

		Set<AbstractToken> ts = tokenSet.getAllTokens();
		Assert.assertEquals(2, ts.size());
		// This add must throw UnsupportedOperationException because getAllTokens wraps the set in
		// Collections.unmodifiableSet. The size check above runs first and passes with 2.
		ts.add(new CharToken('w'));
		Assert.fail();
	}
}
