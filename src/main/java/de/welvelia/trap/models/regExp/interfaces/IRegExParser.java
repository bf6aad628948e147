package de.welvelia.trap.models.regExp.interfaces;

import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;

/**
 * The parser interface. Parses a regular expression.
 *
 */
public interface IRegExParser
{
    /**
     * Builds a syntax tree of a regular expression.
     *
     * @param expr The expression that should be parsed.
     * @param sigma The alphabet of the context the regular expression is defined in.
     * @return Syntax tree of the regular expression.
     *
     * @throws RegExParserException if the parsing fails
     * @throws IllegalArgumentException if sigma or expr null
     */
    IRegEx parse(String expr, char[] sigma)
            throws RegExParserException, IllegalArgumentException;
}
