/*
 * Plain message type whose constructor fills every field at once.
 */
package de.welvelia.trap.algorithms;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;

/**
 * Einfache Nachricht eines Algorithmus.
 * 
 */
public class BasicAlgorithmMessage extends AbstractAlgorithmMessage {

	public BasicAlgorithmMessage(String message, int percentage,
			IAlgorithm algorithm, boolean save) throws IllegalArgumentException {
		// Repeats the range check of setPercent because the fields are written directly; an
		// invalid percentage throws before any field is set.
		if (percentage >= 0 && percentage <= 100) {
			this.message = message;
			this.percent = percentage;
			this.algorithm = algorithm;
			this.save = save;
		} else {
			throw new IllegalArgumentException(
					"percentage should be between 0 and 100, but was: " //$NON-NLS-1$
							+ percentage);
		}
	}
}
