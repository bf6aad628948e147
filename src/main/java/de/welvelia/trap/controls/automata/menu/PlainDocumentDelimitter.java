package de.welvelia.trap.controls.automata.menu;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document für Textfelder, das höchstens eine feste Anzahl von Zeichen
 * aufnimmt. Eine Eingabe, die die Grenze überschreiten würde, wird nicht
 * eingefügt.
 */
public class PlainDocumentDelimitter extends PlainDocument {

	private static final long serialVersionUID = 1L;

	/** Maximale Anzahl der Zeichen. */
	private final int maxChars;

	/**
	 * Konstruktor.
	 * 
	 * @param maxChars
	 *            maximale Anzahl der Zeichen.
	 */
	public PlainDocumentDelimitter(final int maxChars) {
		super();
		this.maxChars = maxChars;
	}

	@Override
	public void insertString(final int offs, final String str,
			final AttributeSet a) throws BadLocationException {
		if (getLength() + str.length() <= this.maxChars) {
			super.insertString(offs, str, a);
		}
	}
}
