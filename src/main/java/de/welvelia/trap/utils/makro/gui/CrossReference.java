package de.welvelia.trap.utils.makro.gui;

import de.welvelia.trap.utils.Properties;

/**
 * Verweis auf ein Ergebnis eines vorherigen Algorithmus im Makro. Wird als
 * Eintrag in den Parameter-Boxen angezeigt.
 */
public class CrossReference {

	/** Index des Algorithmus im Makro. */
	private final int algorithmIndex;

	/** Index im Ergebnis dieses Algorithmus. */
	private final int parameterIndex;

	/**
	 * Default constructor
	 * 
	 * @param algorithmIndex Index of Algorithm in Macro
	 * @param parameterIndex Index in the result of this algorithm
	 */
	public CrossReference(final int algorithmIndex, final int parameterIndex) {
		this.algorithmIndex = algorithmIndex;
		this.parameterIndex = parameterIndex;
	}

	public int getAlgorithmIndex() {
		return this.algorithmIndex;
	}

	public int getParameterIndex() {
		return this.parameterIndex;
	}

	/**
	 * Two references are equal if they point to the same result of the same algorithm; the boxes
	 * hold new objects, so the preselection in updateBoxes depends on this.
	 */
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof CrossReference)) {
			return false;
		}
		CrossReference cr = (CrossReference) o;
		return this.algorithmIndex == cr.algorithmIndex
				&& this.parameterIndex == cr.parameterIndex;
	}

	@Override
	public int hashCode() {
		return 31 * this.algorithmIndex + this.parameterIndex;
	}

	/**
	 * Text in the box. Steps and results are numbered from 1, like the steps in the dialog.
	 */
	@Override
	public String toString() {
		return Properties.getString("CrossReference.Result") + (this.parameterIndex + 1) //$NON-NLS-1$
				+ Properties.getString("CrossReference.OfStep") + (this.algorithmIndex + 1); //$NON-NLS-1$
	}
}
