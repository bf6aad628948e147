package de.welvelia.trap.models.utilities;

import de.welvelia.trap.models.utilities.interfaces.ITokenSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class provides a container for Tokens. No Token is in the Set more than
 * one time. It is not possible to add a Token twice.
 */
public class TokenSet implements ITokenSet {

	private final Set<AbstractToken> setOfTokens;
	/**
	 * Stays equal to setOfTokens.size(), because it changes only after a successful add or remove.
	 */
	private int numberOfTokens;

	public TokenSet() {
		setOfTokens = new HashSet<>();
		numberOfTokens = 0;
	}

	@Override
	public boolean contains(AbstractToken token) {
		return setOfTokens.contains(token);
	}

	@Override
	public void addToken(AbstractToken token) throws IllegalArgumentException {

		// Set.add returns false when an equal token is already held. The set and the count then
		// stay unchanged and the exception is thrown.
		boolean result = setOfTokens.add(token);

		if (!result) {
			throw new IllegalArgumentException("Token allready exists");
		}
		numberOfTokens++;

	}

	@Override
	public void removeToken(AbstractToken token) throws IllegalArgumentException {
		// A missing token leaves the set and the count unchanged before the exception is thrown.
		boolean result = setOfTokens.remove(token);
		if (!result) {
			throw new IllegalArgumentException("Token doesn't exist");
		}
		numberOfTokens--;
	}

	/**
	 * the returned set is unmodifyable!
	 * 
	 * @return returns a unmodifyable Set
	 */
	@Override
	public Set<AbstractToken> getAllTokens() {
		// This is a live view: it shows later adds and removes and rejects writes with
		// UnsupportedOperationException.
		return Collections.unmodifiableSet(setOfTokens);
	}

	@Override
	public int numberOfTokens() {
		return numberOfTokens;
	}
}
