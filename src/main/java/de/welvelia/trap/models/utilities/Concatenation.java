package de.welvelia.trap.models.utilities;

/**
 * A class to display Concatenations in RegEx. Use
 * StringConstants.CONCATENATION to specify a char.
 * 
 * 
 */
public class Concatenation extends AbstractToken {

	public Concatenation() {
		ch = StringConstants.CONCATENATION;
	}

	/**
	 * copy() returns a fresh instance with the same fixed constant char.
	 */
	@Override
	public AbstractToken copy() {
		return new Concatenation();
	}
}
