package de.welvelia.trap.models.utilities;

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
		final int prime = 31;
		int result = 1;
		result = prime * result + (obj1 == null ? 0 : obj1.hashCode());
		result = prime * result + (obj2 == null ? 0 : obj2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return (obj1 == null ? other.obj1 == null : obj1.equals(other.obj1))
				&& (obj2 == null ? other.obj2 == null : obj2.equals(other.obj2));
	}
}
