package de.welvelia.trap.models.utilities.interfaces;

import de.welvelia.trap.models.utilities.CharToken;

import java.util.Set;

/**
 * Interface for using in other textual automatas which uses tokens of type CharToken.
 */
public interface ICharTokenSet extends Iterable<CharToken>
{
    /**
     * Checks a CharToken for membership in the set.
     * 
     * @param token CharToken to be checked
     * @return true if the set contains token, false otherwise
     */
    boolean containsCharToken(CharToken token);

    /**
     * Adds a CharToken to the set, provided it wasn't already added.
     * 
     * @param token CharToken to be added
     * @throws IllegalArgumentException if token is already part of the set
     */
    void addCharToken(CharToken token) throws IllegalArgumentException;

    /**
     * Removes a CharToken from the set, provided it's actually part of the set.
     * 
     * @param token The CharToken to be removed
     * @throws IllegalArgumentException if token isn't part of the set
     */
    void removeCharToken(CharToken token) throws IllegalArgumentException;

    /**
     * Returns the set of all CharTokens in the set.
     * 
     * @return the set of all CharTokens
     */
    Set<CharToken> getAllChars();

    /**
     * Returns the number of CharTokens in the set.
     * 
     * @return the number of CharTokens
     */
    int numberOfCharToken();

}
