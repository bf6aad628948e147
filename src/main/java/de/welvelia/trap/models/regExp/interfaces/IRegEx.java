package de.welvelia.trap.models.regExp.interfaces;

import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

/**
 * Interface of a regular expression. It uses a member root node which
 * shall be a root node of the abstract syntax tree.
 *
 */
public interface IRegEx
{
    /**
     * Get the root of the regExpression
     *
     * @return Root node of the regExpression
     */
    IRegExNode getRoot();

    /**
     * Gets a string representation out of the assigned root node.
     *
     * @return regular expression in string format 
     */
    String getExpression();

    /**
     * Returns character alphabet of this regular expression instance
     *
     * @return alphabet of regular expression, if a regular expression object was derived from automaton,the sigma is
     * identical to the automaton's sigma
     */
    ICharTokenSet getSigma();
}
