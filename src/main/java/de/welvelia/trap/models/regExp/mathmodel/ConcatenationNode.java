package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.Concatenation;

/**
 * Concatenation node in the regular expression abstract syntax tree.
 */
public class ConcatenationNode
        extends AbstractBinaryRegExNode
{
    
    private IModifiableRegExNode[] nextNodesRightChild = new IModifiableRegExNode[0];

    /**
     * Create a new binary Node
     *
     * @param leftChild one of the two childs of this node
     * @param rightChild one of the two childs of this node
     */
    public ConcatenationNode(IModifiableRegExNode leftChild, IModifiableRegExNode rightChild)
    {
        super(new Concatenation(), leftChild, rightChild, IRegExNode.NodeType.CONCATENATION);
        // The left child is followed by the right child. The right child is followed by whatever
        // follows the whole concatenation, which stays empty until setSuccessors is called.
        leftChild.setSuccessors(new IModifiableRegExNode[]{rightChild});
        rightChild.setSuccessors(nextNodesRightChild);
    }

    @Override
    public void setSuccessors(IModifiableRegExNode[] nodes)
    {
        // Remembered so that a later right child set through setChild receives the same
        // successors.
        nextNodesRightChild = nodes;
        getRight().setSuccessors(nodes);
    }

    @Override
    public IModifiableRegExNode createModifiableClone()
    {
        ConcatenationNode node = new ConcatenationNode(
                getLeft().createModifiableClone(),
                getRight().createModifiableClone());
        node.setLeft(getLeft().createModifiableClone());
        node.setRight(getRight().createModifiableClone());
        return node;
    }

    @Override
    public IRegExNode[] getSuccessor()
    {
        // Only the left child can start a concatenation, so it is the single entry.
        IRegExNode[] nodes = new IRegExNode[1];
        nodes[0] = getLeft();
        return nodes;
    }

    @Override
    public void setChild(int index, IModifiableRegExNode newChild)
    {
        super.setChild(index, newChild);
        // A new left child is linked to the current right child. A new right child relinks the
        // left child to itself and takes over the outer successors.
        if(index == LEFT_CHILD) {
            newChild.setSuccessors(new IModifiableRegExNode[]{getRight()});
        } else {
            getLeft().setSuccessors(new IModifiableRegExNode[]{newChild});
            newChild.setSuccessors(nextNodesRightChild);
        }
    }

    @Override
    public String toString()
    {

        StringBuffer str = new StringBuffer();

        // The concatenation token is not written; the children are
        // put next to each other, in parentheses where needed.
        addParenthesedChildToBuffer(str, getLeft());

        addParenthesedChildToBuffer(str, getRight());

        return str.toString();
    }
}
