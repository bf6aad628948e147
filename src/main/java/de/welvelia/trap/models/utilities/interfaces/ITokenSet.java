package de.welvelia.trap.models.utilities.interfaces;

import de.welvelia.trap.models.utilities.AbstractToken;

import java.util.Set;

/**
 * Interface for using in other textual automatas which uses tokens.
 */
public interface ITokenSet
{
    /**
     * Checks a token for membership in the set.
     * 
     * @param token Token to be checked
     * @return true if the set contains token, false otherwise
     */
    boolean contains(AbstractToken token);

    /**
     * Adds a token to the set, provided it wasn't already added.
     * 
     * @param token Token to be added
     * @throws IllegalArgumentException if token is already part of the set
     */
    void addToken(AbstractToken token) throws IllegalArgumentException;

    /**
     * Removes a token from the set, provided it's actually part of the set.
     * 
     * @param token The token to be removed
     * @throws IllegalArgumentException if token isn't part of the set
     */
    void removeToken(AbstractToken token) throws IllegalArgumentException;

    /**
     * Returns the set of all tokens in the set.
     * 
     * @return the set of all tokens
     */
    Set<AbstractToken> getAllTokens();

    /**
     * Returns the number of tokens in the set.
     * 
     * @return the number of tokens
     */
    int numberOfTokens();

}
