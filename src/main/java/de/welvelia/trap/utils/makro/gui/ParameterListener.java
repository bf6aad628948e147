package de.welvelia.trap.utils.makro.gui;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.utils.makro.model.MacroObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;

/**
 * Class which is called on action events of each parameter field. Order of
 * parameter is the same like in getTypesParamaters
 */
public class ParameterListener implements ActionListener {
	private final int parameterindex;

	private final MacroObject macro;

	private final ModelManager modelmanager;

	private final int algorithmIndex;

	private final RunMacroDialogOptionsPanel parent;

	/**
	 * Default constructor
	 * 
	 * @param algorithmIndex Index of Algorithm in Macro
	 * @param parameterindex Index of parameter in getTypesParamaters
	 * @param macro Macro to run
	 * @param parent Parent of parameter box
	 */
	public ParameterListener(final int algorithmIndex, final int parameterindex,
			final MacroObject macro, final RunMacroDialogOptionsPanel parent) {
		this.parameterindex = parameterindex;
		this.macro = macro;
		this.modelmanager = ModelManager.getInstance();
		this.algorithmIndex = algorithmIndex;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// This listener is only attached to combo boxes, so the cast of the source holds.
		JComboBox box = (JComboBox) e.getSource();

		AbstractVisualModel[] visualmodel = this.modelmanager.getModels();

		int index = -1;

		// Models are matched by their toString; without a break the last match wins.
		for (int i = 0; i < visualmodel.length; i++) {
			if (visualmodel[i].toString().equals(box.getSelectedItem())) {
				index = i;
			}
		}

		// A match means a model was chosen, and its math model becomes the parameter.
		if (index >= 0) {
			// if a model has been selected set as parameter the mathmodel of the
			// model
			this.macro.setParam(
					this.algorithmIndex,
					this.parameterindex,
					visualmodel[index].getMathModel());
			updateOtherBoxes(visualmodel[index].getMathModel().getClass());
		}
		else {
			if (box.getSelectedItem() != null) {
				box.getSelectedItem().toString();

				// Any selected item that is not a model name is taken to be a CrossReference,
				// since updateBoxes fills the boxes with only these two kinds.
				CrossReference cr = (CrossReference) box.getSelectedItem();

				// The parameter refers to a result of an earlier algorithm and is set when the macro runs
				this.macro.setParam(
						this.algorithmIndex,
						this.parameterindex,
						cr.getAlgorithmIndex(),
						cr.getParameterIndex());

				// Narrows by the declared result type of the referenced algorithm.
				updateOtherBoxes(((IAlgorithm) this.macro.getAlgorithms()
						.get(cr.getAlgorithmIndex())).getTypesResultValue()[cr
						.getParameterIndex()]);
			}
		}
	}

	/**
	 * Keeps the parameter signatures whose type at this parameter's index equals c exactly, then
	 * refreshes the boxes after this listener's own box, found by listener identity.
	 */
	private void updateOtherBoxes(final Class<?> c) {
		Set<List<Class<?>>> possibleOtherParameters = new HashSet<List<Class<?>>>();
		for (List<Class<?>> list : ((IAlgorithm) this.macro.getAlgorithms().get(
				this.algorithmIndex)).getTypesParameter()) {
			if (list.get(this.parameterindex).equals(c)) {
				possibleOtherParameters.add(list);
			}
		}

		for (int i = 0; i < this.parent.getComboBox().size(); i++) {
			final int index = i;
			for (ActionListener al : this.parent.getComboBox().get(i)
					.getActionListeners()) {
				if (al == this) {
					this.parent.updateBoxes(possibleOtherParameters, index);
				}
			}
		}
	}
}
