/*
 * A modal dialog that asks for one line of text. The constructor builds the layout, limits the
 * width, centers the dialog on the application and shows it. Because the dialog is modal, the
 * constructor returns only after the dialog is closed. Callers then read isInputOK and getErg. OK
 * sets the flag and disposes the dialog, while the abort button or closing the window dispose it
 * with the flag left false.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.automata.menu.PlainDocumentDelimitter;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.ImagePainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class InputDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private final static String ABORT_EVENT = "abbrechen";
	private final static String OK_EVENT = "ok";

	private final AutoSelectingTextField input;
	/**
	 * Stays false unless OK was pressed, including when the window is closed by its frame button.
	 */
	private boolean inputOK;

	public InputDialog(final int numberOfChars, final String message,
			final String title, final String textIntextfield) {

		super();
		this.setTitle(title);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Modality makes the final setVisible(true) block until the dialog is disposed.
		this.setModal(true);
		this.setResizable(true);

		this.getContentPane().setLayout(new BorderLayout());
		final Color background = this.getContentPane().getBackground();

		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		center.setBackground(background);
		JLabel icon = new ImagePainter("Brush.png");
		icon.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(icon, BorderLayout.WEST);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BorderLayout());
		JLabel showMessage = new JLabel(message);
		input = new AutoSelectingTextField();
		// The document is replaced before setText, so the initial text also passes through
		// PlainDocumentDelimitter.
		input.setDocument(new PlainDocumentDelimitter(numberOfChars));
		input.setText(textIntextfield);
		final Border inner = BorderFactory.createLineBorder(Color.GRAY);
		// The outer matte border in the background color pads the gray line by 5 pixels on top and
		// 10 on the other sides.
		final Border outer = BorderFactory.createMatteBorder(5, 10, 10, 10,
				background);
		final Border statusBorder = BorderFactory.createCompoundBorder(outer,
				inner);
		input.setBorder(statusBorder);

		inputPanel.add(showMessage, BorderLayout.NORTH);
		inputPanel.add(input, BorderLayout.CENTER);
		center.add(inputPanel);
		this.add(center, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		final JButton ok = new JButton("OK");
		ok.setActionCommand(InputDialog.OK_EVENT);
		ok.addActionListener(InputDialog.this);
		final JButton abbrechen = new JButton(
				Properties.getString("InputDialog.4"));
		abbrechen.setActionCommand(InputDialog.ABORT_EVENT);
		abbrechen.addActionListener(InputDialog.this);
		buttonPanel.add(ok);
		buttonPanel.add(abbrechen);

		this.add(buttonPanel, BorderLayout.SOUTH);

		this.pack();

		final Dimension size = this.getSize();
		// Only the width is capped. A packed size of 640×120 becomes 500×120, which also becomes
		// the minimum size, so the dialog can grow but not shrink below it.
		if (size.width > 500) {
			size.width = 500;
		}
		this.setSize(size);
		this.setMinimumSize(size);

		final Vector2d appCenter = MainFrame.getCenterOfApplication();
		// Centers the dialog on the application: a center of (800, 450) and a size of 500×120 give
		// the location (550, 390).
		this.setLocation((int) appCenter.x - this.getWidth() / 2,
				(int) appCenter.y - this.getHeight() / 2);
		// Focus is requested before showing; when the field gains focus, AutoSelectingTextField
		// selects the preset text.
		input.requestFocus();
		// Must be the last step, since it blocks here until the dialog closes.
		this.setVisible(true);
	}

	public void actionPerformed(final ActionEvent e) {
			if (InputDialog.OK_EVENT.equals(e.getActionCommand())) {
				inputOK = true;
				this.dispose();
			} else if (InputDialog.ABORT_EVENT.equals(e.getActionCommand())) {
				this.dispose();
			}
	}

	/**
	 * Returns the field text even after an abort, so check isInputOK first.
	 */
	public String getErg() {
		return input.getText();
	}

	public boolean isInputOK() {
		return inputOK;
	}

	/**
	 * Only constructs the dialog; since the constructor blocks, it returns after the user has
	 * closed it.
	 */
	public static InputDialog showDialog(final int numberOfChars, final String message, final String title, final String textInTextfield) {
		final InputDialog inputDialog = new InputDialog(numberOfChars, message, title, textInTextfield);
		return inputDialog;
	}
}
