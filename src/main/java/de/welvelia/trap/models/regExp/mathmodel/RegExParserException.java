package de.welvelia.trap.models.regExp.mathmodel;

/**
 * Exception thrown on syntax errors against regular expression.
 */
public class RegExParserException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Expression.
     */
    private final String expression;

    /**
     * Input index, wehre to error occured.
     */
    private final int errorIndex;

    /**
     * @param expression
     *            expression
     * @param errorIndex
     *            Input index, wehre to error occured.
     */
    public RegExParserException(final String expression, final int errorIndex) {
        // No message is passed to Exception, so getMessage() returns null. The expression and the
        // index carry the error details.
        this.expression = expression;
        // This is the index of the offending character, or the expression length if the input
        // ended too early.
        this.errorIndex = errorIndex;
    }

    /**
     * Gets the expression.
     * 
     * @return expression
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Input index, wehre to error occured.
     * 
     * @return error index
     */
    public int getErrorIndex() {
        return errorIndex;
    }
}
