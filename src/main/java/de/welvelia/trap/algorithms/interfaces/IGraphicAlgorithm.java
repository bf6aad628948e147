package de.welvelia.trap.algorithms.interfaces;

/**
 * Schnittstelle für die Layout-Algorithmen des Zustandsdiagramms.
 * 
 * 
 */
public interface IGraphicAlgorithm extends IAlgorithm {

	/**
	 * Hält den Algorithmus an.
	 */
	void stop();
}
