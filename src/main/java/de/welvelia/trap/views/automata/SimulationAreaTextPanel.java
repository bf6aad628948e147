package de.welvelia.trap.views.automata;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Small Tape panel
 */
public class SimulationAreaTextPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Text label of the panel
	 */
	private String label = "";

	/**
	 * Index to mark an element of the label
	 */
	private int index = -1;

	/**
	 * related font size
	 */
	private final int fontSize;

	/**
	 * Space between two letters
	 */
	private final int spaceBetweenLetters;

	/**
	 * Configured left border
	 */
	private final int leftBorder;

	/**
	 * Configured upper border
	 */
	private final int upperBorder;

	/**
	 * Create tape panel
	 * @param fs Font size
	 */
	public SimulationAreaTextPanel(final int fs) {
		// Borders and letter spacing are fixed; only the font size is configurable.
		fontSize = fs;
		spaceBetweenLetters = 15;
		leftBorder = 15;
		upperBorder = 50;
	}
	
	/**
	 * Set tape label
	 * @param l Tape words
	 */
	public void setText(final String l) {
		label = l;
		// New text starts with no letter marked; -1 matches no character index.
		index = -1;
		super.repaint();
	}
	
	/**
	 * Get tape label
	 * @return Label
	 */
	public String getText() {
		return label;
	}
	
	/**
	 * Repaint and mark a tape label
	 * @param idx index to mark
	 */
	public void repaint(final int idx) {
		// An index outside 0 to length-1 leaves every letter black.
		index = idx;
		super.repaint();
	}

	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);

		g.setFont(new Font("Arial", Font.PLAIN, fontSize));

		// Example: width 330 minus two 15-pixel borders leaves 300; with a widest glyph of 20
		// pixels this gives 2*15 = 30 letters per row.
		int lettersPerRow = Math.max(1,
				2*((getWidth() - leftBorder * 2)
						/ (int) g.getFontMetrics().getMaxCharBounds(g).getWidth()));

		for	(int i = 0; i < label.length(); i ++) {
			if (i == index) {
				g.setColor(Color.RED);
			} else {
				g.setColor(Color.BLACK);
			}

			// Each row starts upperBorder further down; with 30 per row, letter 30 gets baseline y
			// = 100.
			g.drawString("" + label.charAt(i), (i % lettersPerRow) * spaceBetweenLetters + leftBorder, upperBorder * (1 + i / lettersPerRow));
		}

		// One extra letter slot is reserved: 10 letters give 10*15+15 = 165 pixels.
		setPreferredSize(new Dimension(label.length() * spaceBetweenLetters
				+ spaceBetweenLetters,
				fontSize));
	}
}
