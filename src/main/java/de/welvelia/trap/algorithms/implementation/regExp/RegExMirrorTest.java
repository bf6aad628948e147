/*
 * Tests RegExMirror through the shared algorithm test base. checkPrecondition must reject a
 * missing parameter and a String, and accept an IRegEx. run must yield the expected reversed
 * expression text. The test helper also checks the result's alphabet: it must be a different
 * object from the input's, with the same token count and every input token present. setUp creates
 * the parser that testRun0 and setAnyValidParams use.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class RegExMirrorTest extends AbstractAlgorithmTest {

	private IRegExParser parser;

	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		parser = new RegExParser();
	}

	@Test
	public void testCheckPrecondition() {
		// A freshly created test object has nothing in parameter 0 yet, so the precondition fails
		// before any parameter is set.
		Assert.assertFalse(testObject.checkPrecondition());
		testObject.setParameter("a", 0); //$NON-NLS-1$
		Assert.assertFalse(testObject.checkPrecondition());
		testObject.setParameter(TestData.regEx0(), 0);
		Assert.assertTrue(testObject.checkPrecondition());
	}

	@Test
	public void testRun0() throws IllegalArgumentException,
			RegExParserException {

		// Only the concatenation a** b c is reversed; the alternation keeps its operand order,
		// giving cba**+c.
		IRegEx regEx = parser.parse("a**bc+c", new char[] { 'a', 'b', 'c', 'd' });
		testObject.setParameter(regEx, 0);
		Assert.assertTrue(testObject.checkPrecondition());
		testObject.run();
		Assert
				.assertEquals("cba**+c",
						((IRegEx) testObject.getResult()[0]).getExpression());
	}

	@Test
	public void testRun1() {
		test(testObject, TestData.regEx0(), "a+b");
		test(testObject, TestData.regEx1(), "cba");
		test(testObject, TestData.regEx3(), "bb\u03B5a");
		test(testObject, TestData.regEx5(), "ba+\u2205");
		// These expressions are expected to read the same after mirroring, so their own expression
		// text serves as the expected value.
		test(testObject, TestData.regEx6(), TestData.regEx6().getExpression());
		test(testObject, TestData.regEx7(), TestData.regEx7().getExpression());
		test(testObject, TestData.regEx8(), "\u03B5a");
		test(testObject, TestData.regEx9(), TestData.regEx9().getExpression());
		test(testObject, TestData.regEx12(), TestData.regEx12().getExpression());
		test(testObject, TestData.regEx11(), "ba+(\u2205aa+(b+a+\u03b5)b)*+((b*b)*a)*a");
	}

	/**
	 * Runs the algorithm on one expression and compares the result's expression text with the
	 * expected string. It then verifies that the result's alphabet is a distinct set holding
	 * exactly the input's tokens by count and membership.
	 */
	public void test(IAlgorithm algo, IRegEx regEx, String expected) {
		algo.setParameter(regEx, 0);
		Assert.assertTrue(algo.checkPrecondition());
		algo.run();
		IRegEx result = (IRegEx) algo.getResult()[0];
		Assert.assertEquals(expected, result.getExpression());
		Assert.assertNotSame(regEx.getSigma(), result.getSigma());
		Assert.assertEquals(regEx.getSigma().numberOfCharToken(), result
				.getSigma().numberOfCharToken());
		for (CharToken t : regEx.getSigma()) {
			Assert.assertTrue(result.getSigma().containsCharToken(t));
		}
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new RegExMirror();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// Parse failures become test failures rather than checked exceptions, since this
		// overriding method declares none.
		IRegEx regEx = null;
		try {
			regEx = parser.parse("a**bc+c",new char[] { 'a', 'b', 'c', 'd' });
		} catch (IllegalArgumentException e) {
			Assert.fail();
		} catch (RegExParserException e) {
			Assert.fail();}
		testObject.setParameter(regEx, 0);
	}

}
