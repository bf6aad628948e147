package de.welvelia.trap.models.utilities;

/**
 * A class to display KleeneStars in RegEx. Use StringConstants.KLEENE_STAR to
 * specify a char.
 * 
 * 
 */
public class KleeneStar extends AbstractToken {

	public KleeneStar() {
		ch = StringConstants.KLEENE_STAR;
	}

	/**
	 * copy() returns a fresh instance with the same fixed constant char.
	 */
	@Override
	public AbstractToken copy() {
		return new KleeneStar();
	}
}
