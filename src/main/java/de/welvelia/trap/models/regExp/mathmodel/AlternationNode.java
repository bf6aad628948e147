package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.AlternationToken;

/**
 * Alternation node in the abstract syntax tree of regular expressions
 */
public class AlternationNode
        extends de.welvelia.trap.models.regExp.mathmodel.AbstractBinaryRegExNode
{

    /**
     * Stores direct successors of this node.
     * Must be inherited to the successors of this node.
     */
    private IModifiableRegExNode[] nextNodes = new IModifiableRegExNode[0];

    /**
     * Create a new binary Node
     *
     * @param leftChild one of the two childs of this node
     * @param rightChild one of the two childs of this node
     */
    public AlternationNode(IModifiableRegExNode leftChild, IModifiableRegExNode rightChild)
    {
        super(new AlternationToken(), leftChild, rightChild, IRegExNode.NodeType.ALTERNATION);
    }

    @Override
    public void setSuccessors(IModifiableRegExNode[] nodes)
    {
        // Whatever follows the alternation follows either branch, so both children receive the
        // same array.
        nextNodes = nodes;
        getLeft().setSuccessors(nodes);
        getRight().setSuccessors(nodes);
    }

    @Override
    public IModifiableRegExNode createModifiableClone()
    {
        return new AlternationNode(getLeft().createModifiableClone(),
                                   getRight().createModifiableClone());
    }

    @Override
    public IRegExNode[] getSuccessor()
    {
        // The nodes that can start the alternation are its two children; nextNodes is not part of
        // this result.
        IRegExNode[] nodes = new IRegExNode[2];
        nodes[0] = getLeft();
        nodes[1] = getRight();
        return nodes;
    }

    @Override
    public void setChild(int index, IModifiableRegExNode child) {
        super.setChild(index, child);
        // A replacement child inherits the successors stored by the last setSuccessors call, which
        // stay empty until one is made.
        child.setSuccessors(nextNodes);
    }
}
