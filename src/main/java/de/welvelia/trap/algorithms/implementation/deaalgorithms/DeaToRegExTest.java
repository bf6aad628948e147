/*
 * Runs the conversion on automata from TestData and checks each produced expression by matching
 * sample words with a CachedRegExMatcher. The expected acceptance of each word is given per test.
 * The shared base test gets the object under test from createTestObject and valid inputs from
 * setAnyValidParams. Two tests also check that an automaton accepting nothing yields an empty-set
 * root node.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.implementation.regExp.CachedRegExMatcher;
import de.welvelia.trap.algorithms.implementation.regExp.RegExMatcher;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class DeaToRegExTest extends AbstractAlgorithmTest {

	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
	}

	@Test
	public void testRun() {
		Dea dea = TestData.dea3();
		testObject.setParameter(dea, 0);
		testObject.run();

		// Ergebnis validieren.
		IRegEx result = (IRegEx) testObject.getResult()[0];

		// Prints the expression so it can be checked by eye. The matches below do the actual
		// checking.
		System.out.println(result.getExpression());

		// One matcher is reused for all words: parameter 0 holds the expression, and match
		// replaces parameter 1 each time.
		RegExMatcher m = new CachedRegExMatcher();

		m.setParameter(result, 0);

		match(m, "", false);
		match(m, "0", true);
		match(m, "1", true);
		match(m, "00", false);
		match(m, "0001", true);
		match(m, "01", true);
		match(m, "0000111001", true);
	}

	/**
	 * Runs the matcher on one word and compares its Boolean result. The word itself is the
	 * assertion message, so a failure shows which input went wrong.
	 */
	private void match(RegExMatcher m, String input, Boolean result) {
		m.setParameter(input, 1);
		m.run();

		Assert.assertEquals(input, result, m.getResult()[0]);
	}

	@Test
	public void testRun2() {
		Dea dea = TestData.dea6();
		testObject.setParameter(dea, 0);
		testObject.run();

		// Ergebnis validieren.
		IRegEx result = (IRegEx) testObject.getResult()[0];

		RegExMatcher m = new CachedRegExMatcher();

		m.setParameter(result, 0);

		// Strings of zeros are accepted only at odd lengths: 1, 3 and 5 pass, while 0, 2 and 4
		// fail.
		match(m, "", false);
		match(m, "0", true);
		match(m, "00", false);
		match(m, "000", true);
		match(m, "0000", false);
		match(m, "00000", true);
	}

	@Test
	public void testRun3() throws IllegalArgumentException,
			RegExParserException {
		Dea dea = TestData.dea1();
		testObject.setParameter(dea, 0);
		testObject.run();

		// Ergebnis validieren.
		IRegEx result = (IRegEx) testObject.getResult()[0];

		RegExMatcher m = new CachedRegExMatcher();

		m.setParameter(result, 0);

		// Every tested word is accepted, including the empty word.
		match(m, "", true);
		match(m, "0", true);
		match(m, "00", true);
		match(m, "000", true);
		match(m, "0000", true);
		match(m, "00000", true);
	}

	@Test
	public void testRun4() throws IllegalArgumentException,
			RegExParserException {
		Dea dea = TestData.dea5();
		testObject.setParameter(dea, 0);
		testObject.run();

		// Ergebnis validieren.
		IRegEx result = (IRegEx) testObject.getResult()[0];

		RegExMatcher m = new CachedRegExMatcher();

		m.setParameter(result, 0);

		match(m, "", false);
		match(m, "0", false);
		match(m, "00", false);
		match(m, "000", false);
		match(m, "0000", false);
		match(m, "00000", false);

		// Rejecting every word is not enough here. The root node itself must be the empty-set
		// leaf.
		Assert.assertTrue(result.getRoot().getType() == IRegExNode.NodeType.EMPTY_SET);
	}

	@Test
	public void testRun5() throws IllegalArgumentException,
			RegExParserException {
		Dea dea = TestData.dea7();
		testObject.setParameter(dea, 0);
		testObject.run();

		// Ergebnis validieren.
		IRegEx result = (IRegEx) testObject.getResult()[0];

		RegExMatcher m = new CachedRegExMatcher();

		m.setParameter(result, 0);

		match(m, "", false);
		match(m, "0", false);
		match(m, "00", false);
		match(m, "000", false);
		match(m, "0000", false);
		match(m, "00000", false);

		// Same requirement as above for a second automaton: no tested word matches, and the root
		// node is the empty-set leaf.
		Assert.assertTrue(result.getRoot().getType() == IRegExNode.NodeType.EMPTY_SET);
	}

	@Test
	public void testRun6() throws IllegalArgumentException,
			RegExParserException {
		Dea dea = TestData.dea9();
		testObject.setParameter(dea, 0);
		testObject.run();

		// Ergebnis validieren.
		IRegEx result = (IRegEx) testObject.getResult()[0];

		System.out.println(result.getExpression());

		RegExMatcher m = new CachedRegExMatcher();

		m.setParameter(result, 0);

		// Mixes accepted and rejected words over both symbols, including the empty word and longer
		// inputs.
		match(m, "", true);
		match(m, "0", true);
		match(m, "00", true);
		match(m, "000", true);
		match(m, "0000", true);
		match(m, "0010010", true);
		match(m, "1000001", true);
		match(m, "10001001", false);
		match(m, "000001", false);
		match(m, "000100", false);
		match(m, "1", false);
		match(m, "00110100", false);
		match(m, "100100101", true);
		match(m, "1110011111100010", true);
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaToRegEx();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// Builds a small automaton over the single token '0', with transitions between q1 and q2
		// in both directions. q1 is accepting.
		Dea dea = new Dea();
		CharToken t0 = new CharToken('0');

		dea.addCharToken(t0);

		State q1 = new State("q0");
		State q2 = new State("q2");
		dea.addState(q2);

		dea.addTransition(q1, t0, q2);
		dea.addTransition(q2, t0, q1);

		dea.addAcceptingState(q1);

		algo.setParameter(dea, 0);
	}

}
