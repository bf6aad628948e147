package de.welvelia.trap.algorithms.implementation.other;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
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
 * Lernt mit RPNI einen DEA aus positiven und negativen Beispielwoertern.
 */
public class RPNI extends AbstractAlgorithm {
	/**
	 * Konstruktor fuer eine Instanz von {@link RPNI}
	 */
	public RPNI() {
		// The two String[] inputs are the positive words (index 0) and the negative words (index
		// 1). The single result is a Dea.
		super(2, 1);
		description = Properties.getString("RPNI.0");
		name = Properties.getString("RPNI.1");
		
		List<Class<?>> input = new ArrayList<Class<?>>();
		input.add(String[].class);
		input.add(String[].class);
		typesParameter.add(input);
		resultType[0] = Dea.class;
		
		type=AlgorithmConstants.ALGORITHMTYPE.LEARNINGAUTOMATA;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.welvelia.trap.algorithms.implementation.AbstractAlgorithm#checkPrecondition
	 * ()
	 * 
	 * Precondition
	 * 	beide Argumente müssen sinnvoll sein
	 * 	es muss ein sinnvolles Sigma fuer das Lernen erkannt werden
	 *  Sprache muss konsistent sein
	 */
	@Override
	public boolean checkPrecondition() {
		// null-expcetions vermeiden
		if (parameter[0] == null || parameter[1] == null)
			return false;
		// eignetlich braucht man nicht soviel Sicherheit,
		// muessen aber die Forderung nach regulaeren Sprachen beachten
		if (!(parameter[0] instanceof String[])){
			sendMessage(new BasicAlgorithmMessage(Properties.getString("RPNI.2"), 0, this, false), AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		}
		if (!(parameter[1] instanceof String[])){
			sendMessage(new BasicAlgorithmMessage(Properties.getString("RPNI.3"), 0, this, false), AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		}
		String[] param0 = (String[]) parameter[0];
		String[] param1 = (String[]) parameter[1];
		
		// Unnoetige Zeichen rausfiltern
		param0 = RPNIHelp.filterInput(param0);
		// Filtering is done on local copies only. run repeats it on the stored parameters.
		param1 = RPNIHelp.filterInput(param1);
		
		// neg auf Set
		Set<String> neg = new HashSet<String>();
		for(String s : param1){
			neg.add(s);
		}
		
		//Aufgabe: ueberpruefen, ob alle Woerter in m(L+) in m(L-) enthalten sind
		boolean result = true;
		// fuer alle Woerter aus m(L+) ueberpruefe, ob sie in m(L-) enthalten sind
		for(String s : param0){
			// There is no break, so every word that is both positive and negative gets its own
			// error message.
			if(neg.contains(s)){
				sendMessage(new BasicAlgorithmMessage("'" + s + "'" + Properties.getString("RPNI.6"), 0, this, true), AlgorithmConstants.MESSAGETYPE.ERROR);
				result = false;
			}
		}
		// Wenn keine Fehler gefunden wurden, dann soll es mindestens ein bekanntes Alphabet geben
		if(result){
			// The alphabet is taken from the words other than "ε". If both lists are empty or
			// contain only "ε", there are no letters, so the precondition fails.
			boolean foundother = false;
			for(String s : param0){
				if(!"ε".equals(s)){
					foundother = true;
					break;
				}
			}
			for(String s : param1){
				if(!"ε".equals(s)){
					foundother = true;
					break;
				}
			}
			if(!foundother)
				sendMessage(new BasicAlgorithmMessage(Message.NOSIGMA, 0, this, true), AlgorithmConstants.MESSAGETYPE.ERROR);
			return foundother;
		}
		
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.welvelia.trap.algorithms.implementation.AbstractAlgorithm#run()
	 * Ausgabe
	 * 	es sollte eine DEA erkannt werden, welche in den State gemerged wurden korrekt labeled/named sind.
	 * 	Es sollten alle Woerter aus m(L+) in der Sprache L der DEA enthalten sein
	 *  Es sollten kein Wort aus m(L-) in der Sprache L der DEA enthalten sein.
	 */
	@Override
	public void run() {
		// Running with invalid or missing input is rejected with an exception rather than
		// returning no result.
		if (!checkPrecondition())
			throw new IllegalArgumentException("Checkprecondition failed @ RPNI");
		
		String[] pos = (String[]) parameter[0];
		String[] neg = (String[]) parameter[1];
		pos = RPNIHelp.filterInput(pos);
		neg = RPNIHelp.filterInput(neg);
		
		Set<Character> preSigma = new HashSet<Character>();
		
		// "ε" marks the empty word and contributes no letter. Letters from negative words are
		// included too, so they belong to the alphabet.
		for(String s : pos)
			if (!"ε".equals(s))
				for (Character ch: s.toCharArray())
					preSigma.add(ch);
					
		for(String s : neg)
			if (!"ε".equals(s))
				for (Character ch: s.toCharArray())
					preSigma.add(ch);
		
		// The prefix tree is built from the positive words only. The negative words are used only
		// to veto merges.
		Nea nea = RPNIHelp.prefixTreeAcceptor(pos, preSigma);
		
		AbstractAlgorithmMessage stats = new BasicAlgorithmMessage(Properties
				.getString("RPNI.running"), 20, this, false);
		sendMessage(stats, AlgorithmConstants.MESSAGETYPE.STATUS);

		stats = new BasicAlgorithmMessage(Properties
				.getString("RPNI.running"), 30, this, false);
		sendMessage(stats, AlgorithmConstants.MESSAGETYPE.STATUS);
		
		String[] statearray = RPNIHelp.createSortedArray(nea);
		// jeden Zustand mit allen frueheren zu verschmelzen versuchen
		for (int i = 1; i < statearray.length; i++) {
			for (int j = 0; j < i; j++) {
				// State i is merged into the earlier state j, and the result is made deterministic
				// again from j. nea is replaced only if no negative word is accepted; otherwise it
				// keeps referring to the previous automaton.
				Nea joined = RPNIHelp.join(nea, new State(statearray[i]),
						new State(statearray[j]));
				RPNIHelp.detmerge(joined, new State(statearray[j]));
				if (test(joined, neg)) {
					nea = joined;
					// A merge changes the state set, so the array is rebuilt. The decrements
					// offset the loop increments so the indices walk the rebuilt array.
					statearray = RPNIHelp.createSortedArray(nea);
					i--;
					j--;
				}
			}
		}

		stats = new BasicAlgorithmMessage(Properties.getString("RPNI.running"),
				90, this, false);
		sendMessage(stats, AlgorithmConstants.MESSAGETYPE.STATUS);
		// The merged NFA is converted to a Dea for the single result slot.
		result[0] = RPNIHelp.convertNeaToDea(nea, this);

		AbstractAlgorithmMessage doneMessage = new BasicAlgorithmMessage(
				Properties.getString("RPNI.15"), 100, this, true);
		sendMessage(doneMessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Liefert false, wenn der Automat ein Wort aus neg akzeptiert.
	 */
	private boolean test(Nea join, String[] neg) {
		for(String s: neg)
			if (!"".equals(s)){
				Set<State> q = RPNIHelp.deltaDach(join, s);
				Iterator<State> iterator = q.iterator();
				while (iterator.hasNext())
					if (join.isAccepting(iterator.next()))
						return false;
			}
		return true;
	}

}
