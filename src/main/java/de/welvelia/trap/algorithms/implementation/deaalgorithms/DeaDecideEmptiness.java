package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Die Klasse DeaDecideEmptiness führt den Algorithmus zur überprüfung der
 * leeren Sprache eines DEA's aus.
 * </p>
 * 
 * Die Klasse erbt von AbstractAlgorithm und bietet die benötigte
 * Funktionalitäten.
 * 
 * @invariant type == AlgorithmConstants.ALGORITHMTYPE.DEADECIDEEMTPINESS;
 */
public class DeaDecideEmptiness extends AbstractAlgorithm {

    /**
     * Standard-Konstruktor der Klasse.
     * 
     * @ensure type == AlgorithmConstants.ALGORITHMTYPE.DEADECIDEEMTPINESS;
     */
    public DeaDecideEmptiness() {
        // One parameter and three results: the Boolean verdict, the accepting state found, and the
        // word that reaches it.
        super(1, 3);
        name = Properties.getString("DeaDecideEmptiness.0");
        description = Properties.getString("DeaDecideEmptiness.1");

        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Dea.class);
        typesParameter.add(types);

        resultType[0] = Boolean.class;
        resultType[1] = State.class;
        resultType[2] = String.class;

        type = AlgorithmConstants.ALGORITHMTYPE.DEADECIDEEMTPINESS;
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
        // true means the language is empty. It stays true unless an accepting state is reached.
        boolean result = true;
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition in DeaDecideEmptiness failed");
        }

        Dea param = (Dea) parameter[0];
        long numberOfStates = param.numberOfStates();
        // These are capacities only. Each state enters the lists at most once, so numberOfStates
        // bounds their size.
        List<State> listOfStates = new ArrayList<State>((int) numberOfStates);
        List<String> listOfWords = new ArrayList<String>((int) numberOfStates);

        /*
         * Breitensuche ab dem Startzustand; zu jedem erreichten Zustand wird
         * das Wort gemerkt, mit dem er erreicht wurde.
         */

        Set<State> setOfStates = new HashSet<State>((int) numberOfStates);
        // listOfStates is the queue, and listOfWords holds, at the same index, the word that
        // reaches that state. The start state is reached by the word of length zero.
        listOfStates.add(param.getStartState());
        listOfWords.add("");
        setOfStates.add(param.getStartState());
        // The size is re-read each pass because the loop appends while it runs. setOfStates keeps
        // each state to one entry, so the loop ends.
        for (int i = 0; i < listOfStates.size(); i++) {
            // Only reachable states are visited, so progress may stop well below 100: with 4
            // states of which 2 are reachable it reports 0 and 25.
            BasicAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.RUNNING, (int) (100.0 * i / numberOfStates), this,
                    false);
            sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
            // States are checked in breadth-first order, so the first accepting one found is
            // reached by a shortest accepted word.
            if (param.isAccepting(listOfStates.get(i))) {
                result = false;
                // Results 1 and 2 are written only when the language is not empty.
                this.result[1] = listOfStates.get(i);
                this.result[2] = listOfWords.get(i);
                break;
            }

            Iterator<State> currentStates;
            for (CharToken ch : param.getSigma()) {
                currentStates = param.getSuccessors(listOfStates.get(i), ch).iterator();
                while (currentStates.hasNext()) {
                    State state = currentStates.next();
                    if (!setOfStates.contains(state)) {
                        listOfStates.add(state);
                        // The symbol's character is appended to the predecessor's word, e.g. "0"
                        // followed by '1' gives "01".
                        listOfWords.add(listOfWords.get(i) + ch.getCh());
                        setOfStates.add(state);
                    }
                }
            }
        }
        this.result[0] = result;

        BasicAlgorithmMessage message = new BasicAlgorithmMessage(Message.FINISH,
                100, this, true);
        sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);

    }

    /**
     * {@inheritDoc} Für weitere Informationen siehe die Dokumentation der
     * Methode des implementierten Interfaces.
     * 
     * Spezifikation der Methode für die eigene Klasse DeaDecideEmptiness.
     * 
     * @ensure (\result == true) ^ (getParameter(0) instanceof Dea &&
     *         Dea.validateModel(getParameter(0)) == true)
     */
    @Override
    public boolean checkPrecondition() {
        if (!Dea.class.equals(parameterTypes[0])) {
            // Parametertyp ist nicht Dea
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }
        // Validation runs as a separate algorithm. The method returns false when the validation's
        // own precondition fails.
        IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(
                AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);

        if (validateModel.checkPrecondition()) {
            // Führe Algorithmus aus
            validateModel.run();
            return (Boolean) validateModel.getResult()[0];
        }
        return false;
    }

}
