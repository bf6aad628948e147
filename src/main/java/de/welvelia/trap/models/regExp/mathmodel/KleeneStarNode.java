package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.utilities.KleeneStar;

/**
 * Kleene Star node in the regular expression abstract syntax tree.
 */
public class KleeneStarNode
        extends AbstractUnaryRegExNode
{

    /**
     * One epsilon leaf shared by all star nodes marks that nothing follows the star.
     */
    private static final IModifiableRegExNode EPSILON_LEAF = new EpsilonRegExLeaf();
    private IModifiableRegExNode[] nextNodes = new IModifiableRegExNode[]{EPSILON_LEAF};

    /**
     * Create a new Kleene star node
     *
     * @param child the child of this node
     */
    public KleeneStarNode(IModifiableRegExNode child)
    {
        super(new KleeneStar(), child, IRegExNode.NodeType.ITERATION);
        // the successor of the child is always this node
        child.setSuccessors(new IModifiableRegExNode[]{this});
    }

    @Override
    public void setSuccessors(IModifiableRegExNode[] nodes)
    {
        // An empty follow set is replaced by the shared epsilon leaf, so getSuccessor never
        // returns just the child.
        if (nodes.length == 0) {
            nextNodes = new IModifiableRegExNode[]{EPSILON_LEAF};
        } else {
            // The child keeps this node as its successor; the outer set is not passed down.
            nextNodes = nodes;
        }
    }

    @Override
    public IModifiableRegExNode createModifiableClone()
    {
        return new KleeneStarNode(getChild().createModifiableClone());
    }

    @Override
    public IRegExNode[] getSuccessor()
    {
        // Outer successors first and the child last, since the starred part may be skipped or
        // repeated. With nothing following, the result is the epsilon leaf and then the child.
        IModifiableRegExNode[] nodes = new IModifiableRegExNode[nextNodes.length + 1];
        for (int i = 0; i < nextNodes.length; i++) {
            nodes[i] = nextNodes[i];
        }
        nodes[nodes.length - 1] = getChild();
        return nodes;
    }

    @Override
    void setChild(IModifiableRegExNode child)
    {
        super.setChild(child);
        // the successor of the child is always this node
        child.setSuccessors(new IModifiableRegExNode[]{this});
    }
}
