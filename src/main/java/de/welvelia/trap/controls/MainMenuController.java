/*
 * Handles a menu action bound to one algorithm type and number, and each action looks the
 * algorithm up in AlgorithmComponent. Two homomorphism types are passed on to their own dialogs.
 * Otherwise the types allowed for the second parameter decide whether the user picks a second
 * model or enters a non-negative number, which becomes parameter 1. Parameter 0 is then set to the
 * current model, as a copy when it is an automaton. ModelManager finally starts the algorithm in a
 * thread.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.automata.InverseHomomorphismDialog;
import de.welvelia.trap.controls.automata.menu.PlainDocumentDelimitter;
import de.welvelia.trap.controls.regExp.NewHomomorphismDialog;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.utils.Properties;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MainMenuController implements ActionListener {

	/**
	 * Taken from the ModelManager singleton once, when the controller is created.
	 */
	private final ModelManager modelManager = ModelManager.getInstance();
	private final AlgorithmConstants.ALGORITHMTYPE type;
	private final int number;

	public MainMenuController(final AlgorithmConstants.ALGORITHMTYPE type,
			final int number) {
		this.type = type;
		this.number = number;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Looked up on every action rather than held in a field.
		final IAlgorithm algo = AlgorithmComponent.getInstance()
				.getAlgorithm(type, number);

		final Set<List<Class<?>>> param = algo.getTypesParameter();
		final Set<Class<?>> list = new HashSet<Class<?>>();
		// Gathers the type at index 1 of each parameter signature; signatures of one entry add
		// nothing. For example, [Dea, Dea] and [Dea, Nea] give {Dea, Nea}.
		for (List<Class<?>> l : param) {
			if (l.size() > 1) {
				list.add(l.get(1));
			}
		}

		// Both homomorphism types end here without setting parameters here or starting the
		// algorithm. Each casts the current model's math model to RegEx or Dea, which throws
		// ClassCastException for any other model.
		if (AlgorithmConstants.ALGORITHMTYPE.REGEXHOMOMORPHISM.equals(algo
				.getAlgorithmType())) {
			NewHomomorphismDialog.showDialog(MainFrame.getInstance(),
					modelManager,
					(RegEx) modelManager.getCurrentModel().getMathModel());
			return;
		} else if (AlgorithmConstants.ALGORITHMTYPE.DEAINVERSEHOMOMORPHISM
				.equals(algo.getAlgorithmType())) {
			new InverseHomomorphismDialog(algo, MainFrame.getInstance(),
					modelManager,
					(Dea) modelManager.getCurrentModel().getMathModel());
			return;
		}

		if (list.size() > 0) {
			// The model types are checked first, so a set that also contains long still takes this
			// branch.
			if (list.contains(Dea.class) || list.contains(Nea.class)
					|| list.contains(ENea.class)
					|| list.contains(AbstractEA.class)
					|| list.contains(IRegEx.class) || list.contains(RegEx.class)) {
				final Set<AbstractVisualModel> models = new HashSet<AbstractVisualModel>();
				// alle im manager enthaltenen modelle passend zur anforderung
				// hinzufügen
				for (Class<?> modelClass : list) {
					// Collecting into a Set drops models that match more than one of the requested
					// types.
					models.addAll(modelManager.getModelsOfType(modelClass));
				}
				final Object[] tokens = models.toArray();

				if (tokens.length > 0) {
					// Offers every candidate model with the first one preselected; a null result
					// means the user cancelled, and the action stops without starting the
					// algorithm.
					final Object result = JOptionPane.showInputDialog(null,
							Properties.getString("MainMenuController.0"),
							Properties.getString("MainMenuController.1"),
							JOptionPane.PLAIN_MESSAGE, null, tokens, tokens[0]);

					if (result == null) {
						return;
					} else {
						// Automata are copied before being passed in; any other math model is
						// passed as it is.
						if (((AbstractVisualModel) result).getMathModel() instanceof AbstractEA) {
							algo
									.setParameter(
											((AbstractEA) ((AbstractVisualModel) result)
													.getMathModel()).copy(), 1);
						} else {
							algo.setParameter(
									((AbstractVisualModel) result)
											.getMathModel(), 1);
						}
					}
				} else {
					// No model of a matching type exists, so a red message is shown and nothing is
					// started.
					modelManager.showMessage(Properties
							.getString("MainMenuController.2"), Color.RED);
					return;
				}
			} else if (list.contains(long.class)) {
				JTextField textfieldNumber = new JTextField();
				textfieldNumber.setDocument(new PlainDocumentDelimitter(2));

				Object message[] = {
						Properties.getString("MainMenuController.3"), textfieldNumber };
				boolean validInput = false;
				textfieldNumber.requestFocusInWindow();
				// Asks again until a non-negative int is entered, clearing the field each time. An
				// empty entry repeats the same prompt, text that cannot be parsed switches to text
				// 6, and a negative value switches to text 7. For example, "-3" prompts again,
				// while "12" sets 12L as parameter 1 and leaves the loop.
				while (!validInput) {
					textfieldNumber.setText("");
					int resp = JOptionPane.showConfirmDialog(null, message,
							Properties.getString("MainMenuController.5"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (resp != JOptionPane.OK_OPTION) {
						return;
					}

					String label = textfieldNumber.getText();

					if (label.length() != 0) {
						try {
							long writtenNumber = (long) (Integer
									.parseInt(label));

							if (writtenNumber >= 0) {
								algo.setParameter(writtenNumber, 1);
								validInput = true;
								break;
							}
						} catch (NumberFormatException nfe) {
							message[0] = Properties
									.getString("MainMenuController.6");
							continue;
						}
						message[0] = Properties
								.getString("MainMenuController.7");
					}
				}
			} else {
				// No supported type was found, so only an error line is printed and the algorithm
				// is still started below without parameter 1.
				System.err
						.println("Klasse: MainMenuController. Nicht gestzter Parameter.");
			}
		}

		// Parameter 0 is set after parameter 1; the current model is taken again at this point.
		AbstractVisualModel model = modelManager.getCurrentModel();
		if (model.getMathModel() instanceof AbstractEA) {
			// arbeiten auf kopie des aktuellen automaten
			algo.setParameter(((AbstractEA) modelManager.getCurrentModel()
					.getMathModel()).copy(), 0);
		} else {
			algo.setParameter(modelManager.getCurrentModel().getMathModel(), 0);
		}

		modelManager.startAlgoAsThread(algo);

	}
}
