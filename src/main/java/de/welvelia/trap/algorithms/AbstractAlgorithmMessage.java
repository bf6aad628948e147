/*
 * Carries one progress report from an algorithm: its text, a completion percentage, a save flag
 * and the reporting algorithm. Subclasses assign the fields directly.
 */
package de.welvelia.trap.algorithms;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;

/**
 * Schnittstelle für die Mitteilungen des Algorithmus
 * 
 * 
 */
public abstract class AbstractAlgorithmMessage {

	protected String message;

	protected int percent;
	
	/**
	 * AbstractAlgorithm.sendMessage appends the text to the algorithm's message list only when
	 * this flag is true.
	 */
	protected boolean save;

	protected IAlgorithm algorithm;

	public IAlgorithm getAlgorithm() {
		return this.algorithm;
	}
	
	public boolean getSave(){
		return this.save;
	}

	public String getMessage() {
		return this.message;
	}

	public int getPercentage() {
		return this.percent;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The bounds are inclusive, so 100 is stored and 101 throws; on rejection the previous value
	 * is kept.
	 */
	public void setPercent(int percent) throws IllegalArgumentException {
		if (percent >= 0 && percent <= 100) {
			this.percent = percent;
		} else {
			throw new IllegalArgumentException(
					"percent should be between 0 and 100, but was: " //$NON-NLS-1$
							+ percent);
		}
	}

}
