/*
 * Exercises RegExMatcher through the shared algorithm test base. Each test parses an expression or
 * loads one from TestData, then calls match for each candidate string. match stores the expression
 * in parameter 0 and the string in parameter 1, runs the algorithm, and compares result slot 0
 * with the expected boolean. The same testObject serves every match call in a test, so each call
 * must overwrite both parameters before running. The cases cover alternation under a star, single
 * symbols, concatenation, and epsilon and empty-set operands.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.EpsilonRegExLeaf;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

import junit.framework.Assert;

import org.junit.Test;

public class RegExMatcherTest extends AbstractAlgorithmTest {

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new RegExMatcher();
	}

	@Test
	public void testRun0() throws RegExParserException {
		RegExParser parser = new RegExParser();
		// The alphabet contains 'c' although the expression never uses it. So "c" and "aabbcbb"
		// are valid words over the alphabet that the expression still cannot produce.
		IRegEx regEx = parser.parse("(a+b)*", new char[] { 'a', 'b', 'c' });
		match(testObject, true, "aaaa", regEx);
		match(testObject, false, "c", regEx);
		match(testObject, false, "aabbcbb", regEx);
		match(testObject, true, "a", regEx);
		// The empty string matches because the star allows zero repetitions.
		match(testObject, true, "", regEx);
		match(testObject, true, "aabbbaa", regEx);
	}

	@Test
	public void testRun1() throws RegExParserException {
		RegExParser parser = new RegExParser();
		IRegEx regEx = parser.parse("a", new char[] { 'a', 'b', 'c' });
		match(testObject, true, "a", regEx);
		match(testObject, false, "c", regEx);
		match(testObject, false, "aa", regEx);
		// A lone symbol accepts exactly one character, so both the doubled input and the empty
		// input fail.
		match(testObject, false, "", regEx);
	}

	@Test
	public void testRun2() throws RegExParserException {
		// The expectations treat the U+03B5 epsilon prefix as the empty word, so the language
		// stays that of (a+b)* and every case repeats testRun0.
		final char epsilon = '\u03B5';
		RegExParser parser = new RegExParser();
		IRegEx regEx = parser.parse(epsilon + "(a+b)*",
				new char[] { 'a', 'b', 'c' });
		match(testObject, true, "aaaa", regEx);
		match(testObject, false, "c", regEx);
		match(testObject, false, "aabbcbb", regEx);
		match(testObject, true, "a", regEx);
		match(testObject, true, "", regEx);
		match(testObject, true, "aabbbaa", regEx);
	}

	@Test
	public void testRun3() throws RegExParserException {
		final char epsilon = '\u03B5';
		RegExParser parser = new RegExParser();
		// The epsilon alternative makes b optional between a and c. So "ac" and "abc" match, while
		// "a" alone lacks the closing c.
		IRegEx regEx = parser.parse("a(" + epsilon + " + b)c", new char[] {
				'a', 'b', 'c' });
		match(testObject, true, "ac", regEx);
		match(testObject, true, "abc", regEx);
		match(testObject, false, "a", regEx);
	}

	@Test
	public void testRun4() throws RegExParserException {
		final char epsilon = '\u03B5';
		// The branch that ends in the U+2205 empty-set sign can match nothing. So "a" and "aa" are
		// rejected even though they start that branch, and only "", "ab" and "c" are accepted.
		final char emptySet = '\u2205';
		RegExParser parser = new RegExParser();
		IRegEx regEx = parser.parse("ab + a" + emptySet + " +c + "+epsilon,
				new char[] { 'a', 'b', 'c' });
		match(testObject, true, "", regEx);
		match(testObject, true, "ab", regEx);
		match(testObject, false, "a", regEx);
		match(testObject, false, "ac", regEx);
		match(testObject, true, "c", regEx);
		match(testObject, false, "aa", regEx);
	}
	
	@Test
	public void testRun5() throws RegExParserException {
		RegExParser parser = new RegExParser();
		// A concatenation must consume every symbol in order. Every proper prefix fails, as do the
		// empty string and out-of-order pairs such as "ac".
		IRegEx regEx = parser.parse("abc", new char[] { 'a', 'b', 'c' });
		match(testObject, true, "abc", regEx);
		match(testObject, false, "", regEx);
		match(testObject, false, "ab", regEx);
		match(testObject, false, "a", regEx);
		match(testObject, false, "ac", regEx);
		match(testObject, false, "c", regEx);
		match(testObject, false, "aa", regEx);
	}
	
	@Test
	public void testRun6() throws RegExParserException {
		final char epsilon = '\u03B5';
		RegExParser parser = new RegExParser();
		// Every operand is 0 or epsilon. The first alternative covers "" and "0", and the starred
		// second alternative admits any run of zeros; the cases check runs of up to five.
		IRegEx regEx = parser.parse("(0+"+epsilon+")+(0+"+epsilon+")(0+"+epsilon+")*(0+"+epsilon+")", new char[] { '0', '1' });
		match(testObject, true, "",regEx);
		match(testObject, true, "0",regEx);
		match(testObject, true, "00",regEx);
		match(testObject, true, "000",regEx);
		match(testObject, true, "0000",regEx);
		match(testObject, true, "00000",regEx);		
	}
	
	@Test
	public void testRun7() throws RegExParserException {
		// TestData.regEx6 is expected to reject every listed input, including the empty string.
		final IRegEx regEx = TestData.regEx6();
		
		match(testObject, false, "", regEx);
		match(testObject, false, "a", regEx);
		match(testObject, false, "aa", regEx);
		match(testObject, false, "b", regEx);
		match(testObject, false, "bb", regEx);
		match(testObject, false, "c", regEx);
		match(testObject, false, "aaaa", regEx);
		match(testObject, false, "ababa", regEx);
		match(testObject, false, "bbbb", regEx);
		match(testObject, false, "aaaabab", regEx);
		match(testObject, false, "ccccc", regEx);
		match(testObject, false, "abc", regEx);	
	}
	@Test
	public void testRun8() throws RegExParserException {
		// Unlike regEx6, regEx7 accepts the empty string but none of the non-empty inputs.
		final IRegEx regEx = TestData.regEx7();
		
		match(testObject, true, "", regEx);
		match(testObject, false, "a", regEx);
		match(testObject, false, "aa", regEx);
		match(testObject, false, "b", regEx);
		match(testObject, false, "bb", regEx);
		match(testObject, false, "c", regEx);
		match(testObject, false, "aaaa", regEx);
		match(testObject, false, "ababa", regEx);
		match(testObject, false, "bbbb", regEx);
		match(testObject, false, "aaaabab", regEx);
		match(testObject, false, "ccccc", regEx);
		match(testObject, false, "abc", regEx);	
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {

		// Supplies a minimal valid parameter pair for the base class. Parameter 0 is an expression
		// whose root is an epsilon leaf over the alphabet {a}, and parameter 1 is the input "aba".
		ICharTokenSet set = new CharTokenSet();
		set.addCharToken(new CharToken('a'));
		IRegEx regEx = new RegEx(new EpsilonRegExLeaf(), set);
		algo.setParameter(regEx, 0);
		algo.setParameter("aba", 1);
	}

	protected  void match(IAlgorithm matcher, boolean expected,
			String string, IRegEx regEx) {
		matcher.setParameter(regEx, 0);
		matcher.setParameter(string, 1);
		matcher.run();
		// The input string doubles as the assertion message, so a failing case names its input.
		// The expected value is boxed so it compares equal to the Boolean held in result slot 0.
		Assert.assertEquals(string, (Boolean)expected, matcher.getResult()[0]);
	}

}
