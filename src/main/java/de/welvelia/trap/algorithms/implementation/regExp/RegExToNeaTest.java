/*
 * Tests RegExToNea, the conversion from a regular expression to an automaton without ε-moves.
 * Structural tests convert fixed TestData expressions and assert state, token and transition
 * counts, each expected edge, the start state q0 and which states accept. Language tests list all
 * words over the expression's alphabet up to a length bound and check that RegExMatcher and
 * TestWordOnEA agree on each word. One more test only runs the conversion on every expression in
 * TestData.regExArray. It passes as long as nothing throws.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.implementation.TestWordOnEA;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class RegExToNeaTest extends AbstractAlgorithmTest {
	
	/**
	 * Word checker for the produced Nea. compareLanguage gives it new parameters on every call.
	 */
	IAlgorithm eaMatcher;
	/**
	 * Reference checker that matches words against the expression directly.
	 */
	IAlgorithm regExMatcher;
	
	@Override
	@Before
	public void setUp() throws Exception {
		// The base class setup runs first, so testObject is ready before the matchers are built.
		super.setUp();
		eaMatcher = new TestWordOnEA();
		regExMatcher = new RegExMatcher();
	}
	
	@Test
	public void testCheckPrecondition() {
		// The precondition fails when no parameter is set and when the parameter is an automaton.
		// It holds once an expression is at index 0.
		Assert.assertFalse(testObject.checkPrecondition());
		testObject.setParameter(TestData.dea2(), 0);
		Assert.assertFalse(testObject.checkPrecondition());
		testObject.setParameter(TestData.regEx1(), 0);
		Assert.assertTrue(testObject.checkPrecondition());
	}
	
	@Test
	public void testRun0() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		
		testObject.setParameter(TestData.regEx8(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		Assert.assertEquals(2, nea.numberOfStates());
		Assert.assertEquals(1, nea.numberOfCharToken());
		Assert.assertEquals(1, nea.numberOfTransitions());
		
		// One token edge from start into the single accepting state, with no ε-states between
		// them, unlike the ε-automaton for the same expression.
		Assert.assertTrue(nea.contains(q0, new CharToken('a'), q1));
		
		Assert.assertEquals(q0, nea.getStartState());
		Assert.assertEquals(false, nea.isAccepting(q0));
		Assert.assertEquals(true, nea.isAccepting(q1));
	}
	
	@Test
	public void testRun1() {
		State q0 = new State("q0"), q1 = new State("q1"), q2 = new State("q2");
		
		testObject.setParameter(TestData.regEx5(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		Assert.assertEquals(3, nea.numberOfStates());
		Assert.assertEquals(2, nea.numberOfCharToken());
		Assert.assertEquals(2, nea.numberOfTransitions());
		
		// Two chained token edges, and only the last state accepts.
		Assert.assertTrue(nea.contains(q0, new CharToken('a'), q1));
		Assert.assertTrue(nea.contains(q1, new CharToken('b'), q2));
		
		Assert.assertEquals(q0, nea.getStartState());
		Assert.assertEquals(false, nea.isAccepting(q0));
		Assert.assertEquals(false, nea.isAccepting(q1));
		Assert.assertEquals(true, nea.isAccepting(q2));
	}
	
	@Test
	public void testRun2() {
		State q0 = new State("q0"), q1 = new State("q1"), q2 = new State("q2");
		
		testObject.setParameter(TestData.regEx0(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		Assert.assertEquals(3, nea.numberOfStates());
		Assert.assertEquals(2, nea.numberOfCharToken());
		Assert.assertEquals(2, nea.numberOfTransitions());
		
		// Two token edges leave the start state, and both targets accept.
		Assert.assertTrue(nea.contains(q0, new CharToken('a'), q1));
		Assert.assertTrue(nea.contains(q0, new CharToken('b'), q2));
		
		Assert.assertEquals(q0, nea.getStartState());
		Assert.assertEquals(false, nea.isAccepting(q0));
		Assert.assertEquals(true, nea.isAccepting(q1));
		Assert.assertEquals(true, nea.isAccepting(q2));
	}
	
	@Test
	public void testRun3() {
		State q0 = new State("q0");
		
		testObject.setParameter(TestData.regEx7(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		// One accepting start state and no edges, so the automaton accepts only the empty word.
		Assert.assertEquals(1, nea.numberOfStates());
		Assert.assertEquals(3, nea.numberOfCharToken());
		Assert.assertEquals(0, nea.numberOfTransitions());
		
		Assert.assertEquals(q0, nea.getStartState());
		Assert.assertEquals(true, nea.isAccepting(q0));
	}
	
	@Test
	public void testRun4() {
		State q0 = new State("q0");
		
		testObject.setParameter(TestData.regEx6(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		// Same shape, but the start state does not accept, so the language is empty.
		Assert.assertEquals(1, nea.numberOfStates());
		Assert.assertEquals(3, nea.numberOfCharToken());
		Assert.assertEquals(0, nea.numberOfTransitions());
		
		Assert.assertEquals(q0, nea.getStartState());
		Assert.assertEquals(false, nea.isAccepting(q0));
	}
	
	@Test
	public void testRun5() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		
		testObject.setParameter(TestData.regEx9(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		Assert.assertEquals(2, nea.numberOfStates());
		Assert.assertEquals(1, nea.numberOfCharToken());
		Assert.assertEquals(2, nea.numberOfTransitions());
		
		Assert.assertEquals(q0, nea.getStartState());
		// The start state accepts, which comes from reaching a structural node with no successors
		// while source is the root.
		Assert.assertEquals(true, nea.isAccepting(q0));
		Assert.assertEquals(true, nea.isAccepting(q1));
		
		Assert.assertTrue(nea.contains(q0, new CharToken('a'), q1));
		// The self-loop on q1 comes from a cycle in the node graph. The CHAR node's second visit
		// finds its state and adds only the edge, without expanding again.
		Assert.assertTrue(nea.contains(q1, new CharToken('a'), q1));
	}
	
	@Test
	public void testRun6() {
		State q0 = new State("q0");
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		
		testObject.setParameter(TestData.regEx3(), 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		Assert.assertEquals(4, nea.numberOfStates());
		Assert.assertEquals(2, nea.numberOfCharToken());
		// Three edges in a straight chain, and only the final state accepts.
		Assert.assertEquals(3, nea.numberOfTransitions());
		
		Assert.assertEquals(q0, nea.getStartState());
		Assert.assertEquals(false, nea.isAccepting(q0));
		Assert.assertEquals(false, nea.isAccepting(q1));
		Assert.assertEquals(false, nea.isAccepting(q2));
		Assert.assertEquals(true, nea.isAccepting(q3));
		
		Assert.assertTrue(nea.contains(q0, new CharToken('a'), q1));
		Assert.assertTrue(nea.contains(q1, new CharToken('b'), q2));
		Assert.assertTrue(nea.contains(q2, new CharToken('b'), q3));
	}
	
	@Test
	public void testRun7() {
		IRegEx regEx = TestData.regEx10();
		
		testObject.setParameter(regEx, 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		// Language check on every word of length 0 to 10.
		compareLanguage(regEx, nea, "", 10);
	}
	
	@Test
	public void testRun8() {
		IRegEx regEx = TestData.regEx11();
		
		testObject.setParameter(regEx, 0);
		testObject.run();
		
		Nea nea = (Nea) testObject.getResult()[0];
		
		// A longer bound of 15 for this expression. The number of words grows by a factor of the
		// alphabet size for each extra length.
		compareLanguage(regEx, nea, "", 15);
	}
	
	@Test
	public void testRun9() {
		// No assertions: the test fails only if checkPrecondition rejects an entry or run throws.
		for (IRegEx regEx : TestData.regExArray()) {
			testObject.setParameter(regEx, 0);
			testObject.run();
		}
	}
	
	/**
	 * Depth-first enumeration that starts at the empty word and appends each alphabet character
	 * while the word is shorter than maxLength. With two characters and maxLength 15, it checks
	 * 65535 words.
	 */
	private void compareLanguage(IRegEx regEx, Nea nea, String word, int maxLength) {
		regExMatcher.setParameter(regEx, 0);
		regExMatcher.setParameter(word, 1);
		regExMatcher.run();
		
		eaMatcher.setParameter(nea, 0);
		eaMatcher.setParameter(word, 1);
		eaMatcher.run();
		
		// The word is passed as the failure message, so a mismatch reports the word the checkers
		// disagree on.
		Assert.assertEquals(word, regExMatcher.getResult()[0], eaMatcher.getResult()[0]);
		
		if (word.length() < maxLength) {
			for (CharToken t : regEx.getSigma().getAllChars()) {
				compareLanguage(regEx, nea, word + t.getCh(), maxLength);
			}
		}
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new RegExToNea();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		algo.setParameter(TestData.regEx0(), 0);
	}
	
}
