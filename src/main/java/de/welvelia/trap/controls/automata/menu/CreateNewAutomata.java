package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.ImagePainter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * Läßt einen Automaten mit einer bestimmten Anzahl an Zuständen und einem Alphabet erstellen und fügt diesen
 * anschließend dem Automatenmodell hinzu.
 */
public class CreateNewAutomata extends JDialog implements ActionListener {
    private static final long serialVersionUID = 1L;

    /** Kommando des OK-Buttons. */
    private static final String OK = "ok";

    /** Anzahl der Zustände mit denen der neue Automat erstellt werden soll. */
    private final JSpinner anzahlZustaendeSpinner;

    /** Alphabet, aus dem der User wählen kann. */
    private final ArrayList<JCheckBox> alphabet;

    /** Eingabe-Feld für eigene Zeichen, die in das Alphabet aufgenommen werden sollen. */
    private final JTextField alphabetEingeben;

    /** Label für die Eingabe eigener Zeichen. */
    private final JLabel alphabetLabel;

    /** Button, um die Eingaben zu bestätigen. */
    private final JButton ok;

    /** Button, um das Fenster zu schließen. */
    private final JButton abbrechen;

    /** Model-Manager, um einen neuen Automaten zu dem bestehenden Modell hinzuzufügen. */
    private final transient ModelManager modelManager;

    /** EA um die Buchstaben zu dem Automaten hinzuzufügen. */
    private final AbstractEA ea;

    /** Standardname von dem neuen Automaten. */
    private final String defaultName;

    /** TextField um Namen des Automaten auszulesen. */
    private final JTextField nameTextField;

    /**
     * Initialisiert die GUI-Elemente und legt ihr Layout fest.
     * 
     * @param editorAutomat
     *            editierbarer Automat
     * @param title
     *            Title vom Fenster
     */
    public CreateNewAutomata(AbstractEA editorAutomat, String title) {
        // The main frame is the owner, so this modal dialog stays in front of it and blocks input
        // to it while open.
        super(MainFrame.getInstance());
        setTitle(title);
        modelManager = ModelManager.getInstance();
        ea = editorAutomat;

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // Modal, and made visible at the end of the constructor, so the constructor does not
        // return until the dialog is disposed.
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Name des Automaten
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new BoxLayout(gridPanel, BoxLayout.PAGE_AXIS));

        JPanel namePanel = new JPanel(new BorderLayout());
        Border namePanelBorder = BorderFactory.createTitledBorder(Properties.getString("CreateNewAutomata.0")); //$NON-NLS-1$
        namePanel.setBorder(namePanelBorder);
        // The name is generated from the automaton's class and its toString. It is also the
        // fallback when the entered name is blank, and it is restored into the field when the
        // entered name is taken.
        defaultName = modelManager.getNewModelName(ea.getClass(), ea.toString());
        nameTextField = new JTextField(defaultName);
        namePanel.add(nameTextField, BorderLayout.CENTER);

        gridPanel.add(namePanel);
        gridPanel.add(Box.createVerticalStrut(10));
        add(gridPanel);
        add(Box.createVerticalStrut(10));

        // Anzahl der Zustände
        JPanel anzahlZustaendePanel = new JPanel();
        anzahlZustaendePanel.setLayout(new BorderLayout());
        Border anzZustaendeBorder = BorderFactory.createTitledBorder(Properties.getString("CreateNewAutomata.2")); //$NON-NLS-1$
        anzahlZustaendePanel.setBorder(anzZustaendeBorder);
        anzahlZustaendeSpinner = new JSpinner();
        // The spinner starts at 1 and is limited to 1..30 in steps of 1, so actionPerformed always
        // reads an Integer in that range.
        anzahlZustaendeSpinner.setModel(new SpinnerNumberModel(1, 1, 30, 1));
        anzahlZustaendePanel.add(anzahlZustaendeSpinner, BorderLayout.EAST);
        gridPanel.add(anzahlZustaendePanel);
        add(Box.createVerticalStrut(10));

        // Auswahl des Alphabets
        JPanel alphabetPanel = new JPanel();
        alphabetPanel.setLayout(new BoxLayout(alphabetPanel, BoxLayout.PAGE_AXIS));
        Border alphabetBorder = BorderFactory.createTitledBorder(Properties.getString("CreateNewAutomata.3")); //$NON-NLS-1$
        alphabetPanel.setBorder(alphabetBorder);

        // CheckBoxen für Zahlen und Buchstaben, kann der User auf schnelle Weise
        // im Alphabet auswählen
        JPanel checkBoxPanel = new JPanel();
        // Two rows of three cells hold exactly the six preset boxes added below.
        checkBoxPanel.setLayout(new GridLayout(2, 3));
        alphabetPanel.add(checkBoxPanel);
        alphabetPanel.add(Box.createVerticalStrut(20));

        alphabet = new ArrayList<JCheckBox>();

        // Generiere die checkboxes, um die Eingabe komfortable zu gestalten
        JCheckBox charNull = new JCheckBox("0"); //$NON-NLS-1$
        alphabet.add(charNull);
        JCheckBox charone = new JCheckBox("1"); //$NON-NLS-1$
        alphabet.add(charone);
        JCheckBox chartwo = new JCheckBox("2"); //$NON-NLS-1$
        alphabet.add(chartwo);
        JCheckBox charA = new JCheckBox("a"); //$NON-NLS-1$
        alphabet.add(charA);
        JCheckBox charB = new JCheckBox("b"); //$NON-NLS-1$
        alphabet.add(charB);
        JCheckBox charC = new JCheckBox("c"); //$NON-NLS-1$
        alphabet.add(charC);
        // Boxes are added in list order, so the grid fills row by row: 0 1 2, then a b c.
        for (JCheckBox box : alphabet) {
            checkBoxPanel.add(box);
        }

        // Eingabefenster für eigene Buchstaben, die ins Alphabet sollen
        JPanel alphabetLabelPanel = new JPanel(new BorderLayout());
        alphabetLabelPanel.setSize(new Dimension(200, 20));
        alphabetLabel = new JLabel(Properties.getString("CreateNewAutomata.10")); //$NON-NLS-1$
        alphabetLabelPanel.add(alphabetLabel, BorderLayout.WEST);
        alphabetEingeben = new JTextField();
        alphabetEingeben.setToolTipText(Properties.getString("CreateNewAutomata.11")); //$NON-NLS-1$
        alphabetPanel.add(alphabetLabelPanel);
        alphabetPanel.add(alphabetEingeben);

        add(alphabetPanel);
        add(Box.createVerticalStrut(10));

        // Buttons zum Bestatigen der Eingabe
        JPanel buttons = new JPanel();
        ok = new JButton("OK"); //$NON-NLS-1$
        ok.addActionListener(this);
        ok.setActionCommand(OK);
        buttons.add(ok);
        abbrechen = new JButton(Properties.getString("CreateNewAutomata.13")); //$NON-NLS-1$
        abbrechen.addActionListener(this);
        abbrechen.setActionCommand("Abbrechen"); //$NON-NLS-1$
        buttons.add(abbrechen);
        add(buttons, BorderLayout.SOUTH);

        // neu-dimensionieren des JDialogs
        pack();

        // setze unsere minimale größe
        setMinimumSize(getSize());

        // setze position mittig
        Vector2d center = MainFrame.getCenterOfApplication();
        // Shifts the top-left corner by half the dialog size so the dialog is centred on the
        // application. With a centre of (800, 450) and a 300x200 dialog, the corner is (650, 350).
        // This needs the size from pack(), so it must stay after it.
        setLocation((int) center.x - (getWidth() / 2), (int) center.y - (getHeight() / 2));

        // Blocks here until the dialog is disposed, because the dialog is modal.
        setVisible(true);
    }

    /**
     * Event, das ausgelöst wird, wenn auf einen Button geklickt wird. Beim OK-Button werden die Eingaben des Users
     * gespeichert, sonst wird der Dialog geschlossen.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Any other command, including the cancel button's, only disposes the dialog.
        if (OK.equals(e.getActionCommand())) {
            // A HashSet, so tokens that are equal under CharToken's equals are added to the
            // automaton once.
            Set<CharToken> newAlphabet = new HashSet<CharToken>();

            // bestimme alle ausgewählten checkboxes
            for (JCheckBox checkBox : alphabet) {
                if (checkBox.isSelected()) {
                    // Every box label is a single character, so charAt(0) is the whole label.
                    newAlphabet.add(new CharToken(checkBox.getText().charAt(0)));
                }
            }

            // holt sich aus den Textfeldern das richtige Alphabet und
            // filtert zusätzlich noch Leer-Zeichen, sowie eventuelle regex Zeichen

            // hat der User was eigenes in die Eingabezeile geschrieben?
            String additionalToken = alphabetEingeben.getText();
            // Each remaining character becomes its own token, and an empty field adds none. Only
            // the plain space is dropped; tabs and other whitespace are kept.
            for (char c : additionalToken.toCharArray()) {
                if (c != ' ' && !StringConstants.isSpecialRegExToken(c)) {
                    newAlphabet.add(new CharToken(c));
                }
            }

            // hole die anzahl Zustände, die der User als Zahl angegeben hat
            int count = (Integer) anzahlZustaendeSpinner.getValue();

            char[] nameChars = nameTextField.getText().toCharArray();
            // Becomes true once the name has a non-space character. A name made only of spaces
            // counts as blank.
            boolean isOK = false;

            for (char c : nameChars) {
                if (c != ' ') {
                    isOK = true;
                    break;
                }
            }

            // der eingegebene Name ist schon in Verwendung
            if (isOK && !modelManager.isNameFree(nameTextField.getText())) {
                JLabel message = new JLabel(Properties.getString("CreateNewAutomata.1")); //$NON-NLS-1$
                JOptionPane.showMessageDialog(MainFrame.getInstance(), message, Properties.getString("CreateNewAutomata.2"), //$NON-NLS-1$
                        JOptionPane.WARNING_MESSAGE, new ImagePainter("Warning.png").getIcon()); //$NON-NLS-1$
                // The dialog stays open with the default name restored and the automaton still
                // unchanged, so the user can press OK again.
                nameTextField.setText(defaultName);
                return;
            }

            // generiere q<count-1>..q1 und füge sie als State dem Automaten hinzu
            for (int i = count - 1; i > 0; i--) {
                ea.addState(new State("q" + i)); //$NON-NLS-1$
            }

            // und noch alle Zeichen ins Alphabet speichern
            for (CharToken charToken : newAlphabet) {
                ea.addCharToken(charToken);
            }

            // A blank or spaces-only name falls back to the generated default name.
            modelManager.addAutomataModel(isOK ? nameTextField.getText() : defaultName, ea, true, false);
            dispose();
        } else {
            dispose();
        }
    }

}
