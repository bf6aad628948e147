/*
 * Counts modelChanged calls; getcounter reads the count and clear resets it to zero.
 */
package de.welvelia.trap.models;

public class ModelChageListenerDummy implements IModelChangeListener {
	private int counter;

	@Override
	public void modelChanged() {
		this.counter++;
	}

	public void clear() {
		this.counter = 0;
	}

	public int getcounter() {
		return this.counter;
	}
}
