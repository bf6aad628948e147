package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Common class for unary regular expression operator tree nodes which are
 * implementation for the {@link IModifiableRegExNode} interface.
 *
 */
public abstract class AbstractUnaryRegExNode
    extends AbstractRegExNode
{
    /**
     * Creates a new unary regular expression node.
     *
     * @param token The token assigned to the node.
     * @param child the successor
     * @param type the type of this node
     */
    public AbstractUnaryRegExNode(AbstractToken token, IModifiableRegExNode child, IRegExNode.NodeType type)
    {
        // Single-element array, so the child always sits at index 0 and getNumberOfChilds is 1.
        super(token, new IModifiableRegExNode[]{child}, type);
    }

    /**
     * Sets the child of this node
     *
     * @require child != null
     * @ensure getChild() == child
     *
     * @param child the successor
     */
    void setChild(IModifiableRegExNode child)
    {
        // Writes index 0, the only slot; subclasses override this overload to add their own
        // linking.
        setChild(0, child);
    }

    /**
     * Gets the sucessor of this node
     *
     * @return the successor node of this node
     */
    IModifiableRegExNode getChild()
    {
        // Overloads the interface's getChild(int) and returns the modifiable child at index 0.
        return getModifiableChild(0);
    }
}
