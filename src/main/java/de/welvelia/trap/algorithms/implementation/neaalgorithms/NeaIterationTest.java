/*
 * JUnit tests for NeaIteration that build a small Nea in nea1 and a hand-made expected Nea, run
 * the algorithm, then compare states, alphabet, transitions, accepting flags and start state of
 * the result one by one. beforeEachTest rebuilds every fixture and registers a TestListener, so no
 * test sees another's automaton, and afterEachTest detaches the listener. The precondition tests
 * show that the validation run inside checkPrecondition decides both its answer and whether run
 * throws.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NeaIterationTest {
    private Nea nea1;
    
    /**
     * Built by hand in each test from the states, tokens, transitions and accepting states the
     * algorithm should produce; it is only compared against, never run.
     */
    private Nea expected;
  
    private TestListener listener;
    
    //states
    private State q0;
    private State q1;
    private State q2;
    
    //CharTokens
    private CharToken t0;
    private CharToken t1;

    private IAlgorithm algorithm;
    
    @Before
    public void beforeEachTest() {
        nea1 = new Nea();
        algorithm = new NeaIteration();
        
        expected = new Nea();
   
        listener = new TestListener();
        algorithm.addListener(listener);
        // q0 is nea1's own start state, so transitions added on it leave from the state whose
        // successors NeaIteration copies onto the new start state.
        q0 = nea1.getStartState();
        q1 = new State("q1");
        q2 = new State("q2");
        t0 = new CharToken('0');
        t1 = new CharToken('1');
    }

    @After
    public void afterEachTest() {
        algorithm.removeListener(listener);
    }
    
    @Test
    public void checkPreconditionTest() {
        algorithm.setParameter(nea1, 0);
        // With an empty alphabet the test expects validation to reject nea1; adding one token is
        // enough for it to pass, and adding a transition keeps it passing.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        
        nea1.addCharToken(t0);
        
        Assert.assertEquals(true, algorithm.checkPrecondition());
        
        nea1.addTransition(q0, t0, q0);
        
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        algorithm.setParameter(nea1, 0);
        Assert.assertEquals(false, algorithm.checkPrecondition());
        // run repeats the precondition check and throws IllegalArgumentException on failure, which
        // the annotation expects; Assert.fail is reached only if run returns normally.
        algorithm.run();
        
        Assert.fail();
    }
    
    
    /**
     * Basic-Test:
     *              (q0)
     *               /\                     (start)  (q0)
     *               ||         --->         / _\_    _\_
     *               t0                   t0 /       \  /        
     *               ||                     \_/       \/
     *              (q0)                          t0
     */
    @Test
    public void execute1() {
        
        nea1.addCharToken(t0);
        nea1.addTransition(q0, t0, q0);
        nea1.addAcceptingState(q0);
        
        // Matches the label NeaIteration picks: nea1 holds no state equal to "Start", so its
        // renaming loop keeps the first try.
        State start = new State("Start");
        
        //initialize expected
        expected.addState(start);
        expected.addCharToken(t0);
        expected.addTransition(q0, t0, q0);
        // Trace: q0's successors on t0 are {q0}, so run adds Start -t0-> q0; for the accepting q0
        // the move q0 -t0-> q0 already exists and is skipped, leaving two transitions.
        expected.addTransition(start, t0, q0);
        expected.addAcceptingState(q0);
        expected.addAcceptingState(start);
        
        //set parameter
        algorithm.setParameter(nea1, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        
        algorithm.run();
       
        Nea result = (Nea) algorithm.getResult()[0];
        
        Assert.assertEquals(expected.getAllStates(), result.getAllStates());
        Assert.assertEquals(expected.numberOfStates(), result.numberOfStates());
        
        Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
        
        Assert.assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
        
        for(Transition t : result.getAllTransitions()) {
            Assert.assertEquals(true, expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
        }
        
        Assert.assertEquals(expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
        
        for(State state : result.getAllStates()) {
            // Checks the accepting flag of every result state, so a state accepting in one
            // automaton but not the other fails even when the accepting-state counts agree.
            Assert.assertEquals(expected.isAccepting(state), result.isAccepting(state));
        }
        
        // The result's start state must be the newly labelled one, not nea1's old start state q0.
        Assert.assertEquals(true, result.getStartState().equals(start));
        
    }
    
    /**
     * Three states: q0 -t0-> q0, q0 -t0-> q1, q1 -t0-> q2,
     * with q0 and q2 as accepting states.
     */
    @Test
    public void execute2() {
        
        nea1.addState(q1);
        nea1.addState(q2);
        
        nea1.addCharToken(t0);
        nea1.addTransition(q0, t0, q0);
        nea1.addTransition(q0, t0, q1);
        nea1.addTransition(q1, t0, q2);
        nea1.addAcceptingState(q0);
        nea1.addAcceptingState(q2);
        
        State start = new State("Start");
        
        //initialize expected
        expected.addState(start);
        expected.addState(q1);
        expected.addState(q2);
        expected.addCharToken(t0);
        expected.addTransition(q0, t0, q0);
        expected.addTransition(q0, t0, q1);
        expected.addTransition(q1, t0, q2);
        // Trace: q0's successors on t0 are {q0, q1}. For q0 run adds Start -t0-> q0 and q2 -t0->
        // q0, skipping the existing q0 -t0-> q0; for q1 it adds Start -t0-> q1 and q2 -t0-> q1,
        // skipping q0 -t0-> q1, giving 3 copied plus 4 new moves.
        expected.addTransition(start, t0, q0);
        expected.addTransition(start, t0, q1);
        expected.addTransition(q2, t0, q1);
        expected.addTransition(q2, t0, q0);
        expected.addAcceptingState(q0);
        expected.addAcceptingState(q2);
        // run always marks its new start state accepting, so Start joins q0 and q2 for three
        // accepting states.
        expected.addAcceptingState(start);
        
        //set parameter
        algorithm.setParameter(nea1, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        
        algorithm.run();
       
        Nea result = (Nea) algorithm.getResult()[0];
        
        Assert.assertEquals(expected.getAllStates(), result.getAllStates());
        Assert.assertEquals(expected.numberOfStates(), result.numberOfStates());
        
        Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
        
        Assert.assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
        
        for(Transition t : result.getAllTransitions()) {
            Assert.assertEquals(true, expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
        }
        
        Assert.assertEquals(expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
        
        for(State state : result.getAllStates()) {
            Assert.assertEquals(expected.isAccepting(state), result.isAccepting(state));
        }
        
        Assert.assertEquals(true, result.getStartState().equals(start));
        
    }
}
