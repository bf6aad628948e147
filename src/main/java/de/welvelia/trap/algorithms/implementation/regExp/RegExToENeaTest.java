/*
 * Tests RegExToENea, which turns a regular expression into an automaton with ε-moves. The
 * structural tests convert a fixed TestData expression and assert the exact number of states,
 * alphabet tokens and transitions, plus each expected edge. The language tests list every word
 * over the expression's alphabet up to a length bound and require RegExMatcher and TestWordOnEA to
 * give the same answer for each word. Each structural result must have q0 as its start state and
 * q1 as the only accepting state among the listed states, and checkStates verifies this.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.implementation.TestWordOnEA;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class RegExToENeaTest extends AbstractAlgorithmTest {
	
	/**
	 * Word checker for the produced automaton. setUp recreates it before each test, and
	 * compareLanguage sets its parameters again on every call.
	 */
	IAlgorithm eaMatcher;
	/**
	 * Reference checker that tests words directly against the expression. Its answer is the
	 * expected value in compareLanguage.
	 */
	IAlgorithm regExMatcher;
	
	@Override
	@Before
	public void setUp() throws Exception {
		// The base class setup runs first, so testObject exists before any test uses it.
		super.setUp();
		eaMatcher = new TestWordOnEA();
		regExMatcher = new RegExMatcher();
	}
	
	@Test
	public void testCheckPrecondition() {
		// With no parameter set, the precondition fails. It also fails for an automaton in place
		// of an expression, and it holds only once an IRegEx sits at index 0.
		Assert.assertFalse(testObject.checkPrecondition());
		testObject.setParameter(TestData.dea2(), 0);
		Assert.assertFalse(testObject.checkPrecondition());
		testObject.setParameter(TestData.regEx1(), 0);
		Assert.assertTrue(testObject.checkPrecondition());
	}
	
	@Test
	public void testRun0() {
		// The expected states are built by name alone, so each assertion passes only if the
		// produced states compare equal to these new objects.
		State[] q = createStates(4);
		
		testObject.setParameter(TestData.regEx8(), 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		Assert.assertEquals(4, enea.numberOfStates());
		Assert.assertEquals(1, enea.numberOfCharToken());
		Assert.assertEquals(3, enea.numberOfTransitions());
		
		// These three edges are the whole transition set, as the count of 3 above confirms: one
		// token step, then two ε-steps into the accepting q1.
		Assert.assertTrue(enea.contains(q[0], new CharToken('a'), q[2]));
		Assert.assertTrue(enea.contains(q[2], new Epsilon(), q[3]));
		Assert.assertTrue(enea.contains(q[3], new Epsilon(), q[1]));

		checkStates(enea, q);
	}
	
	@Test
	public void testRun1() {
		State[] q = createStates(8);
		
		testObject.setParameter(TestData.regEx5(), 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		Assert.assertEquals(8, enea.numberOfStates());
		Assert.assertEquals(2, enea.numberOfCharToken());
		Assert.assertEquals(7, enea.numberOfTransitions());
		
		// The seven edges asserted below are the full transition set, since numberOfTransitions is
		// 7.
		Assert.assertTrue(enea.contains(q[0], new Epsilon(), q[2]));
		Assert.assertTrue(enea.contains(q[2], new CharToken('a'), q[4]));
		Assert.assertTrue(enea.contains(q[4], new Epsilon(), q[5]));
		Assert.assertTrue(enea.contains(q[5], new CharToken('b'), q[3]));
		Assert.assertTrue(enea.contains(q[3], new Epsilon(), q[1]));

		Assert.assertTrue(enea.contains(q[0], new Epsilon(), q[6]));
		Assert.assertTrue(enea.contains(q[7], new Epsilon(), q[1]));
		
		checkStates(enea, q);
	}
	
	@Test
	public void testRun2() {
		State[] q = createStates(6);
		
		testObject.setParameter(TestData.regEx9(), 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		// This result has nine ε- and token-edges on six states. Edges such as q3 to q2 and q5 to
		// q4 run backwards and form loops.
		Assert.assertEquals(q.length, enea.numberOfStates());
		Assert.assertEquals(1, enea.numberOfCharToken());
		Assert.assertEquals(9, enea.numberOfTransitions());
		
		Assert.assertTrue(enea.contains(q[0], new Epsilon(), q[2]));
		Assert.assertTrue(enea.contains(q[0], new Epsilon(), q[1]));
		Assert.assertTrue(enea.contains(q[2], new Epsilon(), q[3]));
		Assert.assertTrue(enea.contains(q[2], new Epsilon(), q[4]));
		Assert.assertTrue(enea.contains(q[3], new Epsilon(), q[2]));
		Assert.assertTrue(enea.contains(q[3], new Epsilon(), q[1]));
		Assert.assertTrue(enea.contains(q[4], new CharToken('a'), q[5]));
		Assert.assertTrue(enea.contains(q[5], new Epsilon(), q[4]));
		Assert.assertTrue(enea.contains(q[5], new Epsilon(), q[3]));
		
		checkStates(enea, q);
	}

	@Test
	public void testRun3() {
		State[] q = createStates(2);
		
		testObject.setParameter(TestData.regEx7(), 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		Assert.assertEquals(q.length, enea.numberOfStates());
		Assert.assertEquals(3, enea.numberOfCharToken());
		Assert.assertEquals(1, enea.numberOfTransitions());
		
		// A single ε-edge from start to accept, with three alphabet tokens unused.
		Assert.assertTrue(enea.contains(q[0], new Epsilon(), q[1]));

		checkStates(enea, q);
	}
	
	@Test
	public void testRun4() {
		State[] q = createStates(2);
		
		testObject.setParameter(TestData.regEx6(), 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		Assert.assertEquals(q.length, enea.numberOfStates());
		Assert.assertEquals(3, enea.numberOfCharToken());
		// Two states and no transitions, so the accepting q1 cannot be reached from q0.
		Assert.assertEquals(0, enea.numberOfTransitions());
		
		checkStates(enea, q);
	}
	
	@Test
	public void testRun5() {
		IRegEx regEx = TestData.regEx10();
		
		testObject.setParameter(regEx, 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		// Compares languages on every word of length 0 to 10, rather than checking the structure.
		compareLanguage(regEx, enea, "", 10);
	}
	
	@Test
	public void testRun6() {
		IRegEx regEx = TestData.regEx11();
		
		testObject.setParameter(regEx, 0);
		testObject.run();
		
		ENea enea = (ENea) testObject.getResult()[0];
		
		compareLanguage(regEx, enea, "", 13);
	}
	
	/**
	 * Recursive depth-first enumeration that starts from the empty word and appends each alphabet
	 * character until word reaches maxLength. It checks 1 + k + k² + … + k^maxLength words for k
	 * characters, so with two characters and maxLength 10 it checks 2047 words.
	 */
	private void compareLanguage(IRegEx regEx, ENea enea, String word, int maxLength) {
		regExMatcher.setParameter(regEx, 0);
		regExMatcher.setParameter(word, 1);
		regExMatcher.run();
		
		eaMatcher.setParameter(enea, 0);
		eaMatcher.setParameter(word, 1);
		eaMatcher.run();
		
		// The word itself is the failure message, so a mismatch names the first word on which the
		// two checkers disagree.
		Assert.assertEquals(word, regExMatcher.getResult()[0], eaMatcher.getResult()[0]);
		
		if (word.length() < maxLength) {
			for (CharToken t : regEx.getSigma().getAllChars()) {
				compareLanguage(regEx, enea, word + t.getCh(), maxLength);
			}
		}
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new RegExToENea();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// Gives the base class one parameter set that satisfies the precondition.
		algo.setParameter(TestData.regEx0(), 0);
	}

	/**
	 * Checks the start state, and that among the q states, acceptance holds exactly for index 1.
	 */
	private void checkStates(ENea enea, State[] q) {
		Assert.assertEquals(q[0], enea.getStartState());
		for (int i = 0; i < q.length; i++) {
			Assert.assertEquals(i == 1, enea.isAccepting(q[i]));
		}
	}
	
	/**
	 * Builds states named q0, q1, … up to number − 1, matching the prefix and numbering the tests
	 * expect.
	 */
	private State[] createStates(int number) {
		State[] states = new State[number];
		
		for (int i = 0; i < number; i++) {
			states[i] = new State("q" + i);
		}
		
		return states;
	}
	
}
