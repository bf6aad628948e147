/*
 * Lists the alphabet of the current model, of any model kind, in a read-only text area, two
 * symbols per row. The constructor nests the text area in a bordered panel inside a scroll pane
 * and registers with the ModelManager. Both modelChanged and structureChanged simply call write.
 * write clears the area and rebuilds it from the current model's char-token set.
 */
package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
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

public class ShowSigmaSingleDockable extends DefaultSingleCDockable implements IModelChangeListener,
                                                                      ITransitionDiagramViewStructureChangeListener {

  private final JTextArea textArea;

  private final ModelManager modelManager;

  public ShowSigmaSingleDockable() {
    super("Sigma");
    super.setCloseable(false);
    super.setMinimizable(true);
    super.setMaximizable(true);
    super.setExternalizable(false);
    super.setTitleText(Properties.getString("ShowSigmaSingleDockable.1"));
    super.setTitleIcon(null);

    this.modelManager = ModelManager.getInstance();

    /** Create & add Panel to main panel */
    JPanel textPanel = new JPanel(new BorderLayout());
    this.textArea = new JTextArea();

    // The compound border puts an empty margin (7 px on top, 5 px on the other sides) outside the
    // line of an untitled titled border.
    Border out = BorderFactory.createEmptyBorder(7, 5, 5, 5);
    Border in = BorderFactory.createTitledBorder("");
    Border all = BorderFactory.createCompoundBorder(out, in);
    textPanel.setBorder(all);

    this.textArea.setEditable(false);
    // Matching the panel's background makes the read-only area blend into the bordered panel.
    textArea.setBackground(textPanel.getBackground());

    textArea.setFont(new Font("Dialog", Font.PLAIN, 12));

    // WEST keeps the area at its preferred width instead of stretching it across the panel.
    textPanel.add(this.textArea, BorderLayout.WEST);

    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    content.add(new JScrollPane(textPanel), BorderLayout.CENTER);
    this.modelManager.addModelChangeListener(this);
  }

  public void write() {
    // Cleared first, so a null model leaves the area empty rather than showing the previous
    // model's symbols.
    this.textArea.setText("");
    AbstractVisualModel model = this.modelManager.getCurrentModel();
    if (model != null) {

      ICharTokenSet token = model.getSigma();
      Set<CharToken> tokens = token.getAllChars();
      int count = 0;
      for (AbstractToken charToken : tokens) {
        // count starts at 0, so even positions end in a tab and odd ones in two newlines; symbols
        // a, b, c give "a\tb\n\nc\t", which is pairs per row with a blank line between rows. The
        // order is the set's iteration order.
        if (count++ % 2 == 0) {
          this.textArea.append(charToken.toString() + "\t");
        } else {
          this.textArea.append(charToken.toString() + "\n\n");
        }
      }
    }
  }

  public void modelChanged() {
    write();
  }

  public void structureChanged() {
    write();
  }

}
