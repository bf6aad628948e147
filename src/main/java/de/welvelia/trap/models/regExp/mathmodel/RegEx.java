package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;

/**
 * Implementation of the {@link IRegEx} interface.
 *
 *
 */
public class RegEx
    implements IRegEx
{
    /**
     * The expression the regex is initialized with.
     */
    private final String expr;

    /**
     * The root node of the tree.
     */
    private final IRegExNode tree;

    /**
     * The alphabet of the regex.
     */
    private final ICharTokenSet sigma;

    /**
     * Creates a new RegularExpression object with given expression,
     * tree and alphabet. The expression and the tree are assumed
     * to match, i.e. the expression and the tree representation
     * are converted into each other.
     *
     * @param expr The expression of the regular expression.
     * @param tree The syntax tree of the regular expression.
     * @param sigma The alphabet.
     */
    public RegEx(String expr, IRegExNode tree, ICharTokenSet sigma)
    {
        // Stored as given; expr is not checked against the tree, and getExpression returns exactly
        // what was passed.
        this.expr = expr;
        this.tree = tree;
        this.sigma = sigma;
    }

    /**
     * Creates a new RegularExpression object with given syntax tree and alphabet.
     * The expression string is obtainbale by a call to toString on the syntax tree.
     *
     * @param tree The syntax tree of the regular expression.
     * @param sigma The alphabet.
     */
    public RegEx(IRegExNode tree, ICharTokenSet sigma)
    {
        // The string is taken once here, so later changes to a modifiable tree do not update
        // getExpression.
        this(tree.toString(), tree, sigma);
    }

    @Override
    public String getExpression()
    {
        return expr;
    }

    @Override
    public IRegExNode getRoot()
    {
        return tree;
    }

    @Override
    public ICharTokenSet getSigma() {
        // Returns the stored instance, not a copy.
        return sigma;
    }
}
