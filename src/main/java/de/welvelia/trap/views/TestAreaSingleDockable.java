/*
 * Hosts the test area of whichever model is current, swapping it in on each model change, and
 * offers a button that adds another test row to that area. The content is a white vertical column
 * in a scroll pane, holding testAreaPanel, vertical glue and the button panel. modelChanged
 * empties testAreaPanel and puts the current model's test area into it. actionPerformed adds a row
 * and then fires a structure change so that the model's structure listeners react.
 */
package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.utils.Properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TestAreaSingleDockable extends DefaultSingleCDockable implements IModelChangeListener, ActionListener {

  private final ModelManager modelManager;

  private final JPanel testAreaPanel;

  public TestAreaSingleDockable() {
    super("Test");
    super.setCloseable(false);
    super.setMinimizable(true);
    super.setMaximizable(true);
    super.setExternalizable(false);
    super.setTitleText(Properties.getString("TestAreaSingleDockable.1"));
    super.setTitleIcon(null);

    this.modelManager = ModelManager.getInstance();

    /** create and add testarea-panel to main panel */
    JPanel background = new JPanel();
    background.setLayout(new BoxLayout(background, BoxLayout.Y_AXIS));
    this.testAreaPanel = new JPanel(new BorderLayout());
    background.setBackground(Color.WHITE);
    background.add(this.testAreaPanel);

    // When the view is taller than its content, the glue takes the spare height, keeping the test
    // area at the top and pushing the button panel added after it to the bottom.
    background.add(Box.createVerticalGlue());

    Container content = this.getContentPane();
    content.setLayout(new BorderLayout());
    content.add(new JScrollPane(background), BorderLayout.CENTER);

    this.modelManager.addModelChangeListener(this);

    JPanel button = new JPanel();
    button.setMinimumSize(new Dimension(50, 10));
    JButton addTestField = new JButton(Properties.getString("TestAreaSingleDockable.2"));
    addTestField.addActionListener(this);
    button.add(addTestField);
    background.add(button);
  }

  public void modelChanged() {
    // Nothing is swapped while no model is loaded, so the previous test area stays.
    if (modelManager.getModels().length > 0) {
      // Emptied first so that only the current model's test area is shown. revalidate then lays
      // out the replacement.
      testAreaPanel.removeAll();
      JPanel test = this.modelManager.getCurrentModel().getTestArea();
      testAreaPanel.add(test, BorderLayout.CENTER);
      testAreaPanel.revalidate();

      // repaint the newly added test area explicitly
      test.repaint();

      // check all textfields if the current model is a visualRegEx
      if (this.modelManager.getCurrentModel().getClass().equals(VisualRegEx.class)) {
        this.modelManager.getCurrentModel().getTestArea().checkAllTestFields();
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The new row goes into the current model's test area. fireStructureChanged then notifies that
    // model's structure listeners, including any TestArea registered on it, so every field,
    // including the new one, is rechecked.
    this.modelManager.getCurrentModel().getTestArea().createNewTestTextFieldPanel();
    this.modelManager.getCurrentModel().fireStructureChanged();
  }

}
