package de.welvelia.trap.models;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.AlgorithmListener;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.utils.GraphViz;
import de.welvelia.trap.utils.GraphVizAlgorithm;
import de.welvelia.trap.utils.Options;
import de.welvelia.trap.utils.Properties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Manager for all models, holds references on all models.
 * Holds the current active model.
 */
public final class ModelManager {

	/**
	 * Created on the first getInstance() call and never replaced, so every caller, tests included,
	 * shares one model list and one listener list.
	 */
	private static ModelManager modelManager;
	/**
	 * List of all models.
	 */
	private final List<AbstractVisualModel> models = new LinkedList<>();
	/**
	 * Current active model.
	 */
	private AbstractVisualModel currentModel;
	/**
	 * List of all modelChangedListenerer.
	 */
	private final ArrayList<IModelChangeListener> modelChangedListener =
			new ArrayList<>();

	/**
	 * Private Constructor of singleton.
	 */
	private ModelManager() {
	}

	/**
	 * Uses the algorithmcomponent to start an layouting algorithm on the
	 * automata. Is just for interne layouting algorithms which are not included
	 * in the GraphViz library.
	 * 
	 * @param ea
	 *            the automata which should be layouted.
	 * @param centralised
	 *            choose central or periphere algorithm.
	 * @param animated
	 *            choose if transition should be animated.
	 */
	private void layoutAutomata(final VisualEA ea, final boolean centralised,
			final boolean animated) {
		// Parameter slots are positional: 0 is the automaton, 1 the animation flag, 2 the
		// centralised flag. The order differs from this method's own argument order.
		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.GRAPHALGORITHM, 1);
		algo.setParameter(ea, 0);
		algo.setParameter(animated, 1);
		algo.setParameter(centralised, 2);
		if (algo.checkPrecondition()) {
			// The layout runs on its own thread, so this method returns before the automaton has
			// been moved.
			Thread t = new Thread(algo);
			t.start();
		} else {
			// A failed precondition is only logged to stderr. Nothing is shown to the user and no
			// exception is thrown.
			System.err.println("Precondition nicht erfüllt");
		}
	}

	/**
	 * Layouts automata with an internal or an external algorithm. Calls the
	 * internal layouting algorithm or the external by setting the parameters of
	 * the other layouting method.
	 * 
	 * @param ea
	 *            the automata which should be layouted.
	 * @param animated
	 *            choose if transition should be animated.
	 * @param algoType
	 *            algorithm type.
	 */
	public void layoutAutomata(final VisualEA ea, final boolean animated,
			final String algoType) {
		// The size check reads the current model, not ea. The current model must be a VisualEA or
		// this cast throws.
		VisualEA vea = (VisualEA) getCurrentModel();
		if (vea.getStates().size() >= 350) {
			JLabel message = new JLabel(
					Properties.getString("ModelManager.0")); //$NON-NLS-1$
			int erg = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
					message, Properties.getString("ModelManager.1"), JOptionPane.YES_NO_OPTION); //$NON-NLS-1$
			// Only an explicit "No" aborts. "Yes" or closing the dialog goes on with the layout of
			// 350 or more states.
			if (erg == JOptionPane.NO_OPTION) {
				return;
			}
		}

		GraphVizAlgorithm algo = null;
		// These two names select the internal layouter. Any other value must equal the extension
		// of a GraphVizAlgorithm constant, or an IllegalArgumentException is thrown.
		if (algoType.equals("ForceDirectedGraphLayouterCentralised") //$NON-NLS-1$
				|| algoType.equals("ForceDirectedGraphLayouterDivided")) { //$NON-NLS-1$
			boolean central = algoType
					.equals("ForceDirectedGraphLayouterCentralised") ? true //$NON-NLS-1$
					: false;
			layoutAutomata(ea, central, animated);
			// The internal path returns here, so setAutomataToCenter() below runs only after a
			// GraphViz layout.
			return;
		} else {

			if (GraphVizAlgorithm.DOT.getExtension().equals(algoType)) {
				algo = GraphVizAlgorithm.DOT;
			} else if (GraphVizAlgorithm.FDP.getExtension().equals(algoType)) {
				algo = GraphVizAlgorithm.FDP;
			} else if (GraphVizAlgorithm.SFDP.getExtension().equals(algoType)) {
				algo = GraphVizAlgorithm.SFDP;
			} else if (GraphVizAlgorithm.NEATO.getExtension().equals(algoType)) {
				algo = GraphVizAlgorithm.NEATO;
			} else if (GraphVizAlgorithm.TWOPI.getExtension().equals(algoType)) {
				algo = GraphVizAlgorithm.TWOPI;
			} else if (GraphVizAlgorithm.CIRCO.getExtension().equals(algoType)) {
				algo = GraphVizAlgorithm.CIRCO;
			} else {
				throw new IllegalArgumentException("wrong algorithm!"); //$NON-NLS-1$
			}

			if (Options.getString("PathToGraphViz") == null) { //$NON-NLS-1$
				// Asks for the GraphViz path only when none is stored. A result of -1 means the
				// dialog was cancelled and nothing is laid out.
				int erg = MainFrame.getInstance().setPathToGraphViz(true);
				// check if cancel was pressed:
				if (erg == -1) {
					return;
				}
			}
		}
		// external algorithm ist called here:
		GraphViz.layoutGraphToVisualEA(algo, ea);
		ea.setAutomataToCenter();
	}

	/**
	 * Adds the specified model to the list of Models. The first added
	 * automataModel gets all automata Views visible. This methode the model is
	 * automaticaly set as the actual model. To update all listener which
	 * implements IModelChangeListener models structchanged is executed. Just
	 * for automata models.
	 * 
	 * @param model
	 *            the model which should be added.
	 * @param withLayouting
	 *            true if the graph should be layouted automaticly.
	 */
	public void addAutomataModel(final VisualEA model,
			final boolean withLayouting, final boolean animated) {
		// Adding before the size check makes size 1 mean "this is the first model".
		models.add(model);
		// first model added:
		if (models.size() <= 1) {
			// is a dea?
			if (model.getMathModel().getClass().equals(Dea.class)) {
				MainFrame.getInstance().setDeaViewsVisible(true);
			} else {
				MainFrame.getInstance().setAutomataViewsVisible(true);
			}
		}
		// Must precede layoutAutomata(), which measures the state count on getCurrentModel(), not
		// on its argument.
		currentModel = model;
		// call layouting algorithm on the model:
		if (withLayouting) {
			layoutAutomata(model, animated,
					Options.getString("DefaultLayoutAlgo")); //$NON-NLS-1$
		}
		// Listeners are told about the new current model before the model fires its own structure
		// change.
		currentModelChanged();
		model.fireStructureChanged();
	}

	/**
	 * Adds an automataModel to the list of models. The model is created out of
	 * the name and the math representation of an automata. Calls
	 * addAutomataModel(final VisualEA model, final boolean withLayouting,
	 * final boolean animated).
	 * 
	 * @param name
	 *            name of the model which should be added.
	 * @param ea
	 *            automata.
	 * @param withLayouting
	 *            true if the graph should be layouted automaticly.
	 */
	public void addAutomataModel(final String name, final AbstractEA ea,
			final boolean withLayouting, final boolean animated) {
		addAutomataModel(new VisualEA(name, ea), withLayouting, animated);
	}

	/**
	 * Adds the specified model to the list of models. The first added
	 * regExModel gets all regExp Views visible. This methode the model is
	 * automaticaly set as the actual model. To update all listener which
	 * implements IModelChangeListener currentModelChanged() is executed.
	 * RegEx-specified.
	 * 
	 * @param model
	 *            model which should be added.
	 */
	public void addRegExModel(final VisualRegEx model) {
		// Checked before adding, unlike addAutomataModel, so size 0 here also means "this is the
		// first model".
		if (models.size() == 0) {
			MainFrame mf = MainFrame.getInstance();
			mf.setRegExViewsVisible(true);
		}
		models.add(model);
		currentModel = model;
		currentModelChanged();
		// Every added regex is validated at once, and the result is written to its console.
		checkIfCurrentModelIsValid(true);
	}

	/**
	 * Adds a regEx model to the list of models. The model is created out of the
	 * name and the math representation of a regEx. Calls addRegExModel(final
	 * VisualRegEx model).
	 * 
	 * @param name
	 *            the name of the model which should be added.
	 * @param regEx
	 *            the mathRepresentation of the regEx model.
	 */
	public void addRegExModel(final String name, final IRegEx regEx) {
		VisualRegEx reg = new VisualRegEx(name, regEx);
		addRegExModel(reg);
	}

	/**
	 * Removes the specified model from the list of models. If the last model
	 * is removed all views get invisible and the current model is cleared. If
	 * other models remain, currentModelChanged() is executed to update all
	 * listeners.
	 * 
	 * @param model
	 *            the model which should be removed.
	 */
	public void removeModel(final AbstractVisualModel model) {
		// just one model left?
		if (models.size() == 1) {
			// Runs when exactly one model is held, even if that model is not the one passed in.
			MainFrame mf = MainFrame.getInstance();
			mf.setAllViewsVisible(false);
		}
		// With more than one model, a removed current model is replaced by the first remaining
		// model, and listeners are notified. Removing the last model clears currentModel but
		// notifies nobody. An empty list is left untouched.
		if (models.size() > 1) {
			models.remove(model);
			if (model == currentModel) {
				setCurrentModel(models.get(0));
			} else {
				currentModelChanged();
			}
		} else if (models.size() > 0) {
			models.remove(model);
			currentModel = null;
		}
	}

	/**
	 * Returns the current model.
	 * 
	 * @return the current model.
	 */
	public AbstractVisualModel getCurrentModel() {
		return currentModel;
	}

	/**
	 * Returns all models.
	 * 
	 * @return all models.
	 */
	public AbstractVisualModel[] getModels() {
		// Returns a new array each call, so callers can remove models while iterating over it.
		return models.toArray(new AbstractVisualModel[0]);
	}

	/**
	 * Sets the current model.
	 * 
	 * @param model
	 *            which should be set as current.
	 */
	public void setCurrentModel(final AbstractVisualModel model) {
		// Exact class comparisons: subclasses of VisualEA or VisualRegEx change no view
		// visibility. The model must not be null.
		if (model.getClass().equals(VisualEA.class)) {
			if (model.getMathModel().getClass().equals(Dea.class)) {
				MainFrame.getInstance().setDeaViewsVisible(true);
			} else {
				MainFrame.getInstance().setAutomataViewsVisible(true);
			}
		} else if (model.getClass().equals(VisualRegEx.class)) {
			MainFrame.getInstance().setRegExViewsVisible(true);
		}
		currentModel = model;
		// The model is not added to the list here. Listeners are notified only if at least one
		// model is held.
		if (models.size() > 0) {
			currentModelChanged();
		}
	}

	/**
	 * Executes an algorithm as a thread.
	 * 
	 * @param algo
	 *            the algorithm which should be executed.
	 */
	public void startAlgoAsThread(final IAlgorithm algo) {

		// Clears the current model's console, so a current model must exist.
		clearConsole();
		// The listener stays attached even when the precondition fails and nothing runs.
		AlgorithmListener algoListener = new AlgorithmListener(algo, true);
		algo.addListener(algoListener);

		// start if preconditions are fulfilled:
		if (algo.checkPrecondition()) {
			Thread t = new Thread(algo);
			t.start();
		}
	}

	/**
	 * Executes an algorithm not as a thread.
	 * 
	 * @param algo
	 *            the algorithm which should be executed.
	 */
	public void startAlgo(final IAlgorithm algo) {
		clearConsole();

		AlgorithmListener algoListener = new AlgorithmListener(algo, true);
		algo.addListener(algoListener);

		// start if preconditions are fulfilled:
		if (algo.checkPrecondition()) {
			algo.run();
		}
	}

	/**
	 * Checks if a string could be a testword or not.
	 * 
	 * @param testWord
	 *            word which should be checked.
	 * @return if string could be a testword returns true else false.
	 */
	public boolean preconditionTestWord(final String testWord) {
		// With no models, or a current model that is neither a VisualEA nor has an exact RegEx
		// math model, the result is false.
		if (getModels().length > 0) {
			if (VisualEA.class.equals(getCurrentModel().getClass())) {
				IAlgorithm algo = AlgorithmComponent.getInstance()
						.getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.TESTWORDONEA, 0);

				algo.setParameter(((VisualEA) getCurrentModel()).getEA()
						.copy(), 0);

				algo.setParameter(testWord, 1);
				return algo.checkPrecondition();
			} else if (RegEx.class.equals(getCurrentModel().getMathModel()
					.getClass())) {

				RegEx regEx = (RegEx) getCurrentModel().getMathModel();
				ICharTokenSet sigma = regEx.getSigma();
				// An empty word passes this loop and returns true.
				char[] chars = testWord.toCharArray();
				for (char c : chars) {
					// Every character must be in the alphabet and must not be one of the regex
					// operator symbols. For example, "a*" is rejected because of '*'.
					if (!sigma.containsCharToken(new CharToken(c))
							|| c == '°' || c == '∅' || c == '*' || c == '('
							|| c == ')' || c == 'ε' || c == '+') {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Test if a string belongs to the current model.
	 * 
	 * @param testWord
	 *            string which should be checked.
	 * @return true if string belongs to model.
	 */
	public boolean testWord(final String testWord) {
		if (getModels().length > 0) {
			IAlgorithm algo;
			// prepare test
			if (getCurrentModel().getClass().equals(VisualEA.class)) {
				algo = AlgorithmComponent.getInstance().getAlgorithm(
						AlgorithmConstants.ALGORITHMTYPE.TESTWORDONEA, 0);
				algo.setParameter(((VisualEA) getCurrentModel()).getEA()
						.copy(), 0);
			} else {
				algo = AlgorithmComponent.getInstance().getAlgorithm(
						AlgorithmConstants.ALGORITHMTYPE.TESTWORDONREGEXPR, 0);
				algo.setParameter(getCurrentModel().getMathModel(), 0);
			}

			algo.setParameter(testWord, 1);
			boolean isValid = algo.checkPrecondition();

			// A word failing the precondition returns false, the same as a word the model rejects.
			if (!isValid) {
				return false;
			}

			// test and write result:
			algo.run();
			return (Boolean) algo.getResult()[0];
		}
		return false;
	}

	/**
	 * Tests if current model is an valid model depending on the
	 * ALGORITHMTYPE.VALIDATEMODEL.
	 * 
	 * @param writeOnConsole
	 *            if true result is writen out on console.
	 * 
	 * @return return false if model is invalid or for any reason not testable.
	 */
	public boolean checkIfCurrentModelIsValid(final boolean writeOnConsole) {

		IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		// Requires a current model. getCurrentModel() returning null throws here.
		algo.setParameter(getCurrentModel().getMathModel(), 0);

		// prepair if reults should be written out
		if (writeOnConsole) {
			clearConsole();
			AlgorithmListener algoListener = new AlgorithmListener(algo, false);
			algo.addListener(algoListener);
		}

		// test and return result
		if (algo.checkPrecondition()) {
			algo.run();
			boolean res = (Boolean) algo.getResult()[0];
			// Only valid results print a success line. Automata are recognised by exact class,
			// while regexes are recognised by any IRegEx implementation.
			if (res && writeOnConsole) {
				// is it an automata?
				if (getCurrentModel().getMathModel().getClass()
						.equals(AbstractEA.class)
						|| getCurrentModel().getMathModel().getClass()
								.equals(Dea.class)
						|| getCurrentModel().getMathModel().getClass()
								.equals(Nea.class)
						|| getCurrentModel().getMathModel().getClass()
								.equals(ENea.class)) {
					showMessage(Message.VALIDAUTOMATA, Color.BLACK);
				} else if (getCurrentModel().getMathModel() instanceof IRegEx) {
					showMessage(Message.VALIDREGEX, Color.BLACK);
				}
			}
			return res;
		}
		// A model whose precondition fails counts as invalid.
		return false;
	}

	/**
	 * Adds a modelChangeListener to the list.
	 * 
	 * @param listener
	 *            the modelChangeListener which should be added.
	 */
	public void addModelChangeListener(final IModelChangeListener listener) {
		// Listeners are never removed, and adding the same one twice notifies it twice.
		modelChangedListener.add(listener);
	}

	/**
	 * Warns all listeners that the current model has changed.
	 */
	private void currentModelChanged() {
		// Notified in registration order. Adding a listener from inside modelChanged() breaks this
		// iteration with a ConcurrentModificationException.
		for (IModelChangeListener listener : modelChangedListener) {
			listener.modelChanged();
		}
	}

	/**
	 * Writes a string in a specified color on the console.
	 * 
	 * @param message
	 *            string to write out.
	 * @param color
	 *            color of the string which should be written out.
	 */
	public void showMessage(final String message, final Color color) {
		// Requires a current model.
		getCurrentModel().showMessage(message, color);
	}

	/**
	 * Clears the console.
	 */
	public void clearConsole() {
		getCurrentModel().clearConsole();
	}

	public int numberOfModelType(Class<?> type) {
		return getModelsOfType(type).size();

	}

	/**
	 * Matches on the math model's class with isAssignableFrom, so a superclass or interface such
	 * as IRegEx matches every implementing model. The result is unordered.
	 */
	public Set<AbstractVisualModel> getModelsOfType(Class<?> type) {
		Set<AbstractVisualModel> res = new HashSet<AbstractVisualModel>();
		for (AbstractVisualModel abstractVisualModel : models) {
			if (type.isAssignableFrom(abstractVisualModel.getMathModel()
					.getClass())) {
				res.add(abstractVisualModel);
			}
		}

		return res;
	}

	/**
	 * Returns the instance of the singleton class.
	 * 
	 * @return the instance of the singleton class.
	 */
	public static ModelManager getInstance() {
		if (modelManager == null) {
			modelManager = new ModelManager();
		}
		return modelManager;
	}

	/**
	 * Gives back a name which is unique for the model.
	 * 
	 * @param type
	 *            the model type.
	 * @param prefix
	 *            prefix of the name.
	 * @return The new name.
	 */
	public String getNewModelName(Class<?> type, String prefix) {
		// With no models the name is prefix_0. With models named m_0 and m_1, the scan hits m_0
		// and moves on to m_1, hits m_1 and moves on to m_2, then finds no hit and returns m_2.
		String test = prefix + "_0";
		int index = 1;
		boolean foundResult = models.size() == 0;
		while (!foundResult) {
			for (AbstractVisualModel visualModel : models) {
				if (visualModel.name.equals(test)) {
					test = prefix + "_" + index;
					index++;
					foundResult = false;
					// A hit restarts the scan over all models with the next candidate, because an
					// earlier model may already hold it.
					break;
				} else {
					foundResult = true;
				}
			}
		}
		return test;
	}

	/**
	 * Tests if a specified name is free of occupation.
	 * 
	 * @param newTitle
	 *            the name to test.
	 * @return true if name is free false else.
	 */
	public boolean isNameFree(String newTitle) {
		for (AbstractVisualModel visualModel : models) {

			// Exact, case-sensitive comparison.
			if (visualModel.name.equals(newTitle)) {
				return false;
			}
		}
		return true;
	}
}
