/*
 * Holds the algorithm message texts, read from Properties under the keys Message.0 to Message.8.
 * Static final fields fetch each text once, when the class is initialized.
 */
package de.welvelia.trap.algorithms;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.utils.Properties;

/**
 * Konstanten für die Nachrichten von Algorithmen
 * 
 */
public final class Message {
	
	public final static String RUNNING = Properties.getString("Message.0"); //$NON-NLS-1$

	public final static String PARAM1 = Properties.getString("Message.1"); //$NON-NLS-1$

	public final static String PARAM2 = Properties.getString("Message.2"); //$NON-NLS-1$
	
	public final static String VALIDAUTOMATA = Properties.getString("Message.3"); //$NON-NLS-1$
	
	public final static String VALIDREGEX = Properties.getString("Message.4"); //$NON-NLS-1$
	
	public final static String NOSIGMA = Properties.getString("Message.5"); //$NON-NLS-1$
	
	public final static String MISSINGTRANSITION = Properties.getString("Message.6"); //$NON-NLS-1$

	public final static String FINISH = Properties.getString("Message.7"); //$NON-NLS-1$

	public final static String SIGMANOTEQUAL = Properties.getString("Message.8"); //$NON-NLS-1$
	
	
	/**
	 * A private constructor keeps this constants holder from being instantiated.
	 */
	private Message(){
		//Konstruktor ist privat
	}
	
	/**
	 * Appends the state and token in their toString form, so q printing "q1" and ch printing "a"
	 * give MISSINGTRANSITION followed by "q1--a-->" and a newline.
	 */
	public static String getMissingTransitionString(final State q, final AbstractToken ch ){
		return MISSINGTRANSITION + q + "--" + ch + "-->\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
