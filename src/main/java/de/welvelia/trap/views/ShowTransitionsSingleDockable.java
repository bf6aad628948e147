/*
 * Lists every transition of the current automaton, one per paragraph, in a read-only text area.
 * The constructor uses the same nesting as the sigma view: a bordered panel inside a scroll pane,
 * then registration with the ModelManager. modelChanged and structureChanged call write only when
 * the current model is exactly a VisualEA. write clears the area and appends each transition's
 * toString text followed by a blank line.
 */
package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class ShowTransitionsSingleDockable extends DefaultSingleCDockable implements IModelChangeListener,
                                                                       ITransitionDiagramViewStructureChangeListener {

  private final JTextArea textArea;

  private final ModelManager modelManager;

  public ShowTransitionsSingleDockable() {
    super("Transitions");
    super.setCloseable(false);
    super.setMinimizable(true);
    super.setMaximizable(true);
    super.setExternalizable(false);
    super.setTitleText(Properties.getString("ShowTransitionsSingleDockable.1"));
    super.setTitleIcon(null);

    this.modelManager = ModelManager.getInstance();

    /** Create & add Panel to main panel */
    JPanel textPanel = new JPanel(new BorderLayout());
    this.textArea = new JTextArea();

    // Empty margin of 7 px on top and 5 px on the other sides, outside the line of an untitled
    // titled border.
    Border out = BorderFactory.createEmptyBorder(7, 5, 5, 5);
    Border in = BorderFactory.createTitledBorder("");
    Border all = BorderFactory.createCompoundBorder(out, in);
    textPanel.setBorder(all);

    this.textArea.setEditable(false);

    textArea.setFont(new Font("Dialog", Font.PLAIN, 12));
    // Matching the panel's background makes the read-only area look like plain text.
    textArea.setBackground(textPanel.getBackground());

    // WEST keeps the area at its preferred width instead of stretching it.
    textPanel.add(this.textArea, BorderLayout.WEST);

    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    content.add(new JScrollPane(textPanel), BorderLayout.CENTER);

    this.modelManager.addModelChangeListener(this);
  }

  private void write() {
    // Cleared first, so each call rebuilds the list from scratch rather than appending to the old
    // one.
    this.textArea.setText("");

    AbstractVisualModel model = this.modelManager.getCurrentModel();
    if (model != null) {

      // The cast relies on the exact VisualEA test made in modelChanged and structureChanged
      // before write is called.
      AbstractEA token = ((VisualEA) model).getEA();
      Set<Transition> transitions = token.getAllTransitions();

      for (Transition transition : transitions) {
        // The double newline leaves a blank line between transitions, which appear in the set's
        // iteration order.
        this.textArea.append(transition.toString() + "\n\n");
      }
    }
  }

  public void modelChanged() {
    // Exact class match: a null model, another model kind or a VisualEA subclass is skipped.
    if (this.modelManager.getCurrentModel() == null
        || !this.modelManager.getCurrentModel().getClass().equals(VisualEA.class)) {
      return;
    }

    write();
  }

  public void structureChanged() {
    // Structure changes while a non-VisualEA model is current leave the list as it was.
    if (!this.modelManager.getCurrentModel().getClass().equals(VisualEA.class)) {
      return;
    }

    write();
  }

}
