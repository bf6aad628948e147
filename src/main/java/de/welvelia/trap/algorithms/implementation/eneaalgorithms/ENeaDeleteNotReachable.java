/*
 * Removes every state that cannot be reached from the start state, working on a copy of the ε-NFA
 * passed as the only parameter. run first calls checkPrecondition, which hands the automaton to
 * the VALIDATEMODEL algorithm. It then does a breadth-first search over all input symbols plus ε
 * to collect the reachable states. Next it walks all states of the original and removes the ones
 * not found from the copy. A status message follows each search and removal step, and the copy is
 * stored in result[0] before the FINISH message.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Löscht alle nicht erreichbaren Zustände aus einem ENea. */
public class ENeaDeleteNotReachable extends AbstractAlgorithm {

    /**
     * Initialisiert die Metadaten des Algorithmus.
     */
    public ENeaDeleteNotReachable() {
        super(1, 1);
        super.name = Properties.getString("ENeaDeleteNotReachable.0");
        super.description = Properties.getString("ENeaDeleteNotReachable.1");
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        typesParameter.add(types);
        resultType[0] = ENea.class;
        super.type = AlgorithmConstants.ALGORITHMTYPE.ENEADELETENOTREACHABLE;
    }

    /** 
     * Führt den Algorithmus aus.
     * Löscht alle nicht erreichbaren Zustände aus einem ENea.
     */
    @Override
    public void run() {
        // Parameter prüfen!
        boolean everythingOkay = checkPrecondition();
        if (!everythingOkay) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ ENeaDeleteNotReachable");
        }
        // Parameter auslesen
        ENea param = (ENea) this.parameter[0];
        // Was geliefert werden soll
        ENea intermediateResult = param.copy();
        //Alle Zustände die durchsucht werden müssen
        Set<State> setOfStates = new HashSet<State>();
        // The list is the search queue in visiting order, while the set gives fast membership
        // tests so no state is queued twice.
        List<State> listOfStates = new ArrayList<State>();

        //Algorithmen braucht Sigma mit Epsilon               
        Set<AbstractToken> sigmaWithEpsilon = new HashSet<AbstractToken>();
        for (CharToken ch : param.getSigma()) {
            sigmaWithEpsilon.add(ch);
        }
        // ε is added to the symbols so that states reachable only through ε-transitions also count
        // as reachable.
        sigmaWithEpsilon.add(new Epsilon());

        setOfStates.add(param.getStartState());
        listOfStates.add(param.getStartState());
        // The progress denominator assumes two steps per state: one when it is taken from the
        // queue and one in the removal loop. With 5 states it is 10, so after 3 dequeued states
        // progress shows 30; it reaches 100 only if every state is reachable.
        long numberOfTrespassings = (param.numberOfStates() * 2L);
        long count = 0;
        // The size is read on every pass, so successors appended during the loop are processed as
        // well.
        for (int i = 0; i < listOfStates.size(); i++) {
            State state = listOfStates.get(i);
            //Guck dir seine Nachfolger an
            count++;
            for (AbstractToken ch : sigmaWithEpsilon) {
                for (State successor : param.getSuccessors(state, ch)) {
                    if (!setOfStates.contains(successor)) {
                        listOfStates.add(successor);
                        setOfStates.add(successor);
                    }
                }
            }
            BasicAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.RUNNING,
                    (int) (100.0 * count / numberOfTrespassings),
                    this, false);
            super.sendMessage(message,
                    AlgorithmConstants.MESSAGETYPE.STATUS);
        }
        // The loop iterates the original automaton while states are removed from the copy, so
        // removal never alters the collection being iterated.
        for (State state : param.getAllStates()) {
            count++;
            if (!setOfStates.contains(state)) {
                intermediateResult.removeState(state);
            }
            BasicAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.RUNNING,
                    (int) (100.0 * count / numberOfTrespassings),
                    this, false);
            super.sendMessage(message,
                    AlgorithmConstants.MESSAGETYPE.STATUS);
        }
        this.result[0] = intermediateResult;
        BasicAlgorithmMessage message = new BasicAlgorithmMessage(
                Message.FINISH, 100, this, true);
        super.sendMessage(message,
                AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    /**
     * Prüft Bedingungen, unter denen der Algorithmus ausgeführt werden kann.
     * 
     * @return Ergebnis der Prüfung.
     */
    @Override
    public boolean checkPrecondition() {
        // A wrong parameter type throws an exception instead of returning false, while a failed
        // model validation returns false.
        if (!ENea.class.equals(parameterTypes[0])) {
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }
        IAlgorithm validateModel = AlgorithmComponent
                .getInstance().getAlgorithm(
                        AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);

        if (validateModel.checkPrecondition()) {
            validateModel.run();
        } else {
            return false;
        }
        // The validator's first result is a Boolean that becomes this check's answer.
        return (Boolean) validateModel.getResult()[0];
    }
}
