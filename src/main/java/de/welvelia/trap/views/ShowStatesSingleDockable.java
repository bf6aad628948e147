/*
 * Shows the start state, the accepting states and all states of the current automaton in three
 * titled, read-only text areas stacked in a scroll pane. write clears all three areas and then
 * walks the automaton's state set once, printing every label into the all-states area while
 * collecting the accepting states. It then prints the collected accepting states and finally the
 * start state's label. modelChanged calls write only when the current model is exactly a VisualEA.
 * structureChanged applies the same class test without the null test.
 */
package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class ShowStatesSingleDockable extends DefaultSingleCDockable implements IModelChangeListener,
                                                                        ITransitionDiagramViewStructureChangeListener {

  /**
   * Separators that lay labels out two per line: a tab after even positions and a line break after
   * odd ones.
   */
  private final static String TAB = "\t";

  private final static String BREAK = "\n";

  private final JTextArea textAreaAllStates;

  private final JTextArea textAreaAcceptingStates;

  private final JTextArea textAreaStartState;

  private final ModelManager modelManager;

  public ShowStatesSingleDockable() {
    super("States");
    super.setCloseable(false);
    super.setMinimizable(true);
    super.setMaximizable(true);
    super.setExternalizable(false);
    super.setTitleText(Properties.getString("ShowStatesSingleDockable.1"));
    super.setTitleIcon(null);

    this.modelManager = ModelManager.getInstance();

    /** Creation of JPanels */
    JPanel states = new JPanel();
    JPanel startP = new JPanel(new BorderLayout());
    JPanel fP = new JPanel(new BorderLayout());
    JPanel allP = new JPanel(new BorderLayout());

    // Y_AXIS stacks the three panels top to bottom in the order they are added below: start,
    // accepting, all.
    states.setLayout(new BoxLayout(states, BoxLayout.Y_AXIS));

    this.textAreaAllStates = new JTextArea();
    // Each area takes the states panel's background so the text reads like plain labels inside the
    // bordered panels.
    textAreaAllStates.setBackground(states.getBackground());
    Border textAreaAllStatesBorder = BorderFactory.createTitledBorder(Properties.getString("ShowStatesSingleDockable.2"));
    allP.setBorder(textAreaAllStatesBorder);
    this.textAreaAllStates.setEditable(false);

    textAreaAllStates.setFont(new Font("Dialog", Font.PLAIN, 12));

    this.textAreaAcceptingStates = new JTextArea();
    Border textAreaAcceptingStatesBorder = BorderFactory.createTitledBorder(Properties.getString("ShowStatesSingleDockable.4"));
    fP.setBorder(textAreaAcceptingStatesBorder);
    this.textAreaAcceptingStates.setEditable(false);
    textAreaAcceptingStates.setBackground(states.getBackground());

    textAreaAcceptingStates.setFont(new Font("Dialog", Font.PLAIN, 12));

    this.textAreaStartState = new JTextArea();
    Border textAreaStartStateBorder = BorderFactory.createTitledBorder(Properties.getString("ShowStatesSingleDockable.6"));
    startP.setBorder(textAreaStartStateBorder);
    this.textAreaStartState.setEditable(false);
    textAreaStartState.setBackground(states.getBackground());

    textAreaStartState.setFont(new Font("Dialog", Font.PLAIN, 12));

    // WEST keeps each area at its preferred width inside its bordered panel.
    startP.add(this.textAreaStartState, BorderLayout.WEST);
    fP.add(this.textAreaAcceptingStates, BorderLayout.WEST);
    allP.add(this.textAreaAllStates, BorderLayout.WEST);

    /** Add JPanels to main JPanel */
    states.add(startP);
    states.add(fP);
    states.add(allP);

    Container content = this.getContentPane();
    content.setLayout(new BorderLayout());
    content.add(new JScrollPane(states), BorderLayout.CENTER);

    this.modelManager.addModelChangeListener(this);
  }

  private void write() {
    // All three areas are cleared first, so a null model leaves them empty instead of stale.
    this.textAreaAllStates.setText("");
    this.textAreaStartState.setText("");
    this.textAreaAcceptingStates.setText("");

    AbstractVisualModel model = this.modelManager.getCurrentModel();
    if (model != null) {
      
      // The cast relies on the class tests in modelChanged and structureChanged, which let write
      // run only for an exact VisualEA.
      AbstractEA ea = ((VisualEA) model).getEA();
      Set<State> token = ea.getAllStates();
      // A LinkedList keeps the accepting states in the state set's iteration order, so the second
      // pass prints them in the same relative order as the first.
      List<State> acceptingStates = new LinkedList<State>();

      int i = 0;
      for (State state : token) {
        if (ea.isAccepting(state)) {
          acceptingStates.add(state);
        }

        // i counts every state; labels q0, q1, q2 give "q0\tq1\nq2\t", two per line.
        if (i++ % 2 == 0) {
          this.textAreaAllStates.append(state.getLabel() + TAB);
        } else {
          this.textAreaAllStates.append(state.getLabel() + BREAK);
        }
      }

      // Reset so that pairing in the accepting list starts from its own first element, whatever
      // the first loop's count was.
      i = 0;
      for (State state : acceptingStates) {

        if (i++ % 2 == 0) {
          this.textAreaAcceptingStates.append(state.getLabel() + TAB);
        } else {
          this.textAreaAcceptingStates.append(state.getLabel() + BREAK);
        }
      }

      // The start state area holds a single label, followed by a tab and a space.
      this.textAreaStartState.append(ea.getStartState().getLabel());
      this.textAreaStartState.append("\t ");

    }
  }

  public void modelChanged() {

    if (this.modelManager.getCurrentModel() == null
        || !this.modelManager.getCurrentModel().getClass().equals(VisualEA.class)) {
      return;
    }
    write();

  }

  public void structureChanged() {
    // Same exact-class test as modelChanged, so structure changes while another model kind is
    // current do not redraw.
    if (!this.modelManager.getCurrentModel().getClass().equals(VisualEA.class)) {
      return;
    }
    write();
  }

}
