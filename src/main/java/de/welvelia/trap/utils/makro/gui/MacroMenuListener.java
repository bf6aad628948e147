package de.welvelia.trap.utils.makro.gui;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.MainMenu;
import de.welvelia.trap.utils.makro.model.MacroObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for execute actions on ui of menuitem actions
 */
public class MacroMenuListener implements ActionListener {
	private final MacroObject macro;
	private final MainMenu mainmenu;

	/**
	 * Default constructor
	 * 
	 * @param macro Macro which has the items
	 * @param mainmenu Menu where the menuitem has been inserted
	 */
	public MacroMenuListener(final MacroObject macro, final MainMenu mainmenu) {
		this.macro = macro;
		this.mainmenu = mainmenu;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Each click opens a new run dialog for this macro; the dialog shows itself modally, so no
		// reference to it is kept.
		new RunMacroDialog(this.macro, mainmenu,
				MainFrame.getInstance());
	}
}
