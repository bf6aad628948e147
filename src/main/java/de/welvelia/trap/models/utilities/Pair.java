/*
 * Holds two fixed values and compares them part by part with Objects.equals, so null parts are
 * allowed and a null part equals only null.
 */
package de.welvelia.trap.models.utilities;

import java.util.Objects;

/**
 * Ein Paar zweier Objekte, gleich wenn beide Teile gleich sind (auch null).
 */
public class Pair<A, B> {

	private final A obj1;
	private final B obj2;

	public Pair(A obj1, B obj2) {
		this.obj1 = obj1;
		this.obj2 = obj2;
	}

	public A getObj1() {
		return obj1;
	}

	public B getObj2() {
		return obj2;
	}

	@Override
	public int hashCode() {
		return Objects.hash(obj1, obj2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes keeps a StateState from equalling a StateToken or a plain Pair, even
		// with equal parts.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(obj1, other.obj1)
				&& Objects.equals(obj2, other.obj2);
	}
}
