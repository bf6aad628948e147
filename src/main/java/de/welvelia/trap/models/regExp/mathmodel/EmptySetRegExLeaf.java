/*
 * Models the empty set as a leaf with no children that keeps no successors and names itself as its
 * only successor.
 */
package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.EmptySetToken;

/**
 * empty set leaf node implementation
 *
 */
public class EmptySetRegExLeaf extends AbstractRegExNode
{
    public EmptySetRegExLeaf()
    {
        super(new EmptySetToken(), new IModifiableRegExNode[0], IRegExNode.NodeType.EMPTY_SET);
    }

    @Override
    public void setSuccessors(IModifiableRegExNode[] nodes)
    {
        // nothing to do here because it doesn't have successors
    }

    @Override
    public IModifiableRegExNode createModifiableClone()
    {
        // The token and type are fixed, so a new instance is a complete copy.
        return new EmptySetRegExLeaf();
    }
    
    @Override
    public IRegExNode[] getSuccessor()
    {
        // The char and epsilon leaves return their stored successors, but this leaf always returns
        // itself.
        return new IRegExNode[]{this};
    }
}
