package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Algorithmus zur Überprüfung der Zugehörigkeit von Wörtern zu Regulären Ausdrücken. Diese Implementierung versucht den regulären Ausdruck auf einem (virtuellen) DFA
 * zu simulieren.
 */
public class RegExMatcher extends AbstractAlgorithm {

	/**
	 * Beschreibung des Algorithmus.
	 */
	public final static String DESCRIPTION = Properties
			.getString("RegExMatcher.0");

	/**
	 * Frequenz mit der Statusnachrichten zum prozentualen Erreichen der Lösung
	 * an die Ansichten weitergeleitet werden.
	 */
	public final static int STATUS_MESSAGE_FREQUENCY_PERCENT = 20;

	/**
	 * Index des Strings im Parameter-Array.
	 */
	public final static int STRING_INDEX = 1;

	/**
	 * Index des regulären Ausdrucks im Parameter-Array.
	 */
	public final static int REGEX_INDEX = 0;

	/**
	 * Da nur eine Aussage über Akzeptanz des Strings durch einen regulären
	 * Ausdruck getroffen wird ist der Ergebnistyp ein Boolean.
	 */
	private static final Class<?>[] RESULT_TYPE = { Boolean.class };

	/**
	 * Parametertypen des Algorithmus.
	 */
	private static final Set<List<Class<?>>> PARAMETER_TYPES;
	/**
	 * Statische Variable PARAMETER_TYPES initialisieren
	 */
	static {
		// Parametertypen initialisieren
		PARAMETER_TYPES = new HashSet<List<Class<?>>>(3);

		// Parameterliste 1
		final List<Class<?>> p = new ArrayList<Class<?>>();
		// Order must match REGEX_INDEX 0 and STRING_INDEX 1.
		p.add(IRegEx.class);
		p.add(String.class);
		PARAMETER_TYPES.add(p);
	}

	/**
	 * Standardkonstruktor des Algorithmus.
	 */
	public RegExMatcher() {
		super(RegExMatcher.class.getSimpleName(), DESCRIPTION, PARAMETER_TYPES,
				AlgorithmConstants.ALGORITHMTYPE.TESTWORDONREGEXPR, RESULT_TYPE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.welvelia.trap.algorithms.implementation.AbstractAlgorithm#checkPrecondition
	 * ()
	 */
	@Override
	public boolean checkPrecondition() {
		// instanceof is false for null, so unset parameters fail here.
		if (this.parameter[REGEX_INDEX] instanceof IRegEx
				&& this.parameter[STRING_INDEX] instanceof String) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (!this.checkPrecondition()) {
			throw new IllegalArgumentException(
					"Precondition is not satisfied.");
		}

		// Parameter auslesen
		final IRegEx regEx = (IRegEx) this.parameter[REGEX_INDEX];
		final String str = (String) this.parameter[STRING_INDEX];

		// Abfangen, dass maximal stets 100% erreicht werden können und nie mehr
		int statusFrequency = (str.length() * STATUS_MESSAGE_FREQUENCY_PERCENT)
				/ 100;
		if (statusFrequency * 100 <= str.length()
				* STATUS_MESSAGE_FREQUENCY_PERCENT) {
			statusFrequency = statusFrequency + 1;
		}

		// Zustände deren Nachfolger noch berechnet werden müssen

		Set<IRegExNode> curSet = new HashSet<IRegExNode>();
		int position = 0;
		// States are nodes of the expression tree. The walk starts at the root, and the first
		// letter is matched against the root's successors.
		curSet.add(regEx.getRoot());

		final IRegExNode root = regEx.getRoot();
		// A root that is a single character accepts exactly that one-letter word.
		if (root.getType() == IRegExNode.NodeType.CHAR) {
			this.result[0] = (str.length() == 1) && (str.charAt(0) == root.getToken().getCh());
		} else {

			for (; position < str.length(); ++position) {
				if (curSet.size() < 0) {
					break;
				} // String does not match
				this.sendStatus(str.length(), position, statusFrequency);
				// Once the set is empty it stays empty, so the remaining letters are still read
				// and the result is false. For an empty string the loop is skipped and acceptance
				// is tested on the root alone.
				curSet = this.calcSuccessor(str.charAt(position), curSet);
			}

			// Abfragen, ob wir im finalen Zustand enden
			this.result[0] = (position == str.length())
					&& this.isAcceptingSet(curSet);
		}
		this.sendMessage(new BasicAlgorithmMessage(Properties
				.getString("RegExMatcher.2"), 100, this, true),
				AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Sendet Statusnachricht an Ansichten, falls nötig.
	 * 
	 * @param strLength
	 *            Länge des zu untersuchenden Strings.
	 * @param position
	 *            Position innerhalb des Strings.
	 * @param statusFrequency
	 *            Abstand in Zeichen zwischen zwei Statusnachrichten.
	 */
	private void sendStatus(final int strLength, final int position,
			final int statusFrequency) {
		// No status is sent at the first or the last position. For length 12 and frequency 3,
		// messages go out at positions 3, 6 and 9 with 25, 50 and 75 percent.
		if (position > 0 && position < strLength && position % statusFrequency == 0) {
			this.sendMessage(new BasicAlgorithmMessage(Properties
					.getString("RegExMatcher.3"), position * 100
					/ strLength, this, true),
					AlgorithmConstants.MESSAGETYPE.STATUS);
		}
	}

	/**
	 * Berechnet Nachfolgemenge von aktueller Zustandsmenge mittels ch.
	 * 
	 * @param ch
	 *            Aktueller Buchstabe.
	 * @param curSet
	 *            berechnete Zustandsmenge.
	 * @return Nachfolgeset.
	 */
	protected Set<IRegExNode> calcSuccessor(final char ch,
			final Set<IRegExNode> curSet) {
		final Set<IRegExNode> nextSet = new HashSet<IRegExNode>();
		// Shared across all nodes of curSet, so each node is expanded at most once per letter.
		// This also ends cycles created by stars.
		final Set<IRegExNode> marked = new HashSet<IRegExNode>();
		for (final IRegExNode node : curSet) {
			// Only successors are examined. A node in curSet has already consumed the previous
			// letter.
			for (final IRegExNode suc : node.getSuccessor()) {
				this.addSuccessor(nextSet, suc, marked, ch);
			}
		}
		return nextSet;
	}

	/**
	 * Methode überprüft ob mindestens ein Knoten aus states
	 * Finalzustand des selben Automaten ist.
	 * 
	 * @param states
	 *            Menge von Knoten die auf einem DFA akzeptierende Zustände
	 *            übereinstimmen.
	 * @return Returns <code>true</code> wenn states ein akzeptierendes Set ist
	 *         und <code>false</code> ansonsten.
	 */

	private boolean isAcceptingSet(final Set<IRegExNode> states) {
		final Set<IRegExNode> marked = new HashSet<IRegExNode>();
		for (final IRegExNode node : states) {
			if (this.isMatch(node, marked)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Überprüfung ob der überübergeben Knoten eine akzeptierenden Zustand
	 * codiert.
	 * 
	 * @param node
	 *            Knoten im regulären Ausdruck.
	 * @param marked
	 *            Bisher besuchte Knoten.
	 * @return Returns <code>true</code>, wenn der Knoten einen akzeptierenden
	 *         Zustand darstellt und <code>false</code> ansonsten.
	 */
	private boolean isMatch(final IRegExNode node, final Set<IRegExNode> marked) {
		// A node without successors ends the expression and so accepts. Only successors that are
		// not characters are followed, because characters would need more input.
		if (marked.add(node)) {
				final IRegExNode[] successors = node.getSuccessor();
				if (successors.length == 0) {
					return true;
				}
				// Epsilon transitions * are automatic, recursive processing
				for (final IRegExNode suc : successors) {
					// Nur Knoten, die kein Zeichen verlangen, werden
					// rekursiv weiterverfolgt
					if (suc.getType() != IRegExNode.NodeType.CHAR) {
						if (this.isMatch(suc, marked)) {
							// Knoten gefunden der akzeptierenden
							// Zustand codiert
							return true;
						}
					}
				}
		}

		return false;
	}


	/**
	 * Hilfsmethode die den Aufbruch der Epsilon-Übergänge bei der
	 * Teilmengenkonstruktion übernimmt.
	 * 
	 * @param states
	 *            Bisher gebildetes Teilmengenset.
	 * @param state
	 *            Neuer Kandidat für die Menge states.
	 * @param marked
	 *            Bisher besuchte Zustände.
	 * @param ch
	 *            Gelesener Buchstabe.
	 */
	private void addSuccessor(final Set<IRegExNode> states,
			final IRegExNode state, final Set<IRegExNode> marked, final char ch) {
		// Non-character nodes are passed through without consuming input. A character node stops
		// the walk and is added only when it matches ch, but it is marked either way.
		if (marked.add(state)) {

			if (state.getType() != IRegExNode.NodeType.CHAR) {
				for (final IRegExNode suc : state.getSuccessor()) {
						this.addSuccessor(states, suc,
								marked, ch);
					}
			} else {
				// Und in states einfügen
				// Knoten testet den eingelesennen char
				if (state.getToken().getCh() == ch) {
					states.add(state);
				}

			}
		}
	}
}
