package de.welvelia.trap.models.regExp.interfaces;

import de.welvelia.trap.models.utilities.AbstractToken;

/**
 * Interface for a node in a regular expression abstract syntax tree.
 */
public interface IRegExNode
{


    /**
     * Enum holds the possible types of a Node located in an abstract syntax tree of regular expressions.
     * Priority indicates an operator precedence.
     */
    enum NodeType
    {

        /**
         * holds the empty set token
         */
        EMPTY_SET(0x28),

        /**
         * holds the epsilon token
         */
        EMPTY_STRING(0x28),

        /**
         * holds the char symbol of Sigma
         */
        CHAR(0x28),

        /**
         * holds the concatenation operator
         */
        CONCATENATION(0x14),

        /**
         * holds the alternation operator
         */
        ALTERNATION(0xA),

        /**
         * holds the kleene star operator
         */
        ITERATION(0x1E);


        /**
         * Atoms are 40, star 30, concatenation 20 and alternation 10. A child whose priority is
         * below its parent's is printed in parentheses, so an alternation under a concatenation is
         * parenthesized.
         */
        private final int priority;

        private NodeType(int priority)
        {
            this.priority = priority;
        }


        /**
         * Gets the priority of this type which is a value between 0 and 40. The higher the value, the higher the
         * operator precedence is.
         *
         * @return priority of type as integer
         */
        public int getPriority() {
            // Only the relative order matters; equal priorities never cause parentheses, so a
            // concatenation nested in a concatenation is printed without them.
            return priority;
        }
    }


    /**
     * Returns the contained token
     *
     * @return the token
     */
    AbstractToken getToken();

    /**
     * Returns the number of child nodes
     *
     * @return the number of the childrens
     */
    int getNumberOfChilds();

    /**
     * Returns the child nodes
     *
     * @require index >= 0
     * @require index < number of childrens
     *
     * @param index of the child
     *
     * @return IRegExNode the child node
     */
    IRegExNode getChild(int index);

    /**
     * Returns the type of this node.
     *
     * @return type this node is holding
     */
    NodeType getType();

    /**
     * Creates a deep copy of this node which is modifiable
     *
     * @return deep copy of this node
     */
    IModifiableRegExNode createModifiableClone();

    /**
     * Returns all direct successors (CharNode side leafs) of this node
     *
     * @return all successors as array
     */
    IRegExNode[] getSuccessor();
}
