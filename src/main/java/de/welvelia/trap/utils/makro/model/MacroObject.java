/*
 * Builds and runs a chain of algorithms in which later steps may take their parameters from the
 * results of earlier steps. Parameters live in one Object array per algorithm, parallel to the
 * algorithm list. A slot holds either a fixed value or a MacroAlgorithmListener that writes an
 * earlier result into it when that algorithm finishes. run executes the algorithms in list order
 * and registers the chosen result of the last step with the ModelManager. check and
 * statusException collect user messages, and getMessages reads them.
 */
package de.welvelia.trap.utils.makro.model;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.utilities.Pair;
import de.welvelia.trap.utils.Properties;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MacroObject implements IAlgorithmListener {

	private final List<IAlgorithm> algorithms = new LinkedList<IAlgorithm>();
	private String name = "";
	private String description = "";
	private final ModelManager modelmanager = ModelManager.getInstance();

	/**
	 * Element i belongs to algorithms.get(i); every add to algorithms is paired with an add here.
	 */
	private final List<Object[]> params = new LinkedList<Object[]>();
	private List<String> messages = new LinkedList<String>();
	/**
	 * Index of the algorithm being run, used by statusException to name the failing step.
	 */
	private int currentIndex = 0;
	private final List<Object[]> result = new LinkedList<Object[]>();
	/**
	 * Keyed by (target algorithm index, parameter index), so each slot has at most one live result
	 * link.
	 */
	private final Map<Pair<Integer, Integer>, MacroAlgorithmListener> listeners = new HashMap<Pair<Integer,Integer>, MacroAlgorithmListener>();

	public MacroObject(Macro macro) {
		this.name = macro.getName();
		this.description = macro.getDescription();
		// Descriptions whose index is not below the number of algorithms of that type are skipped,
		// so the rebuilt list can be shorter than the saved one.
		for (AlgorithmDescription ad : macro.getAlgorithms()) {
			if (ad.getIndex() < AlgorithmComponent.getInstance()
					.getNumberOf(ad.getAlgorithm())) {
				IAlgorithm algorithm = AlgorithmComponent.getInstance()
						.getAlgorithm(ad.getAlgorithm(), ad.getIndex());
				algorithm.addListener(this);
				this.algorithms.add(algorithm);
				int length = 0;
				// The array is sized to the largest of the lists from getTypesParameter. For
				// example, lists of sizes 1 and 3 give three slots.
				for (List<Class<?>> c : algorithm.getTypesParameter()) {
					length = Math.max(length, c.size());
				}
				this.params.add(new Object[length]);
			}
		}
	}

	/**
	 * Starts empty; algorithms are then added with addAlgorithm.
	 */
	public MacroObject() {
		super();
	}

	/**
	 * Mit dieser Funktion kann ein Parameter eines Algorithmus festgelegt
	 * werden
	 * 
	 * @param algorithmIndex
	 *            Der Index des Algorithmus, dessen Parameter festgelegt werden
	 *            soll
	 * @param paramIndex
	 *            Der Index des Parameters, der festgelegt wird
	 * @param resultAlgorithmIndex
	 *            Der Index des Algorithmus, dessen Ergebnis als Parameter
	 *            verwendet wird
	 * @param resultAlgorithmResultIndex
	 *            Der Index im Ergebnis dieses Algorithmus
	 */
	public void setParam(int algorithmIndex, int paramIndex,
			int resultAlgorithmIndex, int resultAlgorithmResultIndex) {
		// Checked before the range checks. For example, (2, 0, 2, 0) is rejected because a step
		// cannot use its own result or a later one.
		if (algorithmIndex <= resultAlgorithmIndex) {
			throw new IllegalArgumentException(
					"Parameter muss von einem vorherigen Algorithmus kommen");
		}
		if (algorithmIndex < 0 || paramIndex < 0 || resultAlgorithmIndex < 0
				|| resultAlgorithmResultIndex < 0) {
			throw new IllegalArgumentException("Index out of Bounds");
		}
		if (algorithmIndex >= algorithms.size()
				|| resultAlgorithmIndex >= algorithms.size()) {
			throw new IllegalArgumentException("Index out of Bounds");
		}
		// Also requires the source algorithm's getResult() to be long enough before anything has
		// run.
		if (paramIndex >= params.get(algorithmIndex).length
				|| resultAlgorithmResultIndex >= algorithms.get(
						resultAlgorithmIndex).getResult().length) {
			throw new IllegalArgumentException("Index out of Bounds");
		}
		Pair<Integer, Integer> key = new Pair<Integer, Integer>(algorithmIndex, paramIndex);
		// An existing link for the same slot is detached first, so the old source no longer writes
		// into the slot.
		MacroAlgorithmListener l = listeners.remove(key);
		if (l != null) {
			l.destroy();
		}
		MacroAlgorithmListener listener = new MacroAlgorithmListener(params.get(algorithmIndex),
				paramIndex, resultAlgorithmResultIndex, algorithms.get(resultAlgorithmIndex));
		// Puts the listener itself into the slot as a non-null placeholder, so run and check do
		// not report the slot as missing before the source's result arrives. This call also
		// removes any map entry for the key, which is why put follows it.
		setParam(algorithmIndex, paramIndex, listener);
		algorithms.get(resultAlgorithmIndex).addListener(listener);
		listeners.put(key, listener);
	}

	public void setParam(int algorithmIndex, int paramIndex, Object o) {
		if (algorithmIndex < 0 || paramIndex < 0) {
			throw new IllegalArgumentException("Index out of bounds");
		}
		if (algorithmIndex >= algorithms.size()
				|| paramIndex >= params.get(algorithmIndex).length) {
			throw new IllegalArgumentException("Index out of bounds");
		}
		// Setting a fixed value cuts any result link on this slot, so a later finish of the old
		// source cannot overwrite it.
		params.get(algorithmIndex)[paramIndex] = o;
		MacroAlgorithmListener l = listeners.remove(new Pair(algorithmIndex, paramIndex));
		if (l != null) {
			l.destroy();
		}
	}

	public void addAlgorithm(IAlgorithm algo) {
		this.algorithms.add(algo);
		algo.addListener(this);
		int length = 0;
		for (List<Class<?>> c : algo.getTypesParameter()) {
			length = Math.max(length, c.size());
		}
		this.params.add(new Object[length]);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<IAlgorithm> getAlgorithms() {
		return algorithms;
	}

	public boolean run() {
		// Steps run strictly in list order, so a parameter linked to step j is filled once step j
		// has finished.
		this.currentIndex = 0;
		for (int i = 0; i < algorithms.size(); i++) {
			IAlgorithm currentAlgorithm = this.algorithms.get(i);
			Object[] parameter = params.get(i);
			for (int k = 0; k < parameter.length; k++) {
				// The first empty slot stops the whole run with false; steps already run keep
				// their results.
				if (parameter[k] == null) {
					return false;
				}
				currentAlgorithm.setParameter(parameter[k], k);
			}
			if (!currentAlgorithm.checkPrecondition()) {
				return false;
			}
			currentAlgorithm.run();
			this.result.add(currentAlgorithm.getResult());
			this.currentIndex++;
		}
		
		// Picks the last position in the final step's result that holds an automaton or a regular
		// expression. For example, [text, automaton, regex] gives 2. If there is none, index stays
		// 0 and nothing is registered.
		int index = 0;
		for (int i = 0; i < this.result.get(this.result.size() - 1).length; i++) {
			Object o = this.result.get(this.result.size() - 1)[i];
			if (o instanceof AbstractEA || o instanceof IRegEx) {
				index = i;
			}
		}
		
		if (this.result.get(this.result.size() - 1)[index] instanceof IRegEx) {
			// Regular expressions are named from RegEx.class, while automata are named from their
			// own class and toString().
			this.modelmanager.addRegExModel(this.modelmanager.getNewModelName(
					RegEx.class, "RegEx"),
					(IRegEx) this.result.get(this.result.size() - 1)[index]);
		} else if (this.result.get(this.result.size() - 1)[index] instanceof AbstractEA) {
			this.modelmanager.addAutomataModel(this.modelmanager
					.getNewModelName(this.result.get(this.result.size() - 1)[index].getClass(),
							this.result.get(this.result.size() - 1)[index]
									.toString()), (AbstractEA) this.result
					.get(this.result.size() - 1)[index], true, false);
		}
		return true;
	}

	@Override
	public void statusChanged(AbstractAlgorithmMessage message) {
	}

	@Override
	public void statusFinished(AbstractAlgorithmMessage message) {
	}

	@Override
	public void statusException(AbstractAlgorithmMessage message) {
		// currentIndex is the position of the algorithm running when the exception is reported;
		// the message counts steps from 1, like the dialogs.
		this.messages.add(Properties.getString("MacroObject.8") + (currentIndex + 1)
				+ ":" + message.getMessage());

	}

	/**
	 * With delete, the returned view wraps the detached old list, so new messages do not appear in
	 * it. Without delete, it is a read-only live view of the current list.
	 */
	public List<String> getMessages(boolean delete) {
		List<String> list = messages;
		if (delete) {
			messages = new LinkedList<String>();
		}
		return Collections.unmodifiableList(list);
	}

	public boolean check() {
		boolean checked = true;
		// Unlike run, this goes through every slot and adds one message per empty slot before
		// returning.
		for (int i = 0; i < algorithms.size(); i++) {
			for (int j = 0; j < params.get(i).length; j++) {
				if (params.get(i)[j] == null) {
					// parameters and steps are counted from 1, like in the dialogs
					this.messages.add(Properties.getString("MacroObject.11")
							+ (j + 1) + Properties.getString("MacroObject.12")
							+ (i + 1) + " " + algorithms.get(i).getName());
					checked = false;
				}
			}
		}
		return checked;
	}
}
