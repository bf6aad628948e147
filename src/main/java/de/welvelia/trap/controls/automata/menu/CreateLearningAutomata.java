/*
 * Modal dialog that learns an automaton from sample words: positive words go in one area and
 * negative words in the other, one per line, and the user picks RPNI or FCRPNI (the latter with a
 * decision problem). Every button and both combo boxes route through actionPerformed by action
 * command. The first combo's listener stores the chosen algorithm in a field, which
 * checkPrecondition then fills with the split sample lines. On success Ok runs that algorithm and
 * registers its first result with the model manager as a new automaton; on failure the status area
 * explains why and the dialog stays open.
 */
package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class CreateLearningAutomata extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    private static final String RPNI = "RPNI";
    private static final String FCRPNI = "FCRPNI";
    private static final String ALGOSELECTION = "algorithmselection";
    private static final String STAR_FREE = "star-free";
    private static final String DOTDEPTHB5 = "DotDepthB05";
    private static final String DOTDEPTHL5 = "DotDepthL05";
    private static final String DECIDE_ALGO_SELECTION = "decidealgoselection";
    private static final String EMPTYNEG = "emptyneg";
    private static final String EMPTYPOS = "emptypos";
    /**
     * Label of both empty-word buttons; pressing either appends the ε marker, not this label.
     */
    private static final String EMPTY_WORD = Properties
            .getString("CreateLearningAutomata.empty");
    private static final String OK = "ok";
    private static final String CANCEL = "cancel";
    private static final String CHECK = "check";
    /**
     * Positive sample words, one per line; the text is split on line breaks and passed as
     * algorithm parameter 0.
     */
    private final JTextArea positive;
    /**
     * Negative sample words, one per line, passed as algorithm parameter 1.
     */
    private final JTextArea negative;
    /**
     * Read-only feedback area; each check replaces its text, so only the latest outcome is shown.
     */
    private final JTextArea status;
    /**
     * Decision-problem chooser, visible only while FCRPNI is selected; its choice becomes
     * parameter 2 of that algorithm.
     */
    private final JComboBox decidealgo;
    private final transient ModelManager modelManager;
    /**
     * Null until the selection event during construction fills it; replaced with a freshly fetched
     * instance on each new choice in the first combo box.
     */
    private transient IAlgorithm algorithm;

    public CreateLearningAutomata() {
        setTitle(Properties.getString("CreateLearningAutomata.0")); //$NON-NLS-1$
        modelManager = ModelManager.getInstance();
        getContentPane().setLayout(new BorderLayout());
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setBackground(Color.WHITE);
        JPanel north = new JPanel();
        north.setLayout(new GridLayout(0, 2));
        JComboBox algo = new JComboBox();
        algo.addItem(RPNI);
        algo.addItem(FCRPNI);
        algo.setActionCommand(ALGOSELECTION);
        // The listener must be registered before the initial selection below, or this field would
        // stay null.
        algo.addActionListener(this);
        north.add(algo);
        decidealgo = new JComboBox();
        decidealgo.addItem(STAR_FREE);
        decidealgo.addItem(DOTDEPTHB5);
        decidealgo.addItem(DOTDEPTHL5);
        decidealgo.setActionCommand(DECIDE_ALGO_SELECTION);
        decidealgo.addActionListener(this);
        north.add(decidealgo);
        decidealgo.setVisible(false);
        // setSelectedIndex fires an action event even though item 0 is already selected, so this
        // call runs the RPNI branch of actionPerformed and fills the algorithm field. It must come
        // after decidealgo is created because that branch hides it.
        algo.setSelectedIndex(0);
        add(north, BorderLayout.NORTH); // choose algo

        JPanel inputWord = new JPanel();
        JPanel pos = new JPanel();
        pos.setLayout(new BorderLayout());
        JPanel neg = new JPanel();
        neg.setLayout(new BorderLayout());
        inputWord.setLayout(new GridLayout());

        Border in = BorderFactory.createTitledBorder(Properties
                .getString("CreateLearningAutomata.1"));
        // A 10-pixel right gap separates the positive column from the negative one in the two-cell
        // grid.
        Border out = BorderFactory.createEmptyBorder(0, 0, 0, 10);
        Border positiveBorder = BorderFactory.createCompoundBorder(out, in);
        Border negativBorder = BorderFactory.createTitledBorder(Properties
                .getString("CreateLearningAutomata.2"));

        positive = new JTextArea();
        positive.setRows(4);
        positive.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
        negative = new JTextArea();
        negative.setRows(4);
        negative.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$

        JScrollPane panePositive = new JScrollPane(positive);
        JScrollPane paneNegative = new JScrollPane(negative);
        pos.add(panePositive, BorderLayout.CENTER);
        neg.add(paneNegative, BorderLayout.CENTER);

        // add button for empty word e
        JButton emptypos = new JButton(EMPTY_WORD);
        JButton emptyneg = new JButton(EMPTY_WORD);
        emptypos.setActionCommand(EMPTYPOS);
        emptyneg.setActionCommand(EMPTYNEG);
        emptyneg.addActionListener(this);
        emptypos.addActionListener(this);
        pos.add(emptypos, BorderLayout.SOUTH);
        neg.add(emptyneg, BorderLayout.SOUTH);

        inputWord.add(pos);
        inputWord.add(neg);
        pos.setBorder(positiveBorder);
        neg.setBorder(negativBorder);
        add(inputWord, BorderLayout.CENTER);

        // status
        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));

        JPanel check = new JPanel(new BorderLayout());
        in = BorderFactory.createTitledBorder(Properties
                .getString("CreateLearningAutomata.5"));
        out = BorderFactory.createEmptyBorder(10, 0, 0, 0);
        Border statusBorder = BorderFactory.createCompoundBorder(out, in);
        check.setBorder(statusBorder);

        status = new JTextArea(Properties.getString("CreateLearningAutomata.6"));
        status.setEditable(false);
        status.setRows(3);
        status.setColumns(30);
        status.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$

        JScrollPane statusPane = new JScrollPane(status);
        check.add(statusPane, BorderLayout.CENTER);
        south.add(check);

        add(south, BorderLayout.SOUTH);
        // southsouth
        JPanel buttons = new JPanel();
        // add cancel button
        JButton cancel = new JButton(Properties
                .getString("CreateLearningAutomata.8")); //$NON-NLS-1$
        cancel.setActionCommand(CANCEL);
        cancel.addActionListener(this);
        buttons.add(cancel);
        // add check button
        JButton checkButton = new JButton(Properties
                .getString("CreateLearningAutomata.10")); //$NON-NLS-1$
        checkButton.setActionCommand(CHECK);
        checkButton.addActionListener(this);

        buttons.add(checkButton);
        // add ok button
        JButton ok = new JButton("Ok");
        ok.setActionCommand(OK);
        ok.addActionListener(this);
        buttons.add(ok);
        south.add(buttons);

        // update position of window
        pack();
        Vector2d center = MainFrame.getCenterOfApplication();
        this.setLocation((int) center.x - this.getWidth() / 2, (int) center.y
                - this.getHeight() / 2);

        // The dialog is modal, so this call blocks until Ok, Cancel or the window's close button
        // disposes it; the constructor returns only then.
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (OK.equals(e.getActionCommand())) {
            // Null means a character or precondition check failed; the status area already holds
            // the reason and the dialog stays open for editing.
            IAlgorithm algo = this.checkPrecondition();
            if (algo != null) {
                algo.run();
                // The first entry of the result array is taken as the learned automaton; its class
                // and text form derive the new model name.
                AbstractEA ea = (AbstractEA) (algo.getResult()[0]);
                modelManager.addAutomataModel(
                        modelManager.getNewModelName(ea.getClass(),
                                ea.toString()), ea, true, false);
                this.dispose();
            }

        } else if (CHECK.equals(e.getActionCommand())) {
            // Runs the same checks as Ok without running the algorithm, so the status text is the
            // only feedback.
            this.checkPrecondition();
        } else if (CANCEL.equals(e.getActionCommand())) {
            this.dispose();
        } // RPNI or FC-RPNI?
        else if (ALGOSELECTION.equals(e.getActionCommand())) {
            JComboBox box = (JComboBox) e.getSource();
            if (RPNI.equals(box.getSelectedItem())) {
                // RPNI maps to index 0 of the learning-automata algorithms; the decision chooser
                // is hidden because only the FCRPNI branch uses it.
                algorithm = AlgorithmComponent.getInstance().getAlgorithm(
                        AlgorithmConstants.ALGORITHMTYPE.LEARNINGAUTOMATA, 0);
                decidealgo.setVisible(false);
            } else if (FCRPNI.equals(box.getSelectedItem())) {
                algorithm = AlgorithmComponent.getInstance().getAlgorithm(
                        AlgorithmConstants.ALGORITHMTYPE.LEARNINGAUTOMATA, 1);
                decidealgo.setVisible(true);
                // Selecting index 0 fires DECIDE_ALGO_SELECTION, so the freshly fetched FCRPNI
                // instance gets the star-free decider as parameter 2 at once, even if the user
                // never touches this box.
                decidealgo.setSelectedIndex(0);

            }
        } // select a specific decision problem?
        else if (DECIDE_ALGO_SELECTION.equals(e.getActionCommand())) {
            JComboBox box = (JComboBox) e.getSource();
            if (STAR_FREE.equals(box.getSelectedItem())) {
                // Parameter 2 receives another algorithm object, the decider for the chosen
                // problem. This branch runs only while FCRPNI is current, since the box is hidden
                // otherwise.
                algorithm.setParameter(AlgorithmComponent.getInstance()
                        .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE, 0), 2);
            } else if (DOTDEPTHB5.equals(box.getSelectedItem())) {
               algorithm.setParameter( AlgorithmComponent.getInstance()
                       .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHB05, 0), 2);
            } else if (DOTDEPTHL5.equals(box.getSelectedItem())) {
                algorithm.setParameter( AlgorithmComponent.getInstance()
                        .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHL05, 0), 2);
            }
        } // easy add empty word
        else if (EMPTYPOS.equals(e.getActionCommand())) {
            // The leading line break puts ε on its own line, so it becomes a separate word after
            // the split; on an empty area the text becomes a blank line followed by ε.
            positive.append("\n\u03b5");
        } else if (EMPTYNEG.equals(e.getActionCommand())) {
             negative.append("\n\u03b5");
        }
    }

    /**
     * call check precondition for RPNI or FC-RPNI
     *
     * @return algorithm if check was successful or null if not
     */
    private IAlgorithm checkPrecondition() {

        // check special regex characters
        String pos = positive.getText();
        // Any space or special regex character rejects the input, except ε, which is exempt so the
        // empty-word marker always passes.
        for (char ch : pos.toCharArray()) {
            if ((StringConstants.isSpecialRegExToken(ch) || (ch == ' '))
                    && '\u03b5' != ch) {
                status.setText(Properties
                        .getString("CreateLearningAutomata.18")
                        + ch
                        + Properties.getString("CreateLearningAutomata.19")); //$NON-NLS-1$ //$NON-NLS-2$
                // Returning at the first bad character leaves the algorithm's parameters
                // untouched.
                return null;
            }
        }
        String neg = negative.getText();
        // Same scan for negative words; it only runs once every positive character has passed.
        for (char c : neg.toCharArray()) {
            if ((StringConstants.isSpecialRegExToken(c) || (c == ' '))
                    && '\u03b5' != c) {
                status.setText(Properties
                        .getString("CreateLearningAutomata.20")
                        + c
                        + Properties.getString("CreateLearningAutomata.21")); //$NON-NLS-1$ //$NON-NLS-2$
                return null;
            }
        }

        // check precondition of learning algorithm
        final String[] linesPositive = positive.getText().split("\\r?\\n");
        final String[] linesNegative = negative.getText().split("\\r?\\n");
        // Parameters are overwritten on every check, so the precondition always tests the current
        // text.
        algorithm.setParameter(linesPositive, 0);
        algorithm.setParameter(linesNegative, 1);

        // Interim status, overwritten below by the success or failure text.
        status.setText(Properties.getString("CreateLearningAutomata.24"));
        // the algorithm keeps the messages of earlier checks, only the new ones are shown
        final int known = algorithm.getMessages().size();
        if (algorithm.checkPrecondition()) {
            status.setText(Properties
                    .getString("CreateLearningAutomata.25") + Properties.getString("CreateLearningAutomata.26")); //$NON-NLS-1$ //$NON-NLS-2$

            // The configured instance itself is returned, so Ok runs it with the parameters just
            // set.
            return algorithm;
        } else {
            status.setText(Properties.getString("CreateLearningAutomata.27")); //$NON-NLS-1$
            // Each new message is appended directly after the failure text; no separator is added
            // here.
            for (String string : this.algorithm.getMessages().subList(known, algorithm.getMessages().size())) {
                status.append(string);
            }
            return null;
        }
    }
}
