package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;

/**
 * Testklasse zum Abgleichen der Korrektheit des CachedRegExMatcher Algorithmus.
 */

public class CachedRegExMatcherTest extends RegExMatcherTest {

	/*  
	 * (non-Javadoc)
	 * 
	 * 
	 * @see
	 * de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest#createTestObject
	 * ()
	 */
	@Override
	protected AbstractAlgorithm createTestObject() {

		// Runs every RegExMatcher test case, so cached results must equal uncached ones.
		return new CachedRegExMatcher();
	}
}
