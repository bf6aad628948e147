/*
 * Checks RegExHomomorphism, which rewrites each character of an expression into the string its map
 * assigns. testCheckPrecondition fills the regex, map and alphabet parameters step by step and
 * asserts the verdict after each change. The run tests parse or load an expression, set a map and
 * a target alphabet, confirm the precondition and compare the printed result. createTestObject and
 * setAnyValidParams supply the instance and a valid parameter set to the inherited base tests.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

/**
 * Testklasse für RegExHomomorphism.
 */
public class RegExHomomorphismTest extends AbstractAlgorithmTest {

	/**
	 * Built fresh in setUp; used by the tests that parse their expression from a string.
	 */
	private IRegExParser parser;

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest
	 * #setUp()
	 */
	@Before
	@Override
	public void setUp() throws Exception {
		super.setUp();
		this.parser = new RegExParser();
	}

	/**
	 * RegExHomomorphism Precondition.
	 */

	@Test
	public void testCheckPrecondition() {
		// With nothing set, a NullPointerException inside checkPrecondition is caught and turned
		// into false.
		Assert.assertFalse(this.testObject.checkPrecondition());
		this.testObject.setParameter(TestData.regEx0(), RegExHomomorphism.PARAMETER_REGEX_INDEX);
		Assert.assertFalse(this.testObject.checkPrecondition());
		final Map<CharToken, String> map1 = new HashMap<CharToken, String>();
		map1.put(new CharToken('a'), "aa");
		map1.put(new CharToken('b'), "bb");
		this.testObject.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
		// The alphabet is still unset, so the null path fails again.
		Assert.assertFalse(this.testObject.checkPrecondition());
		final ICharTokenSet sigma = new CharTokenSet();
		// A String in the alphabet slot fails the cast to ICharTokenSet and takes the
		// ClassCastException branch.
		this.testObject.setParameter("", RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertFalse(this.testObject.checkPrecondition());
		// An empty alphabet is rejected by the zero-token check before any mapping is examined.
		this.testObject.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertFalse(this.testObject.checkPrecondition());
		sigma.addCharToken(new CharToken('a'));
		sigma.addCharToken(new CharToken('b'));
		// With a to aa and b to bb over {a, b}, every image uses only alphabet characters; this
		// passing also needs every token of regEx0 to have an image.
		Assert.assertTrue(this.testObject.checkPrecondition());
		// Replacing a's image with abcb brings in c, which is not in the alphabet.
		map1.put(new CharToken('a'), "abcb");
		Assert.assertFalse(this.testObject.checkPrecondition());
		// Removing a's image is expected to fail the check that each token of the expression is a
		// key of the map.
		map1.remove(new CharToken('a'));
		Assert.assertFalse(this.testObject.checkPrecondition());
		// An extra key for c does not restore the missing a.
		map1.put(new CharToken('c'), "");
		Assert.assertFalse(this.testObject.checkPrecondition());
		// The map is valid again and c is dropped, so the only remaining failure is the alphabet
		// entry '+', which is expected to count as a special regex token.
		map1.put(new CharToken('a'), "abbb");
		map1.remove(new CharToken('c'));
		sigma.addCharToken(new CharToken('+'));
		Assert.assertFalse(this.testObject.checkPrecondition());
	}

	/**
	 * RegExHomomorphism Run.
	 * 
	 * @throws RegExParserException
	 */

	@Test
	public void testRun() throws IllegalArgumentException, RegExParserException {

		// Every image is one character, so the tree shape is kept and the result differs only by
		// letter: a to w, b to x, c to y. d does not occur in the expression but is mapped as
		// well.
		final IRegEx regEx = this.parser.parse("a**bc+c", new char[] { 'a',
				'b', 'c', 'd' });
		final Map<AbstractToken, String> map1 = new HashMap<AbstractToken, String>();
		map1.put(new CharToken('d'), "z");
		map1.put(new CharToken('c'), "y");
		map1.put(new CharToken('b'), "x");
		map1.put(new CharToken('a'), "w");
		final ICharTokenSet sigma = new CharTokenSet();
		sigma.addCharToken(new CharToken('z'));
		sigma.addCharToken(new CharToken('y'));
		sigma.addCharToken(new CharToken('x'));
		sigma.addCharToken(new CharToken('w'));
		this.testObject.setParameter(regEx, RegExHomomorphism.PARAMETER_REGEX_INDEX);
		this.testObject.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
		this.testObject.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertTrue(this.testObject.checkPrecondition());
		this.testObject.run();
		Assert.assertEquals("w**xy+y",
				((IRegEx) this.testObject.getResult()[0]).getExpression());
	}

	@Test
	public void testRun1() throws IllegalArgumentException, RegExParserException {

		// Images of several characters become concatenation chains and the empty image becomes an
		// epsilon leaf: the starred a prints as (xxxxx)**, b as ε, and each c as zyxw.
		final IRegEx regEx = this.parser.parse("a**bc+c", new char[] { 'a',
				'b', 'c', 'd' });
		final Map<AbstractToken, String> map1 = new HashMap<AbstractToken, String>();
		map1.put(new CharToken('d'), "zzz");
		map1.put(new CharToken('c'), "zyxw");
		map1.put(new CharToken('b'), "");
		map1.put(new CharToken('a'), "xxxxx");
		final ICharTokenSet sigma = new CharTokenSet();
		sigma.addCharToken(new CharToken('z'));
		sigma.addCharToken(new CharToken('y'));
		sigma.addCharToken(new CharToken('x'));
		sigma.addCharToken(new CharToken('w'));
		this.testObject.setParameter(regEx, RegExHomomorphism.PARAMETER_REGEX_INDEX);
		this.testObject.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
		this.testObject.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertTrue(this.testObject.checkPrecondition());
		this.testObject.run();
		Assert.assertEquals("(xxxxx)**ε" + "zyxw" + "+zyxw",
				((IRegEx) this.testObject.getResult()[0]).getExpression());
	}

	@Test
	public void testRun2() {

		TestData.regEx0();
		final Map<AbstractToken, String> map1 = new HashMap<AbstractToken, String>();
		map1.put(new CharToken('a'), "xxxxx");
		final ICharTokenSet sigma = new CharTokenSet();
		sigma.addCharToken(new CharToken('z'));
		sigma.addCharToken(new CharToken('y'));
		sigma.addCharToken(new CharToken('x'));
		sigma.addCharToken(new CharToken('w'));
		// Only a has an image, so the precondition passing means regEx12 uses no other token; the
		// expected result is exactly a's image.
		this.testObject.setParameter(TestData.regEx12(), RegExHomomorphism.PARAMETER_REGEX_INDEX);
		this.testObject.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
		this.testObject.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertTrue(this.testObject.checkPrecondition());
		this.testObject.run();
		Assert.assertEquals("xxxxx",
				((IRegEx) this.testObject.getResult()[0]).getExpression());
	}

	/**
	 * RegExHomomorphism Run3.
	 */

	@Test
	public void testRun3() {

		TestData.regEx0();
		final Map<AbstractToken, String> map1 = new HashMap<AbstractToken, String>();
		map1.put(new CharToken('c'), "zyxw");
		map1.put(new CharToken('b'), "");
		map1.put(new CharToken('a'), "xxxxx");
		final ICharTokenSet sigma = new CharTokenSet();
		sigma.addCharToken(new CharToken('z'));
		sigma.addCharToken(new CharToken('y'));
		sigma.addCharToken(new CharToken('x'));
		sigma.addCharToken(new CharToken('w'));
		// The expected result ε is the form an empty image, such as b's, takes.
		this.testObject.setParameter(TestData.regEx7(), RegExHomomorphism.PARAMETER_REGEX_INDEX);
		this.testObject.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
		this.testObject.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertTrue(this.testObject.checkPrecondition());
		this.testObject.run();
		Assert.assertEquals("ε",
				((IRegEx) this.testObject.getResult()[0]).getExpression());
	}

	@Test
	public void testRun4() throws IllegalArgumentException, RegExParserException {

		final Map<AbstractToken, String> map1 = new HashMap<AbstractToken, String>();
		// Identity map over {a, b}: the rewritten expression must print the same as regEx11.
		map1.put(new CharToken('b'), "b");
		map1.put(new CharToken('a'), "a");
		final ICharTokenSet sigma = new CharTokenSet();
		sigma.addCharToken(new CharToken('a'));
		sigma.addCharToken(new CharToken('b'));
		this.testObject.setParameter(TestData.regEx11(), RegExHomomorphism.PARAMETER_REGEX_INDEX);
		this.testObject.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
		this.testObject.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		Assert.assertTrue(this.testObject.checkPrecondition());
		this.testObject.run();
		Assert.assertEquals(TestData.regEx11().getExpression(),
				((IRegEx) this.testObject.getResult()[0]).getExpression());
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// No parameters are set, so the precondition check in run throws before any work.
		this.testObject.run();
	}

	/*
	 * (non-Javadoc)
	 * @see de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest#
	 * createTestObject()
	 */
	@Override
	protected AbstractAlgorithm createTestObject() {

		return new RegExHomomorphism();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest#setAnyValidParams
	 * (de.welvelia.trap.algorithms.implementation.AbstractAlgorithm)
	 */
	@Override
	protected void setAnyValidParams(final AbstractAlgorithm algo) {

		// Maps b to x and a to y over {x, y}; this is valid only while regEx0 uses no token
		// besides a and b.
		final Map<AbstractToken, String> map1 = new HashMap<AbstractToken, String>();
		map1.put(new CharToken('b'), "x");
		map1.put(new CharToken('a'), "y");
		final ICharTokenSet sigma = new CharTokenSet();
		sigma.addCharToken(new CharToken('x'));
		sigma.addCharToken(new CharToken('y'));
		algo.setParameter(sigma, RegExHomomorphism.PARAMETER_SIGMA_INDEX);
		algo.setParameter(TestData.regEx0(), RegExHomomorphism.PARAMETER_REGEX_INDEX);
		algo.setParameter(map1, RegExHomomorphism.PARAMETER_MAP_INDEX);
	}
}
