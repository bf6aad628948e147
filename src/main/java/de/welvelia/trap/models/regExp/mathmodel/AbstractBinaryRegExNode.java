package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Common class for binary regular expression operator tree nodes which are
 * implementation for the {@link IModifiableRegExNode} interface.
 *
 */
public abstract class AbstractBinaryRegExNode
    extends AbstractRegExNode
{

    /**
     * The left child (this number is the index used by {@link #setChild(int, IModifiableRegExNode)}
     * and {@link #getModifiableChild(int)} to access the left child).
     */
    protected static final int LEFT_CHILD = 0;

    /**
     * The right child (this number is the index used by {@link #setChild(int, IModifiableRegExNode)}
     * and {@link #getModifiableChild(int)} to access the right child).
     */
    protected static final int RIGHT_CHILD = 1;

    /**
     * Creates a new binary regular expression node.
     *
     * @param token The token assigned to the node.
     * @param leftChild the left successor
     * @param rightChild the right successor
     * @param type the type of this node
     */
    public AbstractBinaryRegExNode(AbstractToken token, IModifiableRegExNode leftChild, IModifiableRegExNode rightChild, IRegExNode.NodeType type)
    {
        // Fresh two-element array, with index 0 as LEFT_CHILD and index 1 as RIGHT_CHILD, so
        // getNumberOfChilds is always 2.
        super(token, new IModifiableRegExNode[]{leftChild, rightChild}, type);
    }

    /**
     * Sets the left successor of this node
     *
     * @require left != null
     *
     * @param left left successor of this node
     */
    public void setLeft(IModifiableRegExNode left)
    {
        // Goes through setChild so that subclass overrides can relink successors; writing the
        // array directly would skip that relinking.
        setChild(LEFT_CHILD, left);
    }

    /**
     * Sets the right successor of this node
     *
     * @require right != null
     *
     * @param right right successor of this node
     */
    public void setRight(IModifiableRegExNode right)
    {
        setChild(RIGHT_CHILD, right);
    }

    /**
     * Gets the right child of this node
     *
     * @return right child of this node
     */
    public IModifiableRegExNode getRight()
    {
        // Returns the stored child itself, so changes made to it alter this tree.
        return getModifiableChild(RIGHT_CHILD);
    }

    /**
     * Gets the left child of this node
     *
     * @return left child of this node
     */
    public IModifiableRegExNode getLeft()
    {
        return getModifiableChild(LEFT_CHILD);
    }
}
