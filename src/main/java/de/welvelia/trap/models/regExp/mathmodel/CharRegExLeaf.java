package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Leaf in a regular expression abstract syntax tree which represents 
 * a character from the alphabet Sigma.
 *
 *
 */
public class CharRegExLeaf
    extends AbstractRegExNode
{
    /**
     * Starts empty, so a leaf that was never linked reports no successors.
     */
    private IModifiableRegExNode[] nextNodes = new IModifiableRegExNode[0];

    /**
     * Creates a new char node.
     *
     * @param token The token assigned to the node.
     */
    public CharRegExLeaf(AbstractToken token)
    {
        super(token, new IModifiableRegExNode[0], IRegExNode.NodeType.CHAR);
    }

    @Override
    public void setSuccessors(IModifiableRegExNode[] nodes)
    {
        nextNodes = nodes;
    }

    @Override
    public IModifiableRegExNode createModifiableClone()
    {
        return new CharRegExLeaf(getToken());
    }
    
    @Override
    public IRegExNode[] getSuccessor()
    {
        // Copy of the array, so callers cannot replace entries; the nodes themselves are shared.
        return nextNodes.clone();
    }
}
