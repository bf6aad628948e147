/*
 * Builds the iteration (Kleene star) of the automaton given as parameter 0. The result is a copy
 * with a fresh start state and a fresh single accepting state, joined to the original by
 * ε-transitions, so it accepts the empty word and any repetition of accepted words. run first
 * calls checkPrecondition, which requires an ENea parameter and delegates the model check to the
 * VALIDATEMODEL algorithm. It then sends progress messages at 50 and 60, stores result[0] and
 * sends a finish message at 100.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Modifiziert einen e-NEA in der Art, dass aus ihm ein neuer e-NEA generiert wird, 
 * welcher mehrfach durchlaufen werden kann.
 */
public class ENeaIteration extends AbstractAlgorithm {

    public ENeaIteration() {
        // One parameter slot and one result slot, used below as parameter[0] and result[0].
        super(1, 1);
        this.name = Properties.getString("ENeaIteration.0");
        this.description = Properties.getString("ENeaIteration.1");
        // Parametertyp:
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        typesParameter.add(types);
        // Ergebnistyp:
        resultType[0] = ENea.class;
        type = AlgorithmConstants.ALGORITHMTYPE.ENEAITERATION;
    }

    @Override
    public void run() {
        // run builds nothing when the precondition is false and throws IllegalArgumentException
        // instead.
        if (!checkPrecondition()) {
            throw new IllegalArgumentException("checkPreconditon failed @ " + ENeaIteration.class.getSimpleName());
        }
        ENea param = (ENea)this.parameter[0];
        ENea result = param.copy();

        AbstractAlgorithmMessage message1 = new BasicAlgorithmMessage(Message.RUNNING, 50, this, false);
        this.sendMessage(message1, AlgorithmConstants.MESSAGETYPE.STATUS);

        State newStart = new State("Start");
        // Picks the first free label: "Start", then "Start1", "Start2" and so on; if param already
        // holds Start and Start1, newStart is Start2.
        for (int i = 1; param.containsState(newStart); i++) {
            newStart = new State("Start" + i);
        }

        State newAccepting = new State("End");
        for (int i = 1; param.containsState(newAccepting); i++) {
            newAccepting = new State("End" + i);
        }

        result.addState(newStart);
        result.addState(newAccepting);
        result.addAcceptingState(newAccepting);

        Epsilon eps = new Epsilon();
        // The ε-edge from the new start straight to End makes the empty word accepted; the ε-edge
        // to the old start lets a run pass through the original automaton.
        result.addTransition(newStart, eps, param.getStartState());
        result.addTransition(newStart, eps, newAccepting);
        result.setStartState(newStart);
        
        AbstractAlgorithmMessage message2 = new BasicAlgorithmMessage(Message.RUNNING, 60, this, false);
        this.sendMessage(message2, AlgorithmConstants.MESSAGETYPE.STATUS);
        
        // akzeptierende Endzustaende entsprechend aendern
        for (State f: param.getAllStates()) {
            if (param.isAccepting(f)) {
                // Each old accepting state gets an ε-edge back to the old start, for another
                // round, and one to End; the check skips an ε-edge to the old start that the input
                // already has.
                if (!result.contains(f, eps, param.getStartState())) {
                    result.addTransition(f, eps, param.getStartState());
                }
                result.addTransition(f, eps, newAccepting);
                // After the loop, End is the only accepting state of result.
                result.removeAcceptingState(f);
            }
        }
        
        this.result[0] = result;
		AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    @Override
    public boolean checkPrecondition() {

        if (!ENea.class.equals(parameterTypes[0])) {
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }

        // Registers this algorithm as a listener on the validator and returns the validator's
        // Boolean result; if the validator's own precondition fails, the answer is false.
        IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);

        if (validateModel.checkPrecondition()) {
            validateModel.run();

            return ((Boolean)validateModel.getResult()[0]).booleanValue();

        } else {
            return false;
        }
    }
}
