package de.welvelia.trap.utils.makro.gui;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.makro.model.MacroObject;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Class for a single algorithm in the run dialog
 */
public class RunMacroDialogOptionsPanel extends JPanel implements
		ActionListener {

	protected static final String ALGORITHMSTRING = Properties.getString("RunMacroDialogOptionsPanel.0"); //$NON-NLS-1$

	protected static final String PARAMETERSTRING = Properties.getString("RunMacroDialogOptionsPanel.1"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;

	private final transient MacroObject macro;

	private final int index;

	private final transient ModelManager modelmanager;

	/**
	 * Holds only the combo boxes, in parameter order; parameters that use an input button have no
	 * entry.
	 */
	private final List<JComboBox> combobox;

	/**
	 * Default constructor
	 * 
	 * @param mo Macro which has the option
	 * @param index Index of Algorithm in Macro
	 * @param modelmanager Modelmanager where the current list of models is stored
	 */
	public RunMacroDialogOptionsPanel(final MacroObject mo, final int index,
			final ModelManager modelmanager) {
		super();
		this.macro = mo;
		this.index = index;
		this.modelmanager = modelmanager;
		this.combobox = new LinkedList<JComboBox>();

		setLayout(new GridLayout(0, 2));

		IAlgorithm algo = (IAlgorithm) mo.getAlgorithms().get(index);

		// Steps are shown numbered from 1, while index counts from 0.
		add(new JLabel((index + 1) + "   " + algo.getName())); //$NON-NLS-1$

		// Add Panel for params
		JPanel parampanel = new JPanel();

		parampanel.setLayout(new GridLayout(0, 1));

		// Only the first parameter signature decides which widgets are built; an empty signature
		// collection makes iterator().next() throw.
		for (int i = 0; i < algo.getTypesParameter().iterator().next().size(); i++) {
			Class<?> type = algo.getTypesParameter().iterator().next().get(i);

			// Model-typed parameters get a combo box filled by updateBoxes; choosing an item is
			// handled by ParameterListener.
			if (Dea.class.equals(type) || Nea.class.equals(type)
					|| ENea.class.equals(type) || IRegEx.class.equals(type)) {
				JComboBox box = new JComboBox();
				this.combobox.add(box);
				box.addActionListener(new ParameterListener(index, i, this.macro,
						this));
				parampanel.add(box);
			} else {
				// For all other types show an input button
				JButton button = new JButton(Properties.getString("RunMacroDialogOptionsPanel.2"));
				button.addActionListener(this);
				// The parameter index is carried in the command, e.g. "eingabe3" for parameter 3.
				button.setActionCommand("eingabe" + i);
				parampanel.add(button);
			}
		}

		add(parampanel);

		// Passing -1 refreshes every box, with all signatures allowed.
		this.updateBoxes(algo.getTypesParameter(), -1);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().startsWith("eingabe")) { //$NON-NLS-1$
			// Show a InputDialog
			int paramindex = Integer.valueOf(e.getActionCommand().substring(7));

			Class<?> type = ((IAlgorithm) this.macro.getAlgorithms().get(
					this.index)).getTypesParameter().iterator().next().get(
					paramindex);
			Object param = null;
			// Asks again until a value is produced or the prompt is cancelled; a
			// NumberFormatException shows a notice and repeats the prompt.
			while (param == null) {
				String result = JOptionPane.showInputDialog(this, Properties.getString("RunMacroDialogOptionsPanel.5"),
						Properties.getString("RunMacroDialogOptionsPanel.6"), JOptionPane.QUESTION_MESSAGE);
				if (result == null) {
					return;
				}
				try {
					if (String.class.equals(type)) {
						param = result;
					} else if (Integer.class.equals(type) || int.class.equals(type)) {
						param = Integer.parseInt(result);
					} else if (double.class.equals(type) || Double.class.equals(type)) {
						param = Double.parseDouble(result);
					} else if (long.class.equals(type) || Long.class.equals(type)) {
						param = Long.parseLong(result);
					}
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(this, Properties.getString("RunMacroDialogOptionsPanel.7") + type.getSimpleName()
							+ Properties.getString("RunMacroDialogOptionsPanel.8"), Properties.getString("RunMacroDialogOptionsPanel.9"),
							JOptionPane.OK_OPTION);
				}
			}

			// Set the parameter
			this.macro.setParam(this.index, paramindex, param);
			return;
		}
	}

	protected List<JComboBox> getComboBox() {
		return this.combobox;
	}

	/**
	 * Method for updating the content of the boxes, which need the parameter
	 * 
	 * @param possibleOtherParameters List of lists of possible other parameters.
	 *            The parameters in the lists have the same type than on the
	 *            parameter with the index
	 * @param indexOfCombobox Index of Parameter which has been changed
	 */
	public void updateBoxes(final Set<List<Class<?>>> possibleOtherParameters,
			final int indexOfCombobox) {

		// Update all following comboboxes
		for (int i = indexOfCombobox + 1; i < this.combobox.size(); i++) {

			// Calculate the possible classes for this combobox
			Set<Class<?>> possibleForThisParam = new HashSet<Class<?>>();
			// Collects the types allowed at position i across the remaining signatures.
			for (List<Class<?>> list : possibleOtherParameters) {
				possibleForThisParam.add(list.get(i));
			}

			Set<Object> auswahl = new HashSet<Object>();

			// -2 marks that no earlier result has matched yet; only steps before this one (j <
			// index) are offered, so a step never refers to itself or to a later step.
			int maxindex = -2;
			CrossReference maxValue = null;

			// Add all previous algorithms which return values of a possible type
			for (int j = 0; j < this.index; j++) {
				IAlgorithm algo = (IAlgorithm) this.macro.getAlgorithms().get(j);

				for (int k = 0; k < algo.getTypesResultValue().length; k++) {
					if (possibleForThisParam.contains(algo.getTypesResultValue()[k])) {
						CrossReference cr = new CrossReference(j, k);

						auswahl.add(new CrossReference(j, k));

						// The strict comparison keeps the first matching result of the highest
						// step. For example, for this panel at index 2, with steps 0 and 1 both
						// returning a match at result 0, the result is CrossReference(1, 0).
						if (j > maxindex) {
							maxindex = j;
							maxValue = cr;
						}
					}
				}
			}

			// Add all models of a possible type
			for (Class<?> c : possibleForThisParam) {
				for (AbstractVisualModel avm : this.modelmanager.getModelsOfType(c)) {
					auswahl.add(avm.toString());
				}
			}

			// The current choice is remembered before removeAllItems clears it.
			String currentSelected = this.combobox.get(i).getSelectedItem() == null ? ""
					: this.combobox.get(i).getSelectedItem().toString();

			this.combobox.get(i).removeAllItems();

			// Items come from a HashSet, so their order is not fixed.
			for (Object p : auswahl) {
				this.combobox.get(i).addItem(p);
			}

			// Set the selected value
			if (auswahl.contains(currentSelected)) {
				this.combobox.get(i).setSelectedItem(currentSelected);
			}

			// Preselect the result of the nearest preceding algorithm
			if (maxindex > -1 && !auswahl.contains(currentSelected)) {
				for (int j = 0; j < this.combobox.get(i).getItemCount(); j++) {
					if (this.combobox.get(i).getItemAt(j).equals(maxValue)) {
						this.combobox.get(i).setSelectedIndex(j);
					}
				}
			}
		}
	}
}
