/*
 * Walks a cursor over an expression string and skips every character in the ignore set, so callers
 * see only the characters that matter. getCur is valid only while isEOI is false.
 */
package de.welvelia.trap.models.regExp.mathmodel;

import de.welvelia.trap.models.regExp.interfaces.IRegExScanner;

import java.util.Arrays;

class Scanner implements IRegExScanner {

	private final String exp;
	private int pos;
	private final char[] ignoreTokens;

	Scanner(String exp, char[] ignore) {
		this.exp = exp;
		this.ignoreTokens = ignore.clone();
		// Sorting is required because binarySearch only works on a sorted array.
		Arrays.sort(this.ignoreTokens);
		if (!isEOI() && Arrays.binarySearch(ignoreTokens, getCur()) >= 0) {
			next();
		}
	}

	@Override
	public void next() {
		do {
			pos++;
		} while (pos < exp.length()
				&& Arrays.binarySearch(ignoreTokens, getCur()) >= 0);
	}

	@Override
	public char getCur() {
		return exp.charAt(pos);
	}

	@Override
	public int getPos() {
		return pos;
	}

	@Override
	public String getExp() {
		return exp;
	}

	@Override
	public boolean isEOI() {
		if (pos >= exp.length())
			return true;
		else
			return false;
	}
}
