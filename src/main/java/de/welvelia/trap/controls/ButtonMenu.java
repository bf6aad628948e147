/*
 * Builds a fixed toolbar for the main window. It has creation buttons for the three automaton
 * kinds and for a regular expression, then load and save, then import, export and PDF export, with
 * a separator before load and another before import. Each button is made by
 * ImageOrButtonLoader.makeButton from an icon file, an identifier string and a text from
 * Properties. Every button gets the single listener passed in, and the buttons are added in the
 * order they appear on the toolbar.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.ImageOrButtonLoader;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class ButtonMenu extends JToolBar {

	private static final long serialVersionUID = 1L;

	public ButtonMenu(final ActionListener listener) {
		super();
		// A non-floatable toolbar cannot be dragged out of its container.
		this.setFloatable(false);
		JButton b;

		// drei buttons für die möglichen typen von automaten.
		b = ImageOrButtonLoader.makeButton("new_dea_large.png", "NewDEA",
				Properties.getString("ButtonMenu.11"), listener);
		this.add(b);
		b = ImageOrButtonLoader.makeButton("new_nea_large.png", "NewNEA",
				Properties.getString("ButtonMenu.13"), listener);
		this.add(b);
		// The shown text is the ButtonMenu.15 text, then the Greek epsilon and a hyphen, then the
		// Automata.Nea text.
		b = ImageOrButtonLoader.makeButton("new_enea_large.png", "NewENEA",
				Properties.getString("ButtonMenu.15") + '\u03b5' + "-"
						+ Properties.getString("Automata.Nea"), listener);// /epsilon
																			// vor
																			// nea
		this.add(b);
		// ein weiterer button für reguläre ausdrücke
		b = ImageOrButtonLoader.makeButton("new_regEx_large.png", "NewRegEx",
				Properties.getString("ButtonMenu.18"), listener);
		this.add(b);
		// ein trennbutton
		this.add(new JToolBar.Separator());
		// buttons für das laden und das speichern
		b = ImageOrButtonLoader.makeButton("Upload.png", "laden",
				Properties.getString("ButtonMenu.20"), listener);
		this.add(b);
		b = ImageOrButtonLoader.makeButton("Download.png", "speichern",
				Properties.getString("ButtonMenu.22"), listener);
		this.add(b);
		// ein trennbutton
		this.add(new JToolBar.Separator());
		// buttons für import und export
		b = ImageOrButtonLoader.makeButton("Sync2.png", "import",
				Properties.getString("ButtonMenu.24"), listener);
		this.add(b);
		b = ImageOrButtonLoader.makeButton("Sync1.png", "export",
				Properties.getString("ButtonMenu.26"), listener);
		this.add(b);

		b = ImageOrButtonLoader.makeButton("SavePDF.png", "pdfexport",
				Properties.getString("ButtonMenu.27"), listener);
		this.add(b);

	}
}
