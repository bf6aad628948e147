/*
 * Builds the intersection of an ε-NFA with a DFA, NFA or ε-NFA, returning an ε-NFA.
 * checkPrecondition validates both operands with VALIDATEMODEL and requires equal alphabets. run
 * converts the second operand to a Nea unless it already is one, converts the first with ENEATONEA
 * and passes both to StaticHelpMethods.checkAndRenameStates. It then runs NEAINTERSECTION and
 * converts the product back with NEATOENEA. Every sub-algorithm gets this object as listener and
 * has its precondition checked before it runs. A failure sends an error message and returns with
 * result[0] left unset, and status messages report 0, 20, 50, 75 and 100 percent along the way.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.StaticHelpMethods;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/** Bildet den Durchschnitt auf ENeas. */
public class ENeaIntersection extends AbstractAlgorithm {

    /**
     * Initialisiert die Metadaten des Algorithmus.
     */
    public ENeaIntersection() {
        super(2, 1);
        super.name = Properties.getString("ENeaIntersection.0");
        super.description = Properties
                .getString("ENeaIntersection.1") + 'ε' + Properties.getString("ENeaIntersection.2");
        // Three accepted type pairs are registered, and in each one the first parameter is an
        // ENea.
        List<Class<?>> input = new ArrayList<Class<?>>();
        input.add(ENea.class);
        input.add(Dea.class);
        typesParameter.add(input);
        input = new ArrayList<Class<?>>();
        input.add(ENea.class);
        input.add(Nea.class);
        typesParameter.add(input);
        input = new ArrayList<Class<?>>();
        input.add(ENea.class);
        input.add(ENea.class);
        typesParameter.add(input);

        super.type = AlgorithmConstants.ALGORITHMTYPE.ENEAINTERSECTION;
        this.resultType[0] = ENea.class;
    }

    /**
     * Prüft, ob die übergebenen Parameter korrekt sind.
     * 
     * @return Ergebnis der Prüfung (true oder false).
     */
    public boolean checkPrecondition() {
        boolean checked;
        List<Class<?>> list = new ArrayList<Class<?>>();

        for (Class<?> c : parameterTypes) {
            list.add(c);
        }
        // List equality compares elements in order, so swapped operands such as (Dea, ENea) are
        // rejected with an exception.
        checked = typesParameter.contains(list);
        if (!checked) {
            throw new IllegalArgumentException(
                    "Falsche Parametertypen @ ENEAConcatenation");
        }
        IAlgorithm validateModel = AlgorithmComponent
                .getInstance().getAlgorithm(
                        AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);
        // The validator's second parameter gets Message.PARAM1 here and Message.PARAM2 for the
        // second operand, so the two validation runs differ in that value.
        validateModel.setParameter(Message.PARAM1, 1);

        if (validateModel.checkPrecondition()) {
            validateModel.run();
            checked = (Boolean) validateModel.getResult()[0];
        } else {
            return false;
        }
        validateModel = AlgorithmComponent
                .getInstance().getAlgorithm(
                        AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[1], 0);
        validateModel.addListener(this);
        validateModel.setParameter(Message.PARAM2, 1);

        if (validateModel.checkPrecondition()) {
            validateModel.run();
            // The second result is combined with the first by AND, so one invalid operand makes
            // the check false even when the other is valid.
            checked = checked && (Boolean) validateModel.getResult()[0];
        } else {
            return false;
        }

        // The alphabets are compared even when validation already failed. A mismatch sends a
        // SIGMANOTEQUAL error message and forces the result to false.
        if (!((AbstractEA) parameter[0]).getSigma().equals(
                ((AbstractEA) parameter[1]).getSigma())) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.SIGMANOTEQUAL, 0, this, true);
            this.sendMessage(message,
                    AlgorithmConstants.MESSAGETYPE.ERROR);
            checked = false;
        }
        return checked;
    }

    /**
     * Führt den Algorithmus aus.
     */
    @Override
    public void run() {
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ SetDifference.");
        }
        IAlgorithm changeAutomataType = null;
        Nea b;
        AbstractAlgorithmMessage mesg = new BasicAlgorithmMessage(Message.RUNNING, 0, this, false);
        sendMessage(mesg, AlgorithmConstants.MESSAGETYPE.STATUS);

        // A DFA is converted with DEATONEA and an ε-NFA with ENEATONEA, while a Nea needs no
        // converter and keeps changeAutomataType null.
        if (Dea.class.equals(parameterTypes[1])) {
            changeAutomataType = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEATONEA, 0);
        } else if (ENea.class.equals(parameterTypes[1])) {
            changeAutomataType = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.ENEATONEA, 0);
        }
        // Only a type without a converter that is also not Nea reaches this error path, which
        // sends a message and ends run without a result.
        if (changeAutomataType == null && !Nea.class.equals(parameterTypes[1])) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("ENeaIntersection.5"),
                    0, this, true);
            super.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return;
        }
        if (!Nea.class.equals(parameterTypes[1])) {
            changeAutomataType.addListener(this);
            changeAutomataType.setParameter(parameter[1], 0);
            if (changeAutomataType.checkPrecondition()) {
                changeAutomataType.run();
            } else {
                AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                        Properties.getString("ENeaIntersection.6"),
                        0, this, true);
                super.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
                return;
            }
            b = (Nea) changeAutomataType.getResult()[0];
        } else {
            // A Nea operand is used directly and is not converted first.
            b = (Nea) parameter[1];
        }
        AbstractAlgorithmMessage mesg1 = new BasicAlgorithmMessage(Message.RUNNING, 20, this, false);
        sendMessage(mesg1, AlgorithmConstants.MESSAGETYPE.STATUS);
//      Ersten Automaten nach Nea umwandeln.
        changeAutomataType = AlgorithmComponent.getInstance().getAlgorithm(
                AlgorithmConstants.ALGORITHMTYPE.ENEATONEA, 0);
        changeAutomataType.addListener(this);
        changeAutomataType.setParameter(parameter[0], 0);
        if (changeAutomataType.checkPrecondition()) {
            changeAutomataType.run();
        } else {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("ENeaIntersection.7"),
                    0, this, true);
            super.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return;
        }
        Nea a = (Nea) changeAutomataType.getResult()[0];
        AbstractAlgorithmMessage mesg2 = new BasicAlgorithmMessage(Message.RUNNING, 50, this, false);
        sendMessage(mesg2, AlgorithmConstants.MESSAGETYPE.STATUS);
        // Both operands go through this call right before the product is built, so any change it
        // makes to either automaton affects the intersection.
        StaticHelpMethods.checkAndRenameStates(a, b);

        IAlgorithm intersection = AlgorithmComponent.getInstance().getAlgorithm(
                AlgorithmConstants.ALGORITHMTYPE.NEAINTERSECTION, 0);

        intersection.addListener(this);
        // The order of the operands matters here: a comes from the first parameter and b from the
        // second.
        intersection.setParameter(a, 0);
        intersection.setParameter(b, 1);
        if (intersection.checkPrecondition()) {
            intersection.run();
        } else {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("ENeaIntersection.8"),
                    0, this, true);
            super.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return;
        }

        AbstractAlgorithmMessage mesg3 = new BasicAlgorithmMessage(Message.RUNNING, 75, this, false);
        sendMessage(mesg3, AlgorithmConstants.MESSAGETYPE.STATUS);
        IAlgorithm changeTypeToENea = AlgorithmComponent.getInstance().getAlgorithm(
                AlgorithmConstants.ALGORITHMTYPE.NEATOENEA, 0);

        changeTypeToENea.addListener(this);
        // The Nea product is the only input to the conversion back to an ε-NFA, and its result
        // becomes this algorithm's result.
        changeTypeToENea.setParameter(intersection.getResult()[0], 0);

        if (changeTypeToENea.checkPrecondition()) {
            changeTypeToENea.run();
        } else {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Properties.getString("ENeaIntersection.9"),
                    0, this, true);
            super.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return;
        }
        this.result[0] = changeTypeToENea.getResult()[0];
        AbstractAlgorithmMessage mesg4 = new BasicAlgorithmMessage(Message.FINISH, 100, this, false);
        sendMessage(mesg4, AlgorithmConstants.MESSAGETYPE.FINISH);
    }
}
