package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.Epsilon;

/**
 * Epsilon node in the regular expression abstract syntax tree.
 */
public class EpsilonRegExLeaf
    extends AbstractRegExNode
{

    /**
     * Empty until set. Like a char leaf, an epsilon can sit inside a concatenation and needs its
     * follow set.
     */
    private IModifiableRegExNode[] nextNodes = new IModifiableRegExNode[0];

    /**
     * Creates a new epsilon node implementation.
     */
    public EpsilonRegExLeaf()
    {
        super(new Epsilon(), new IModifiableRegExNode[0], IRegExNode.NodeType.EMPTY_STRING);
    }

    /**
     * Stores the direct successors of this node.
     *
     * @param nodes the direct successor nodes of this node
     */
    @Override
    public void setSuccessors(IModifiableRegExNode[] nodes)
    {
        nextNodes = nodes;
    }

    @Override
    public IModifiableRegExNode createModifiableClone()
    {
        return new EpsilonRegExLeaf();
    }

    @Override
    public IRegExNode[] getSuccessor()
    {
        // Copy of the array, so callers cannot change this leaf's successors.
        return nextNodes.clone();
    }
}
