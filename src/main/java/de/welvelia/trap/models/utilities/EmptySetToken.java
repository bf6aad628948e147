package de.welvelia.trap.models.utilities;

/**
 * A class to display EmptySetTokens in RegEx. Use StringConstants.EMPTY_SET to
 * specify a char.
 * 
 * 
 */
public class EmptySetToken extends AbstractToken {

	public EmptySetToken() {
		ch = StringConstants.EMPTY_SET;
	}

	/**
	 * copy() returns a fresh instance with the same fixed constant char.
	 */
	@Override
	public AbstractToken copy() {
		return new EmptySetToken();
	}
}
