/*
 * Builds a modal dialog in which the user names a new macro, describes it and picks an ordered
 * list of algorithm steps, then hands the finished macro to the main menu. The constructor gathers
 * every algorithm of the allowed types into two parallel lists, one of instances and one of
 * display names, and lays out one combo box per step inside the scrolling middle panel. The add
 * and remove buttons grow and shrink that step list, keeping the combo box list and the panel in
 * step. On OK the handler checks the inputs, maps each selected name back to its algorithm, and
 * gives the macro a fresh instance per step.
 */
package de.welvelia.trap.utils.makro.gui;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.MainMenu;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.utils.makro.model.MacroObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Class for the create macro dialog
 */
public class CreateMacroDialog extends JDialog implements ActionListener {

	/**
	 * Action commands shared by the OK and cancel buttons and the checks in actionPerformed, so
	 * both sides must use these constants.
	 */
	private static final String OK_EVENT = "ok";

	private static final String CANCEL_EVENT = "cancel";

	private static final long serialVersionUID = 1L;

	/**
	 * Receives the finished macro through addMacro when OK succeeds.
	 */
	private final MainMenu menu;

	/**
	 * Built empty here and filled only by the OK handler; transient keeps it out of the dialog's
	 * Java serialization.
	 */
	private final transient MacroObject macro;

	private final JTextField name;

	private final JTextField description;

	/**
	 * One box per macro step, in step order; it mirrors the boxes added to mid, so the handlers
	 * below always change both together.
	 */
	private final List<JComboBox> combobox;

	/**
	 * Parallel to algorithmlist: the name at position i belongs to the instance at position i,
	 * which the OK handler relies on.
	 */
	private final List<IAlgorithm> algorithms;

	private final List<String> algorithmlist;

	private final JPanel mid;

	/**
	 * Default Constructor Opens the Create Macro dialog and adds the algorithms
	 * of the available algorithm types that can be used in a macro
	 * 
	 * @param menu Menu where the macro will be stored later
	 * @param owner Owner frame of the dialog
	 */
	public CreateMacroDialog(final MainMenu menu, final JFrame owner) {
		super(owner);
		setTitle(Properties.getString("CreateMacroDialog.0")); //$NON-NLS-1$
		this.menu = menu;

		macro = new MacroObject();

		algorithms = new LinkedList<IAlgorithm>();
		combobox = new LinkedList<JComboBox>();

		algorithmlist = new LinkedList<String>();

		for (ALGORITHMTYPE type : AlgorithmComponent.getInstance().getAvailableAlgorithm()) {
			// Together with the inner condition this skips thirteen algorithm types; only the
			// types that pass both checks are offered as macro steps.
			if (!type.equals(ALGORITHMTYPE.DEADECIDEEMTPINESS)
					&& !type.equals(ALGORITHMTYPE.DEADECIDEFINITENESS)
					&& !type.equals(ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE)
					&& !type.equals(ALGORITHMTYPE.DEADOTDEPTHB05)
					&& !type.equals(ALGORITHMTYPE.DEADOTDEPTHL05) && !type.equals(ALGORITHMTYPE.GRAPHALGORITHM)
					&& !type.equals(ALGORITHMTYPE.LEARNINGAUTOMATA)
					&& !type.equals(ALGORITHMTYPE.TESTWORDONEA)) {
				if (!type.equals(ALGORITHMTYPE.DEAINVERSEHOMOMORPHISM) && !type.equals(ALGORITHMTYPE.REGEXHOMOMORPHISM)
						&& !type.equals(ALGORITHMTYPE.TESTWORDONREGEXPR)
						&& !type.equals(ALGORITHMTYPE.VALIDATEMODEL) && !type.equals(ALGORITHMTYPE.DEAVALIDATE)) {
					// Instances and names are appended in the same pass, so their positions match
					// as long as both getListOf calls return the same elements in the same order.
					algorithms.addAll(AlgorithmComponent.getInstance().getListOf(type));

					for (IAlgorithm algo : AlgorithmComponent.getInstance().getListOf(type)) {
						algorithmlist.add(algo.getName());
					}
				}
			}
		}

		getContentPane().setLayout(new BorderLayout());
		JPanel north = new JPanel();
		north.setBorder(BorderFactory
				.createTitledBorder(Properties.getString("CreateMacroDialog.1"))); //$NON-NLS-1$
		north.setLayout(new GridLayout(0, 2));

		north.add(new JLabel(Properties.getString("CreateMacroDialog.2"))); //$NON-NLS-1$
		name = new JTextField();
		north.add(name);

		north.add(new JLabel(Properties.getString("CreateMacroDialog.3"))); //$NON-NLS-1$
		description = new JTextField();
		north.add(description);

		add(north, BorderLayout.NORTH);

		mid = new JPanel();
		mid.setLayout(new GridLayout(0, 1));

		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(0, 2));

		JButton button = new JButton(Properties.getString("CreateMacroDialog.4")); //$NON-NLS-1$
		button.setMaximumSize(new Dimension(100, 20));
		button.setActionCommand("addcombobox"); //$NON-NLS-1$
		button.addActionListener(this);
		buttons.add(button);

		button = new JButton(Properties.getString("CreateMacroDialog.6")); //$NON-NLS-1$
		button.setMaximumSize(new Dimension(100, 20));
		button.setActionCommand("removecombobox"); //$NON-NLS-1$
		button.addActionListener(this);
		buttons.add(button);

		mid.add(buttons);

		// Every macro starts with one step box, preset to the first algorithm name in the list.
		JComboBox box = new JComboBox(algorithmlist.toArray());
		box.setMaximumSize(new Dimension(mid.getWidth(), 25));
		mid.add(box);
		combobox.add(box);

		JPanel aroundmid = new JPanel();

		aroundmid.setMaximumSize(new Dimension(400, getHeight() - 200));
		aroundmid.add(mid);

		JScrollPane aroundaroundmid = new JScrollPane(aroundmid);
		aroundaroundmid.setBorder(BorderFactory.createTitledBorder(Properties
				.getString("CreateMacroDialog.8"))); //$NON-NLS-1$
		aroundaroundmid.setMaximumSize(new Dimension(400, getHeight() - 200));
		aroundaroundmid.getVerticalScrollBar().setUnitIncrement(20);
		add(aroundaroundmid);

		JPanel south = new JPanel();

		south.setBorder(BorderFactory.createEmptyBorder());
		south.setLayout(new GridLayout(0, 1));

		buttons = new JPanel();
		buttons.setLayout(new GridLayout(0, 2));

		button = new JButton(Properties.getString("CreateMacroDialog.9")); //$NON-NLS-1$
		button.setActionCommand(OK_EVENT);
		button.addActionListener(this);
		button.setMaximumSize(new Dimension(100, 20));
		buttons.add(button);

		button = new JButton(Properties.getString("CreateMacroDialog.11")); //$NON-NLS-1$
		button.setMaximumSize(new Dimension(100, 20));
		button.setActionCommand(CANCEL_EVENT);
		button.addActionListener(this);
		buttons.add(button);

		south.add(buttons);

		add(south, BorderLayout.SOUTH);

		// A modal dialog blocks in setVisible(true), so this constructor returns only after the
		// dialog is disposed by OK, cancel or closing.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(Color.WHITE);
		setMinimumSize(new Dimension(400, 500));
		setMaximumSize(new Dimension(500, 1024));
		pack();

		Vector2d center = MainFrame.getCenterOfApplication();
		// Centres the dialog on the application: with a centre at x 800 and a width of 400, the
		// left edge lands at 600.
		setLocation((int) center.x - getWidth() / 2, (int) center.y - getHeight()
				/ 2);
		setVisible(true);

	}

	/**
	 * Dispatches on the action command, which each button set when it was created.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {

		if ("addcombobox".equals(e.getActionCommand())) { //$NON-NLS-1$
			// Add new algorithm choice
			JComboBox box = new JComboBox(algorithmlist.toArray());
			box.setMaximumSize(new Dimension(mid.getWidth(), 25));
			mid.add(box);
			combobox.add(box);
			// Revalidates the layout so the new box appears without resizing the dialog.
			validate();
		} else if ("removecombobox".equals(e.getActionCommand())) { //$NON-NLS-1$
			// Remove one choice
			if (combobox.size() <= 0) {
				return;
			}
			// Removes the last box from both the panel and the list, keeping them aligned; this
			// can reach zero boxes, which OK then rejects.
			mid.remove(combobox.get(combobox.size() - 1));
			combobox.remove(combobox.size() - 1);
			validate();
		} else if (OK_EVENT.equals(e.getActionCommand())) {
			// Only a completely empty field is refused; a name of spaces passes.
			if ("".equals(name.getText())) { //$NON-NLS-1$
				JOptionPane.showMessageDialog(this, Properties
						.getString("CreateMacroDialog.17"), //$NON-NLS-1$
						Properties.getString("CreateMacroDialog.18"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				return;
			}
			if ("".equals(description.getText())) { //$NON-NLS-1$
				JOptionPane.showMessageDialog(this, Properties
						.getString("CreateMacroDialog.20"), //$NON-NLS-1$
						Properties.getString("CreateMacroDialog.21"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				return;
			}

			// Name and description are written before the step check, but the macro reaches the
			// menu only when every check passes.
			macro.setName(name.getText());
			macro.setDescription(description.getText());
			if (combobox.size() <= 0) {
				JOptionPane.showMessageDialog(this, Properties
						.getString("CreateMacroDialog.22"), //$NON-NLS-1$
						Properties.getString("CreateMacroDialog.23"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				return;
			}

			// Selections are mapped back by name; if two algorithms share a name, indexOf picks
			// the first one. Each step gets its own instance, as when the macro is loaded.
			for (JComboBox box : combobox) {
				int index = algorithmlist.indexOf(box.getSelectedItem());
				macro.addAlgorithm(algorithms.get(index).getNewInstance());
			}

			// Registers the macro with the menu and then closes the dialog, which lets the blocked
			// constructor return.
			this.menu.addMacro(this.macro);

			this.dispose();
		} else if (CANCEL_EVENT.equals(e.getActionCommand())) {
			this.dispose();
		}
	}

}
