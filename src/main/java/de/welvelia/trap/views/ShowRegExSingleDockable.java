/*
 * Shows the current regular expression as read-only text in a dockable panel that cannot be closed
 * or externalized. The constructor builds the text area, wraps it in a scroll pane and registers
 * with the shared ModelManager. On each model-change notification, modelChanged lets write run
 * only when the current model is exactly a VisualRegEx. write then replaces the text with the
 * expression of that model's math model.
 */
package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.utils.Properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class ShowRegExSingleDockable extends DefaultSingleCDockable implements IModelChangeListener {

  private final JTextArea textArea;

  private final ModelManager modelManager;

  public ShowRegExSingleDockable() {
    super("Regul\u00e4rer Ausdruck");
    super.setCloseable(false);
    super.setMinimizable(true);
    super.setMaximizable(true);
    super.setExternalizable(false);
    super.setTitleText(Properties.getString("ShowRegExSingleDockable.1"));
    super.setTitleIcon(null);

    this.modelManager = ModelManager.getInstance();

    /** Create & add Scrollpane to main panel */
    this.textArea = new JTextArea();
    Border textAreaBorder = BorderFactory.createTitledBorder(Properties.getString("ShowRegExSingleDockable.2"));
    this.textArea.setBorder(textAreaBorder);
    // Read-only, so the shown expression changes only through write and never by typing.
    this.textArea.setEditable(false);

    textArea.setFont(new Font("Dialog", Font.PLAIN, 12));

    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    content.add(new JScrollPane(this.textArea), BorderLayout.CENTER);

    // Registered after the text area is built, so a notification that reaches write finds the area
    // in place.
    this.modelManager.addModelChangeListener(this);
  }

  public void write() {
    AbstractVisualModel model = this.modelManager.getCurrentModel();
    if (model != null) {
      // The two casts rely on the current model being a VisualRegEx whose math model implements
      // IRegEx; modelChanged tests the first before calling write.
      IRegEx token = (IRegEx) (((VisualRegEx) model).getMathModel());
      this.textArea.setText(token.getExpression());
    }
  }

  public void modelChanged() {
    // getClass().equals is an exact match, so a subclass of VisualRegEx is skipped just like a
    // null model.
    if (this.modelManager.getCurrentModel() == null
        || (!this.modelManager.getCurrentModel().getClass().equals(VisualRegEx.class))) {
      return;
    }

    write();
  }
}
