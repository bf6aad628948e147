package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Die Klasse DeaComplement führt den Algorithmus zur Komplementerstellung für
 * DEA's aus.
 * </p>
 * 
 * 
 * Die Klasse erbt von AbstractAlgorithm und bietet die benötigte
 * Funktionalitäten.
 * 
 * @invariant type == AlgorithmConstants.ALGORITHMTYPE.DEACOMPLEMENT;
 */
public class DeaComplement extends AbstractAlgorithm {

    /**
     * Standard-Konstruktor der Klasse.
     * 
     * @ensure type == AlgorithmConstants.ALGORITHMTYPE.DEACOMPLEMENT;
     */
    public DeaComplement() {
        // One parameter and one result slot: run reads parameter[0] and writes result[0].
        super(1, 1);
        name = Properties.getString("DeaComplement.0");
        description = Properties.getString("DeaComplement.1");

        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Dea.class);
        // Parameter 0 accepts a Dea only.
        typesParameter.add(types);

        resultType[0] = Dea.class;

        type = AlgorithmConstants.ALGORITHMTYPE.DEACOMPLEMENT;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Für weitere Informationen siehe die Dokumentation der Methode des
     * implementierten Interfaces.
     * </p>
     * 
     * @throws IllegalArgumentException
     *             Wenn die Preconditions nicht erfüllt sind.
     */
    @Override
    public void run() {
        // A failed validation surfaces here as IllegalArgumentException, so callers that want a
        // boolean must call checkPrecondition themselves.
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition in DeaComplement failed");
        }
        Dea param = (Dea) parameter[0];
        // The complement is built on a copy so the input stays unchanged. States, symbols and
        // transitions carry over and only the accepting set is flipped.
        Dea result = param.copy();
        long numberofstates = result.numberOfStates();

        int i = 0;
        // Acceptance is read from param, not result, because result's accepting set changes inside
        // this loop.
        for (State state : param.getAllStates()) {
            // i starts at 0, so status stays below 100: with 4 states the reports are 0, 25, 50,
            // 75, and the finish message sends 100. The 100.0 forces floating division of the long
            // count.
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.RUNNING, (int) (100.0 * i / numberofstates), this,
                    false);
            sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
            i++;

            if (param.isAccepting(state)) {
                result.removeAcceptingState(state);
            } else {
                result.addAcceptingState(state);
            }
        }

        this.result[0] = result;
        AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(
                Message.FINISH, 100, this, true);
        sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    /**
     * {@inheritDoc} Für weitere Informationen siehe die Dokumentation der
     * Methode des implementierten Interfaces.
     * 
     * Spezifikation der Methode für die eigene Klasse DeaComplement.
     * 
     * @ensure (\result == true) ^ (getParameter(0) instanceof Dea &&
     *         Dea.validateModel(getParameter(0)) == true)
     */
    @Override
    public boolean checkPrecondition() {
        // This checks the exact class. A wrong type throws instead of returning false.
        if (!Dea.class.equals(parameterTypes[0])) {
            // Parametertyp ist nicht Dea
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }
        // Validation runs as a separate algorithm, with this instance registered as its listener.
        IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(
                AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);

        if (validateModel.checkPrecondition()) {
            // Führe Algorithmus aus
            validateModel.run();
            // Result 0 of the validation is its Boolean verdict.
            return (Boolean) validateModel.getResult()[0];
        }
        // Also false when the validation's own precondition fails.
        return false;
    }

}
