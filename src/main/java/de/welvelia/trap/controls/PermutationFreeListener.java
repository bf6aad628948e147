/*
 * Extends the decision-algorithm listener so that, when the algorithm's result array holds
 * Boolean.FALSE at index 0, the finish message gains the entry at index 2 and the quoted word at
 * index 1, and the automaton view highlights the listed states. The highlighting runs later on the
 * Swing event thread and is skipped when isVeaChanged returns true.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.utils.Properties;

import java.awt.EventQueue;
import java.util.List;

/**
 * AlgorithmListener for the PermutationFree Algorithm Behavior at the end the
 * algorithm and displays the algorithm result
 * 
 */
public class PermutationFreeListener extends AlgorithmListenerDecicionAlgos {

    /**
     * Quote character placed on both sides of the word from result index 1 in the finish message.
     */
    private static String accent = "'";

    /**
     * Sets the Elements for the PermutationFree Algorithm
     * 
     * @param iManager
     * @param vea
     */
    public PermutationFreeListener(ModelManager iManager, VisualEA vea) {
        super(iManager, vea);
    }

    @Override
    protected String getFinishMessage(AbstractAlgorithmMessage message) {
        String ergMessage = super.getFinishMessage(message);
        // Any other result, including null or Boolean.TRUE, leaves the superclass message
        // unchanged.
        Object result = message.getAlgorithm().getResult()[0];
        if (Boolean.FALSE.equals(result)) {
            ergMessage = ergMessage
                    + Properties
                            .getString("PermutationFreeListener.0") + message.getAlgorithm().getResult()[2] + Properties.getString("PermutationFreeListener.1")
                    + accent + message.getAlgorithm().getResult()[1] + accent;
        }
        return ergMessage;
    }

    @Override
    public void statusFinished(final AbstractAlgorithmMessage message) {
        super.statusFinished(message);
        // Deferred to the event dispatch thread because it changes visual state and fires a view
        // change.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (!isVeaChanged()) {
                    Object result = message.getAlgorithm().getResult()[0];

                    @SuppressWarnings("unchecked")
                    List<State> states = (List<State>) message.getAlgorithm()
                            .getResult()[2];
                    String w = (String) message.getAlgorithm()
                            .getResult()[1];
                    if (Boolean.FALSE.equals(result)) {
                        VisualEA vea = getVea();
                        vea.setAnimated(true);
                        // Each state in the list from index 2 is animated and its transitions for
                        // word w are colorized with 1 as the last argument; a single view change
                        // afterwards repaints them all.
                        for (State s : states) {
                            vea.getVisualState(s).setAnimated(true);
                            colorizeTransitions(s, w, 1);
                        }
                        vea.fireViewChanged();
                    }
                }
            }
        });
    }

}
