package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.regExp.mathmodel.CharRegExLeaf;
import de.welvelia.trap.models.regExp.mathmodel.ConcatenationNode;
import de.welvelia.trap.models.regExp.mathmodel.EpsilonRegExLeaf;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Algorithmus um einen komplexen regulären Ausdruck mit Hilfe eines
 * Homomorphismus in einen regulären Ausdruck mit einem reduzierten Alphabet zu
 * zerlegen.
 */
public class RegExHomomorphism extends AbstractAlgorithm {

	/**
	 * Index der Abbildung im Parameter-Array.
	 */
	public final static int PARAMETER_MAP_INDEX = 2;

	/**
	 * Index des Alphabets im Parameter-Array.
	 */
	public final static int PARAMETER_SIGMA_INDEX = 1;

	/**
	 * Index des regulären Ausdrucks im Parameter-Array.
	 */
	public final static int PARAMETER_REGEX_INDEX = 0;

	/**
	 * Beschreibung des Algorithmus.
	 */
	public final static String DESCRIPTION = Properties
			.getString("RegExHomomorphism.0");

	/**
	 * Ergebnis des Algorithmus bei Verwendung ist der reguläre Ausdruck mit
	 * reduzierten alphabet
	 */
	private static final Class<?>[] RESULT_TYPE = { IRegEx.class };

	/**
	 * Parametertypen des Algorithmus.
	 */
	private static final Set<List<Class<?>>> PARAMETER_TYPES;
	static {
		// Parametertypen initialisieren
		PARAMETER_TYPES = new HashSet<List<Class<?>>>(3);

		// Parameterliste 1
		final List<Class<?>> p = new ArrayList<Class<?>>();
		// Order must match PARAMETER_REGEX_INDEX 0, PARAMETER_SIGMA_INDEX 1 and
		// PARAMETER_MAP_INDEX 2.
		p.add(IRegEx.class);
		p.add(ICharTokenSet.class);
		p.add(Map.class);
		PARAMETER_TYPES.add(p);

	}

	/**
	 * Standardkonstruktor.
	 */
	public RegExHomomorphism() {
		super(RegExHomomorphism.class.getSimpleName(), DESCRIPTION,
				PARAMETER_TYPES, AlgorithmConstants.ALGORITHMTYPE.REGEXHOMOMORPHISM,
				RESULT_TYPE);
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
		// A missing parameter surfaces as a NullPointerException and a wrong type as a
		// ClassCastException. Both are caught below and reported as an error message, and the
		// method returns false instead of throwing.
		try {
			final IRegEx regEx = (IRegEx) this.parameter[PARAMETER_REGEX_INDEX];
			final ICharTokenSet sigma = (ICharTokenSet) this.parameter[PARAMETER_SIGMA_INDEX];
			final Map<?, ?> map = (Map<?, ?>) this.parameter[PARAMETER_MAP_INDEX];

			// An empty output alphabet is rejected.
			if (sigma.numberOfCharToken() == 0) {
				this.sendMessage(new BasicAlgorithmMessage(Properties
						.getString("RegExHomomorphism.1"), 0, this, true),
						AlgorithmConstants.MESSAGETYPE.ERROR);
				return false;
			}
			for (final CharToken t : sigma) {
				// Output characters that StringConstants treats as special regex tokens are
				// refused.
				if (StringConstants.isSpecialRegExToken(t.getCh())) {
					this.sendMessage(new BasicAlgorithmMessage(Properties
							.getString("RegExHomomorphism.2")
							+ t.getCh() + "'", 0, this, true),
							AlgorithmConstants.MESSAGETYPE.ERROR);
					return false;
				}
			}
			// Check that every token of the expression has an image in the map
			for (final CharToken t1 : regEx.getSigma()) {
				// Every token of the expression's alphabet needs an image, even one that never
				// occurs in the expression. Extra map keys are allowed.
				if (!map.containsKey(t1)) {
					this.sendMessage(new BasicAlgorithmMessage("'" + t1.getCh()
							+ Properties.getString("RegExHomomorphism.5"), 0,
							this, true), AlgorithmConstants.MESSAGETYPE.ERROR);
					return false;
				}
				// A non-String value raises ClassCastException, which is caught below. An empty
				// image passes the loop and later becomes an epsilon leaf.
				final String s = (String) map.get(t1);
				// Check if one char in the replaced string is not in sigma_out
				for (int i = 0; i < s.length(); i++) {
					if (!sigma.containsCharToken(new CharToken(s.charAt(i)))) {
						this.sendMessage(new BasicAlgorithmMessage("'" + s.charAt(i)
								+ Properties.getString("RegExHomomorphism.7"),
								0, this, true),
								AlgorithmConstants.MESSAGETYPE.ERROR);
						return false;
					}
				}

			}

		} catch (final ClassCastException e) {
			this.sendMessage(new BasicAlgorithmMessage(Properties
					.getString("RegExHomomorphism.8"), 0, this, true),
					AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		} catch (final NullPointerException e) {
			this.sendMessage(new BasicAlgorithmMessage(Properties
					.getString("RegExHomomorphism.9"), 0, this, true),
					AlgorithmConstants.MESSAGETYPE.ERROR);
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (!this.checkPrecondition()) {
			throw new IllegalArgumentException("Precondition not fulfilled");
		}
		final IRegEx node = (IRegEx) this.parameter[PARAMETER_REGEX_INDEX];
		final ICharTokenSet tokens = (ICharTokenSet) this.parameter[PARAMETER_SIGMA_INDEX];
		// All rewriting happens on a modifiable clone, so the input expression stays unchanged.
		IModifiableRegExNode clone = node.getRoot().createModifiableClone();
		// Get the Map
		final Map<?, ?> map = (Map<?, ?>) this.parameter[PARAMETER_MAP_INDEX];

		// Check the root node
		if (clone.getType() == IRegExNode.NodeType.CHAR) {
			// A lone character root has no parent whose setChild could replace it, so it is
			// swapped out here directly.
			clone = this.createNodes((String) map.get(clone.getToken()));
		} else {
			// Break into sub-nodes
			this.homomorphism(clone, map);
		}

		// Put the tree in a new RegEx
		final RegEx result = new RegEx(clone, tokens);
		this.result[0] = result;
		this.sendMessage(new BasicAlgorithmMessage(Properties
				.getString("RegExHomomorphism.11"), 100, this, true),
				AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	/**
	 * Methode zum erstellen neuer Nodes.
	 */
	private IModifiableRegExNode createNodes(final String str) {

		// An empty image becomes the empty-word leaf.
		if ("".equals(str)) {
			return new EpsilonRegExLeaf();
		}
		// Built from the last character backwards into a right-nested chain: "abc" becomes
		// Concat(a, Concat(b, c)).
		IModifiableRegExNode newNode = new CharRegExLeaf(
				new CharToken(str.charAt(str.length() - 1)));
		for (int j = str.length() - 2; j >= 0; j--) {
			newNode = new ConcatenationNode(new CharRegExLeaf(new CharToken(
					str.charAt(j))), newNode);
		}
		return newNode;
	}

	/**
	 * Nimmt einen Knoten, geht dessen unter-Knoten durch und ersetzt bei
	 * Char-Nodes das Zeichen durch eine entsprechende Konkatenation. Bei
	 * nicht-Char Nodes werden rekursiv deren Kinder bearbeitet.
	 */
	private void homomorphism(final IModifiableRegExNode node, final Map<?, ?> map) {
		// get the Childs A and B
		for (int i = 0; i < node.getNumberOfChilds(); i++) {
			final IModifiableRegExNode child = node.getModifiableChild(i);
			// Get the replacement and insert them
			if (child.getType() == IRegExNode.NodeType.CHAR) {
				// Character children are replaced in place. Other children are descended into, and
				// leaves without children end the recursion.
				node.setChild(i, this.createNodes((String) map.get(child.getToken())));
			} else {
				this.homomorphism(node.getModifiableChild(i), map);
			}
		}
	}
}
