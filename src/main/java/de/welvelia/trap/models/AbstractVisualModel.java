/*
 * Base for the visual models. It owns the display name, a default theme, the diagram panel, the
 * test words, a read-only console text area and two listener lists. Subclasses supply the view
 * bounds, the math model and the alphabet, and call fireViewChanged or fireStructureChanged to
 * notify the listeners registered through the add methods.
 */
package de.welvelia.trap.models;

import de.welvelia.trap.models.automata.visualmodel.AbstractDiagramTheme;
import de.welvelia.trap.models.automata.visualmodel.BasicTheme;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.views.TestArea;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Allgemeines visuelles Modell.
 * Enthält folgende Charakteristika
 * 
 * - ViewChangeListener
 * - ViewStructureChangeListener
 * - Name
 * - Testwörter
 */
public abstract class AbstractVisualModel {

	protected JPanel paintingArea;
	protected ArrayList<ITransitionDiagramViewChangeListener> viewListener;
	protected ArrayList<ITransitionDiagramViewStructureChangeListener> structureListener;
	protected final AbstractDiagramTheme theme;
	protected List<String> testWords;
	protected TestArea testArea;
	protected final String name;
	private final JTextArea textArea;

	public AbstractVisualModel(final String title) {
		this.name = title;
		this.theme = new BasicTheme(20);
		// Plain initial panel; getDiagramView returns whatever panel subclasses leave in this
		// field.
		this.paintingArea = new JPanel(); 
		this.viewListener = new ArrayList<ITransitionDiagramViewChangeListener>();
		this.structureListener = new ArrayList<ITransitionDiagramViewStructureChangeListener>();
		this.testWords = new ArrayList<String>();
		
		this.textArea = new JTextArea();
		this.textArea.setEditable(false);
		this.textArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Copying the background of a fresh JPanel makes the console blend with the surrounding
		// panels.
		this.textArea.setBackground(new JPanel().getBackground());
	}
	
	public JTextArea getConsoleTextArea() {
		return this.textArea;
	}
	
	public TestArea getTestArea() {
		return this.testArea;
	}
	
	/**
	 * A JTextArea has a single foreground colour, so each call also recolours all earlier
	 * messages.
	 */
	public void showMessage(String message, final Color color) {
		this.textArea.setForeground(color);
		this.textArea.append(message);
	}
	
	public void clearConsole() {
		this.textArea.setText("");
	}
	
	public abstract Rectangle getViewBounds();

	public abstract Object getMathModel();

	public abstract ICharTokenSet getSigma();
	
	public final JPanel getDiagramView() {
		return this.paintingArea;
	}

	public void addViewListener(ITransitionDiagramViewChangeListener listener) {
		this.viewListener.add(listener);
	}
	
	public void addStructureListener(ITransitionDiagramViewStructureChangeListener listener) {
		this.structureListener.add(listener);
	}

	public void fireViewChanged() {
		for (ITransitionDiagramViewChangeListener view : this.viewListener) {
			view.visualModelChanged();
		}
	}

	public void fireStructureChanged() {
		// Iterates over an array copy, so a listener may add or remove structure listeners during
		// notification without breaking the loop.
		for (ITransitionDiagramViewStructureChangeListener listener : this.structureListener.toArray(new ITransitionDiagramViewStructureChangeListener[0])) {
			listener.structureChanged();
		}
	}

	public final AbstractDiagramTheme getTheme() {
		return theme;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Returns the live list, so changes made by callers alter the model's test words.
	 */
	public List<String> getTestWords() {
		return this.testWords;
	}
}
