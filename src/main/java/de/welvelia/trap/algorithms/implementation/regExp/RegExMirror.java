/*
 * Reverses a regular expression without touching its input. run clones the tree under the
 * parameter's root into a modifiable copy and reverses the child order of every concatenation in
 * that copy. It then wraps the copy, with a freshly built alphabet holding the same tokens, into a
 * new RegEx in result slot 0. A FINISH message is sent only after the result is stored.
 */
package de.welvelia.trap.algorithms.implementation.regExp;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.regExp.interfaces.IModifiableRegExNode;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.interfaces.IRegExNode;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegExMirror extends AbstractAlgorithm {

	public static final String DESCRIPTION = Properties
			.getString("RegExMirror.0");

	private static final Class<?>[] RESULT_TYPE = new Class<?>[] { IRegEx.class };

	/**
	 * The only accepted parameter signature is a single IRegEx.
	 */
	private static final Set<List<Class<?>>> PARAMETER_TYPES = new HashSet<List<Class<?>>>(
			2);

	static {
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(IRegEx.class);
		PARAMETER_TYPES.add(list);
	}

	public RegExMirror() {
		super(Properties.getString("RegExMirror.1"), DESCRIPTION, //$NON-NLS-1$
				PARAMETER_TYPES, AlgorithmConstants.ALGORITHMTYPE.REGEXMIRROR, RESULT_TYPE);
	}

	@Override
	public boolean checkPrecondition() {
		return parameter[0] instanceof IRegEx;
	}

	@Override
	public void run() {
		// Calling run without an IRegEx in parameter 0 throws instead of producing a result.
		if (!checkPrecondition()) {
			throw new IllegalArgumentException();
		}

		IRegEx node = (IRegEx) parameter[0];
		IModifiableRegExNode clone = node.getRoot().createModifiableClone();
		mirror(clone);
		// Copying the tokens into a new set keeps the result's alphabet a separate object from the
		// input's, which RegExMirrorTest checks with assertNotSame.
		ICharTokenSet sigma = new CharTokenSet();
		for (CharToken t : node.getSigma().getAllChars()) {
			sigma.addCharToken(t);
		}
		result[0] = new RegEx(clone, sigma);
		sendMessage(new BasicAlgorithmMessage(Message.FINISH, 100, this, true),
				AlgorithmConstants.MESSAGETYPE.FINISH);

	}

	/**
	 * Swaps child i with child n-1-i for the first n/2 positions. With four children this swaps 0
	 * with 3 and 1 with 2; with three children the middle one stays put. Recursing into every
	 * child afterwards, whatever the node type, also reverses nested concatenations; for example,
	 * a**bc+c becomes cba**+c.
	 */
	private void mirror(IModifiableRegExNode node) {
		if (node.getType() == IRegExNode.NodeType.CONCATENATION) {
			for (int i = 0; i < node.getNumberOfChilds() / 2; i++) {
				IModifiableRegExNode temp = node.getModifiableChild(i);
				node.setChild(i, node.getModifiableChild(node
						.getNumberOfChilds()
						- 1 - i));
				node.setChild(node.getNumberOfChilds() - 1 - i, temp);
			}
		}
		for (int i = 0; i < node.getNumberOfChilds(); i++) {
			mirror(node.getModifiableChild(i));
		}
	}

}
