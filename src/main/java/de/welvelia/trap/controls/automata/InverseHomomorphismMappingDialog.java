/*
 * Second, modal step of the inverse homomorphism wizard: it shows one text field per source symbol
 * for its image h(symbol), lets the user check the algorithm's preconditions, and on Ok runs the
 * algorithm and adds the resulting automaton as a new model. The dialog registers itself as a
 * listener of the algorithm, and error messages delivered through statusException are collected
 * and listed in the status area after a failed check. Both check and Ok copy the field texts into
 * the mapping and hand the automaton and the mapping to the algorithm as parameters 0 and 1 before
 * asking it anything.
 */
package de.welvelia.trap.controls.automata;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Class for the Dialog of the mapping for the inverse Homomorphism. If algorithm
 * has computed the result, then add the new model to the modelmanager
 * 
 */
public class InverseHomomorphismMappingDialog extends JDialog implements
        ActionListener, IAlgorithmListener {

    private static final long serialVersionUID = 45054L;
    private final transient ModelManager modelManager;
    private final transient IAlgorithm algorithm;
    private final Set<CharToken> sigma;
    /**
     * One text field per symbol of sigma, filled in the constructor; its keys are the same token
     * objects later used to read the fields back.
     */
    private final Map<CharToken, JTextField> fields;
    /**
     * Maps each symbol to its image text exactly as typed and is rebuilt from the fields before
     * each check or run; an empty field maps to an empty string.
     */
    private final Map<CharToken, String> mapping;
    private final transient Dea dea;
    private final JTextArea status;
    /**
     * Filled by statusException and cleared at the start of each precondition check.
     */
    private final List<String> errMessages = new LinkedList<String>();

    public InverseHomomorphismMappingDialog(Dea dea, IAlgorithm algorithm,
            ModelManager modelManager, Set<CharToken> sigma, JFrame parent) {
        super(parent, (Properties
                .getString("InverseHomomorphismMappingDialog.0")), true);
        this.modelManager = modelManager;
        this.algorithm = algorithm;
        // Registered before any check, so exception messages from the algorithm reach errMessages.
        this.algorithm.addListener(this);
        this.sigma = sigma;
        this.dea = dea;
        this.fields = new HashMap<CharToken, JTextField>();
        this.mapping = new HashMap<CharToken, String>();

        this.status = new JTextArea(Properties
                .getString("CreateLearningAutomata.6"));
        status.setEditable(false);
        status.setRows(3);
        status.setColumns(30);
        status.setFont(new Font("Dialog", Font.PLAIN, 12));
        JScrollPane statusPane = new JScrollPane(status);
        JPanel check = new JPanel(new BorderLayout());
        Border in = BorderFactory
                .createTitledBorder((Properties
                        .getString("CreateLearningAutomata.5")));
        Border out = BorderFactory.createEmptyBorder(10, 0, 0, 0);
        Border statusBorder = BorderFactory.createCompoundBorder(out, in);
        check.setBorder(statusBorder);
        statusPane.setBorder(statusBorder);

        setLayout(new BorderLayout());
        in = BorderFactory
                .createTitledBorder((Properties
                        .getString("InverseHomomorphismMappingDialog.4")));
        out = BorderFactory.createEmptyBorder(0, 0, 10, 0);
        Border border = BorderFactory.createCompoundBorder(out, in);

        JPanel mappanel = new JPanel();
        mappanel.setBorder(border);
        // Zero rows with two columns: the grid grows by one row per symbol, with the label on the
        // left and the field on the right.
        mappanel.setLayout(new GridLayout(0, 2));

        for (CharToken ch : this.sigma) {
            // Example: a token whose string form is a yields the label h(a)= beside its field.
            JLabel label = new JLabel(new StringBuilder().append("h(").append(
                    ch.toString()).append(")=").toString());
            mappanel.add(label);
            JTextField textfield = new JTextField();
            mappanel.add(textfield);
            fields.put(ch, textfield);
        }

        JButton okButton = new JButton("Ok");
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);

        JButton cancelButton = new JButton(Properties
                .getString("InverseHomomorphismMappingDialog.9"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);

        JButton checkButton = new JButton(Properties
                .getString("InverseHomomorphismMappingDialog.11"));
        checkButton.setActionCommand("check");
        checkButton.addActionListener(this);

        JPanel btnPanel = new JPanel();
        btnPanel.add(cancelButton);
        btnPanel.add(checkButton);
        btnPanel.add(okButton);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(statusPane);
        panel.add(btnPanel, BorderLayout.SOUTH);

        add(mappanel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);

        setResizable(true);
        pack();
        // Narrowed after pack, so the packed window size still reflects the 30-column setting.
        status.setColumns(25);
        Vector2d center = MainFrame.getCenterOfApplication();
        setLocation((int) center.x - getWidth() / 2, (int) center.y
                - getHeight() / 2);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        if ("check".equals(event.getActionCommand())) {
            checkPrecondition();
        } else if ("ok".equals(event.getActionCommand())) {
            for (CharToken ch : sigma) {
                mapping.put(ch, fields.get(ch).getText());
            }

            algorithm.setParameter(dea, 0);
            algorithm.setParameter(mapping, 1);

            // On failure the status area shows the errors and the dialog stays open; nothing is
            // run or added.
            if (checkPrecondition()) {
                // Result index 0 is read right after run returns, cast to AbstractEA, and named
                // from its class and its string form.
                algorithm.run();
                // set new model
                modelManager.addAutomataModel(modelManager.getNewModelName(
                        algorithm.getResult()[0].getClass(),
                        algorithm.getResult()[0].toString()),
                        (AbstractEA) algorithm.getResult()[0], true, false);
                dispose();
            }

        } else if ("cancel".equals(event.getActionCommand())) {
            dispose();
        }

    }

    /**
     * Copies the current field texts into the mapping, passes the automaton and the mapping to the
     * algorithm, and asks for its precondition verdict. On success the status shows a fixed text;
     * otherwise it shows a failure text followed by one line per collected error message. The
     * verdict is returned so Ok can decide whether to run.
     */
    private boolean checkPrecondition() {
        for (CharToken ch : sigma) {
            mapping.put(ch, fields.get(ch).getText());
        }

        // Cleared before the check so that only messages from this attempt are listed.
        errMessages.clear();
        algorithm.setParameter(dea, 0);
        algorithm.setParameter(mapping, 1);
        if (algorithm.checkPrecondition()) {
            status
                    .setText(Properties
                            .getString("InverseHomomorphismMappingDialog.17"));
            return true;
        } else {
            status
                    .setText(Properties
                            .getString("InverseHomomorphismMappingDialog.18"));
            for (String str : errMessages) {
                status.append("\n");
                status.append(str);
            }
            return false;
        }
    }

    @Override
    public void statusChanged(AbstractAlgorithmMessage message) {
    }

    @Override
    public void statusFinished(AbstractAlgorithmMessage message) {
    }

    /**
     * Collects the algorithm's error text for the next status listing; the other two callbacks
     * ignore their messages.
     */
    @Override
    public void statusException(AbstractAlgorithmMessage message) {
        errMessages.add(message.getMessage());
    }
}
