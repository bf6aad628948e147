/*
 * Speeds up the word test of RegExMatcher by memoising each successor-set step. run picks a map
 * for the expression's root node from three static slots that all instances share. calcSuccessor
 * then looks up the pair of current node set and input character in that map, and falls back to
 * the superclass only on a miss. Slots are matched by root identity; when none matches, the slots
 * are overwritten in turn, so a fourth distinct root reuses slot 0.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Algorithmus zur Überprüfung der Zugehörigkeit von Wörtern zu Regulären Ausdrücken. Mit Hilfe von im Cache gehaltenen Nachfolgemengen werden die Berechnungen zum folgenden Zeichen optimiert.
 * Die Caches werden reihum für die zuletzt verwendeten Ausdrücke ersetzt.
 */
public class CachedRegExMatcher extends RegExMatcher {

	public final static int NUMBER_OF_CACHES = 3;

	/**
	 * Slot to overwrite next; it advances 0, 1, 2, 0 and is only changed inside the synchronized
	 * getCache.
	 */
	private static int nextCacheIndex = 0;

	private static IRegExNode[] cachedExpressions = new IRegExNode[NUMBER_OF_CACHES];

	private static Object[] caches = new Object[NUMBER_OF_CACHES];

	/**
	 * Map key pairing a node set with a character; equality uses the set's equals, so two distinct
	 * set objects holding the same nodes hit the same entry.
	 */
	private static class Key {
		private final Set<IRegExNode> nodes;

		private final char ch;

		Key(final Set<IRegExNode> nodes, final char ch) {
			this.nodes = nodes;
			this.ch = ch;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// For ch 'a' (97) the result becomes 31 + 97 = 128, then 128 * 31 plus the set's hash.
			result = prime * result + this.ch;
			result = prime * result
					+ ((this.nodes == null) ? 0 : this.nodes.hashCode());
			return result;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final Key other = (Key) obj;
			if (this.ch != other.ch) {
				return false;
			}
			if (this.nodes == null) {
				if (other.nodes != null) {
					return false;
				}
			} else if (!this.nodes.equals(other.nodes)) {
				return false;
			}
			return true;
		}

	}

	/**
	 * Cache des aktuellen Ausdrucks: Zu einer Knotenmenge und einem Zeichen
	 * wird die berechnete Nachfolgemenge gespeichert.
	 */
	private Map<Key, Set<IRegExNode>> cache;

	public CachedRegExMatcher() {
		super();
		this.name = CachedRegExMatcher.class.getName();

	}

	@Override
	public void run() {
		if (!this.checkPrecondition()) {
			throw new IllegalArgumentException("checkPrecondition in "
					+ getClass().getSimpleName() + " failed");
		}
		final IRegEx regEx = (IRegEx) this.parameter[REGEX_INDEX];
		// Bound before super.run so every calcSuccessor call during this match uses this
		// expression's map.
		this.cache = CachedRegExMatcher.getCache(regEx.getRoot());
		super.run();

	}
	
	private static synchronized Map<Key, Set<IRegExNode>> getCache(final IRegExNode root) {
		int index = -1;
		for (int i = 0; i < NUMBER_OF_CACHES; i++) {
			// Identity, not equality: an equal expression built as another object gets a new slot.
			if (CachedRegExMatcher.cachedExpressions[i] == root) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			@SuppressWarnings("unchecked")
			final Map<Key, Set<IRegExNode>> cache = (Map<Key, Set<IRegExNode>>) CachedRegExMatcher.caches[index];
			return cache;
		} else {
			Map<Key, Set<IRegExNode>> map = new HashMap<Key, Set<IRegExNode>>();
			map = Collections.synchronizedMap(map);
			CachedRegExMatcher.caches[CachedRegExMatcher.nextCacheIndex] = map;
			CachedRegExMatcher.cachedExpressions[CachedRegExMatcher.nextCacheIndex] = root;
			CachedRegExMatcher.nextCacheIndex = (CachedRegExMatcher.nextCacheIndex + 1)
					% NUMBER_OF_CACHES;
			return map;
		}

	}

	@Override
	protected Set<IRegExNode> calcSuccessor(final char ch,
			final Set<IRegExNode> curSet) {
		final Key key = new Key(curSet, ch);
		Set<IRegExNode> successors = this.cache.get(key);
		if (successors == null) {
			successors = super.calcSuccessor(ch, curSet);
			// The stored set is returned again on later hits, also in later runs, so callers must
			// not modify it.
			this.cache.put(key, successors);
		}
		return successors;
	}

}
