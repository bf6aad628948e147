package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * Stellt die abstrakte Klasse für die Algorithmen bereit.
 * 
 * 
 */
public abstract class AbstractAlgorithm implements IAlgorithm,
		IAlgorithmListener {

	/** Name des Algorithmus. */
	protected String name;

	/** Beschreibung des Algorithmus. */
	protected String description;

	/** Liste der Listener des Algorithmus. */
	protected List<IAlgorithmListener> listener;

	/** Liste der Nachrichten für Listener. */
	protected List<String> messages;

	/** Parameter für den Algorithmus. */
	protected Object[] parameter;

	/** Typen der Parameter des Algorithmus. */
	protected Class<?>[] parameterTypes;

	/** Liste der möglichen Parametertypen des Algorithmus. */
	protected Set<List<Class<?>>> typesParameter;

	/** Algorithmentyp. */
	protected AlgorithmConstants.ALGORITHMTYPE type;

	/** Liste der Typen der Ergebnisse. */
	protected Class<?>[] resultType;

	/** Liste der Ergebnisse. */
	protected Object[] result;

	/**
	 * Konstruktor für Fabrik.
	 * 
	 * @param nrParam
	 *            Anzahl der Parameter.
	 * @param nrResult
	 *            Anzahl der Ergbnisse.
	 */
	protected AbstractAlgorithm(int nrParam, int nrResult) {
		// This factory constructor leaves name, description and type null and typesParameter
		// empty.
		this.listener = new ArrayList<IAlgorithmListener>();
		this.messages = new ArrayList<String>();
		this.typesParameter = new HashSet<List<Class<?>>>();

		// Erzeuge Array der Laenge n für die Parameter
		this.parameter = new Object[nrParam];
		// parameterTypes runs parallel to parameter; setParameter fills both at the same index.
		this.parameterTypes = new Class[nrParam];

		// Erzeuge Array der Laenge m für die Ergebnisse
		this.result = new Object[nrResult];
		this.resultType = new Class[nrResult];
	}

	/**
	 * Kontruktor.
	 * 
	 * @param name
	 *            Algorithmenname.
	 * @param description
	 *            Beschreibung des Algorithmus.
	 * @param typesParameter
	 *            Typen und Anzahl der Parameter.
	 * @param type
	 *            Algorithmentyp.
	 * @param typesResultValue
	 *            Typen und Anzahl der Ergebnisse.
	 */
	public AbstractAlgorithm(String name, String description,
			Set<List<Class<?>>> typesParameter, AlgorithmConstants.ALGORITHMTYPE type,
			Class<?>[] typesResultValue) {
		this.name = name;
		this.description = description;
		this.typesParameter = typesParameter;
		this.type = type;
		this.resultType = typesResultValue;
		this.listener = new ArrayList<IAlgorithmListener>();
		this.messages = new ArrayList<String>();
		// The result array length follows typesResultValue, so that array must not be null.
		this.result = new Object[typesResultValue.length];
		// The parameter count comes from the first list in the set, so all lists should have that
		// length. An empty set throws NoSuchElementException.
		int i = typesParameter.iterator().next().size();
		this.parameterTypes = new Class[i];
		this.parameter = new Object[i];

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.
	 * trap.algorithms.interfaces.IAlgorithm#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia
	 * .trap.algorithms.interfaces.IAlgorithm#getDescription()
	 */
	@Override
	public String getDescription() {
		return this.description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#addListener
	 * (de.welvelia.trap.algorithms.interfaces.IAlgorithmListener)
	 */
	@Override
	public void addListener(IAlgorithmListener ilistener) {
		// Duplicates are kept, so a listener added twice is notified twice, and removeListener
		// removes only one occurrence.
		this.listener.add(ilistener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#removeListener
	 * (de.welvelia
	 * .trap.algorithms.interfaces.IAlgorithmListener)
	 */
	@Override
	public void removeListener(IAlgorithmListener ilistener) {
		this.listener.remove(ilistener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#getAlgorithmType()
	 */
	@Override
	public AlgorithmConstants.ALGORITHMTYPE getAlgorithmType() {
		return this.type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de
	 * .welvelia.trap.algorithms.interfaces.IAlgorithm#getNewInstance()
	 */
	@Override
	public IAlgorithm getNewInstance() {
		IAlgorithm algorithm = null;
		try {
			// The concrete subclass needs an accessible no-argument constructor; otherwise the
			// reflective failure is rethrown as a RuntimeException.
			algorithm = this.getClass().newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(
					"Fehler(InstantiationException) in der Methode getNewInstance in AbstractAlgorithm" //$NON-NLS-1$
							+ e.getMessage());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(
					"Fehler(IllegalAccesException) in der Methode getNewInstance in AbstractAlgorithm" //$NON-NLS-1$
							+ e.getMessage());
		}
		return algorithm;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.welvelia.trap.algorithms.interfaces.IAlgorithm#getMessages()
	 */
	@Override
	public List<String> getMessages() {
		// Read-only view: callers see later additions but cannot change the list.
		return Collections.unmodifiableList(this.messages);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#getTypesParameter()
	 */
	@Override
	public Set<List<Class<?>>> getTypesParameter() {
		// Read-only view of the accepted parameter type lists.
		return Collections.unmodifiableSet(this.typesParameter);
	}

	@Override
	public void setParameter(Object iparameter, int position) {
		// Valid positions are 0 to length - 1. iparameter must not be null because its runtime
		// class is recorded in parameterTypes.
		if (position >= 0 && position < this.parameter.length) {
			this.parameter[position] = iparameter;
			this.parameterTypes[position] = iparameter.getClass();
		} else {
			throw new IllegalArgumentException("position out of Bounds");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#getTypesResultValue
	 * ()
	 */
	@Override
	public Class<?>[] getTypesResultValue() {
		// Returns the internal array itself, so changes a caller makes are visible here.
		return this.resultType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#getResult()
	 */
	@Override
	public Object[] getResult() {
		// Returns the internal array itself, so changes a caller makes are visible here.
		return this.result;
	}

	/**
	 * Dispatches one message to every listener registered at call time, with messageType choosing
	 * the callback.
	 */
	protected void sendMessage(final AbstractAlgorithmMessage message, final AlgorithmConstants.MESSAGETYPE messageType){
		
		// Copying first lets a listener add or remove listeners from inside its callback without a
		// ConcurrentModificationException on this.listener.
		final List<IAlgorithmListener> copyList = new ArrayList<IAlgorithmListener>();
		for (IAlgorithmListener currentListener : this.listener) {
			copyList.add(currentListener);
		}
		// Only messages flagged save are recorded, and they are recorded before any listener is
		// notified.
		if (message.getSave()) {
			this.messages.add(message.getMessage());
		}
		for (final IAlgorithmListener l : copyList) {
			switch (messageType) {
			case STATUS:
				l.statusChanged(message);
				break;
			case FINISH:
				l.statusFinished(message);
				break;
			case ERROR:
				l.statusException(message);
				break;
			}
		}
	}
	
	/**
	 * As listener of a nested algorithm, re-sends its status with the sender's name prefixed, e.g.
	 * "Union:running", and this algorithm as source. The incoming message must carry an algorithm.
	 */
	@Override
	public void statusChanged(final AbstractAlgorithmMessage message) {
		AbstractAlgorithmMessage newMessage = new BasicAlgorithmMessage(
		message.getAlgorithm().getName() + ":" + message.getMessage(),
				message.getPercentage(), this, message.getSave());
		sendMessage(newMessage, AlgorithmConstants.MESSAGETYPE.STATUS);
	}

	
	/**
	 * Prefixes the nested algorithm's name in the same way as statusChanged.
	 */
	@Override
	public void statusFinished(final AbstractAlgorithmMessage message) {
		AbstractAlgorithmMessage newMessage = new BasicAlgorithmMessage(
				message.getAlgorithm().getName() + ":" + message.getMessage(),
				message.getPercentage(), this, message.getSave());
		sendMessage(newMessage, AlgorithmConstants.MESSAGETYPE.STATUS);
	}

	/**
	 * Error text is forwarded without a prefix, so the incoming message's algorithm is not read
	 * here and may be null.
	 */
	@Override
	public void statusException(final AbstractAlgorithmMessage message) {
		AbstractAlgorithmMessage newMessage = new BasicAlgorithmMessage(
				message.getMessage(), message.getPercentage(), this, message
						.getSave());
		sendMessage(newMessage, AlgorithmConstants.MESSAGETYPE.ERROR);
	}

	@Override
	public int numberOfListener() {
		return this.listener.size();
	}
}
