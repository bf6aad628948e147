package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.controls.InputDialog;
import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.automata.SimulationAreaTextPanel;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// PMD:OFF
/**
 * The Class ShowAnimationAreaSingleDockable displays a TextPanel with buttons to animate the word simulation of the automata.
 */
public class ShowAnimationAreaSingleDockable extends DefaultSingleCDockable implements IModelChangeListener, ActionListener, ITransitionDiagramViewStructureChangeListener {

    // PMD:ON

    /** The Constant FORWARD. */
    private static final String FORWARD = "forward";

    /** The Constant START. */
    private static final String START = "start";

    /** The Constant BACK. */
    private static final String BACK = "back";

    /** The Constant RESET. */
    private static final String RESET = "reset";

    /** The Constant ANIMATED. */
    private static final int ANIMATED = 1;

    /** The Constant NOT_ANIMATED. */
    private static final int NOT_ANIMATED = 0;

    /** The model manager. */
    private final ModelManager modelManager = ModelManager.getInstance();

    /** The current visual ea. */
    private VisualEA visualEa;

    /** The current ea. */
    private AbstractEA ea;

    /** The text panel. */
    private final SimulationAreaTextPanel textPanel;

    /** The reset button. */
    private final JButton reset;

    /** The back button. */
    private final JButton backward;

    /** The play button. */
    private final JButton play;

    /** The forward button. */
    private final JButton forward;

    /** The current position in the word. */
    private int index;

    /** The current marked states in the automaton. */
    private List<Set<VisualState>> markedStates;

    /**
     * The Constructor.
     */
    public ShowAnimationAreaSingleDockable() {
        // The first argument is the dockable's id. The visible title is set separately from the
        // properties below.
        super("Simulation");
        setCloseable(false);
        setMinimizable(true);
        setMaximizable(true);
        setExternalizable(false);

        this.setTitleText(Properties.getString("ShowAnimationAreaSingleDockable.5"));
        this.setTitleIcon(null);

        final JPanel background = new JPanel();
        background.setLayout(new BorderLayout());

        final Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(new JScrollPane(background), BorderLayout.CENTER);

        this.textPanel = new SimulationAreaTextPanel(14);
        final JScrollPane pane = new JScrollPane(this.textPanel);
        pane.setBorder(null);
        background.add(pane, BorderLayout.CENTER);

        this.modelManager.addModelChangeListener(this);

        final JPanel button = new JPanel();
        button.setMinimumSize(new Dimension(50, 10));
        this.reset = ImageOrButtonLoader.makeButton("Stop.png", RESET, Properties.getString("ShowAnimationAreaSingleDockable.7"), this);
        button.add(this.reset);
        this.backward = ImageOrButtonLoader.makeButton("Playback.png", BACK, Properties.getString("ShowAnimationAreaSingleDockable.9"), this);
        button.add(this.backward);
        this.play = ImageOrButtonLoader.makeButton("Next track.png", START, Properties.getString("ShowAnimationAreaSingleDockable.11"), this);
        button.add(this.play);
        this.forward = ImageOrButtonLoader.makeButton("Play.png", FORWARD, Properties.getString("ShowAnimationAreaSingleDockable.13"), this);
        button.add(this.forward);
        background.add(button, BorderLayout.SOUTH);
    }

    /**
     * Defines what happens if the model is changed. If a new VisualEA is selected the simulation status of the previous one is stored
     * and the simulation is set up accordingly to the simulation status of the new VisualEA.
     */
    @Override
    public void modelChanged() {
        // Only an exact VisualEA is handled. Subclasses and other model types leave the simulation
        // as it is.
        if (this.modelManager.getModels().length > 0 && this.modelManager.getCurrentModel().getClass().equals(VisualEA.class)) {

            // Save the running simulation into the automaton being left, so that each automaton
            // keeps its own word, position and marked states when the user switches back.
            if (this.visualEa != null) {
                this.visualEa.setIndex(this.index);
                this.visualEa.setMarkedStates(this.markedStates);
                this.visualEa.setAnimationString(this.textPanel.getText());
            }

            // set current model
            this.visualEa = (VisualEA) this.modelManager.getCurrentModel();
            this.ea = this.visualEa.getEA();

            this.textPanel.setText(this.visualEa.getAnimationString());

            // Marks the selected automata
            this.index = this.visualEa.getIndex();
            // Highlights the last consumed character. For example, index 3 marks position 2, and
            // index 0 passes -1, the same value reset() uses.
            markIndexInTextField(this.index - 1);
            this.markedStates = this.visualEa.getMarkedStates();
            // Stepping back needs at least one consumed character.
            if (this.index == 0) {
                this.backward.setEnabled(false);
            } else {
                this.backward.setEnabled(true);
            }

            // A simulation history exists once the simulation is started.
            final boolean started = this.markedStates != null && this.markedStates.size() > 0;
            if (this.index < this.textPanel.getText().length() && started) {
                this.forward.setEnabled(true);
            } else {
                this.forward.setEnabled(false);
            }

            // Reset is offered only while a simulation history exists.
            if (started) {
                this.reset.setEnabled(true);
            } else {
                this.reset.setEnabled(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * 
     * This method is called if a button is clicked and executes the corresponding action for the button.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // if the reset button was clicked
        if (RESET.equals(e.getActionCommand())) {
            reset();
        } else if (BACK.equals(e.getActionCommand())) {// if the back button was clicked
            if (this.index > 0) {
                this.visualEa.setAnimated(true);
                // index-- passes the old position, clamped to the last character so that index ==
                // length stays in range. For example, with word "ab" at index 2 it reads 'b' and
                // leaves index at 1.
                markPredecessors(this.textPanel.getText().charAt(Math.min(this.textPanel.getText().length() - 1, this.index--)));
                if (this.index == 0) {
                    this.backward.setEnabled(false);
                }
                this.forward.setEnabled(true);
            }
        } else if (START.equals(e.getActionCommand())) {// if the play button was clicked
            // Every run starts from a cleared history, even if the dialog is then cancelled.
            reset();
            // if the current model is valid
            if (this.modelManager.checkIfCurrentModelIsValid(false)) {

                boolean validInput = false;
                String erg = null;
                String message = Properties.getString("ShowAnimationAreaSingleDockable.14");
                // Ask again until the word is non-empty and every character is in the alphabet.
                // Cancelling breaks out with validInput false, which aborts below.
                while (!validInput) {
                    // The word currently in the text panel is offered as the default input.
                    final InputDialog d = InputDialog.showDialog(100, message, "", this.textPanel.getText());
                    if (!d.isInputOK()) {
                        break;
                    }
                    erg = d.getErg();
                    if (erg.length() == 0) {
                        message = Properties.getString("ShowAnimationAreaSingleDockable.16");
                        continue;
                    }

                    final char[] input = erg.toCharArray();
                    final Set<CharToken> sigma = ((AbstractEA) this.visualEa.getMathModel()).getSigma();
                    // validInput ends true only if no character failed, because the first
                    // character outside sigma stops the loop and asks again naming that character.
                    for (int i = 0; i < input.length; i++) {
                        if (!sigma.contains(new CharToken(input[i]))) {
                            message = Properties.getString("ShowAnimationAreaSingleDockable.17") + input[i]
                                    + Properties.getString("ShowAnimationAreaSingleDockable.18");
                            validInput = false;
                            break;
                        } else {
                            validInput = true;
                        }
                    }
                }
                if (!validInput) {
                    return;
                }

                this.visualEa.setAnimated(true);
                this.textPanel.setText(erg);
                final List<VisualState> states = this.visualEa.getStates();
                // refresh marked states
                this.markedStates = new LinkedList<Set<VisualState>>();
                final Set<VisualState> startStates = new HashSet<VisualState>();
                this.markedStates.add(startStates);

                Set<State> epsilonHull = null;
                // For an exact ENea, the start set also contains the states getSuccessors returns
                // for the start state on epsilon.
                if (this.visualEa.getMathModel().getClass().equals(ENea.class)) {
                    epsilonHull = ((ENea) this.ea).getSuccessors(this.ea.getStartState(), new Epsilon());
                }
                for (final VisualState visualState : states) {
                    if (visualState.isStartState() || epsilonHull != null && epsilonHull.contains(visualState.getMathState())) {
                        startStates.add(visualState);
                        visualState.setAnimated(true);
                    }
                }
                this.visualEa.fireViewChanged();
                // Index 0 means no character has been consumed yet. Forward is enabled so the
                // first step can be taken.
                this.index = 0;
                this.forward.setEnabled(true);
                this.reset.setEnabled(true);

                // occurs if the current model is not valid
            } else {
                // With an invalid model no simulation starts and the word is cleared.
                JOptionPane.showMessageDialog(null, Properties.getString("ShowAnimationAreaSingleDockable.19"), Properties.getString("ShowAnimationAreaSingleDockable.20"),
                        JOptionPane.WARNING_MESSAGE, new ImagePainter("Warning.png").getIcon());
                this.textPanel.setText("");
            }
        } else if (FORWARD.equals(e.getActionCommand())) {// if the forward button is clicked
            this.visualEa.setAnimated(true);
            if (this.index < this.textPanel.getText().length()) {
                // charAt(index++) reads the current character and then advances. For example, with
                // "ab" at index 0 it consumes 'a' and leaves index at 1. Forward turns off once
                // the whole word is consumed.
                markSucessors(this.textPanel.getText().charAt(this.index++));
                if (this.index == this.textPanel.getText().length()) {
                    this.forward.setEnabled(false);
                }
                this.backward.setEnabled(true);
            }
        }
    }

    /**
     * Marks successors.
     *
     * @param token the forward token
     */
    private void markSucessors(final char token) {
        final Set<State> states = new HashSet<State>();
        AbstractToken t;
        // An epsilon character in the word is simulated as an Epsilon token rather than as a
        // CharToken.
        if (token == '\u03b5') {
            t = new Epsilon();
        } else {
            t = new CharToken(token);
        }

        // Successors are taken from the top of the stack, the states reached after the previous
        // character.
        for (final VisualState s : this.markedStates.get(this.markedStates.size() - 1)) {
            states.addAll(this.ea.getSuccessors(s.getMathState(), t));
        }
        final List<VisualState> vStates = this.visualEa.getStates();
        final Set<VisualState> newMarkedStates = new HashSet<VisualState>();
        // Every state's flag is rewritten, which clears the marks left by the previous step.
        for (final VisualState visualState : vStates) {
            if (states.contains(visualState.getMathState())) {
                visualState.setAnimated(true);
                newMarkedStates.add(visualState);
            } else {
                visualState.setAnimated(false);
            }
        }
        final List<VisualTransition> transitions = this.visualEa.getTransitions();
        for (final VisualTransition visualTransition : transitions) {
            final AbstractToken eps = new Epsilon();
            // A transition is highlighted if it carries the token and starts in the previous set,
            // or if it is an epsilon transition leaving the new set. && binds tighter than ||.
            if (visualTransition.getAllToken().contains(t) && this.markedStates.get(this.markedStates.size() - 1).contains(visualTransition.getStartState())
                    || visualTransition.getAllToken().contains(eps) && newMarkedStates.contains(visualTransition.getStartState())) {
                visualTransition.setAnimation(ANIMATED);
            } else {
                visualTransition.setAnimation(NOT_ANIMATED);
            }
        }
        // The caller has already advanced index, so index - 1 is the character just consumed.
        markIndexInTextField(this.index - 1);
        // The push must come after the transition loop, which still reads the previous set as the
        // last element.
        this.markedStates.add(newMarkedStates);
        this.visualEa.fireViewChanged();
    }

    /**
     * Mark index on the positon idx in the textfield.
     *
     * @param idx the position of the marked letter in the text field
     */
    private void markIndexInTextField(final int idx) {
        this.textPanel.repaint(idx);
    }

    /**
     * Marks predecessors of the current state. Sets the animation status of the currently marked states and of all transitions to not animated
     * and sets the animation status of the previous states to animated.
     *
     * @param token the backward token
     */
    private void markPredecessors(final char token) {

        // The start set, entry 0, is never popped.
        if (this.markedStates.size() > 1) {
            for (final VisualState state : this.markedStates.get(this.markedStates.size() - 1)) {
                state.setAnimated(false);
            }
            this.markedStates.remove(this.markedStates.size() - 1);
            for (final VisualState state : this.markedStates.get(this.markedStates.size() - 1)) {
                state.setAnimated(true);
            }
            for (final VisualTransition visualTransition : this.visualEa.getTransitions()) {
                // Transitions are all cleared rather than recomputed for the earlier step.
                visualTransition.setAnimation(NOT_ANIMATED);
            }
            markIndexInTextField(this.index - 1);
            this.visualEa.fireViewChanged();
        }
    }

    /**
     * Reset simulation. Disables the buttons and sets the visual ea to not animated. Also resets the index to 0 and clears the marked states.
     */
    private void reset() {
        this.forward.setEnabled(false);
        this.reset.setEnabled(false);
        this.forward.setEnabled(false);
        this.backward.setEnabled(false);
        if (this.visualEa.isAnimated()) {
            this.visualEa.setAnimated(false);
        }
        // The history is cleared only if one exists. The word stays in the text panel.
        if (this.markedStates != null && this.markedStates.size() > 0) {
            this.markedStates = new LinkedList<Set<VisualState>>();
            this.index = 0;
            markIndexInTextField(-1);
        }
    }

    /* (non-Javadoc)
     * @see de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener#structureChanged()
     */
    @Override
    public void structureChanged() {
        // A structural edit ends the running simulation, because the stored state sets describe
        // the automaton as it was before the edit.
        if (this.modelManager.getCurrentModel() != null && this.modelManager.getCurrentModel().getClass().equals(VisualEA.class)) {
            reset();
        }
    }
}
