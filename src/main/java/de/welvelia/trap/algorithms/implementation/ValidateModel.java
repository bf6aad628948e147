/*
 * Validates a mathematical model given as the first parameter, with an optional second String
 * parameter used as a prefix for every error message. run confirms the type via checkPrecondition,
 * dispatches on the runtime class of the model and stores a single Boolean result. Dea, Nea and
 * ENea models fail when their alphabet is empty, and a Dea also fails unless each state has
 * exactly one successor per alphabet token. Regular expressions are always accepted. Each failure
 * is reported as an ERROR message to listeners.
 */
package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

public class ValidateModel extends AbstractAlgorithm {

    /**
     * Prefix for Messages
     */
    private String messagePrefix;

    public ValidateModel() {
        // Two parameter slots (model and optional prefix) and one result slot.
        super(2, 1);
        this.name = this.getClass().getSimpleName();
        this.description = Properties.getString("ValidateModel.0");

        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Dea.class);
        this.typesParameter.add(types);
        types = new ArrayList<Class<?>>();
        types.add(Nea.class);
        this.typesParameter.add(types);
        types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        this.typesParameter.add(types);
        types = new ArrayList<Class<?>>();
        types.add(RegEx.class);
        this.typesParameter.add(types);

        this.resultType[0] = Boolean.class;

        this.type = AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL;

        // An empty prefix is the default, so messages carry no prefix unless run finds a String in
        // the second slot.
        this.messagePrefix = "";
    }

    @Override
    public boolean checkPrecondition() {
        // A model that is none of the four accepted types raises an exception; the method never
        // returns false.
        if (!(Dea.class.isInstance(this.parameter[0]))
                && !(Nea.class.isInstance(this.parameter[0]))
                && !(ENea.class.isInstance(this.parameter[0]))
                && !(IRegEx.class.isInstance(this.parameter[0]))) {
            throw new IllegalArgumentException(
                    "Falscher Parametertyp f\u00fcr das mathematische Model in ValidateModel.");
        } else if (this.parameterTypes[1] != null
                && !(String.class.isInstance(this.parameter[1]))) {
            throw new IllegalArgumentException(
                    "Falscher Parametertyp f\u00fcr das Prefix in ValidateModel.");
        }

        return true;
    }

    @Override
    public void run() {

        if (!this.checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ ValidateModel.");
        }

        // The prefix is stored only if a value is present and its registered type is String;
        // otherwise the default stays.
        if (this.parameter[1] != null
                && String.class.equals(this.parameterTypes[1])) {
            this.messagePrefix = (String) this.parameter[1];
        }

        // These checks are independent ifs, not else-ifs, so every type that matches runs its
        // check and the last match decides the result.
        if (Dea.class.isInstance(this.parameter[0])) { // Deas validieren
            this.result[0] = this.checkDea();
        }
        if (Nea.class.isInstance(this.parameter[0])) { // Neas validieren
            this.result[0] = this.checkNea();
        }
        if (ENea.class.isInstance(this.parameter[0])) { // E-Neas validieren
            this.result[0] = this.checkENea();
        }

        // Regular expressions are accepted without any further check.
        if (IRegEx.class.isInstance(this.parameter[0])) { // regExps
            // validieren
            this.result[0] = true;
        }

    }

    private boolean checkENea() {

        ENea enea = ((ENea) this.parameter[0]);
        // An epsilon automaton is only required to have a non-empty alphabet.
        if (enea.numberOfCharToken() <= 0) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    this.messagePrefix + Message.NOSIGMA, 0, this, true);
            this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return false;
        }

        return true;
    }

    /**
     * Neuer NEA muss sigma <> {} erfüllen, keine weiteren Restriktionen
     *
     * @return true, wenn sigma nicht leer ist
     */
    private boolean checkNea() {
        Nea nea = ((Nea) this.parameter[0]);
        boolean result = true;
        // An empty alphabet is reported as an error and ends the check at once.
        if (nea.numberOfCharToken() <= 0) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    this.messagePrefix + Message.NOSIGMA, 0, this, true);
            this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return false;

        }

        return result;
    }

    private boolean checkDea() {

        Dea dea = (Dea) this.parameter[0];
        boolean result = true;

        // Without an alphabet the transition check below would have nothing to test, so this case
        // is rejected on its own.
        if (dea.getSigma().size() <= 0) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    this.messagePrefix + Message.NOSIGMA, 0, this, true);
            this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            return false;
        }

        // Every (state, token) pair is checked, so 3 states and alphabet {0,1} give 6 checks. A
        // state with no transition on '1' adds one error, and so does a state with two.
        for (State state : dea.getAllStates()) {
            for (CharToken token : dea.getSigma()) {
                if (dea.getSuccessors(state, token).size() != 1) { // to few /
                    // to many
                    // transitions
                    result = false;
                    AbstractAlgorithmMessage errormessage = new BasicAlgorithmMessage(
                            this.messagePrefix
                                    + Message.getMissingTransitionString(state,
                                            token), 0, this, true);
                    this.sendMessage(errormessage,
                            AlgorithmConstants.MESSAGETYPE.ERROR);
                }
            }
        }

        return result;
    }

}
