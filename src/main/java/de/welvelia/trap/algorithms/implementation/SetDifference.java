/*
 * Computes the difference of two automata as the intersection of the first with the complement of
 * the second, which must be a Dea, by handing the work to other algorithms fetched from
 * AlgorithmComponent. run first calls checkPrecondition, which checks the pair of parameter
 * classes against the accepted pairs, validates both models with a VALIDATEMODEL algorithm and
 * compares their alphabets. It then copies the Dea, renames any of the copy's states whose labels
 * clash with the first automaton's, complements the copy, and passes both automata to the
 * intersection algorithm that matches the first automaton's class. Status messages at progress 0,
 * 33 and 66, then a FINISH message, go to listeners, and this object registers itself as listener
 * on every helper it runs.
 */
package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.algorithms.AlgorithmConstants.MESSAGETYPE;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to calculate the difference of two given automatas. The second
 * automaton has to be a DEA.
 *
 */
public class SetDifference extends AbstractAlgorithm {

    /**
     * Constructor of the algorithm. Initializes all needed values for
     * functionality like algorithmtype, name,...
     */
    public SetDifference() {
        super(2, 1);
        this.name = Properties.getString("SetDifference.0");
        this.description = Properties.getString("SetDifference.1");
        // Each list added to typesParameter is one accepted ordered pair of parameter classes, so
        // the second parameter must be a Dea in every accepted pair.
        List<Class<?>> input = new ArrayList<Class<?>>(2);

        input.add(Dea.class);
        input.add(Dea.class);
        typesParameter.add(input);
        // A fresh list is needed because the previous one is already stored in typesParameter, and
        // changing it would change that stored entry.
        input = new ArrayList<Class<?>>(2);

        input.add(Nea.class);
        input.add(Dea.class);
        typesParameter.add(input);
        input = new ArrayList<Class<?>>(2);

        input.add(ENea.class);
        input.add(Dea.class);
        typesParameter.add(input);
        type = ALGORITHMTYPE.SETDIFFERENCE;
        // Declared as AbstractEA because the class of the result depends on which intersection
        // algorithm runs.
        resultType[0] = AbstractEA.class;
    }

    /**
     * This algorithm calls the other algorithms to validate some precondidtions
     * before calculating the difference.
     */
    @Override
    public boolean checkPrecondition() {

        // The list is built in parameter order, so (Nea, Dea) matches an entry while (Dea, Nea)
        // matches none and throws.
        List<Class<?>> input = new ArrayList<Class<?>>();

        input.add(parameterTypes[0]);
        input.add(parameterTypes[1]);
        if (!typesParameter.contains(input)) {
            // An unaccepted class pair throws here instead of returning false.
            throw new IllegalArgumentException(
                    "Falsche Class in checkPrecondition SetDifference");
        }

        IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(ALGORITHMTYPE.VALIDATEMODEL, 0);

        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);
        // The validator's second parameter is Message.PARAM1 for the first model and
        // Message.PARAM2 for the second.
        validateModel.setParameter(Message.PARAM1, 1);
        if (validateModel.checkPrecondition()) {
            validateModel.run();

            // The result is kept rather than returned at once, so the second model is still
            // validated even when the first one fails.
            boolean checked = (Boolean) validateModel.getResult()[0];

            // model2

            validateModel = AlgorithmComponent.getInstance().getAlgorithm(
                    ALGORITHMTYPE.VALIDATEMODEL, 0);
            // A newly fetched validator is used for the second model.
            validateModel.setParameter(parameter[1], 0);
            validateModel.addListener(this);
            validateModel.setParameter(Message.PARAM2, 1);
            if (validateModel.checkPrecondition()) {
                validateModel.run();
                checked = checked && (Boolean) validateModel.getResult()[0];

                // compare Sigma

                if (!((AbstractEA) parameter[0]).getSigma().equals(
                        ((AbstractEA) parameter[1]).getSigma())) {
                    // Different alphabets send an ERROR message and fail the check even when both
                    // models are valid.
                    AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                            Message.SIGMANOTEQUAL, 0, this, true);
                    sendMessage(message, MESSAGETYPE.ERROR);
                    checked = false;
                }
                return checked;

            } else {
                // A validator whose own precondition fails makes this method return false without
                // sending a message from here.
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * First an intersection-algorithm is chosen according to the first given
     * automata type. After validation of second given automata, the Complement
     * of the second automata is calculated. Finally when it is impossible to
     * calculate the difference of the two given automata an error message is
     * send.
     */
    @Override
    public void run() {
        // A failed check throws, which is what the shared testRunException expects.
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ SetDifference.");

        }

        // send running-message

        AbstractAlgorithmMessage mesg = new BasicAlgorithmMessage(
                Message.RUNNING, 0, this, false);

        sendMessage(mesg, MESSAGETYPE.STATUS);

        /*
         * --- Begin Calculating ---
         */
        IAlgorithm difference = null;

        // The class is compared with equals, so only these three exact classes select an
        // intersection algorithm.
        if (Dea.class.equals(parameterTypes[0])) {
            difference = AlgorithmComponent.getInstance().getAlgorithm(
                    ALGORITHMTYPE.DEAINTERSECTION, 0);
        } else if (Nea.class.equals(parameterTypes[0])) {
            difference = AlgorithmComponent.getInstance().getAlgorithm(
                    ALGORITHMTYPE.NEAINTERSECTION, 0);
        } else if (ENea.class.equals(parameterTypes[0])) {
            difference = AlgorithmComponent.getInstance().getAlgorithm(
                    ALGORITHMTYPE.ENEAINTERSECTION, 0);
        }

        // Without an intersection algorithm, run sends an ERROR message and returns without a
        // FINISH message and without setting result[0].
        if (difference == null) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("SetDifference.4"), 0, this, true);
            sendMessage(message, MESSAGETYPE.ERROR);

            return;
        }

        AbstractEA ea = (AbstractEA) parameter[0];
        // Renaming and complementing work on the copy returned by copy(), not on parameter[1].
        Dea dea = ((Dea) parameter[1]).copy();

        // Only the first argument is renamed, so ea keeps its labels; if both have "q0" and "q00"
        // is unused, the copy's "q0" becomes "q00".
        StaticHelpMethods.checkAndRenameStates(dea, ea);

        AbstractAlgorithmMessage mesg1 = new BasicAlgorithmMessage(
                Message.RUNNING, 33, this, false);

        sendMessage(mesg1, MESSAGETYPE.STATUS);

        // necessary, to calculate difference of parameter1 and 2

        IAlgorithm complement = AlgorithmComponent.getInstance()
                .getAlgorithm(ALGORITHMTYPE.DEACOMPLEMENT, 0);

        complement.addListener(this);
        complement.setParameter(dea, 0);

        if (!complement.checkPrecondition()) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("SetDifference.5"), 0, this, true);

            sendMessage(message, MESSAGETYPE.ERROR);

            return;
        }

        complement.run();
        // dea now holds the complement, which is what the intersection receives.
        dea = (Dea) ((complement.getResult())[0]);

        AbstractAlgorithmMessage mesg2 = new BasicAlgorithmMessage(
                Message.RUNNING, 66, this, false);

        sendMessage(mesg2, MESSAGETYPE.STATUS);

        difference.addListener(this);
        // The intersection of the first language with the complement of the second language is
        // their difference.
        difference.setParameter(ea, 0);
        difference.setParameter(dea, 1);

        if (!difference.checkPrecondition()) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("SetDifference.6"), 0, this, true);

            sendMessage(message, MESSAGETYPE.ERROR);

            return;
        }

        difference.run();
        result[0] = difference.getResult()[0];

        AbstractAlgorithmMessage mesg3 = new BasicAlgorithmMessage(
                Message.RUNNING, 0, this, true);

        // The shared testAddListener expects each listener to count exactly one finish per run.
        sendMessage(mesg3, MESSAGETYPE.FINISH);

        /*
         * --- End Calculating ---
         */
    }
}
