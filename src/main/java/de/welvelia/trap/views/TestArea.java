/*
 * Manages a column of test-word rows for one visual model, where each row holds a text field and
 * an erase button and the field's border shows whether its word is accepted. Rows come from
 * createNewTestTextFieldPanel, with three made up front. testTextFields and testButtons grow in
 * step, so a button's index in testButtons is also its field's index. actionPerformed uses that
 * index to clean or remove a row. A key release rechecks one field, and a structure change of the
 * model rechecks every field; both go through setTextfieldBorder.
 */
package de.welvelia.trap.views;

import de.welvelia.trap.controls.automata.menu.PlainDocumentDelimitter;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.visualmodel.AbstractDiagramTheme;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class TestArea extends JPanel implements ActionListener, KeyListener, ITransitionDiagramViewStructureChangeListener {

  private static final long serialVersionUID = -3587269785911302967L;

  /**
   * One action command is shared by every erase button; actionPerformed tells the buttons apart by
   * object identity, not by command.
   */
  private static final String REMOVE = "removeOrClean";

  protected final AbstractVisualModel visualModel;

  /**
   * Parallel to testButtons: entry i of each list belongs to the same row.
   */
  protected final List<JTextField> testTextFields;

  protected final List<JButton> testButtons;

  private final transient ModelManager modelManager;

  private final int numberOfFixedTestFields;

  public TestArea(AbstractVisualModel vEA) {
    this.modelManager = ModelManager.getInstance();
    this.visualModel = vEA;
    this.testTextFields = new ArrayList<JTextField>();
    this.testButtons = new ArrayList<JButton>();
    // Registered so that structure changes of this model reach structureChanged and recheck all
    // fields.
    this.visualModel.addStructureListener(this);

    // The minimum row count: once the list is down to this size, removeOrCleanTextField clears a
    // field instead of removing its row.
    this.numberOfFixedTestFields = 3;
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    Border testAreaPanelBorder = BorderFactory.createTitledBorder(Properties.getString("TestArea.1"));
    this.setBorder(testAreaPanelBorder);
    for (int i = 0; i < numberOfFixedTestFields; i++) {
      createNewTestTextFieldPanel();
    }
  }

  public List<JTextField> getTestTextFields() {
    return testTextFields;
  }

  public JTextField createNewTestTextFieldPanel() {
    JTextField test = new JTextField();
    test.setDocument(new PlainDocumentDelimitter(10000));
    Dimension d = new Dimension(100, 45);
    test.setPreferredSize(d);
    test.addKeyListener(this);

    test.setFont(new Font("Dialog", Font.PLAIN, 12));

    JButton close = ImageOrButtonLoader.makeButton("Erase.png", REMOVE, Properties.getString("TestArea.4"), this);
    close.setBorder(null);
    close.setBorderPainted(false);
    close.setFocusPainted(false);
    close.setPressedIcon(new ImageIcon(ClassLoader.getSystemResource("EraseMouseOver.png")));
    close.setContentAreaFilled(false);
    // Field and button are appended together so their indices stay aligned.
    this.testTextFields.add(test);
    this.testButtons.add(close);

    JPanel row = new JPanel();
    row.setLayout(new BorderLayout());
    row.add(test, BorderLayout.CENTER);
    row.add(close, BorderLayout.EAST);
    this.add(row);
    // revalidate lays out the new row at once.
    this.revalidate();
    return test;
  }

  public void removeOrCleanTextField(int numberOfTextfield) {
    // The test passes while size is at most 3. With three rows, erasing one clears its text and
    // rechecks all fields. With four rows, that row's panel is removed and both list entries are
    // dropped at the same index, leaving three rows.
    if (this.testTextFields.size() < (this.numberOfFixedTestFields + 1)) {
      JTextField tf = testTextFields.get(numberOfTextfield);
      tf.setText("");
      this.structureChanged();
    } else {
      // The parent is the row panel built in createNewTestTextFieldPanel. It is fetched before the
      // lists shrink, since afterwards the index would point at a different field.
      JPanel parent = (JPanel) this.testTextFields.get(numberOfTextfield).getParent();
      this.testButtons.remove(numberOfTextfield);
      this.testTextFields.remove(numberOfTextfield);

      this.remove(parent);
      this.revalidate();
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (REMOVE.equals(e.getActionCommand())) {
      JButton button = (JButton) e.getSource();
      // indexOf finds the row by button identity; the same index addresses testTextFields.
      int index = testButtons.indexOf(button);
      removeOrCleanTextField(index);
    }
  }

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e) {}

  /**
   * keyReleased rather than keyTyped, so the field's text already includes the keystroke when it
   * is rechecked.
   */
  public void keyReleased(KeyEvent e) {
    JTextField tf = (JTextField) e.getSource();
    setTextfieldBorder(tf, visualModel.getTheme());
  }

  /**
   * The checks run in order. An invalid current model gives the invalid border; otherwise a word
   * failing the precondition gives the invalid border. Only when both pass does testWord choose
   * between the accepting and non-accepting borders.
   */
  void setTextfieldBorder(JTextField jTextField, AbstractDiagramTheme theme) {
    if (!this.modelManager.checkIfCurrentModelIsValid(false)) {
      jTextField.setBorder(theme.getInvalidBorder());
    } else {
      if (!this.modelManager.preconditionTestWord(jTextField.getText())) {
        jTextField.setBorder(theme.getInvalidBorder());
      } else {
        if (this.modelManager.testWord(jTextField.getText())) {
          jTextField.setBorder(theme.getAcceptingBorder());
        } else {
          jTextField.setBorder(theme.getNonAcceptingBorder());
        }
      }
    }

  }

  public void checkAllTestFields() {
    // The theme is fetched once and shared by every field in the loop.
    AbstractDiagramTheme theme = visualModel.getTheme();
    for (JTextField tf : testTextFields) {
      setTextfieldBorder(tf, theme);
    }
  }

  public void structureChanged() {
    checkAllTestFields();
  }

}
