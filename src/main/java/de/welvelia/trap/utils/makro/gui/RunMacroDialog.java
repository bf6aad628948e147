/*
 * Shows one stored macro in a modal dialog where the user sets the parameters of each step, runs
 * the macro or deletes it from the menu. The constructor lists the name and description, then adds
 * one options panel per algorithm step so the parameters of step i are edited by panel i. On OK
 * the macro is first checked and its messages shown if the check fails; otherwise it runs, and the
 * dialog closes only on success, so a failed run leaves all choices in place for another try.
 * Delete removes the macro from the main menu and closes the dialog.
 */
package de.welvelia.trap.utils.makro.gui;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.MainMenu;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.utils.makro.model.MacroObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Class for the UI of running a macro
 */
public class RunMacroDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final transient ModelManager modelManager;

	/**
	 * Shared with the options panels, which write parameters into it, so OK runs with whatever
	 * they have set.
	 */
	private final transient MacroObject macro;

	/**
	 * Used only by the delete action to take the macro out of the menu.
	 */
	private final MainMenu mainmenu;

	/**
	 * Default constructor
	 * 
	 * @param mo Macro
	 * @param mainmenu Menu where the macro is listed
	 * @param owner Owner frame of the dialog
	 */
	public RunMacroDialog(final MacroObject mo, final MainMenu mainmenu,
			final JFrame owner) {
		super(owner);
		setTitle(Properties.getString("RunMacroDialog.0")); //$NON-NLS-1$
		this.modelManager = ModelManager.getInstance();
		this.macro = mo;

		getContentPane().setLayout(new BorderLayout());

		this.mainmenu = mainmenu;

		JPanel north = new JPanel();
		north.setLayout(new GridLayout(0, 3));

		north.add(new JLabel(Properties.getString("RunMacroDialog.1"))); //$NON-NLS-1$
		north.add(new JLabel(mo.getName()));

		JButton delete = new JButton(Properties.getString("RunMacroDialog.2")); //$NON-NLS-1$
		delete.setActionCommand("deletemacro"); //$NON-NLS-1$
		delete.addActionListener(this);
		north.add(delete);

		north.add(new JLabel(Properties.getString("RunMacroDialog.4"))); //$NON-NLS-1$
		north.add(new JLabel(mo.getDescription()));

		add(north, BorderLayout.NORTH);

		JPanel mid = new JPanel();
		mid.setLayout(new GridLayout(0, 1));

		JPanel aroundmid = new JPanel();
		aroundmid.setMaximumSize(new Dimension(400, getHeight() - 200));
		aroundmid.add(mid);

		JScrollPane aroundaroundmid = new JScrollPane(aroundmid);
		aroundaroundmid.setBorder(BorderFactory.createTitledBorder(Properties.getString("RunMacroDialog.5"))); //$NON-NLS-1$
		aroundaroundmid.setMaximumSize(new Dimension(400, getHeight() - 200));
		aroundaroundmid.getVerticalScrollBar().setUnitIncrement(20);
		add(aroundaroundmid);

		// The step index given to each panel selects which algorithm of the macro it shows and
		// which parameters it sets.
		for (int i = 0; i < this.macro.getAlgorithms().size(); i++) {
			mid.add(new RunMacroDialogOptionsPanel(mo, i, this.modelManager));
		}

		JPanel south = new JPanel();

		south.setBorder(BorderFactory.createEmptyBorder());
		south.setLayout(new GridLayout(0, 1));

		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(0, 2));

		JButton button = new JButton(Properties.getString("RunMacroDialog.6")); //$NON-NLS-1$
		button.setActionCommand("ok"); //$NON-NLS-1$
		button.addActionListener(this);
		button.setMaximumSize(new Dimension(100, 20));
		buttons.add(button);

		button = new JButton(Properties.getString("RunMacroDialog.8")); //$NON-NLS-1$
		button.setMaximumSize(new Dimension(100, 20));
		button.setActionCommand("cancel"); //$NON-NLS-1$
		button.addActionListener(this);
		buttons.add(button);

		south.add(buttons);

		add(south, BorderLayout.SOUTH);

		// Being modal, setVisible(true) below blocks until the dialog is disposed.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(Color.WHITE);
		pack();

		Vector2d center = MainFrame.getCenterOfApplication();
		setLocation((int) center.x - getWidth() / 2, (int) center.y - getHeight()
				/ 2);
		setVisible(true);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

		if ("ok".equals(e.getActionCommand())) { //$NON-NLS-1$
			boolean result;

			// Checking before running means a macro with missing or unsuitable parameters never
			// starts; the user sees why and the dialog stays open.
			if (!this.macro.check()) {
				StringBuffer message = new StringBuffer();

				// Each message goes on its own line of the notice.
				for (String line : this.macro.getMessages(true)) {
					message.append(line);
					message.append("\n"); //$NON-NLS-1$
				}

				JOptionPane.showMessageDialog(this, message.toString(), Properties.getString("RunMacroDialog.12"), //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			result = this.macro.run();
			if (!result) {
				StringBuffer sb = new StringBuffer();

				// These run messages are joined with no separator between them.
				for (String m : this.macro.getMessages(false)) {
					sb.append(m);
				}
				JOptionPane.showMessageDialog(this, sb.toString());
				this.macro.getMessages(true);
			}
			else {
				// Only a successful run closes the dialog; on failure it stays open so parameters
				// can be changed and OK pressed again.
				this.dispose();
			}
		} else if (("cancel").equals(e.getActionCommand())) { //$NON-NLS-1$
			this.dispose();
		} else if (("deletemacro").equals(e.getActionCommand())) { //$NON-NLS-1$
			// The macro is removed at once, without a confirmation prompt, and the dialog then
			// closes.
			this.mainmenu.removeMacro(this.macro);
			this.dispose();
		}
	}
}
