/*
 * Builds the inverse image of a DEA under a homomorphism that is given as a map from new tokens to
 * words over the DEA's alphabet. checkPrecondition validates the DEA with a VALIDATEMODEL
 * algorithm and checks that the map is non-empty, has no null image and uses only tokens of that
 * alphabet, reporting problems as ERROR messages. run calls the precondition check, copies the DEA
 * and replaces the copy's alphabet with the map's keys. For each state and each new token it then
 * adds a transition to the state that the original DEA reaches by reading that token's image.
 * deltaDach does that reading of a whole word.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implementation fuer DeaInverseHomomorphism
 */
public class DeaInverseHomomorphism extends AbstractAlgorithm {

	public DeaInverseHomomorphism() {
		// One parameter signature, a Dea followed by a Map, is registered, together with one Dea
		// result.
		super(3, 1);
		this.name = Properties.getString("DeaInverseHomomorphism.0");
		this.description = Properties.getString("DeaInverseHomomorphism.1");
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		types.add(Map.class);
		typesParameter.add(types);
		resultType[0] = Dea.class;
		this.type = AlgorithmConstants.ALGORITHMTYPE.DEAINVERSEHOMOMORPHISM;
	}

	@Override
	public boolean checkPrecondition() {
		// The Dea is checked by its registered parameter type and the map by instanceof on the
		// value itself; either mismatch throws.
		if (!Dea.class.equals(parameterTypes[0])
				|| !(parameter[1] instanceof Map)) {
			throw new IllegalArgumentException("Parametertypen falsch");
		}
		// Starts as false, so only a successful model validation can make it true; the map checks
		// below can only set it back to false.
		boolean checked = false;

		IAlgorithm validateModel = AlgorithmComponent
				.getInstance()
				.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(parameter[0], 0);
		validateModel.addListener(this);
		// If the validator cannot run, checked stays false, but the map is still checked so that
		// its errors are reported as well.
		if (validateModel.checkPrecondition()) {
			validateModel.run();

			checked = (Boolean) validateModel.getResult()[0];

		}

		try {
			@SuppressWarnings("unchecked")
			Map<CharToken, String> map = (Map<CharToken, String>) parameter[1];
			Dea dea = (Dea) parameter[0];

			// An empty map defines no tokens, so it is reported and rejected.
			if (map.size() <= 0) {
				sendMessage(new BasicAlgorithmMessage(Properties.getString("DeaInverseHomomorphism.3"),
						0, this, false), AlgorithmConstants.MESSAGETYPE.ERROR);
				return false;
			}

			HashSet<Character> invalidTokens = new HashSet<Character>();
			for (CharToken ch : map.keySet()) {
				String mapping = map.get(ch);

				// Wenn nicht alle tokens aus dem alphabet der Morphis besetzt
				// sind
				if (mapping == null) {
					// A null image stops the scan at once, so keys after it are neither checked
					// nor reported.
					checked = false;
					break;
				}

				// Every character of an image must be in the DEA's alphabet; for example, the
				// image "01" with alphabet {0} fails on '1'.
				for (char c : mapping.toCharArray()) {
					if (!dea.containsCharToken(new CharToken(c))) {
						checked = false;
						// The set makes sure each unknown character is reported only once, however
						// many images use it.
						if (invalidTokens.add(c)) {
						sendMessage(new BasicAlgorithmMessage(
								Properties.getString("DeaInverseHomomorphism.4")+ c
										+ "'", 0, this, false),
								AlgorithmConstants.MESSAGETYPE.ERROR);
						}
					}
				}
			}
		} catch (ClassCastException e) {
			sendMessage(new BasicAlgorithmMessage(Properties.getString("DeaInverseHomomorphism.5"),
					0, this, false), AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		}
		return checked;
	}

	@Override
	public void run() {

		if (!checkPrecondition()) {
			throw new IllegalArgumentException(
					"CheckPrecondition failed @ DeaInverseHomomorphism");
		}

		Dea dea = (Dea) parameter[0];
		@SuppressWarnings("unchecked")
		Map<CharToken, String> map = (Map<CharToken, String>) parameter[1];
		// The result starts from a copy of the input, and the copy's alphabet is then replaced by
		// the map's keys.
		Dea res = dea.copy();

		for (CharToken ch : dea.getSigma()) {
			res.removeCharToken(ch);
		}

		for (CharToken ch : map.keySet()) {
			res.addCharToken(ch);
		}

		// Used for the percentage; e.g. 3 states and 2 tokens give 6 steps, reported as 16, 33,
		// 50, 66, 83, 100 by integer division.
		long max = res.numberOfStates() * res.numberOfCharToken();
		long count = 0;
		AbstractAlgorithmMessage message;
		message = new BasicAlgorithmMessage(Message.RUNNING, 0, this, false);
		sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

		for (State s : res.getAllStates()) {
			for (CharToken ch : res.getSigma()) {
				// The target is looked up in the original dea, starting from the copy's state s
				// and reading the whole image word of ch.
				State p = deltaDach(dea, map.get(ch), s);
				res.addTransition(s, ch, p);
				count++;
				message = new BasicAlgorithmMessage(Message.RUNNING,
						(int) (count * 100 / max), this, false);
				sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			}
		}
		
		this.result[0] = res;
		AbstractAlgorithmMessage messagefin = new BasicAlgorithmMessage(Message.FINISH, 0, this, true);
		sendMessage(messagefin, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * erstellt den delta dach
	 * 
	 * @param dea
	 *            der dea
	 * @param s
	 *            string fuer das bild
	 * @param q
	 *            der anfang
	 * @return der endzustand
	 */
	private State deltaDach(Dea dea, String s, State q) {
		// This is the extended transition function. An empty image returns q itself, so a token
		// mapped to "" becomes a self-loop. Each character follows the single successor; e.g. s =
		// "01" gives the '1'-successor of the '0'-successor of q. A missing transition makes
		// next() throw NoSuchElementException.
		State current = q;
		for (int i = 0; i < s.length(); i++) {
			current = dea
					.getSuccessors(current, new CharToken(s.charAt(i)))
					.iterator().next();
		}
		return current;
	}
}
