/*
 * Copies one entry of a finished algorithm's result into one parameter slot of a later algorithm.
 * MacroObject.setParam creates the listener, registers it on the source algorithm and keeps it
 * under the (algorithm, parameter) key until that link is replaced or overwritten.
 */
package de.welvelia.trap.utils.makro.model;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;

public class MacroAlgorithmListener implements IAlgorithmListener {

	/**
	 * Shared parameter array of the target algorithm, not a copy, so writes here are seen by
	 * MacroObject.run.
	 */
	private final Object[] result;
	private final int index;
	private final int algorithmIndex;
	private final IAlgorithm algo;
	
	public MacroAlgorithmListener (Object[] fields, int fieldsindex, int algorithmindex, IAlgorithm algo) {
		this.result = fields;
		this.index = fieldsindex;
		this.algorithmIndex = algorithmindex;
		this.algo = algo;
	}
	
	/**
	 * Must be called whenever the link is replaced, or the old listener would keep writing into
	 * the slot.
	 */
	public void destroy() {
		this.algo.removeListener(this);
	}
	
	@Override
	public void statusChanged(AbstractAlgorithmMessage message) {
	}

	@Override
	public void statusFinished(AbstractAlgorithmMessage message) {
		// Reads the result from the algorithm carried by the message, not from the algo field.
		this.result[this.index] = message.getAlgorithm().getResult()[this.algorithmIndex];
	}

	@Override
	public void statusException(AbstractAlgorithmMessage message) {
	}

}
