package de.welvelia.trap.models.automata.mathmodel;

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
		return label == null ? 0 : label.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		State other = (State) obj;
		return label == null ? other.label == null : label.equals(other.label);
	}
}
