/*
 * Serializable pair of an algorithm type and a position within the list of algorithms of that
 * type. Macro records these pairs, and MacroObject(Macro) turns each pair back into an algorithm
 * through AlgorithmComponent.getAlgorithm(type, index).
 */
package de.welvelia.trap.utils.makro.model;

import de.welvelia.trap.algorithms.AlgorithmConstants;

import java.io.Serializable;

public class AlgorithmDescription implements Serializable {
	private static final long serialVersionUID = 45054L;
	private AlgorithmConstants.ALGORITHMTYPE algorithm;
	/**
	 * Position among the algorithms of the same type in AlgorithmComponent. It is only usable
	 * while that list keeps the same order.
	 */
	private int index;
	
	public AlgorithmDescription(AlgorithmConstants.ALGORITHMTYPE type, int index) {
		this.algorithm = type;
		this.index = index;
	}
	
	public AlgorithmConstants.ALGORITHMTYPE getAlgorithm() {
		return algorithm;
	}
	
	public void setAlgorithm(AlgorithmConstants.ALGORITHMTYPE algorithm) {
		this.algorithm = algorithm;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	
}
