/*
 * Token for one literal character; copy makes a new token holding it.
 */
package de.welvelia.trap.models.utilities;

public class CharToken extends AbstractToken {

	public CharToken(char character) {
		ch= character;
	}

	@Override
	public AbstractToken copy() {
		return new CharToken(ch);
	}

}
