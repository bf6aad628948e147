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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds a new start state and new transitions to an existing NEA r by adding:
 * 1. a new accepting start state qs
 * 2. for all transitions q0, a, q from r: qs, a, q
 * 3. for all transitions q0, a, q from r: for all accepting states f in r: f, a, q
 */
public class NeaIteration extends AbstractAlgorithm {
    
    
    /**
     * One Nea parameter and one Nea result; the Nea class is the only type accepted for the
     * parameter.
     */
    public NeaIteration() {
        super(1, 1);
        this.name = Properties.getString("NeaIteration.0");
        this.description = Properties.getString("NeaIteration.1");
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Nea.class);
        this.typesParameter.add(types);
        this.resultType[0] = Nea.class;
        this.type = AlgorithmConstants.ALGORITHMTYPE.NEAITERATION;
       
    }
    @Override
    public void run() {

        /**
         *  If Precondition is wrong, throws IllegalArgumentException.
         */
        if (!checkPrecondition()) {
            // An invalid automaton aborts here, before any status message is sent or any result is
            // stored.
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ NeaIteration");
        }
        

        Nea result = new Nea();
        Nea param = (Nea) parameter[0];
        
        
        // Suffix for the label search; it starts at 1, so the second candidate is "Start1".
        int l = 1;
        State newStart = new State("Start");
        
        // Tries "Start", "Start1", "Start2", ... until the label is absent from the parameter. If
        // "Start" and "Start1" are taken, the new start becomes "Start2".
        while(param.containsState(newStart)) {
        	newStart = new State("Start" + l);
        	l++;
        }
        
        // The start is relabelled before the parameter's states are copied. Its label is known to
        // be unused in the parameter, so it stays apart from every copied state.
        result.changeLabel(result.getStartState(), newStart.getLabel());
        
        // The new start is accepting so that the iterated language contains the empty word.
        result.addAcceptingState(result.getStartState());
        
        // accepting states of the parameter NEA
        Set<State> allAcceptingStates = new HashSet<State>();
        
        // Progress is reported as 0, 25, 50 and 75 for the four phases, then 100 with the finish
        // message.
        final AbstractAlgorithmMessage statusMessage1 = new BasicAlgorithmMessage(
                Message.RUNNING, 0, this, false);
        sendMessage(statusMessage1, AlgorithmConstants.MESSAGETYPE.STATUS);
        
        // The parameter's old start is copied as an ordinary state. It keeps its transitions and
        // its accepting flag but is no longer the start.
        for(State state : param.getAllStates()) {
            result.addState(state);
            
            if(param.isAccepting(state)) {
                result.addAcceptingState(state);
                // Only the parameter's accepting states are collected. The new start is left out
                // because its outgoing moves are added separately below.
                allAcceptingStates.add(state);
            }
        }
        
        final AbstractAlgorithmMessage statusMessage2 = new BasicAlgorithmMessage(
                Message.RUNNING, 25, this, false);
        sendMessage(statusMessage2, AlgorithmConstants.MESSAGETYPE.STATUS);
        
        for(CharToken ch : param.getSigma()) {
            result.addCharToken(ch);
        }
        
        final AbstractAlgorithmMessage statusMessage3 = new BasicAlgorithmMessage(
                Message.RUNNING, 50, this, false);
        sendMessage(statusMessage3, AlgorithmConstants.MESSAGETYPE.STATUS);
        
        for(Transition t : param.getAllTransitions()) {
            result.addTransition(t.getStartState(), t.getToken(), t.getEndState());
        }
        
        final AbstractAlgorithmMessage statusMessage4 = new BasicAlgorithmMessage(
                Message.RUNNING, 75, this, false);
        sendMessage(statusMessage4, AlgorithmConstants.MESSAGETYPE.STATUS);
        
        // Here result's sigma equals the parameter's, because it was copied above and nothing else
        // was added.
        for(CharToken ch : result.getSigma()) {
            // Every move out of the old start is copied to the new start and to each accepting
            // state. After finishing one word, the automaton can then begin the next without an
            // empty transition.
            for(State q : param.getSuccessors(param.getStartState(), ch)) {
                result.addTransition(result.getStartState(), ch, q);
                
                for(State f : allAcceptingStates) {
                    // Skips moves the copy step already made. For example, an accepting old start
                    // looping on q0 -t0-> q0 already has that transition.
                    if(!result.contains(f, ch, q))
                        result.addTransition(f, ch, q);
                }
                
            }
        }
        
        // The result is stored before the finish message, so listeners reacting to it can read it.
        this.result[0] = result;

        /**
         * Lets all listeners know that the algorithm has finished 
         */

        final AbstractAlgorithmMessage statusMessage = new BasicAlgorithmMessage(
                Message.FINISH, 100, this, true);
        sendMessage(statusMessage, AlgorithmConstants.MESSAGETYPE.FINISH);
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
        // Validation is delegated to the model-validation algorithm. This algorithm registers as
        // its listener and so receives its messages.
        IAlgorithm validateModel = AlgorithmComponent.getInstance()
        .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0],0);
        validateModel.addListener(this);
        // False either when the validator rejects its input or when validation itself fails.
        if(validateModel.checkPrecondition()) {
            validateModel.run();
            return (Boolean) validateModel.getResult()[0];
        }
        return false;
    }
    
    

}
