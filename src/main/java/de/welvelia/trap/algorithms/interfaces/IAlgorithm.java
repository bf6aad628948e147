package de.welvelia.trap.algorithms.interfaces;

import de.welvelia.trap.algorithms.AlgorithmConstants;

import java.util.List;
import java.util.Set;

/**
 * Schnittstelle für alle Algorithmen. Ein Algorithmus wird mit setParameter
 * belegt, mit checkPrecondition geprüft und dann mit run (auch als Thread)
 * ausgeführt.
 * 
 * 
 */
public interface IAlgorithm extends Runnable {

	/**
	 * Liefert den Namen des Algorithmus.
	 * 
	 * @return Name des Algorithmus.
	 */
	String getName();

	/**
	 * Liefert die Beschreibung des Algorithmus.
	 * 
	 * @return Beschreibung des Algorithmus.
	 */
	String getDescription();

	/**
	 * Liefert den Typ des Algorithmus.
	 * 
	 * @return Algorithmentyp.
	 */
	AlgorithmConstants.ALGORITHMTYPE getAlgorithmType();

	/**
	 * Liefert eine neue Instanz desselben Algorithmus.
	 * 
	 * @return neue Instanz.
	 */
	IAlgorithm getNewInstance();

	/**
	 * Prüft, ob die gesetzten Parameter die Vorbedingung des Algorithmus
	 * erfüllen.
	 * 
	 * @return true, wenn der Algorithmus ausgeführt werden kann.
	 */
	boolean checkPrecondition();

	/**
	 * Setzt einen Parameter des Algorithmus.
	 * 
	 * @param parameter
	 *            Parameter.
	 * @param position
	 *            Position des Parameters.
	 */
	void setParameter(Object parameter, int position);

	/**
	 * Liefert die möglichen Listen der Parametertypen.
	 * 
	 * @return Menge der Parametertyplisten.
	 */
	Set<List<Class<?>>> getTypesParameter();

	/**
	 * Liefert die Typen der Ergebnisse.
	 * 
	 * @return Typen der Ergebnisse.
	 */
	Class<?>[] getTypesResultValue();

	/**
	 * Liefert die Ergebnisse des Algorithmus.
	 * 
	 * @return Ergebnisse.
	 */
	Object[] getResult();

	/**
	 * Liefert die gespeicherten Nachrichten des Algorithmus.
	 * 
	 * @return Liste der Nachrichten.
	 */
	List<String> getMessages();

	/**
	 * Fügt einen Listener hinzu.
	 * 
	 * @param listener
	 *            Listener.
	 */
	void addListener(IAlgorithmListener listener);

	/**
	 * Entfernt einen Listener.
	 * 
	 * @param listener
	 *            Listener.
	 */
	void removeListener(IAlgorithmListener listener);

	/**
	 * Liefert die Anzahl der Listener.
	 * 
	 * @return Anzahl der Listener.
	 */
	int numberOfListener();
}
