package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Popup-Menü, welches bei Rechtsklick auf eine Transition erscheint.
 */
public class EditTransitionDialog extends BasicMouseListenPopupMenu implements ActionListener {
    private static final long serialVersionUID = 1L;

    /** Kommando um die Beschriftung einer Transition zu ändern */
    private static final String RENAME_EVENT = "BeschriftungAendern"; //$NON-NLS-1$
    /** Kommando zum Löschen der kompletten Transition. */
    private static final String DELETE_TRANSITION_EVENT = "Transitionloeschen"; //$NON-NLS-1$
    /** Löscht alle ControlPoints einer Transition */
    private static final String DELETE_CTRLPT_EVENT = "CtrlPtsLoeschen"; //$NON-NLS-1$

    /** Die Transition, zu der dieses Popup-Menu gehört. */
    private final VisualTransition visualTransition;
    /** Der Automat, der zu dieser Transition gehört. */
    private final VisualEA visualEA;

    /**
     * Initialisiert das Popup-Menu.
     * 
     * @param t
     *            Die Transition auf die wir geklickt haben
     * @param vEA
     *            der Automat, dem die Transition gehört.
     * @param x
     *            x-Koordinate
     * @param y
     *            y-Koordinate
     */
    public EditTransitionDialog(final VisualTransition t, final VisualEA vEA, final int x, final int y) {
        super(vEA.getController());
        visualTransition = t;
        visualEA = vEA;

        // Menüeintrag zum Löschen von einzelnen Beschriftungen der Transition
        JMenuItem deleteTransitionToken = createMenuItemWithMouseListener(Properties.getString("EditTransitionDialog.0"), //$NON-NLS-1$
                RENAME_EVENT, Properties.getString("EditTransitionDialog.deleteToken"), 0, x, y); //$NON-NLS-1$
        // This item sends RENAME_EVENT, which opens the add-or-delete dialog for the transition's
        // start and end states.
        add(deleteTransitionToken);
        deleteTransitionToken.addActionListener(this);

        // Menüeintrag zum Löschen der kompletten Transition
        JMenuItem deleteTransition = createMenuItemWithMouseListener(Properties.getString("EditTransitionDialog.2"), //$NON-NLS-1$
                DELETE_TRANSITION_EVENT, Properties.getString("EditTransitionDialog.DeleteWholeTransition"), 1, x, y); //$NON-NLS-1$
        add(deleteTransition);
        deleteTransition.addActionListener(this);

        // Menüeintrag zum Entfernen aller ControlPoints einer Transition
        deleteTransition = createMenuItemWithMouseListener(Properties.getString("EditTransitionDialog.removeCtrlPts"), //$NON-NLS-1$
                DELETE_CTRLPT_EVENT, Properties.getString("EditTransitionDialog.MenuToRemoveAllCtrlPts"), 2, x, y); //$NON-NLS-1$
        // The variable is reused, so this item is separate from the delete-transition item above.
        add(deleteTransition);
        deleteTransition.addActionListener(this);
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        if (DELETE_TRANSITION_EVENT.equals(e.getActionCommand())) {
            visualEA.removeTransition(visualTransition);
            // Called after the removal, so the controller sees the automaton without this
            // transition.
            visualEA.getController().checkCurrMousePos();
        } else if (RENAME_EVENT.equals(e.getActionCommand())) {
            new AddOrDeleteTransitionDialog(Properties.getString("EditTransitionDialog.6"), //$NON-NLS-1$
                    visualTransition.getStartState(), visualTransition.getEndState(), visualEA);
        } else if (DELETE_CTRLPT_EVENT.equals(e.getActionCommand())) {
            visualTransition.removeAllCtrlPts();
            // Control points are removed on the transition directly, so the automaton's view is
            // told of the change explicitly.
            visualEA.fireViewChanged();
        }
        // Runs after every command, so the transition always loses its mouse-over flag once the
        // menu has acted.
        visualTransition.setMouseOver(false);
    }

}
