package de.welvelia.trap.models.utilities;

/**
 * A class to display Epsilons in RegEx. Use StringConstants.EPSILON to
 * specify a char.
 * 
 * 
 */
public class Epsilon extends AbstractToken {

	public Epsilon() {
		ch = StringConstants.EPSILON;
	}

	/**
	 * copy() returns a fresh instance with the same fixed constant char.
	 */
	@Override
	public AbstractToken copy() {
		return new Epsilon();
	}
}
