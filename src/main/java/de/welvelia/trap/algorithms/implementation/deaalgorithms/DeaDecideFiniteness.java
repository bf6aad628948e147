/*
 * Decides whether a deterministic automaton accepts only finitely many words and stores the answer
 * as a single Boolean result. run validates the input through checkPrecondition and then chains
 * two helper algorithms from AlgorithmComponent. Each helper takes the previous automaton and
 * returns a new one, and if either result has no accepting states the answer is true. Otherwise
 * findCycle searches the final automaton from its start state, and any cycle it finds gives false.
 * Status messages at 0, 33 and 66 mark each phase, and setResult sends the closing FINISH message.
 */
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
import java.util.List;
import java.util.Set;

public class DeaDecideFiniteness extends AbstractAlgorithm {

    /**
     * The parameter list built below accepts only Dea, and the single result type is Boolean.
     */
    public DeaDecideFiniteness() {
        super(1, 1);

        this.name = Properties.getString("DeaDecideFiniteness.0");
        this.description = Properties.getString("DeaDecideFiniteness.1");

        // parameter
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Dea.class);
        this.typesParameter.add(types);

        // result
        this.resultType[0] = Boolean.class;
        this.type = AlgorithmConstants.ALGORITHMTYPE.DEADECIDEFINITENESS;
    }

    @Override
    public void run() {
        // Nothing runs on an invalid model; a wrongly typed parameter already throws inside
        // checkPrecondition.
        if (!checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ DeaDecideFiniteness");
        }

        BasicAlgorithmMessage bam;
        Dea param = (Dea) this.parameter[0];

        // delete not reachable states
        bam = new BasicAlgorithmMessage(Message.RUNNING,
                0, this, false);
        this.sendMessage(bam, AlgorithmConstants.MESSAGETYPE.STATUS);
        IAlgorithm deleteNotReachable = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADELETENOTREACHABLE, 0);
        deleteNotReachable.setParameter(param, 0);
        deleteNotReachable.addListener(this);
        Dea dea;
        if (deleteNotReachable.checkPrecondition()) {
            deleteNotReachable.run();
            // From here on dea is the helper's result, not the caller's parameter, so every later
            // step works on that automaton.
            dea = (Dea) deleteNotReachable.getResult()[0];

            // if no accepting states exist --> language is empty, hence finite
            if (dea.numberOfAcceptingStates() <= 0) {
                this.setResult(true);
                return;
            }
        } else {
            throw new IllegalArgumentException(
                    "Fehler beim aufruf von DeleteNotReachable");
        }

        // delete unnecessary states
        bam = new BasicAlgorithmMessage(Message.RUNNING, 33, this, false);
        this.sendMessage(bam, AlgorithmConstants.MESSAGETYPE.STATUS);
        IAlgorithm deleteUnnecessaryStates = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADELETEUNNECESSARYSTATES, 0);

        // The second helper is fed the first helper's automaton, so the two calls must stay in
        // this order.
        deleteUnnecessaryStates.setParameter(dea, 0);
        deleteUnnecessaryStates.addListener(this);
        if (deleteUnnecessaryStates.checkPrecondition()) {
            deleteUnnecessaryStates.run();
            dea = (Dea) deleteUnnecessaryStates.getResult()[0];

            // if no accepting states exist --> language is empty, hence finite
            if (dea.numberOfAcceptingStates() <= 0) {
                this.setResult(true);
                return;
            }
        } else {
            throw new IllegalArgumentException(
                    "Fehler beim aufruf von DeleteUnnecessaryStates");
        }

        // rekursive suche nach zyklus:
        bam = new BasicAlgorithmMessage(Message.RUNNING, 66, this, false);
        this.sendMessage(bam, AlgorithmConstants.MESSAGETYPE.STATUS);
        // The path set starts empty, and any cycle reachable from the start state of this reduced
        // automaton yields false, whatever states it passes through.
        if (findCycle(dea, new HashSet<State>(), dea.getStartState())) {
            // Zyklus gefunden. also nicht endlich..
            this.setResult(false);
            return;
        }

        setResult(true);
    }

    /**
     * Rekursive Suche nach einem vom uebergebenen Zustand aus erreichbaren
     * Zyklus.
     */
    private boolean findCycle(Dea dea, Set<State> hashSet, State state) {

        hashSet.add(state);
        for (CharToken ch : dea.getSigma()) {
            // The size check skips tokens with no transition from this state, where
            // iterator().next() would throw NoSuchElementException.
            if (dea.getSuccessors(state, ch).size() > 0) {
                
                // Only the first element of the successor set is followed.
                State currentState = dea.getSuccessors(state, ch).iterator().next();
                             
                // found cycle while traversing.
                if (hashSet.contains(currentState)) {
                    return true;
                }
                
                // check if cycle in successors.
                if (findCycle(dea, hashSet, currentState)) {
                    return true;
                }
            }
        }
        
        // Removing the state on the way back means a state later reached by a different path does
        // not count as a cycle.
        hashSet.remove(state);
        return false;
    }

    /**
     * Setter fuer das Ergebnis des Algorithmus.
     *
     * @param result
     *            Ergebnis
     */
    private void setResult(boolean result) {
        this.result[0] = result;

        // The result is stored before the FINISH message at progress 100 goes out, so it is
        // already in place when listeners are notified.
        BasicAlgorithmMessage bam = new BasicAlgorithmMessage(Message.FINISH,
                100, this, true);
        this.sendMessage(bam, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    @Override
    public boolean checkPrecondition() {
        // ueberpruefe parametertypen
        if (!Dea.class.equals(this.parameterTypes[0])) {
            throw new IllegalArgumentException("Parametertyp ist falsch.");
        }

        // pruefe ob model gueltig ist
        IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(this.parameter[0], 0);
        validateModel.addListener(this);
        if (validateModel.checkPrecondition()) {
            validateModel.run();
            return (Boolean) validateModel.getResult()[0];
        }

        return false;
    }

}
