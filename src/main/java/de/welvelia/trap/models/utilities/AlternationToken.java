package de.welvelia.trap.models.utilities;

/**
 * A class to display AlternationTokens in RegEx. Use StringConstants.OR to
 * specify a char.
 * 
 * 
 */
public class AlternationToken extends AbstractToken {

	/**
	 * The char is fixed by the constant, so copy() carries no state.
	 */
	public AlternationToken() {
		ch = StringConstants.OR;
	}

	@Override
	public AbstractToken copy() {
		return new AlternationToken();
	}
}
