package de.welvelia.trap.models.regExp.interfaces;

import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Interface for regualar expression abstract sytax trees which may be
 * modified. It uses {@link IRegExNode} as superinterface but defines several
 * functions which shall modify an instance. It is intended to be used during
 * construction of trees.
 *
 *
 */
public interface IModifiableRegExNode extends IRegExNode
{
    /**
     * Sets the previously initialized child with the given number
     * to the given child.
     *
     * @require newChild != null
     * @require index >= 0
     * @require index < number of childs
     * @ensure getModifiableChild(index) == newChild
     *
     * @param index index of the child to set
     * @param newChild new child
     */
    void setChild(int index, IModifiableRegExNode newChild);

    /**
     * Sets the token of this node; the children must be
     * set separately using {@link #setChild(int, IModifiableRegExNode)}
     *
     * @param toSetToken the token which should be set to this.
     *
     * @ensure toSetToken has been set to this
     */
    void setToken(AbstractToken toSetToken);

    /**
     * Get an IModifiableRegExNode child.
     *
     * The returned child can be modified. The function is the
     * same as {@link #getChild(int)} but returns an
     * {@link IModifiableRegExNode}.
     *
     * @param index The index of the child. Same as for
     * {@link #getChild(int)}
     * @return The modifiable child you wanted to get.
     */
    IModifiableRegExNode getModifiableChild(int index);

    /**
     * Sets the direct successer nodes of this node
     *
     * @require nodes != null
     *
     * @param nodes the direct successor nodes of this node
     */
    void setSuccessors(IModifiableRegExNode[] nodes);
}
