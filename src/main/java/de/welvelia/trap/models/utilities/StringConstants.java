/*
 * Holds the character symbols used for regular expressions and related displays. It also provides
 * a lookup that tells whether a character is one of the regex operators or special symbols.
 */
package de.welvelia.trap.models.utilities;

import java.util.HashSet;
import java.util.Set;

/**
 * StringConstants container for used String constants.
 */
public final class StringConstants {

	// Sonderzeichen
	public static final char KLEENE_STAR = '*';
	public static final char CONCATENATION = '°';
	public static final char L_PARENTHESIS = '(';
	public static final char EPSILON = 'ε';
	public static final char OR = '+';
	public static final char R_PARENTHESIS = ')';
	public static final char ARROW = '\u2192';
	public static final char CIRCLE = '\u2134';
	public static final char NATNUMBERS = '\u2115';
	public static final char EMPTY_SET = '∅';
	public static final char SIGMA = 'S';
	public static final char DELTA = 'd';
	/**
	 * This is the same character as EPSILON, so isSpecialRegExToken also treats it as special.
	 */
	public static final char RPNI_EMPTYSTRING = 'ε';

	/**
	 * The set is filled once in the static block, and isSpecialRegExToken answers by membership in
	 * it. ARROW, SIGMA, DELTA and the other display symbols therefore count as ordinary
	 * characters.
	 */
	private static final Set<Character> REGEX_SPECIAL_TOKEN = new HashSet<>();

	static {
		REGEX_SPECIAL_TOKEN.add(EMPTY_SET);
		REGEX_SPECIAL_TOKEN.add(EPSILON);
		REGEX_SPECIAL_TOKEN.add(KLEENE_STAR);
		REGEX_SPECIAL_TOKEN.add(L_PARENTHESIS);
		REGEX_SPECIAL_TOKEN.add(R_PARENTHESIS);
		REGEX_SPECIAL_TOKEN.add(OR);
		REGEX_SPECIAL_TOKEN.add(CONCATENATION);
	}

	private StringConstants() {
		// prevent this class from being instantiated
	}

	public static boolean isSpecialRegExToken(char ch) {
		return REGEX_SPECIAL_TOKEN.contains(ch);
	}

}
