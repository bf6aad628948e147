/*
 * Parses a regular expression string over a caller-given alphabet into a tree of alternation,
 * concatenation, star, character, empty-set and epsilon nodes, by recursive descent with one
 * character of lookahead. parse(String, char[]) wraps the text in a Scanner with this parser's
 * ignore tokens. The scanner overload then checks and sorts sigma, runs the grammar from
 * parseAlternationStart down to parseToken, and requires end of input. Each rule peeks with match
 * and advances with accept, so the scanner's position is the only state the rules share. '+' binds
 * weakest, implicit concatenation binds tighter, and postfix '*' binds tightest; both binary
 * operators nest to the right.
 */
package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExParser;
import de.welvelia.trap.models.regExp.interfaces.IRegExScanner;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

import java.util.Arrays;

/**
 * Class to parse regular expressions given as string.
 */
public class RegExParser implements IRegExParser {
    /**
     * Default ignore tokens.
     */
    public static final char[] DEFAULT_IGNORE_TOKENS = { ' ' };

    /**
     * Ignore tokens. The should be ignored while parsing. Tokens "sorted"
     * alphabetically.
     */
    protected final char[] ignoreTokens;

    /**
     * Enumeration to describe the diffrent char types.
     */
    protected enum CharType {
        /**
         * Star char.
         */
        STAR,

        /**
         * Left Parantheses "(" char.
         */
        LPARENTHESES,

        /**
         * Right Parantheses ")" char.
         */
        RPARENTHESES,

        /**
         * Any char in the current alphabet.
         */
        CHAR,

        /**
         * Summmary char.
         */
        OR,

        /**
         * Concat char.
         */
        CONCAT,

        /**
         * Empty set char.
         */
        EMPTY_SET,

        /**
         * Empty string char.
         */
        EMPTY_STRING,

        /**
         * End of input.
         */
        END_OF_INPUT,

        /**
         * Nothing.
         */
        NOTHING
    }

    /**
     * Creates parser with default ignore tokens.
     */
    public RegExParser() {
        // Passes the shared static array, which the other constructor sorts in place; with its
        // single space entry the order cannot change.
        this(DEFAULT_IGNORE_TOKENS);
    }

    /**
     * Creates parser with ignore tokens.
     * 
     * @param ignoreTokens
     *            the ignore tokens
     */
    public RegExParser(char[] ignoreTokens) {
        this.ignoreTokens = ignoreTokens;
        // The field holds the caller's array itself, so this sort reorders the caller's array;
        // binarySearch in the loop below needs ascending order.
        Arrays.sort(this.ignoreTokens);
        // A character that is both ignored and one of these grammar symbols would be ambiguous, so
        // construction fails; e.g. {'?','?','+'} sorts to {'+','?','?'} and the search finds '+'.
        char[] specialTokens =
            { '+', '*', '\u03b5', '\u2205', '\u00b0' };
        for (char token : specialTokens) {
            if (Arrays.binarySearch(ignoreTokens, token) >= 0) {
                throw new IllegalArgumentException("Ambiguous character '"
                        + token + "'");
            }
        }
    }

    @Override
    public final IRegEx parse(final String expression, final char[] sigma)
            throws RegExParserException, IllegalArgumentException {
        // The scanner gets the sorted ignore tokens and supplies the current character, position
        // and end-of-input state that match and accept read.
        final IRegExScanner scan = new Scanner(expression, ignoreTokens);
        return parse(scan, sigma);
    }

    /**
     * Parses a regular expressions and creates a structured {@link IRegEx}
     * object.
     * 
     * @param scanner
     *            Scanner object
     * @param sigma
     *            Currently choosen alhabet
     * @return a new regEx syntax tree
     * @throws RegExParserException
     *             a syntax error occurs
     */
    public final IRegEx parse(final IRegExScanner scanner, final char[] sigma)
            throws RegExParserException, IllegalArgumentException {
        // An empty alphabet is rejected before any scanning, so even a well-formed expression gets
        // IllegalArgumentException rather than a syntax error.
        if (sigma.length == 0) {
            throw new IllegalArgumentException("Length of sigma must not be 0");
        }
        // Sorted in place, so the caller's array is reordered; match finds alphabet characters
        // with binarySearch and depends on this order.
        Arrays.sort(sigma);
        // Every alphabet character is checked here, before parsing starts, so an alphabet with a
        // grammar symbol fails even if the expression never uses it.
        for (int i = 0; i < sigma.length; i++) {
            if (StringConstants.isSpecialRegExToken(sigma[i])) {
                throw new IllegalArgumentException("Ambiguous character");
            }
        }
        // Built from the already sorted alphabet, so tokens are added in ascending order.
        final ICharTokenSet tokenSet = createTokenSet(sigma);
        // Starts at the lowest-precedence rule; on return the scanner rests on the first character
        // no rule could use.
        final IRegExNode head = parseAlternationStart(scanner, sigma);
        // Without this check, leftover input such as the ')' in "ab)" would be dropped without
        // error; here it fails at that character's position.
        accept(scanner, CharType.END_OF_INPUT, sigma);
        return new RegEx(scanner.getExp(), head, tokenSet);
    }

    protected ICharTokenSet createTokenSet(final char[] charTokens) {
        final ICharTokenSet tokenSet = new CharTokenSet();
        for (int i = 0; i < charTokens.length; i++) {
            tokenSet.addCharToken(new CharToken(charTokens[i]));
        }
        return tokenSet;
    }

    /**
     * Alternation is a concatenation followed by zero or more "+ concatenation" parts; the first
     * operand is parsed here and the step method looks for the rest.
     */
    private IModifiableRegExNode parseAlternationStart(
            final IRegExScanner scanner, final char[] charTokens)
            throws RegExParserException {
        final IModifiableRegExNode left =
            parseConcatStart(scanner, charTokens);
        return parseAlternationStep(scanner, left, charTokens);
    }

    /**
     * Recursing before building the node makes '+' right-associative: "a+b+c" becomes
     * Alternation(a, Alternation(b, c)). With no '+', the left operand is returned unchanged, so
     * one operand creates no alternation node.
     */
    private IModifiableRegExNode parseAlternationStep(
            final IRegExScanner scanner,
            final IModifiableRegExNode leftChild, final char[] charTokens)
            throws RegExParserException {
        if (match(scanner, CharType.OR, charTokens)) {
            accept(scanner, CharType.OR, charTokens);
            final IModifiableRegExNode concatNode =
                parseConcatStart(scanner, charTokens);
            final IModifiableRegExNode child =
                parseAlternationStep(scanner, concatNode, charTokens);

            return new AlternationNode(leftChild, child);
        }
        return leftChild;
    }

    /**
     * Concatenation has no symbol of its own; its operands are star-level terms written next to
     * each other.
     */
    private IModifiableRegExNode parseConcatStart(
            final IRegExScanner scanner, final char[] charTokens)
            throws RegExParserException {
        final IModifiableRegExNode child =
            parseStarStart(scanner, charTokens);
        return parseConcatStep(scanner, child, charTokens);
    }

    /**
     * CONCAT matches when the current character can begin a term, and accept then consumes
     * nothing. Like alternation it nests to the right, so "abc" becomes Concatenation(a,
     * Concatenation(b, c)).
     */
    private IModifiableRegExNode parseConcatStep(
            final IRegExScanner scanner, final IModifiableRegExNode leftChild,
            final char[] charTokens) throws RegExParserException {
        if (match(scanner, CharType.CONCAT, charTokens)) {
            accept(scanner, CharType.CONCAT, charTokens);
            final IModifiableRegExNode star =
                parseStarStart(scanner, charTokens);
            final IModifiableRegExNode rightChild =
                parseConcatStep(scanner, star, charTokens);

            return new ConcatenationNode(leftChild, rightChild);
        }
        return leftChild;
    }

    /**
     * A term is one token followed by any number of postfix stars.
     */
    private IModifiableRegExNode parseStarStart(
            final IRegExScanner scanner, final char[] charTokens)
            throws RegExParserException {
        final IModifiableRegExNode child = parseToken(scanner, charTokens);
        return parseStarStep(scanner, child, charTokens);
    }

    /**
     * Each '*' wraps the node built so far before recursing, so stars nest outward: "a**" gives
     * Star(Star(a)).
     */
    private IModifiableRegExNode parseStarStep(final IRegExScanner scanner,
            final IModifiableRegExNode child, final char[] charTokens)
            throws RegExParserException {
        if (match(scanner, CharType.STAR, charTokens)) {
            final AbstractUnaryRegExNode starNode =
                new KleeneStarNode(child);
            accept(scanner, CharType.STAR, charTokens);
            return parseStarStep(scanner, starNode, charTokens);
        }
        return child;
    }

    private IModifiableRegExNode parseToken(final IRegExScanner scanner,
            final char[] charTokens) throws RegExParserException {
        IModifiableRegExNode node = null;
        if (match(scanner, CharType.CHAR, charTokens)) {
            // The leaf takes the current character before accept advances; swapping the two calls
            // would capture the following character instead.
            node = new CharRegExLeaf(new CharToken(scanner.getCur()));
            accept(scanner, CharType.CHAR, charTokens);
        } else if (match(scanner, CharType.LPARENTHESES, charTokens)) {
            accept(scanner, CharType.LPARENTHESES, charTokens);
            // A group restarts at the alternation rule, so any full expression may sit inside it,
            // and a missing ')' fails at the position reached.
            node = parseAlternationStart(scanner, charTokens);
            accept(scanner, CharType.RPARENTHESES, charTokens);
        } else if (match(scanner, CharType.EMPTY_SET, charTokens)) {
            node = new EmptySetRegExLeaf();
            accept(scanner, CharType.EMPTY_SET, charTokens);
        } else if (match(scanner, CharType.EMPTY_STRING, charTokens)) {
            node = new EpsilonRegExLeaf();
            accept(scanner, CharType.EMPTY_STRING, charTokens);
        } else {
            // No token can start here. accept with NOTHING always throws, because match never
            // returns true for NOTHING, so this method never returns null. For "a++b" this happens
            // at index 2.
            accept(scanner, CharType.NOTHING, charTokens);
            assert (false);
        }
        return node;
    }

    /**
     * Peeks without consuming. At end of input only END_OF_INPUT matches; before it, END_OF_INPUT
     * and NOTHING never match. charTokens must be sorted ascending for the binarySearch checks.
     */
    protected boolean match(final IRegExScanner scanner, final CharType type,
            final char[] charTokens) {
        if (scanner.isEOI()) {
            if (type == CharType.END_OF_INPUT) {
                return true;
            } else {
                return false;
            }
        }
        final char ch = scanner.getCur();
        switch (type) {
        case CHAR:
            if (Arrays.binarySearch(charTokens, ch) > -1) {
                return true;
            } else {
                return false;
            }
        case CONCAT:
            // True for every character that can begin a term: an alphabet character, '(', the
            // empty-set symbol or epsilon. This is what lets juxtaposition act as concatenation.
            if (ch == '('
                    || Arrays.binarySearch(charTokens, ch) > -1
                    || ch == '\u2205'
                    || ch == '\u03b5') {
                return true;
            } else {
                return false;
            }
        case EMPTY_SET:
            if (ch == '\u2205') {
                return true;
            } else {
                return false;
            }
        case EMPTY_STRING:
            if (ch == '\u03b5') {
                return true;
            } else {
                return false;
            }
        case END_OF_INPUT:
            return false;
        case LPARENTHESES:
            if (ch == '(') {
                return true;
            } else {
                return false;
            }
        case NOTHING:
            return false;
        case OR:
            if (ch == '+') {
                return true;
            } else {
                return false;
            }
        case RPARENTHESES:
            if (ch == ')') {
                return true;
            } else {
                return false;
            }
        case STAR:
            if (ch == '*') {
                return true;
            } else {
                return false;
            }
        default:
            throw new UnsupportedOperationException();
        }
    }

    /**
     * On a mismatch, throws RegExParserException with the expression and the current scanner
     * position; otherwise advances one step, except for CONCAT.
     */
    protected void accept(final IRegExScanner scanner, final CharType type,
            final char[] charTokens) throws RegExParserException {
        // Example "ax" with sigma {a,b,c}: 'x' starts no term and is not '+', so the final
        // END_OF_INPUT accept fails at position 1.
        if (!match(scanner, type, charTokens)) {
            throw new RegExParserException(scanner.getExp(), scanner.getPos());
        }
        if (type == CharType.CONCAT) {
            // concatenation is implicit and consumes no character
        } else {
            scanner.next();
        }
    }
}
