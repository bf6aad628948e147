/*
 * Subclass of the regex view whose getters return its own fields rather than the inherited state,
 * and whose listener and fire methods do nothing. The superclass constructor still runs with a
 * TestData regex, so creating one opens a dockable and builds the tree as a normal view does.
 * Sigma, console area and view bounds are set through the setGet setters. The testArea and
 * testWords fields are never assigned in this class and stay null.
 */
package de.welvelia.trap.models.regExp.visualmodel;

import de.welvelia.trap.TestData;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.views.TestArea;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JTextArea;

public class VisualRegExDummy extends VisualRegEx {

	private ICharTokenSet sigma;

	private TestArea testArea;

	private List<String> testWords;

	private final Object mathModel;

	private Rectangle viewBounds;

	private JTextArea consoleTextArea;

	public VisualRegExDummy() {
		super(null, TestData.regEx0());
		// getMathModel returns this field, not the model passed to the superclass constructor.
		mathModel = TestData.regEx0();
	}

	@Override
	public JTextArea getConsoleTextArea() {
		return consoleTextArea;
	}

	protected void setGetConsoleTextArea(JTextArea consoleTextArea) {
		this.consoleTextArea = consoleTextArea;
	}

	@Override
	public ICharTokenSet getSigma() {
		return sigma;
	}

	public void setGetSigma(ICharTokenSet sigma) {
		this.sigma = sigma;
	}

	@Override
	public TestArea getTestArea() {
		return testArea;
	}

	@Override
	public List<String> getTestWords() {
		return testWords;
	}

	@Override
	public void addStructureListener(ITransitionDiagramViewStructureChangeListener dockable) {
	}

	@Override
	public void addViewListener(ITransitionDiagramViewChangeListener dockable) {
	}

	@Override
	public void fireStructureChanged() {
	}

	@Override
	public void fireViewChanged() {
	}

	@Override
	public Object getMathModel() {
		return mathModel;
	}

	@Override
	public Rectangle getViewBounds() {
		return viewBounds;
	}

	protected void setGetViewBounds(Rectangle viewBounds) {
		this.viewBounds = viewBounds;
	}
}
