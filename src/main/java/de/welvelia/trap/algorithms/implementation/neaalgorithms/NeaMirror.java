package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * This class returns the mirrored automaton to the automaton passed as an
 * parameter. To formalize this: L(M') = reverse(L(M)) (L(M): language of the
 * automaton)
 * 
 * The algorithm is quite easy as only the direction of all transitions must be
 * changed. Only the words leading to the start state of a accepting state must
 * be accepted by the new automaton.
 */
public class NeaMirror extends AbstractAlgorithm {

    /**
     * One Nea parameter and one Nea result.
     */
    public NeaMirror() {
        super(1, 1); // nmrOfRequParams, nmrOfReturnsToDelivery
        this.name = Properties.getString("NeaMirror.0");
        this.description = Properties.getString("NeaMirror.1");

        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Nea.class);
        this.typesParameter.add(types);
        this.resultType[0] = Nea.class;
        this.type = AlgorithmConstants.ALGORITHMTYPE.NEAMIRROR;
    }

    @Override
    public void run() {
        // An invalid automaton aborts here, before any progress is reported.
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition in NeaMirror failed");
        }
        final Nea param = (Nea) parameter[0];
        final Nea result = new Nea();

        // Divisor of the progress percentage; with 4 transitions the messages read 0, 25, 50, 75.
        // With no transitions the loop never runs, so no division happens.
        final long numberOfTransitions = param.numberOfTransitions();

        for (final CharToken ch : param.getSigma()) {
            result.addCharToken(ch);
        }

        int l = 1;
        State newState = new State("newStart");

        // Tries "newStart", "newStart1", ... Mirroring a mirror finds "newStart" taken and uses
        // "newStart1".
        while (param.containsState(newState)) {
            newState = new State("newStart" + l);
            l++;
        }

        // Relabelled before the parameter's states are added, so it cannot coincide with any of
        // them.
        result.changeLabel(result.getStartState(), newState.getLabel());

        State newStartState = result.getStartState();

        for (final State state : param.getAllStates()) {
            result.addState(state);
        }

        /**
         * Mirrors the transitions, so that a param(startstate, token,
         * endstate)==True -> result(endstate, token, startstate)==True.
         * Additionally if there is a accepting state q in param and the param
         * has a transition param(qn, token, q) then the mirrored automaton must
         * have a transition result(newstartState, token, qn)==true. The new
         * start state was added to the states of the result automaton.
         */
        int count = 0;
        for (final Transition t : param.getAllTransitions()) {

            // status message
            final BasicAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.RUNNING, (int) ((100.0 * count) / numberOfTransitions),
                    this, false);
            sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
            count = count + 1;

            // Each transition is reversed: q -a-> p becomes p -a-> q.
            result.addTransition(t.getEndState(), t.getToken(), t
                    .getStartState());

            // The new start copies the reversed moves out of every accepting state, standing in
            // for all of them as start.
            if (param.isAccepting(t.getEndState())
                    && !result.contains(newStartState, t.getToken(), t.getStartState())) {
                result.addTransition(newStartState, t.getToken(), t
                        .getStartState());
            }
        }

        // The old start becomes accepting. No other accepting flag is carried over, so reversed
        // runs must end there.
        result.addAcceptingState(param.getStartState());

        // The mirror accepts the empty word exactly when the original does, so the new start is
        // accepting only then.
        if (param.isAccepting(param.getStartState())) {
            result.addAcceptingState(newStartState);
        }

        this.result[0] = result;

        final AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(
                Message.FINISH, 100, this, true);
        sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    /**
     * Checks the preconditions for the domain model. Parameter has to be a nea
     * and it has to pass the model validation algorithm.
     * 
     * @return the result of the model validation, false if its precondition fails
     */
    @Override
    public boolean checkPrecondition() {
        // A wrong parameter type is reported by exception, not by returning false.
        if (!Nea.class.equals(parameterTypes[0])) {
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }

        // Same delegation to model validation as in run's precondition check.
        final IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);

        validateModel.setParameter(parameter[0], 0);

        validateModel.addListener(this);

        if (validateModel.checkPrecondition()) {
            validateModel.run();
            return (Boolean) validateModel.getResult()[0];
        } else {
            return false;
        }
    }

}
