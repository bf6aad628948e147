package de.welvelia.trap.algorithms.implementation.other;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Free Choice RPNI, Implementierung
 */
public class FCRPNI extends AbstractAlgorithm {

	/**
	 * Konstruktor, setzt Name, Beschreibung, Parameter- und Ergebnistypen
	 */

	public FCRPNI() {
		// Three parameters (positive words, negative words, test algorithm) and one result.
		super(3, 1);
		description = Properties.getString("FCRPNI.0");
		name = Properties.getString("FCRPNI.1");
		List<Class<?>> input = new ArrayList<Class<?>>();
		input.add(String[].class);
		input.add(String[].class);
		input.add(IAlgorithm.class);
		typesParameter.add(input);
		resultType[0] = Dea.class;
		type = AlgorithmConstants.ALGORITHMTYPE.LEARNINGAUTOMATA;
	}

	/**
	 * 
	 * Prüfe Vorbedingungen
	 */
	@Override
	public boolean checkPrecondition() {
		// Missing parameters fail without sending a message.
		if (parameter[0] == null || parameter[1] == null || parameter[2] == null) {
			return false;
		}
		if (parameter[0] instanceof String[] == false) {
			sendMessage(new BasicAlgorithmMessage(
					Properties.getString("FCRPNI.2"), 0, this, false),
					AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		} else if (parameter[1] instanceof String[] == false) {
			sendMessage(new BasicAlgorithmMessage(
					Properties.getString("FCRPNI.3"), 0, this, false),
					AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		} else if (parameter[2] instanceof IAlgorithm == false) {
			sendMessage(new BasicAlgorithmMessage(
					Properties.getString("FCRPNI.4"), 0, this, false),
					AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		} else {
			String input[] = (String[]) parameter[0];
			String neg[] = (String[]) parameter[1];

			// filtern
			input = RPNIHelp.filterInput(input);
			neg = RPNIHelp.filterInput(neg);

			Set<String> negativeTokens = new HashSet<String>();
			for (String string : neg) {
				negativeTokens.add(string);
			}
			boolean bool = true;
			// Every word found in both sets gets its own error message before the check returns
			// false.
			for (String token : input) {
				if (negativeTokens.contains(token)) {

					sendMessage(new BasicAlgorithmMessage("'" + token + "'"
							+ Properties.getString("RPNI.6"), 0, this, true),
							AlgorithmConstants.MESSAGETYPE.ERROR);
					bool = false;
				}
			}

			// At least one word other than ε is needed in either set, otherwise no alphabet can be
			// built.
			if (bool) {
				boolean foundother = false;
				for (String triple : input) {
					if (!"ε".equals(triple)) {
						foundother = true;
						break;
					}
				}
				for (String triple : neg) {
					if (!"ε".equals(triple)) {
						foundother = true;
						break;
					}
				}
				if (!foundother) { // nochnicht gefunden?
					sendMessage(new BasicAlgorithmMessage(
							Message.NOSIGMA, 0, this, true),
							AlgorithmConstants.MESSAGETYPE.ERROR);
				}
				return foundother;

			}
			return bool;
		}
	}

	/*
	 * Baut aus den positiven Wörtern einen Präfixbaum-Akzeptor und verschmilzt
	 * Zustände; eine Verschmelzung wird nur übernommen, wenn test() sie
	 * zulässt. Ergebnis ist der zugehörige DEA.
	 */

	@Override
	public void run() {
		if (!this.checkPrecondition()) {
			throw new IllegalArgumentException(
					"Checkprecondition failed @ FCRPNI");
		}
		String input[] = (String[]) parameter[0];
		String neg[] = (String[]) parameter[1];
		IAlgorithm testAlgorithm = (IAlgorithm) this.parameter[2];

		// filtern
		input = RPNIHelp.filterInput(input);
		neg = RPNIHelp.filterInput(neg);

		Set<Character> preSigma = new HashSet<Character>();
		for (String string : input) {
			// ε stands for the empty word and contributes no characters.
			if (!"ε".equals(string)) { // falls epsilon dann ignorieren
				for (Character c : string.toCharArray()) {
					preSigma.add(c);
				}
			}
		}
		for (String string : neg) {
			if (!"ε".equals(string)) {
				for (Character c : string.toCharArray()) {
					preSigma.add(c);
				}
			}
		}

		Nea nea = RPNIHelp.prefixTreeAcceptor(input, preSigma);
		AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
				Properties.getString("FCRPNI.running"), 20, this, false);
		this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

		String states[] = RPNIHelp.createSortedArray(nea);

		// Each state t is tried against every earlier state u in the sorted order.
		for (int t = 1; t < states.length; t++) {

			for (int u = 0; u < t; u++) {
				Nea join1 = RPNIHelp.join(nea, new State(states[t]), new State(
						states[u]));

				// The merged automaton is tested only after detmerge on the surviving state u.
				RPNIHelp.detmerge(join1, new State(states[u]));
				if (test(join1, neg, testAlgorithm)) {
					nea = join1;
					// The state array is rebuilt because the merge changes the automaton's states.
					states = RPNIHelp.createSortedArray(nea);
					t--;
					// u-- offsets the coming u++, so position u is tried again in the rebuilt
					// array with t one lower.
					u--;
				}

			}
		}

		// Status der Berechnung
		AbstractAlgorithmMessage message2 = new BasicAlgorithmMessage(
				Properties.getString("RPNI.running"), 90, this, false);
		this.sendMessage(message2, AlgorithmConstants.MESSAGETYPE.STATUS);
		// The learned automaton is returned as a Dea, matching resultType.
		this.result[0] = RPNIHelp.convertNeaToDea(nea, this);

		// Letzte Status-Meldung ist Finish, true
		AbstractAlgorithmMessage message3 = new BasicAlgorithmMessage(
				Properties.getString("RPNI.15"), 100, this, true);
		this.sendMessage(message3, AlgorithmConstants.MESSAGETYPE.FINISH);

	}

	/**
	 * 
	 * Hilfsmethode zur Überprüfung, ob der Automat Wörter aus der
	 * Negativmenge akzeptiert. Danach wird der übergebene Algorithmus auf den
	 * zugehörigen DEA angewendet.
	 * 
	 * @param join
	 *            , zu überprüfender Automat
	 * @param neg
	 *            , Menge mit negativen Wörtern
	 * @param algorithm
	 *            , übergebener Algorithmus zum Überprüfen des Automaten
	 * @return false, wenn der Automat ein negatives Wort akzeptiert, die
	 *         Vorbedingung des Algorithmus nicht erfüllt ist oder dieser kein
	 *         Boolean-Ergebnis liefert; sonst das Boolean-Ergebnis des
	 *         Algorithmus
	 */
	private boolean test(Nea join, String[] neg, IAlgorithm algorithm) {

		// deltaDach yields a set, so a negative word is rejected if any reached state accepts.
		for (String word : neg) {
			if (!"".equals(word)) {
				Set<State> q = RPNIHelp.deltaDach(join, word);
				for (State p : q) {
					if (join.isAccepting(p)) {
						return false;
					}
				}
			}
		}
		// sonst entscheidet der übergebene Algorithmus

		Dea dea = RPNIHelp.convertNeaToDea(join, this);
		// Only parameter 0 is set here; any other parameters of the test algorithm stay as they
		// were.
		algorithm.setParameter(dea, 0);
		algorithm.addListener(this);
		if (algorithm.checkPrecondition()) {
			algorithm.run();
			// The first result typed Boolean decides the outcome.
			for (int i = 0; i < algorithm.getTypesResultValue().length; i++) {
				if (algorithm.getTypesResultValue()[i].equals(Boolean.class)) {
					return ((Boolean) algorithm.getResult()[i]).booleanValue();
				}
			}
			return false; // wenn ergebnis nicht Boolean

		}
		return false; // falls Algo checkcondition falsch!
	}
}
