package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.controls.InputDialog;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.utils.Properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup-Menü, welches bei Rechtsklick auf einen Zustand erscheint.
 */
public class EditStateDialog extends BasicMouseListenPopupMenu implements ActionListener {
    /** Event, um einen Zustand als Start-Zustand zu markieren. */
    private static final String START_STATE_EVENT = "startZustand"; //$NON-NLS-1$

    /** Event, um einen Zustand als das Wort annehmend zu markieren. */
    private static final String ACCEPTING_EVENT = "akzeptierend"; //$NON-NLS-1$

    /** Event, um einen Zustand als nicht das Wort annehmend zu markieren. */
    private static final String NON_ACCEPTING_EVENT = "nichtAkzeptierend"; //$NON-NLS-1$

    /** Event, um einen Zustand umzubenennen. */
    private static final String RENAME_EVENT = "umbenennen"; //$NON-NLS-1$

    /** Event, um einen Zustand zu löschen. */
    private static final String DELETE_EVENT = "loeschen"; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /** Zustand für den dieses Menü angezeigt werden soll. */
    private final VisualState visualState;

    /** Automat, bei dem der Editor-Dialog geöffnet werden soll. */
    private final VisualEA visualEA;

    /** Menüeintrag 'Als Startzustand setzen'. */
    private final JMenuItem setStartState;

    /**
     * Initialisiert das Popup-Menu.
     * 
     * @param s
     *            Zustand für den Dialog gezeichnet werden soll
     * @param vEA
     *            Automat, dem der zu editierende Zustand gehört
     * @param x
     *            x-Koordinate
     * @param y
     *            y-Koordinate
     */
    public EditStateDialog(final VisualState s, final VisualEA vEA, final int x, final int y) {
        super(vEA.getController());

        visualState = s;
        visualEA = vEA;

        setStartState = createMenuItemWithMouseListener(Properties.getString("EditStateDialog.0"), START_STATE_EVENT, //$NON-NLS-1$
                "Der markierte Zustand wird Startzustand.", 0, x, y); //$NON-NLS-1$
        add(setStartState);
        // A state that is already the start state gets a disabled item with no listener.
        if (s.isStartState()) {
            setStartState.setEnabled(false);
        } else {
            setStartState.addActionListener(this);
        }

        JMenuItem setAccepting = createMenuItemWithMouseListener(Properties.getString("EditStateDialog.2"), //$NON-NLS-1$
                ACCEPTING_EVENT, "Der markierte Zustand wird akzeptierend.", 1, x, y); //$NON-NLS-1$
        add(setAccepting);
        // One item toggles acceptance. For an accepting state, its text and command switch to
        // removing the accepting mark.
        if (s.isAccepting()) {
            setAccepting.setText(Properties.getString("EditStateDialog.4")); //$NON-NLS-1$
            setAccepting.setActionCommand(NON_ACCEPTING_EVENT);
        }
        setAccepting.addActionListener(this);

        // Trennbalken
        add(new JPopupMenu.Separator());

        JMenuItem rename = createMenuItemWithMouseListener(Properties.getString("EditStateDialog.6"), RENAME_EVENT, //$NON-NLS-1$
                "Der markierte Zustand wird umbenannt.", 2, x, y); //$NON-NLS-1$
        add(rename);
        rename.addActionListener(this);

        JMenuItem delete = createMenuItemWithMouseListener(Properties.getString("EditStateDialog.8"), DELETE_EVENT, //$NON-NLS-1$
                "Der markierte Zustand wird gel\u00f6scht.", 3, x, y); //$NON-NLS-1$
        add(delete);
        // The start state cannot be deleted from this menu. The item stays disabled even though
        // the listener is attached below.
        if (s.isStartState()) {
            delete.setEnabled(false);
        }
        delete.addActionListener(this);
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        if (START_STATE_EVENT.equals(e.getActionCommand())) {
            visualEA.setStartState(visualState);
        } else if (ACCEPTING_EVENT.equals(e.getActionCommand())) {
            visualEA.setAccepting(visualState, true);
        } else if (NON_ACCEPTING_EVENT.equals(e.getActionCommand())) {
            visualEA.setAccepting(visualState, false);
        } else if (DELETE_EVENT.equals(e.getActionCommand())) {
            visualEA.removeState(visualState);
            // Called after the removal, so the controller sees the automaton without this state.
            visualEA.getController().checkCurrMousePos();
        } else if (RENAME_EVENT.equals(e.getActionCommand())) {
            boolean validInput = false;
            String message = Properties.getString("EditStateDialog.15"); //$NON-NLS-1$

            // Asks again until a usable name is entered or the dialog is cancelled. Each retry
            // shows the reason the last name was rejected.
            while (!validInput) {
                InputDialog d = InputDialog.showDialog(7, message, Properties
                        .getString("EditStateDialog.16"), ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (d.isInputOK()) {
                    String label = d.getErg();
                    // An empty name and any name containing a plain space are rejected.
                    if (label.length() == 0 || label.indexOf(' ') > -1) {
                        // Leerer Name oder Leerzeichen sind verboten!
                        message = Properties.getString("EditStateDialog.18"); //$NON-NLS-1$
                    } else {
                        // A name already in the automaton is rejected. This includes the state's
                        // own current name, so renaming a state to its own name is refused.
                        if (visualEA.getEA().containsState(new State(label))) {
                            // Zustandsname bereits vergeben
                            message = Properties.getString("EditStateDialog.19"); //$NON-NLS-1$
                        } else {
                            // Eingabe OK!
                            validInput = true;
                            // Only reached with a non-empty, space-free name not yet used in the
                            // automaton.
                            visualEA.changeLabelOfState(label, visualState);
                        }
                    }
                } else {
                    // Dialog beenden wenn "Abbruch"
                    validInput = true;
                }
            }
        }
    }
}
