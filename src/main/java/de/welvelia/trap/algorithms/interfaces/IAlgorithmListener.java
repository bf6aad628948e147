package de.welvelia.trap.algorithms.interfaces;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;

/**
 * Schnittstelle für die Listener eines Algorithmus.
 * 
 * 
 */
public interface IAlgorithmListener {

	/**
	 * Der Status des Algorithmus hat sich geändert.
	 * 
	 * @param message
	 *            Nachricht des Algorithmus.
	 */
	void statusChanged(AbstractAlgorithmMessage message);

	/**
	 * Der Algorithmus ist fertig.
	 * 
	 * @param message
	 *            Nachricht des Algorithmus.
	 */
	void statusFinished(AbstractAlgorithmMessage message);

	/**
	 * Im Algorithmus ist ein Fehler aufgetreten.
	 * 
	 * @param message
	 *            Nachricht des Algorithmus.
	 */
	void statusException(AbstractAlgorithmMessage message);
}
