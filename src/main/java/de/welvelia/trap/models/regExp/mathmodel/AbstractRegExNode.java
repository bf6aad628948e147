package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Abstract implementation of the IModifiableRegExNode interface
 * which can be used by other classes to provide same fundamental
 * functionality.
 *
 *
 */
public abstract class AbstractRegExNode
    implements IModifiableRegExNode
{
    /**
     * The token of this node.
     */
    private AbstractToken token;

    /**
     * The children of this node.
     */
    private final IModifiableRegExNode[] childs;

    /**
     * holds the type of this node
     */
    private final IRegExNode.NodeType type;


    /**
     * Create a new Node with a token
     *
     * @param newToken The token of this node.
     * @param childs childs of this node
     * @param type type of this node
     */
    public AbstractRegExNode(AbstractToken newToken, IModifiableRegExNode[] childs, IRegExNode.NodeType type)
    {
        token = newToken;
        // The array is kept as given, not copied. Its length fixes the child count for the node's
        // lifetime.
        this.childs = childs;
        this.type = type;
    }

    @Override
    public AbstractToken getToken()
    {
        return token;
    }

    @Override
    public int getNumberOfChilds()
    {
        return childs.length;
    }

    @Override
    public IRegExNode getChild(int index)
    {
        return getModifiableChild(index);
    }
 
    @Override
    public String toString()
    {
        // Infix form: the first child, the token, the second child, and then the token again
        // before each further child. Three children a, b, c under token | give a|b|c. Leaves print
        // only their token.
        StringBuffer str = new StringBuffer("");

        if (getNumberOfChilds() >= 1) {
            addParenthesedChildToBuffer(str, getChild(0));
        }

        str.append(token);

        if (getNumberOfChilds() >= 2) {
            addParenthesedChildToBuffer(str, getChild(1));
        }

        for (int i = 2; i < getNumberOfChilds(); i++) {
            str.append(token);
            addParenthesedChildToBuffer(str, getChild(i));
        }

        return str.toString();
    }

    /**
     * Helper method which adds a child to an existing stringbuffer and uses parentheses if the
     * child's operator precedence is less than the operator precedence of this node
     *
     * @param str stringbuffer to which the child should be added to
     * @param child the child to be added
     */
    protected void addParenthesedChildToBuffer(StringBuffer str, IRegExNode child) {
        // Parentheses only when the child binds weaker. An alternation (10) under a star (30)
        // prints as (a|b) followed by the star token.
        if(child.getType().getPriority() < getType().getPriority()) {
            str.append("(");
            str.append(child);
            str.append(")");
        } else {
            str.append(child);
        }
    }

    @Override
    public void setChild(int index, IModifiableRegExNode newChild)
    {
        // No bounds or null check; an index outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        childs[index] = newChild;
    }

    @Override
    public void setToken(AbstractToken toSetToken)
    {
        token = toSetToken;
    }

    @Override
    public IModifiableRegExNode getModifiableChild(int index)
    {
        return childs[index];
    }
    
    @Override
    public IRegExNode.NodeType getType()
    {
        return type;
    }
}
