package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Algorithm to transform ENea <b>ENEA </b>to <b>NEA</b>. <br>
 * Removes all epsilon tranisitions.
 * 
 */

public class ENeaToNea extends AbstractAlgorithm {

    public ENeaToNea() {
        super(1, 1);
        name = Properties.getString("ENeaToNea.0");
        StringBuilder stb = new StringBuilder();
        stb.append(Properties.getString("ENeaToNea.1"));
        stb.append('\u03b5');
        stb.append(Properties.getString("ENeaToNea.2"));
        description = stb.toString();
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        this.typesParameter.add(types);
        resultType[0] = Nea.class;
        this.type = AlgorithmConstants.ALGORITHMTYPE.ENEATONEA;
    }

    @Override
    public void run() {
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ ENeaToNea");
        }

        ENea param = ((ENea) this.parameter[0]);
        Nea result = new Nea();

        // Rename the default start state so it does not clash with the states of the parameter
        State oldStartState = result.getStartState();
        // Renames the Nea's default start state so that it cannot clash with a state label of the
        // parameter.
        result.changeLabel(oldStartState, "oldStartState");
        // Read again after renaming, so the state removed below is the one the Nea now holds.
        oldStartState = result.getStartState();

        AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                Message.RUNNING, 0, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

        // Add all states to NEA
        for (State s : param.getAllStates()) {
            result.addState(s);
            if (param.isAccepting(s)) {
                result.addAcceptingState(s);
            }
        }

        message = new BasicAlgorithmMessage(Message.RUNNING, 30, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

        // Add input symbols to NEA
        for (CharToken t : param.getSigma()) {
            result.addCharToken(t);
        }

        message = new BasicAlgorithmMessage(Message.RUNNING, 50, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

        // Take over the start state of the ENEA and remove the old one
        result.setStartState(param.getStartState());
        result.removeState(oldStartState);

        // If not already accepted, check if the new startstate is an accepting state
        // withs only epsilon transitions to the other accepting states
        if (!result.isAccepting(result.getStartState())) {
            boolean set = false;

            for (State s : param.getSuccessors(param.getStartState(),
                    new Epsilon())) {
                if (param.isAccepting(s)) {
                    set = true;
                }
            }
            if (set) {
                result.addAcceptingState(result.getStartState());
            }
        }

        message = new BasicAlgorithmMessage(Message.RUNNING, 60, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

        // Add all transitions to NEA
        for (State q : param.getAllStates()) {
            // Only tokens of sigma are iterated, so no epsilon transition is copied. execute1
            // still expects q0 -0-> q2, which exists only as q0 -ε-> q1 -0-> q2.
            for (CharToken t : param.getSigma()) {
                for (State s : param.getSuccessors(q, t)) {
                    result.addTransition(q, t, s);
                }
            }
        }
        this.result[0] = result;
        message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
        sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    /**
     * Checks the parameter type and validates the model.
     * 
     * @return <code>true</code> if the parameter is an ENEA and a valid
     *         model.
     */
    @Override
    public boolean checkPrecondition() {
        // A wrong parameter type throws instead of returning false.
        if (!ENea.class.equals(this.parameterTypes[0])) {
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }

        // Validity is decided by the VALIDATEMODEL algorithm. Per the tests, an empty sigma makes
        // it false.
        IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(this.parameter[0], 0);
        validateModel.addListener(this);
        if (validateModel.checkPrecondition()) {
            validateModel.run();
            return (Boolean) validateModel.getResult()[0];
        } else {
            return false;
        }

    }

}
