package de.welvelia.trap.models.utilities;

import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.models.utilities.interfaces.ITokenSet;

import java.util.Iterator;
import java.util.Set;

/**
 * This class provides a container for CharTokens. No CharToken is in the Set
 * more than one time. It is not possible to add a CharToken twice.
 */
public class CharTokenSet implements ICharTokenSet {

	/**
	 * Storage and duplicate checks are delegated to TokenSet. Adding an existing token or removing
	 * a missing one throws IllegalArgumentException.
	 */
	private final ITokenSet set;

	public CharTokenSet() {
		set = new TokenSet();
	}

	@Override
	public boolean containsCharToken(CharToken charToken) {
		return set.contains(charToken);
	}

	@Override
	public void addCharToken(CharToken charToken) throws IllegalArgumentException{
			set.addToken(charToken);
	}
	
	@Override
	public void removeCharToken(CharToken charToken) throws IllegalArgumentException{
		set.removeToken(charToken);
	}

	/**
	 * asserts: each returned Char is unique in the set of all Chars
	 */
	@Override
	public Set<CharToken> getAllChars() {
		// The raw cast holds because addCharToken is the only way tokens enter set. The returned
		// view cannot be modified.
		return (Set) set.getAllTokens();
	}

	@Override
	public int numberOfCharToken() {
		return set.numberOfTokens();
	}

	public ICharTokenSet copy() {
		CharTokenSet result = new CharTokenSet();

		for (AbstractToken t : set.getAllTokens()) {
			// Each token is copied, so the new set shares no token objects with this one.
			result.addCharToken((CharToken) t.copy());
		}

		return result;
	}

	@Override
	public Iterator<CharToken> iterator() {
		// The iterator comes from the unmodifiable view, so its remove() throws
		// UnsupportedOperationException.
		return this.getAllChars().iterator();
	}
}
