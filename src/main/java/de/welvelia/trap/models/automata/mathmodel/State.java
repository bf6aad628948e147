package de.welvelia.trap.models.automata.mathmodel;

import java.util.Objects;

/**
 * Zustand eines Automaten. Zustaende sind gleich, wenn ihre Bezeichnungen gleich sind; eine
 * Bezeichnung null ist erlaubt.
 */
public class State {

	private final String label;

	public State(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public State copy() {
		return new State(label);
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public int hashCode() {
		// Built like the hash of the other model classes, from the label alone:
		// 31 * (31 * 1 + 0) + hash(label).
		final int prime = 31;
		int result = prime;
		result = prime * result + (label == null ? 0 : label.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return Objects.equals(label, ((State) obj).label);
	}
}
