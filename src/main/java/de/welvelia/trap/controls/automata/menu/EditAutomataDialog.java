/*
 * Builds the right-click popup menu for an automaton canvas and carries out the chosen entry. The
 * constructor creates each item with its own action command and the menu position, and registers
 * this object as the listener for all of them. actionPerformed then branches on the command
 * string. Adding a state prompts until a name is accepted and places the state at the stored
 * position. The centering, layout and rotation commands pass the VisualEA to its own methods or to
 * the ModelManager.
 */
package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.InputDialog;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.utils.GraphVizAlgorithm;
import de.welvelia.trap.utils.Options;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.ImagePainter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Popup-Menü, welches bei Rechtsklick den Popup-Dialog eines Automaten zeichnet.
 */
public class EditAutomataDialog extends BasicMouseListenPopupMenu implements ActionListener {
    /**
     * Compared against the ANIMATE_ALGO option string, so layouts animate only if that option is
     * exactly "true"; a missing or other value turns animation off.
     */
    private static final String TRUE = "true"; //$NON-NLS-1$

    /** Kommando für Algorithmenanimation. */
    private static final String ANIMATE_ALGO = "AnimateAlgo"; //$NON-NLS-1$

    /** Kommando zum Hinzufügen eines Zustandes an der Mauszeigerposition. */
    private static final String ADD_STATE_EVENT = "Zustand hinzufügen"; //$NON-NLS-1$

    /** Kommando zum Rotieren des Automaten. */
    private static final String ROTATION_EVENT = "Rotation"; //$NON-NLS-1$

    /** Kommando um den Automaten graphisch aufzuräumen. */
    private static final String AUTODRAW_2_EVENT = "Automatisches Zeichnen2"; //$NON-NLS-1$

    /** Kommando um den Automaten graphisch aufzuräumen. */
    private static final String AUTODRAW_1_EVENT = "Automatisches Zeichnen1"; //$NON-NLS-1$

    /** Kommando zum Zentrieren des Automaten. */
    private static final String CENTER_EVENT = "Automat zentrieren"; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /** Mausposition = neue Koordinate für einen Zustand */
    private final int x;
    /**
     * The position where the menu was opened; it is passed to every item and used as the location
     * of a state added through ADD_STATE_EVENT.
     */
    private final int y;

    /** Automat, bei dem der Editor-Dialog geöffnet werden soll. */
    private final VisualEA visualEA;

    /**
     * Erzeugt die Items und registriert die entsprechenden Observer.
     * 
     * @param iVisualEA
     *            der Automat für den das Menu gezeichnet wird
     * @param x
     *            x-Koordinate
     * @param y
     *            y-Koordinate
     */
    public EditAutomataDialog(final VisualEA iVisualEA, final int x, final int y) {
        // The automaton's controller is given to the base popup menu before any items are created.
        super(iVisualEA.getController());
        this.x = x;
        this.y = y;
        visualEA = iVisualEA;

        // Zustand hinzufügen
        JMenuItem addState = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.4"), //$NON-NLS-1$
                ADD_STATE_EVENT, Properties.getString("AddStateDialog.AddState"), 0, this.x, this.y); //$NON-NLS-1$
        add(addState);
        addState.addActionListener(this);

        // Trennbalken
        add(new JPopupMenu.Separator());

        // Automat zentrieren
        JMenuItem centerAutomat = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.6"), //$NON-NLS-1$
                CENTER_EVENT, Properties.getString("AddStateDialog.MoveAutomata"), 1, this.x, this.y); //$NON-NLS-1$
        add(centerAutomat);
        centerAutomat.addActionListener(this);

        // Untermenu für mögliche Algorithmen des eigenen Graph-Layouters
        JMenu submenu = new JMenu(Properties.getString("AddStateDialog.7")); //$NON-NLS-1$
        // The two built-in layouter items differ only in their command; actionPerformed maps each
        // command to a layouter name string.
        JMenuItem layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.8"), //$NON-NLS-1$
                AUTODRAW_1_EVENT, Properties.getString("AddStateDialog.draw1"), 2, this.x, this.y); //$NON-NLS-1$
        submenu.add(layout);
        layout.addActionListener(this);

        JMenuItem layout2 = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.9"), //$NON-NLS-1$
                AUTODRAW_2_EVENT, Properties.getString("AddStateDialog.draw2"), 2, this.x, this.y); //$NON-NLS-1$
        submenu.add(layout2);
        layout2.addActionListener(this);
        add(submenu);

        // Untermenu für mögliche Algorithmen des GraphViz-Layouters
        submenu = new JMenu(Properties.getString("AddStateDialog.32")); //$NON-NLS-1$
        // Each GraphViz item uses its algorithm's extension as its action command, so
        // actionPerformed can pass the command straight on as the layout algorithm. Reassigning
        // layout is harmless because each item is added and gets its listener before the next
        // assignment.
        layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.dot"), //$NON-NLS-1$
                GraphVizAlgorithm.DOT.getExtension(), Properties.getString("AddStateDialog.drawDot"), 3, this.x, this.y); //$NON-NLS-1$
        submenu.add(layout);
        layout.addActionListener(this);

        layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.fdp"), //$NON-NLS-1$
                GraphVizAlgorithm.FDP.getExtension(), Properties.getString("AddStateDialog.drawFdp"), 3, this.x, this.y); //$NON-NLS-1$
        submenu.add(layout);
        layout.addActionListener(this);

        layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.sfdp"), //$NON-NLS-1$
                GraphVizAlgorithm.SFDP.getExtension(), Properties.getString("AddStateDialog.drawSfdp"), 3, this.x, //$NON-NLS-1$
                this.y);
        submenu.add(layout);
        layout.addActionListener(this);

        layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.neato"), //$NON-NLS-1$
                GraphVizAlgorithm.NEATO.getExtension(), Properties.getString("AddStateDialog.drawNeato"), 3, this.x, //$NON-NLS-1$
                this.y);
        submenu.add(layout);
        layout.addActionListener(this);

        layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.twopi"), //$NON-NLS-1$
                GraphVizAlgorithm.TWOPI.getExtension(), Properties.getString("AddStateDialog.drawTwopi"), 3, this.x, //$NON-NLS-1$
                this.y);
        submenu.add(layout);
        layout.addActionListener(this);

        layout = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.circo"), //$NON-NLS-1$
                GraphVizAlgorithm.CIRCO.getExtension(), Properties.getString("AddStateDialog.drawCirco"), 3, this.x, //$NON-NLS-1$
                this.y);
        submenu.add(layout);
        layout.addActionListener(this);

        add(submenu);

        // Rotieren
        JMenuItem rotate = createMenuItemWithMouseListener(Properties.getString("AddStateDialog.10"), ROTATION_EVENT, //$NON-NLS-1$
                Properties.getString("AddStateDialog.rotate"), 4, this.x, this.y); //$NON-NLS-1$
        add(rotate);
        rotate.addActionListener(this);
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        // Each branch tests the command string; a command matching none of them does nothing.
        if (ADD_STATE_EVENT.equals(e.getActionCommand())) {
            boolean validInput = false;
            String message = Properties.getString("AddStateDialog.12"); //$NON-NLS-1$

            // The input dialog reopens with an error message until a usable name is entered or the
            // user cancels. For example, "q 1" brings back the space message, and a name already
            // used in the automaton brings back the duplicate message.
            while (!validInput) {
                InputDialog d = InputDialog.showDialog(7, message, Properties
                        .getString("AddStateDialog.13"), ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (d.isInputOK()) {
                    String label = d.getErg();
                    // Empty labels and labels containing a space are rejected; other characters
                    // are not checked here.
                    if (label.length() == 0 || label.indexOf(' ') > -1) {
                        // Leerer Name oder Leerzeichen sind verboten!
                        message = Properties.getString("AddStateDialog.15"); //$NON-NLS-1$
                    } else {
                        // Uniqueness is checked against the underlying math automaton using a
                        // State built from the entered label.
                        if (visualEA.getEA().containsState(new State(label))) {
                            // Zustandsname bereits vergeben
                            message = Properties.getString("AddStateDialog.16"); //$NON-NLS-1$
                        } else {
                            // Eingabe OK!
                            validInput = true;
                            // The new state is placed at the coordinates where the popup was
                            // opened, not at the current mouse position.
                            visualEA.addState(label, x, y);
                        }
                    }
                } else {
                    // Cancel ends the loop without adding anything.
                    validInput = true; // Dialog beenden wenn "Abbruch"
                }
            }
        } else if (CENTER_EVENT.equals(e.getActionCommand())) {
            visualEA.setAutomataToCenter();
        } else if (AUTODRAW_1_EVENT.equals(e.getActionCommand()) || AUTODRAW_2_EVENT.equals(e.getActionCommand())) {
            // Layout wird durch TrAP übernommen
            if (AUTODRAW_1_EVENT.equals(e.getActionCommand())) {
                // The built-in layouter is chosen by name; AUTODRAW_1_EVENT selects the divided
                // variant and AUTODRAW_2_EVENT the centralised one.
                ModelManager.getInstance().layoutAutomata(visualEA, TRUE.equals(Options.getString(ANIMATE_ALGO)),
                        "ForceDirectedGraphLayouterDivided"); //$NON-NLS-1$
            } else if (AUTODRAW_2_EVENT.equals(e.getActionCommand())) {
                ModelManager.getInstance().layoutAutomata(visualEA, TRUE.equals(Options.getString(ANIMATE_ALGO)),
                        "ForceDirectedGraphLayouterCentralised"); //$NON-NLS-1$
            }
        } else if (ROTATION_EVENT.equals(e.getActionCommand())) {
            // The angle is entered in whole degrees from -360 to 360, starting at 0.
            JSpinner grad = new JSpinner();
            grad.setModel(new SpinnerNumberModel(0, -360, 360, 1));
            int opt = JOptionPane.showConfirmDialog(MainFrame.getInstance(), grad, Properties.getString("AddStateDialog.18"), //$NON-NLS-1$
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, new ImagePainter("Brush.png").getIcon()); //$NON-NLS-1$
            if (opt == JOptionPane.OK_OPTION) {
                List<VisualState> states = visualEA.getStates();
                // Rotation is applied only when there are at least two states; with zero or one
                // state the confirmed angle is ignored.
                if (states.size() > 1) {
                    VisualState start = null;
                    Vector2d startPos = new Vector2d();
                    for (VisualState visualState : states) {
                        // The first start state found in the list becomes the reference point for
                        // the rotation pivot.
                        if (visualState.isStartState()) {
                            start = visualState;
                            startPos = start.getCenter();
                            break;
                        }
                    }
                    // Searches every state other than the start state for the one whose center is
                    // furthest from the start center. The candidate starts as the start state with
                    // distance 0, so it changes only when a state lies strictly further away.
                    VisualState stateFurthestAway = start;
                    double distance = 0.0f;
                    for (VisualState visualState : states) {
                        if (!visualState.getMathState().equals(start.getMathState())) {
                            Vector2d centerTmp = new Vector2d(visualState.getCenter());
                            centerTmp.sub(startPos);
                            double distanceTmp = centerTmp.length();
                            if (Math.abs(distance) < Math.abs(distanceTmp)) {
                                stateFurthestAway = visualState;
                                distance = distanceTmp;
                            }
                        }
                    }
                    // The pivot is the midpoint between the start state and the furthest state:
                    // the direction from far to start is normalized, scaled by half the distance,
                    // and added to the far state's center. Example: start at (0,0) and far at
                    // (100,0) give direction (-100,0), normalized to (-1,0), scaled by 50 to
                    // (-50,0), and a pivot at (100-50, 0) = (50,0).
                    Vector2d center = new Vector2d(startPos);
                    center.sub(stateFurthestAway.getCenter());
                    center.normalize();
                    center.scale(distance / 2.0f);
                    center.x = stateFurthestAway.getCenter().x + center.x;
                    center.y = stateFurthestAway.getCenter().y + center.y;

                    // The graph is rotated by the spinner's angle around the computed midpoint.
                    visualEA.rotateGraph((Integer) grad.getValue(), center, new Vector2d());
                }
            }
        } else if (GraphVizAlgorithm.DOT.getExtension().equals(e.getActionCommand())
                || GraphVizAlgorithm.FDP.getExtension().equals(e.getActionCommand())
                || GraphVizAlgorithm.SFDP.getExtension().equals(e.getActionCommand())
                || GraphVizAlgorithm.NEATO.getExtension().equals(e.getActionCommand())
                || GraphVizAlgorithm.TWOPI.getExtension().equals(e.getActionCommand())
                || GraphVizAlgorithm.CIRCO.getExtension().equals(e.getActionCommand())) {

            // The command is the GraphViz algorithm's extension, so it is passed on as the layout
            // algorithm name.
            ModelManager.getInstance().layoutAutomata(visualEA, TRUE.equals(Options.getString(ANIMATE_ALGO)), e.getActionCommand());
        }
    }

}
