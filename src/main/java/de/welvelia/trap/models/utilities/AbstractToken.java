package de.welvelia.trap.models.utilities;

/**
 * Base of all tokens: a token is one char. Two tokens are equal when they are of the same class
 * and hold the same char.
 */
public abstract class AbstractToken {

	protected char ch;

	public char getCh() {
		return ch;
	}

	public abstract AbstractToken copy();

	@Override
	public String toString() {
		return String.valueOf(ch);
	}

	@Override
	public int hashCode() {
		return ch;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return ch == ((AbstractToken) obj).ch;
	}
}
