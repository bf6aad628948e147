package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This class represents an interactive dialog to create or delete a complex
 * transitions between two states
 */
public class AddOrDeleteTransitionDialog extends JDialog implements
        ActionListener, ItemListener {
    /**
     * Constant for the ok event that is fired when the (final) ok button is
     * pressed
     */
    private static final String OK_EVENT = "Ok";
    /**
     * Constant for the ok event that is fired when the ok button for entering
     * and adding chars is pressed
     */
    private static final String OK_ALPHABET_EVENT = "ok_alphabet";
    /**
     * Constant for the ok event that is fired when the ok button
     * for deleting chars is pressed
     */
    private static final String DELETE_EVENT = "loeschen";
    /**
     * serialVersion
     */
    private static final long serialVersionUID = 1L;
    /**
     * The state from where one can go to the state <i>s2</i> with some token
     */
    private final VisualState s1;
    /**
     * The state that can be reached from the state <i>s1</i> with some token
     */
    private final VisualState s2;
    /**
     * The automata model
     */
    private final VisualEA model;
    /**
     * Shows all the currently available tokens (for the transition) in form of
     * a checkbox
     */
    private final JPanel tokenPanel;
    /**
     * Is used to enter the name of a new token (to be added)
     */
    private final JTextField alphabetEingeben;
    /**
     * The epsilon character
     */
    private final Epsilon eps = new Epsilon();
    /**
     * Select the token to be deleted
     */
    private final JComboBox delete;

    /**
     * Initially display the dialog on with the tokens that are common to both
     * states available in the checkbox-selection
     *
     * @param title the title of the dialog
     * @param s1 the start state
     * @param s2 the end state
     * @param model the model of the automata
     *
     */
    public AddOrDeleteTransitionDialog(final String title, final VisualState s1,
            final VisualState s2, final VisualEA model) {
        // Modal: setVisible(true) at the end blocks until the dialog is disposed, so the
        // constructor returns only after the user closes it, and every field must be set before
        // that call.
        super();
        this.setResizable(false);
        this.setMinimumSize(new Dimension(70, 200));
        this.model = model;
        this.s1 = s1;
        this.s2 = s2;
        // BoxLayout stacks the children top to bottom in the order they are added, so the order of
        // the add calls below sets the layout.
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setTitle(title);
        // Zero rows means as many rows as needed with three tokens per row, so five tokens give
        // two rows.
        tokenPanel = new JPanel(new GridLayout(0, 3));
        // Must run after s1, s2 and model are assigned, because it reads the transitions between
        // their states.
        setTokenPanel();
        // put tokenPanel into scrollpane
        JScrollPane tokenScrollPane = new JScrollPane(tokenPanel);
        tokenScrollPane.setPreferredSize(new Dimension(60, 120));
        // add the titled border
        Border tokenScrollPaneBorder = BorderFactory
                .createTitledBorder(Properties
                        .getString("AddOrDeleteTransitionDialog.0")); //$NON-NLS-1$
        tokenScrollPane.setBorder(tokenScrollPaneBorder);
        // Layout for creation
        add("Center", tokenScrollPane); //$NON-NLS-1$
        add(Box.createVerticalStrut(10));

        // this is the panel for deleting and adding new tokens
        JPanel alphabetPanel = new JPanel();
        alphabetPanel.setLayout(new BoxLayout(alphabetPanel, BoxLayout.Y_AXIS));
        JPanel freeAlphabetPanel = new JPanel();
        // The 2x2 grid fills row by row: the text field and add button go on top, and the token
        // list and delete button go below.
        freeAlphabetPanel.setLayout(new GridLayout(2, 2));
        // set the titled Border
        Border freeAlphabetPanelBorder = BorderFactory
                .createTitledBorder(Properties
                        .getString("AddOrDeleteTransitionDialog.1")); //$NON-NLS-1$
        freeAlphabetPanel.setBorder(freeAlphabetPanelBorder);

        JPanel buttonPanelSigma = new JPanel();
        buttonPanelSigma.setLayout(new BoxLayout(buttonPanelSigma,
                BoxLayout.X_AXIS));

        alphabetEingeben = new JTextField();
        alphabetEingeben.setPreferredSize(new Dimension(120, 20));
        alphabetEingeben.setToolTipText(Properties
                .getString("AddOrDeleteTransitionDialog.2")); //$NON-NLS-1$
        buttonPanelSigma.add(alphabetEingeben);
        buttonPanelSigma.add(Box.createHorizontalStrut(5));
        freeAlphabetPanel.add(alphabetEingeben);
        JPanel p5 = new JPanel();
        p5.setMinimumSize(new Dimension(240, 10));

        JButton ok = new JButton(Properties
                .getString("AddOrDeleteTransitionDialog.3")); //$NON-NLS-1$
        ok.setActionCommand(OK_ALPHABET_EVENT);
        ok.addActionListener(this);
        freeAlphabetPanel.add(ok);
        alphabetPanel.add(freeAlphabetPanel);
        JButton jb = new JButton(Properties
                .getString("AddOrDeleteTransitionDialog.5")); //$NON-NLS-1$
        jb.setActionCommand(DELETE_EVENT);
        jb.addActionListener(this);
        // add sigma to deletion
        Object[] tokens = this.model.getEA().getSigma().toArray();
        delete = new JComboBox(tokens);
        freeAlphabetPanel.add(delete);
        freeAlphabetPanel.add(jb);

        add(alphabetPanel, BorderLayout.SOUTH);
        add(Box.createVerticalStrut(10));
        // add ok button
        JPanel buttonPanel = new JPanel();
        jb = new JButton("Ok");
        jb.setActionCommand(OK_EVENT);
        buttonPanel.add(jb);
        jb.addActionListener(this);
        alphabetPanel.add(buttonPanel);
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // update position of window
        Vector2d center = MainFrame.getCenterOfApplication();
        this.setLocation((int) center.x - this.getWidth() / 2, (int) center.y
                - this.getHeight() / 2);
        setVisible(true);
    }

    /**
     * Handles the actionevent. There are 3 cases: If the ok button for entering
     * new tokens was pressed, than all new tokens are added to the
     * selection-panel If the item to be deleted was chosen from the selection
     * and the button was pressed, => this token is deleted and removed from the
     * selection If the ok button was pressed then the dialog is just
     * terminated.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {

        // All three commands come from JButtons, and the cast fails for any other source.
        String command = ((JButton) ae.getSource()).getActionCommand();
        if (OK_ALPHABET_EVENT.equals(command)) {
            String additionalToken = alphabetEingeben.getText();
            // split string into single characters
            char[] token = additionalToken.toCharArray();
            // Each character becomes its own token, so "a b" yields a and b and the blank is
            // dropped. Characters already in the alphabet or reserved for regular expressions are
            // skipped as well.
            for (char c:token) {
                CharToken newToken = new CharToken(c);
                // do not add empty character
                if (c != ' ' && !(model.getEA()
                        .containsCharToken(newToken))
                        && !StringConstants.isSpecialRegExToken(c)) {
                    model.addCharToken(newToken);
                    delete.addItem(newToken);
                }
            }
            // The field is cleared and the checkboxes are rebuilt so the new tokens can be ticked
            // at once.
            alphabetEingeben.setText(""); //$NON-NLS-1$
            setTokenPanel();
        }
        // Deleting uses only the first character of the selected entry's text. With an empty
        // alphabet nothing happens.
        if (DELETE_EVENT.equals(command)) {
            // if the sigma set contains elements then delete one
            if (model.getEA().numberOfCharToken() > 0) {
                // get selected character
                CharToken t = new CharToken(delete
                        .getSelectedItem().toString().charAt(0));
                // call delete function
                model.removeCharToken(t);
                // The panel is rebuilt from the model first, so the token's checkbox disappears,
                // and the list entry is then removed to match.
                setTokenPanel();
                // remove character from selection
                delete.removeItem(t);
            }
        } else if (OK_EVENT.equals(command)) {
            this.dispose();
        }
    }

    /**
     * Is called whenever a new item in the tokenPanel (a checkbox) is selected.
     * First, get the token of the checkbox, than check if this item should be
     * selected or deselected by <i>i.isSelected()</i>. (Deselected means
     * deletion of the transition) If selected is true, then the transition with
     * the token is added to <i>model</i>, if false a remove operation is
     * invoked on the model.
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
        // The checkbox label is the only link back to its token. Text equal to the epsilon symbol
        // means epsilon; anything else means a char token built from its first character.
        JCheckBox cb = (JCheckBox) e.getSource();
        AbstractToken t;
        if (eps.toString().equals(cb.getText())) {
            t = new Epsilon();
        } else {
            t = new CharToken(cb.getText().charAt(0));
        }
        // Checking adds the transition from s1 to s2 with this token and repaints. Unchecking
        // removes the transition with that token.
        if (cb.isSelected()) {
            model.addTransition(s1, t, s2);
            model.fireViewChanged();
        } else {
            model.removeTransitionWithToken(s1, t, s2);

        }
    }

    /**
     * Shows all available tokens in a checkbox Grid in <i>tokenPanel</i>. By
     * default, those checkboxes that represent a token that is in both states
     * are selected.
     *
     */
    private void setTokenPanel() {
        // The panel is rebuilt from scratch on every call, and the old checkboxes and their
        // listeners are discarded.
        tokenPanel.removeAll();
        Set<CharToken> token = model.getEA().getSigma();
        Set<AbstractToken> tokenSet = model.getEA().getTransitionTokens(
                s1.getMathState(), s2.getMathState());
        JCheckBox[] cb;
        // if enea: consider also eps-transition
        if (model.getEA() instanceof ENea) {
            cb = new JCheckBox[token.size() + 1];
            cb[token.size()] = new JCheckBox(eps.toString());
            // should epsilon selected be added?
            if (tokenSet.contains(eps)) {
                cb[token.size()].setSelected(true);
            }

        } else {

            cb = new JCheckBox[token.size()];
        }
        Iterator<CharToken> it = token.iterator();
        int i = 0;
        boolean isDEA = (model.getEA() instanceof Dea);
        while (it.hasNext()) {
            CharToken ct = it.next();
            cb[i] = new JCheckBox(ct.toString());
            // set selected if tokens from intersection
            if (tokenSet.contains(ct)) {
                cb[i].setSelected(true);
            }
            // In a deterministic automaton s1 may have only one successor per token. A token
            // already leading from s1 elsewhere is disabled, but one already used towards s2 stays
            // enabled so it can be unchecked.
            if (isDEA) {
                // if transition exists already, 
                // may not add more to be deterministic
                Set<State> successors = model.getEA().getSuccessors(
                        s1.getMathState(), ct);
                if (successors.size() > 0 && !cb[i].isSelected()) {
                    cb[i].setEnabled(false);
                }
            }
            i++;
        }
        // Listeners are attached only after the initial selection is set, so pre-checked boxes do
        // not fire itemStateChanged and add their transitions a second time.
        for (int k = 0; k < cb.length; k++) {
            tokenPanel.add(cb[k]);
            // add ItemListener to each checkbox
            cb[k].addItemListener(this);
        }
        // Forces the panel to show the replaced checkboxes.
        tokenPanel.updateUI();
    }

}
