/*
 * JUnit tests for CharTokenSet covering counting, membership, errors on a duplicate add or a
 * missing element, and copy. A fresh empty set is built before each test, so the tests share no
 * state. In the expected-exception tests, Assert.fail runs only if the call before it did not
 * throw.
 */
package de.welvelia.trap.models.utilities;

import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class CharTokenSetTest {

	private CharTokenSet charTokenSet;

	@Before
	public void beforeEachTest() {
		charTokenSet = new CharTokenSet();
	}

	@Test
	public void insertAndRemoveToken() {
		Assert.assertEquals(
				"The new initialized class already contains chars but should be empty",
				0, charTokenSet.numberOfCharToken());
		CharToken ct = new CharToken('A');
		charTokenSet.addCharToken(ct);
		Assert.assertEquals("There should be one token in the TokenSet", 1,
				charTokenSet.numberOfCharToken());
		charTokenSet.removeCharToken(ct);
		Assert.assertEquals("There should be no token in the TokenSet", 0,
				charTokenSet.numberOfCharToken());
		// Adding the same instance again after its removal must succeed. With B and C this gives
		// the count of three.
		charTokenSet.addCharToken(ct);

		charTokenSet.addCharToken(new CharToken('B'));
		charTokenSet.addCharToken(new CharToken('C'));
		Assert.assertEquals("There should be three chars in the CharTokenSet",
				3, charTokenSet.numberOfCharToken());
		// Passes a new CharToken rather than the added instance, so the check holds only if tokens
		// are equal by character.
		Assert.assertEquals(true, charTokenSet.containsCharToken(new CharToken(
				'B')));
		Assert.assertEquals(
				"the charTokenSet does not contain the char 'D'", false,
				charTokenSet.containsCharToken(new CharToken('D')));
	}

	@Test(expected = IllegalArgumentException.class)
	public void addATokenTwice() {
		CharToken ct = new CharToken('A');
		charTokenSet.addCharToken(ct);
		// The second add of the same instance must throw IllegalArgumentException from
		// TokenSet.addToken.
		charTokenSet.addCharToken(ct);
		Assert.fail("tryed to add a char twice in the set");
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeToken() {
		charTokenSet.removeCharToken(new CharToken('A'));
		Assert.fail("tryed to remove an non existing char from the set");
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeExistingTokensTwice() {
		CharToken ct = new CharToken('A');
		charTokenSet.addCharToken(ct);
		charTokenSet.removeCharToken(ct);
		// The second removal must throw, because the first one already took the token out.
		charTokenSet.removeCharToken(ct);
		Assert.fail("tryed to remove an char twice");
	}

	@Test
	public void copyTest() {
		charTokenSet.addCharToken(new CharToken('A'));
		charTokenSet.addCharToken(new CharToken('B'));
		charTokenSet.addCharToken(new CharToken('C'));

		// copy builds new tokens through each token's copy, so the checks below also depend on
		// equality by character rather than by identity.
		ICharTokenSet cts = charTokenSet.copy();

		Assert.assertEquals(3, cts.numberOfCharToken());
		Assert.assertEquals(true, cts.containsCharToken(new CharToken('A')));
		Assert.assertEquals(true, cts.containsCharToken(new CharToken('B')));
		Assert.assertEquals(true, cts.containsCharToken(new CharToken('C')));
		Assert.assertEquals(false, cts.containsCharToken(new CharToken('D')));
	}
}
