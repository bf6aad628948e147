/*
 * Models a nondeterministic finite automaton with epsilon moves, built on the states, alphabet
 * (sigma) and transition function kept by AbstractEA. Each public method first checks that its
 * states are in allStates and that its token is either a CharToken from sigma or an Epsilon, and
 * throws IllegalArgumentException otherwise. There are two successor queries: getSuccessors
 * follows epsilon moves both before and after the token step, while getDirectSuccessors takes a
 * single step. copy builds a separate automaton by adding the alphabet and the states before the
 * transitions, because addTransition rejects unknown states and tokens.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ENea extends AbstractEA {

    public ENea() {
        super();
    }

    /**
     * copy calls this with true and then sets the start state itself.
     */
    private ENea(boolean withoutStartState) {
        super(withoutStartState);
    }

    @Override
    public void addTransition(State startState, AbstractToken token, State endState) throws IllegalArgumentException {

        if (!allStates.containsState(startState)) {
            throw new IllegalArgumentException("start State does not exist");
        }

        if (!allStates.containsState(endState)) {
            throw new IllegalArgumentException("end State does not exist");
        }

        if (CharToken.class.isInstance(token) && !sigma.containsCharToken((CharToken) token)) {
            throw new IllegalArgumentException("Token does not exist");
        }

        // An Epsilon token passes without an alphabet check. Any token that is neither a CharToken
        // nor an Epsilon is rejected here.
        if (!CharToken.class.isInstance(token) && !Epsilon.class.isInstance(token)) {
            throw new IllegalArgumentException("token is not of Type Epsilon");
        }

        // A repeated start, token and end triple is an error, not a silent no-op.
        if (transitionFunction.contains(startState, token, endState)) {
            throw new IllegalArgumentException("Transition allready exist");
        }

        transitionFunction.addTransition(startState, token, endState);
    }

    @Override
    public Set<State> getSuccessors(State startState, AbstractToken token) throws IllegalArgumentException {

        if (!allStates.containsState(startState)) {
            throw new IllegalArgumentException("start State does not exist");
        }

        if (CharToken.class.isInstance(token)) {
            if (!sigma.containsCharToken((CharToken) token)) {
                throw new IllegalArgumentException("Token does not exist");
            }
        } else {
            if (!Epsilon.class.isInstance(token)) {
                throw new IllegalArgumentException("Token is not of type Epsilon");
            }
        }

        Set<State> result = new HashSet<>();

        ArrayList<State> listOfStatesBeforeTransition = new ArrayList<>();
        // Example: with q0 -ε-> q1 -a-> q2 -ε-> q3, the hull of q0 is {q0, q1}. The a-step from
        // that hull gives {q2}, and the closure after it gives the result {q2, q3}.
        listOfStatesBeforeTransition.addAll(this.getEpsilonHull(startState));
        ArrayList<State> listOfStatesAfterTransition = new ArrayList<>();
        for (State currentState : listOfStatesBeforeTransition) {
            listOfStatesAfterTransition.addAll(transitionFunction.getSuccessors(currentState, token));
        }
        // Each state reached by the token step adds itself and every state reachable from it by
        // epsilon moves.
        for (State currentState : listOfStatesAfterTransition) {
            result.add(currentState);
            result.addAll(getEpsilonHull(currentState));
        }
        return Collections.unmodifiableSet(result);
    }

    // All states reachable from the given state via epsilon transitions only, including the state itself.
    private Set<State> getEpsilonHull(State state) throws IllegalArgumentException {
        Set<State> result = new HashSet<>();
        result.add(state);
        ArrayList<State> epslist = new ArrayList<>();
        // The first round collects the direct epsilon neighbours. The loop below then works
        // through them as a queue.
        Set<State> epsHullFirstIteration = transitionFunction.getSuccessors(state, new Epsilon());
        epslist.addAll(epsHullFirstIteration);
        result.addAll(epsHullFirstIteration);
        // The loop reads epslist.size() again on each pass, so states appended during the loop are
        // visited too. Only states not yet in result are appended, so epsilon cycles cannot make
        // the loop run forever.
        for (int i = 0; i < epslist.size(); i++) {
            Set<State> tmp = transitionFunction.getSuccessors(epslist.get(i), new Epsilon());
            Set<State> newStates = new HashSet<>();
            newStates.addAll(tmp);
            newStates.removeAll(result);
            epslist.addAll(newStates);
            result.addAll(newStates);
        }
        return result;
    }

    public Set<State> getDirectSuccessors(State startState, AbstractToken token) {

        if (!allStates.containsState(startState)) {
            throw new IllegalArgumentException("start state does not exist");
        }

        if (CharToken.class.isInstance(token)) {
            if (!sigma.containsCharToken((CharToken) token)) {
                throw new IllegalArgumentException("token does not exist");
            }
        } else if (!Epsilon.class.isInstance(token)) {
            throw new IllegalArgumentException("Token is not of type Epsilon");
        }

        // This takes one transition and no epsilon closure. Passing an Epsilon returns only the
        // direct epsilon neighbours.
        return Collections.unmodifiableSet(transitionFunction.getSuccessors(startState, token));

    }

    @Override
    public Set<StateToken> getPredecessors(State endState) throws IllegalArgumentException {

        if (!allStates.containsState(endState)) {
            throw new IllegalArgumentException("end state does not exists");
        }
        return Collections.unmodifiableSet(transitionFunction.getPredecessors(endState));
    }

    @Override
    public Set<AbstractToken> getTransitionTokens(State startState, State endState) throws IllegalArgumentException {
        if (!allStates.containsState(startState)) {
            throw new IllegalArgumentException("start state does not exist");
        }

        if (!allStates.containsState(endState)) {
            throw new IllegalArgumentException("end state does not exist");
        }

        return transitionFunction.getTransitionTokens(startState, endState);
    }

    @Override
    public ENea copy() {
        // The copy starts without a start state, so the copied start below can be added and marked
        // as the start.
        ENea result = new ENea(true);

        for (CharToken c : getSigma()) {
            result.addCharToken((CharToken) c.copy());
        }

        State start = getStartState().copy();

        result.addState(start);
        result.setStartState(start);

        if (isAccepting(start)) {
            result.addAcceptingState(start);
        }

        for (State s : getAllStates()) {
            // States equal to the copied start are skipped, because that state was already added
            // above.
            if (!s.equals(start)) {
                result.addState(s.copy());

                if (isAccepting(s)) {
                    result.addAcceptingState(s.copy());
                }
            }
        }

        // Transitions are added last, because addTransition throws unless both states and the
        // token already exist in the copy.
        for (Transition t : getAllTransitions()) {
            result.addTransition(t.getStartState().copy(), t.getToken().copy(), t.getEndState().copy());
        }

        return result;
    }

    @Override
    public String toString() {
        // Puts a Greek epsilon and a hyphen in front of the label read from the "Automata.Nea"
        // property.
        return new StringBuilder( "\u03B5-" ).append(Properties.getString( "Automata.Nea" )).toString();
    }

}
