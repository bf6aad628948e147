/*
 * JUnit tests drive RegExParser through parse(String, char[]) and check three kinds of outcome.
 * For valid input they check the shape of the tree. For syntax errors they check the expression
 * and error index carried by RegExParserException. For a bad alphabet or bad ignore tokens they
 * expect IllegalArgumentException. Tree checks go through checkNode, which compares node type,
 * child count and token character, and checkExpression, which compares the stored string and the
 * alphabet set. Each test builds a new parser, so tests share no state.
 */
package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Arrays;

import junit.framework.Assert;

import org.junit.Test;

/**
 * This class tests the regular expression parser.
 */
public class RegExParserTest {

    /**
     * Simple alternation expression.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse0() throws IllegalArgumentException,
            RegExParserException {
        // The default parser ignores spaces, so "a + b" must still give a plain two-leaf
        // alternation, while the stored expression keeps the spaces.
        final RegExParser parser = new RegExParser();
        final String strExp = "a + b";
        final char[] sigma = { 'a', 'b' };
        final IRegEx exp = parser.parse("a + b", sigma);
        checkExpression(exp, "a + b", sigma);

        final IRegExNode node = exp.getRoot();
        // The alternation node reports '+' as its token and has exactly two children, in source
        // order.
        checkNode(node, 2, IRegExNode.NodeType.ALTERNATION, '+');
        checkNode(node.getChild(0), 0, IRegExNode.NodeType.CHAR, 'a');
        checkNode(node.getChild(1), 0, IRegExNode.NodeType.CHAR, 'b');
    }

    /**
     * Simple concat expression.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse1() throws IllegalArgumentException,
            RegExParserException {
        final RegExParser parser = new RegExParser();
        final String strExp = "ab";
        final char[] sigma = { 'a', 'b' };
        final IRegEx exp = parser.parse("ab", sigma);
        checkExpression(exp, "ab", sigma);

        final IRegExNode node = exp.getRoot();
        // The input has no concatenation symbol, yet the node reports '°' as its token.
        checkNode(node, 2, IRegExNode.NodeType.CONCATENATION, '°');
        checkNode(node.getChild(0), 0, IRegExNode.NodeType.CHAR, 'a');
        checkNode(node.getChild(1), 0, IRegExNode.NodeType.CHAR, 'b');
    }

    /**
     * Siple star expression.
     * 
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse2() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final String strExp = "a*";
        final char[] sigma = { 'a' };
        final IRegEx exp = parser.parse("a*", sigma);
        checkExpression(exp, "a*", sigma);

        final IRegExNode node = exp.getRoot();
        checkNode(node, 1, IRegExNode.NodeType.ITERATION, '*');
        checkNode(node.getChild(0), 0, IRegExNode.NodeType.CHAR, 'a');
    }

    /**
     * Simple Char expression.
     * 
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse3() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final String strExp = "a";
        final char[] sigma = { 'a' };
        final IRegEx exp = parser.parse("a", sigma);
        checkExpression(exp, "a", sigma);

        final IRegExNode node = exp.getRoot();
        // A lone character is itself the root, with no wrapper node, because each step method
        // returns its operand unchanged when no operator follows.
        checkNode(node, 0, IRegExNode.NodeType.CHAR, 'a');
    }

    /**
     * Simple empty set expression.
     * 
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse4() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        // The empty-set symbol parses as a leaf although it is not in sigma, and its node reports
        // that same symbol.
        final String strExp = String.valueOf('∅');
        final char[] sigma = { 'a' };
        final IRegEx exp = parser.parse(strExp, sigma);
        checkExpression(exp, strExp, sigma);

        final IRegExNode node = exp.getRoot();
        checkNode(node, 0, IRegExNode.NodeType.EMPTY_SET, '∅');
    }

    /**
     * Simple empty string expression.
     * 
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse5() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final String strExp = String.valueOf('ε');
        final char[] sigma = { 'a' };
        final IRegEx exp = parser.parse(strExp, sigma);
        checkExpression(exp, strExp, sigma);

        final IRegExNode node = exp.getRoot();
        checkNode(node, 0, IRegExNode.NodeType.EMPTY_STRING, 'ε');
    }

    /**
     * Complex expression.
     * 
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse6() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final String strExp = "a**+bc";
        final char[] sigma = { 'a', 'b', 'c' };
        final IRegEx exp = parser.parse("a**+bc", sigma);
        checkExpression(exp, "a**+bc", sigma);

        // Tree for "a**+bc": '+' binds weakest, so the alternation is the root; its left side is
        // the doubly starred 'a' and its right side the concatenation of 'b' and 'c'.
        IRegExNode or = exp.getRoot();
        checkNode(or, 2, IRegExNode.NodeType.ALTERNATION, '+');

        IRegExNode star1 = or.getChild(0);
        checkNode(star1, 1, IRegExNode.NodeType.ITERATION, '*');

        // The inner star sits under the outer one because each '*' wraps the node built so far.
        checkNode(star1.getChild(0), 1, IRegExNode.NodeType.ITERATION, '*');
        checkNode(star1.getChild(0).getChild(0), 0, IRegExNode.NodeType.CHAR,
                'a');

        IRegExNode concat = or.getChild(1);
        checkNode(concat, 2, IRegExNode.NodeType.CONCATENATION, '°');

        checkNode(concat.getChild(0), 0, IRegExNode.NodeType.CHAR, 'b');
        checkNode(concat.getChild(1), 0, IRegExNode.NodeType.CHAR, 'c');
    }

    /**
     * Test parantheses.
     * 
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void testParse7() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final String strExp = "(a(a+b)+b+(ab*))";
        final char[] sigma = { 'a', 'b' };
        // Nested groups with alternation inside parse without error; only the stored expression
        // and alphabet are checked here, not the tree.
        final IRegEx exp = parser.parse("(a(a+b)+b+(ab*))", sigma);
        checkExpression(exp, "(a(a+b)+b+(ab*))", sigma);
    }

    /**
     * Test empty input.
     */
    @Test
    public void testParseInvalidExpression0() {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c' };
        final String strExp = "";

        // Empty input: parseToken reaches end of input where a term must start, so the error index
        // is 0 and the expression is the empty string.
        try {
            parser.parse("", sigma);
            Assert.fail();
        } catch (RegExParserException e) {
            Assert.assertEquals("", e.getExpression());
            Assert.assertEquals(0, e.getErrorIndex());
        }
    }

    /**
     * Test alternation into alternation
     */
    @Test
    public void testParseInvalidExpression1() {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c' };
        final String strExp = "a++b";

        // Trace: 'a' is parsed and the '+' at index 1 is accepted; parseToken then sees the second
        // '+' at index 2, which starts no term.
        try {
            parser.parse("a++b", sigma);
            Assert.fail();
        } catch (RegExParserException e) {
            Assert.assertEquals("a++b", e.getExpression());
            Assert.assertEquals(2, e.getErrorIndex());
        }
    }

    /**
     * Test star without operand.
     */
    @Test
    public void testParseInvalidExpression2() {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c' };
        final String strExp = "*a";

        // '*' is postfix and cannot start a term, so parsing fails at once, at index 0.
        try {
            parser.parse("*a", sigma);
            Assert.fail();
        } catch (RegExParserException e) {
            Assert.assertEquals("*a", e.getExpression());
            Assert.assertEquals(0, e.getErrorIndex());
        }
    }

    /**
     * Test alternation without right operand.
     */
    @Test
    public void testParseInvalidExpression3() {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c' };
        final String strExp = "a+bc+";

        // The trailing '+' at index 4 is accepted, then a term is required at end of input, which
        // is index 5, the string's length.
        try {
            parser.parse("a+bc+", sigma);
            Assert.fail();
        } catch (RegExParserException e) {
            Assert.assertEquals("a+bc+", e.getExpression());
            Assert.assertEquals(5, e.getErrorIndex());
        }
    }

    /**
     * Test alternation with unknown character.
     */
    @Test
    public void testParseInvalidExpression4() {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c' };
        final String strExp = "a+d";

        // 'd' is not in sigma, so at index 2 no token rule matches.
        try {
            parser.parse("a+d", sigma);
            Assert.fail();
        } catch (RegExParserException e) {
            Assert.assertEquals("a+d", e.getExpression());
            Assert.assertEquals(2, e.getErrorIndex());
        }
    }

    /**
     * Test concat with unknwon expression.
     */
    @Test
    public void testParseInvalidExpression5() {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c' };
        final String strExp = "ax";

        // 'x' fails at the end-of-input check rather than inside a term: concatenation never
        // starts, because 'x' is outside sigma.
        try {
            parser.parse("ax", sigma);
            Assert.fail();
        } catch (RegExParserException e) {
            Assert.assertEquals("ax", e.getExpression());
            Assert.assertEquals(1, e.getErrorIndex());
        }
    }

    /**
     * Test parantheses without left.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = RegExParserException.class)
    public void testParseInvalidExpression6() throws IllegalArgumentException,
            RegExParserException {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b' };
        final String strExp = "ab)";

        // The unmatched ')' is left over once the expression is parsed, so the end-of-input check
        // fails.
        parser.parse("ab)", sigma);
        Assert.fail();
    }

    /**
     * Test parantheses without right.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = RegExParserException.class)
    public void testParseInvalidExpression7() throws IllegalArgumentException,
            RegExParserException {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b' };
        final String strExp = "((ab)+a";

        // The outer group never closes, so the RPARENTHESES accept meets end of input.
        parser.parse("((ab)+a", sigma);
        Assert.fail();
    }

    /**
     * Test parantheses without expression.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = RegExParserException.class)
    public void testParseInvalidExpression8() throws IllegalArgumentException,
            RegExParserException {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b' };
        final String strExp = "a+b(";

        // '(' after 'b' starts a concatenated term, and then the group's first term is missing at
        // end of input.
        parser.parse("a+b(", sigma);
        Assert.fail();
    }

    /**
     * Test alternation without expression on right side.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = RegExParserException.class)
    public void testParseInvalidExpression9() throws IllegalArgumentException,
            RegExParserException {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b' };
        final String strExp = "a+*";

        // After '+' a term is required, and '*' cannot start one.
        parser.parse("a+*", sigma);
        Assert.fail();
    }

    /**
     * Test Konstruktor with Allowable character
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test
    public void checkKonstructorRegExParser1() throws IllegalArgumentException,
            RegExParserException {
        // '#' is both an ignore token and in sigma; the test only checks that parsing succeeds and
        // the original string is kept. The constructor sorts this array in place.
        final char[] ignore = { '?', '#' };
        final char[] sigma = { '0', '#', '1' };
        final RegExParser parser = new RegExParser(ignore);
        final IRegEx regEx = parser.parse("0+#1", sigma);
        Assert.assertEquals(true, ("0+#1").equals(regEx.getExpression()));
    }

    /**
     * Test Konstruktor with a special character among the ignore tokens.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void checkKonstructorRegExParser2() throws IllegalArgumentException,
            RegExParserException {
        // The repeated '?' alone is not rejected; after sorting to {'+','?','?'} the binary search
        // finds the operator '+', which makes construction fail.
        final char[] ignore = { '?', '?', '+' };
        new RegExParser(ignore);
        Assert.fail();
    }

    /**
     * Test sigma with Mehrfachvorkommenden Zeichen.
     */
    @Test
    public void testParseInvalidSigma0() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', 'c', 'b', 'd' };
        final String strExp = "a+c";

        // A repeated 'b' in sigma is expected to make parse throw IllegalArgumentException instead
        // of returning a tree.
        try {
            parser.parse("a+c", sigma);
            Assert.fail();
        } catch (IllegalArgumentException e) {
            Assert.assertTrue(true);
        }
    }

    /**
     * Test sigma containing a special character.
     */
    @Test
    public void testParseInvalidSigma1() throws RegExParserException {
        final RegExParser parser = new RegExParser();
        final char[] sigma = { 'a', 'b', '*', 'd' };
        final String strExp = "a+c";

        // The expression never uses '*', so the rejection must come from the alphabet alone.
        try {
            parser.parse("a+c", sigma);
            Assert.fail();
        } catch (IllegalArgumentException e) {
            Assert.assertTrue(true);
        }
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma2() throws IllegalArgumentException,
            RegExParserException {
        // This test and the ones after it each put one grammar symbol into sigma ('+', '(', ')',
        // '*', empty set, epsilon, '°') and expect parse to throw IllegalArgumentException even
        // though "0+1" is valid.
        final char[] sigma = { '0', '+', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma3() throws IllegalArgumentException,
            RegExParserException {
        final char[] sigma = { '0', '(', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma4() throws IllegalArgumentException,
            RegExParserException {
        final char[] sigma = { '0', ')', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma5() throws IllegalArgumentException,
            RegExParserException {
        final char[] sigma = { '0', '*', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma6() throws IllegalArgumentException,
            RegExParserException {
        final char[] sigma = { '0', '∅', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma7() throws IllegalArgumentException,
            RegExParserException {
        final char[] sigma = { '0', 'ε', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test sigma containing a special character.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma8() throws IllegalArgumentException,
            RegExParserException {
        // '°' is the concatenation node's token, so it is expected to be reserved too, although
        // match gives it no role in the input.
        final char[] sigma = { '0', '°', '1' };
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Test empty sigma.
     * 
     * @throws IllegalArgumentException
     *             exception
     * @throws RegExParserException
     *             exception
     */
    @Test(expected = IllegalArgumentException.class)
    public void testParseInvalidSigma9() throws IllegalArgumentException,
            RegExParserException {
        // An empty alphabet is rejected by the length check before the expression is looked at.
        final char[] sigma = {};
        final RegExParser parser = new RegExParser();
        parser.parse("0+1", sigma);
        Assert.fail();
    }

    /**
     * Compares the passed parameters with the node object.
     * 
     * @param node
     *            Node
     * @param numberOfChilds
     *            Expected number of child nodes.
     * @param type
     *            Expeceted type
     * @param token
     *            expected token
     */
    private void checkNode(final IRegExNode node, final int numberOfChilds,
            final IRegExNode.NodeType type, final char token) {
        // getToken().getCh() is the symbol a node reports, e.g. '+' for alternation, '°' for
        // concatenation, '*' for iteration.
        Assert.assertEquals(type, node.getType());
        Assert.assertEquals(numberOfChilds, node.getNumberOfChilds());
        Assert.assertEquals(token, node.getToken().getCh());
    }

    /**
     * Checks an IRegEx objects.
     * 
     * @param exp
     *            IRegEx object
     * @param strExp
     *            Expected input expression.
     * @param tokens
     *            Expected currently choosen alphabet
     */
    private void checkExpression(final IRegEx exp, final String strExp,
            final char[] tokens) {
        Assert.assertEquals(strExp, exp.getExpression());
        // The set size must equal the array length, and the loop below then checks that each set
        // member appears in the array.
        Assert.assertEquals(tokens.length, exp.getSigma().numberOfCharToken());

        // binarySearch needs ascending order. parse already sorted this same array in place, so
        // the sort changes nothing when the test's own sigma is passed.
        Arrays.sort(tokens);
        for (AbstractToken token : exp.getSigma().getAllChars()) {
            Assert.assertTrue(Arrays.binarySearch(tokens, token.getCh()) >= 0);
        }
    }
}
