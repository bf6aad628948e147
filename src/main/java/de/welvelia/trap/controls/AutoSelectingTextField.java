/*
 * A text field that selects its whole content when it gains focus and clears the selection when it
 * loses focus, acting as its own focus listener from either constructor.
 */
package de.welvelia.trap.controls;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class AutoSelectingTextField extends JTextField implements FocusListener {
	private static final long serialVersionUID = 1425579613444547025L;

	public AutoSelectingTextField() {
		super();
		addFocusListener(this);
	}

	public AutoSelectingTextField(String s) {
		super(s);
		addFocusListener(this);
	}

	public void focusGained(FocusEvent ev) {
		selectAll();
	}

	public void focusLost(FocusEvent ev) {
		// select(0, 0) collapses the selection to the start of the text.
		select(0, 0);
	}
}
