/*
 * Modal first step of the inverse homomorphism wizard: it collects the source alphabet from a text
 * field, rejects special regular-expression characters and an empty result, and on success closes
 * itself and opens the mapping dialog with the collected tokens, the automaton and the algorithm.
 * Because the dialog is modal and made visible at the end of the constructor, the constructor does
 * not return until the dialog is disposed. The mapping dialog is opened the same way from inside
 * the button handler, so that call also blocks until the second step closes.
 */
package de.welvelia.trap.controls.automata;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * 
 * Dialog for the Inverse Homomorphism Wizard. User can enter the source alphabet
 * Sigma in this dialog. Cannot contain special regular expression tokens.
 * 
 */
public class InverseHomomorphismDialog extends JDialog implements
        ActionListener {

    private static final long serialVersionUID = 45054L;
    /**
     * Action commands that actionPerformed compares against to tell the two buttons apart.
     */
    private static final String CANCEL_EVENT = "cancel";
    private static final String OK_EVENT = "okalphabet";
    private final transient ModelManager modelManager;
    private final transient IAlgorithm algorithm;
    /**
     * Free-text alphabet input; each character other than a plain space becomes one symbol.
     */
    private final JTextField alphabet;
    private final transient Dea dea;

    public InverseHomomorphismDialog(IAlgorithm algorithm, JFrame parent,
            ModelManager modelManager, Dea dea) {
        // Modal, with the given frame as owner; that owner is later cast back and passed on to the
        // mapping dialog.
        super(parent, (Properties
                .getString("InverseHomomorphismDialog.2")), true);
        this.modelManager = modelManager;
        this.algorithm = algorithm;
        this.alphabet = new JTextField();
        this.dea = dea;

        setLayout(new BorderLayout());

        Border in = BorderFactory
                .createTitledBorder((Properties
                        .getString("InverseHomomorphismDialog.3")));
        Border out = BorderFactory.createEmptyBorder(0, 0, 10, 0);
        // The empty outer border adds 10 pixels of space below the titled border.
        Border alphabetBorder = BorderFactory.createCompoundBorder(out, in);
        JPanel alphabetPanel = new JPanel(new BorderLayout());
        alphabetPanel.setBorder(alphabetBorder);

        // Instruction label made of two explanatory texts and a third text followed by the
        // characters ° ( ) + ∅ ε, separated by bold HTML tags.
        alphabetPanel.add(new JLabel(
                new StringBuilder()
                        .append("<html><body>")
                        .append("<br>")
                        .append(Properties
                                .getString("InverseHomomorphismDialog.5"))
                        .append(
                                Properties
                                        .getString("InverseHomomorphismDialog.6"))
                        .append("<br>")
                        .append(
                                Properties
                                        .getString("InverseHomomorphismDialog.8"))
                        .append('\u00b0').append("</b>, <b> ")
                        .append('(').append("</b>, <b>")
                        .append(')').append("</b>, <b>")
                        .append('+').append("</b>, <b>")
                        .append('\u2205').append("</b>, <b>")
                        .append('\u03b5').append("</b>")
                        .append("</body></html>\n").toString()),
                BorderLayout.CENTER);

        alphabetPanel.add(alphabet, BorderLayout.SOUTH);

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        okButton.setActionCommand(OK_EVENT);
        okButton.addActionListener(this);

        JButton cancelButton = new JButton((Properties
                .getString("InverseHomomorphismDialog.16")));
        cancelButton.setActionCommand(CANCEL_EVENT);
        cancelButton.addActionListener(this);

        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        JPanel south = new JPanel();
        south.add(cancelButton);
        south.add(okButton);

        add(alphabetPanel, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        setResizable(true);
        pack();
        // The packed size becomes the minimum, so resizing can only enlarge the dialog.
        setMinimumSize(getSize());
        Vector2d center = MainFrame.getCenterOfApplication();
        // Centers the dialog on the application center by subtracting half of its packed width and
        // height.
        setLocation((int) center.x - getWidth() / 2, (int) center.y
                - getHeight() / 2);
        // Blocks here until the dialog is disposed, since it was created modal.
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A fresh set on every click, so a rejected attempt leaves no tokens behind.
        HashSet<CharToken> sigma = new HashSet<CharToken>();

        if (OK_EVENT.equals(event.getActionCommand())) {
            // Example: input "a b c" skips both spaces and yields three tokens; only the plain
            // space is skipped, and any other character, tabs included, goes through the
            // special-token check like a letter.
            for (char ch : alphabet.getText().toCharArray()) {
                if (ch != ' ') {
                    if (StringConstants.isSpecialRegExToken(ch)) {
                        JOptionPane.showMessageDialog(
                                this,
                                new StringBuilder()
                                        .append(
                                                Properties
                                                        .getString("InverseHomomorphismDialog.17"))
                                        .append(ch)
                                        .append(
                                                Properties
                                                        .getString("InverseHomomorphismDialog.18"))
                                        .toString());
                        // Aborts on the first special character found; the dialog stays open so
                        // the user can edit the text.
                        return;
                    }
                    sigma.add(new CharToken(ch));
                }
            }

            // Reached for empty input or input made only of spaces; the dialog again stays open.
            if (sigma.size() == 0) {
                JOptionPane.showMessageDialog(this, (Properties
                        .getString("InverseHomomorphismDialog.19")));
                return;
            }
            
            // Disposed before the modal mapping dialog is created, so only one of the two dialogs
            // is shown at a time.
            dispose();
            new InverseHomomorphismMappingDialog(dea, algorithm, this.modelManager,
                    sigma, (JFrame) getParent());
        } else if (CANCEL_EVENT.equals(event.getActionCommand())) {
            dispose();
        }
    }

}
