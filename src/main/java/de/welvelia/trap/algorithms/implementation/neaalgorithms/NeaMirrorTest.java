/*
 * JUnit tests for NeaMirror, extending AbstractAlgorithmTest and supplying it a fresh NeaMirror
 * and a valid parameter through the two overrides at the end. beforeEachTest builds a three-state
 * Nea whose start state q0 accepts, plus its hand-made mirror in expected; run0 adds the
 * transitions and compares against that mirror. run1 mirrors every automaton from TestData,
 * mirrors the result again, and checks both steps through compare.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NeaMirrorTest extends AbstractAlgorithmTest {
    private Nea nea;
    
    private Nea expected;
  
    private TestListener listener;
    
    //states
    private State q0;
    private State q1;
    private State q2;
    private State newStart;
    
    //CharTokens
    private CharToken t0;
    private CharToken t1;

    private IAlgorithm algorithm;
    
    @Before
    public void beforeEachTest() {
        nea = new Nea();
        algorithm = new NeaMirror();
        
        expected = new Nea();
   
        listener = new TestListener();
        algorithm.addListener(listener);
        q0 = nea.getStartState();
        q1 = new State("q1");
        q2 = new State("q2");
        
        nea.addState(q1);
        nea.addState(q2);
        // A fresh State labelled q0 is marked accepting; run0 expects newStart to accept, which
        // NeaMirror grants only when the parameter's start state accepts, so this must hit the
        // start state q0.
        nea.addAcceptingState(new State("q0"));
        
        t0 = new CharToken('0');
        t1 = new CharToken('1');
        

        expected.addState(q1);
        expected.addState(q2);
        
        // NeaMirror tries "newStart" first and keeps it when nea has no such state, so this is the
        // label the result's start state gets.
        newStart = new State("newStart");
        
        expected.addState(newStart);
        expected.setStartState(newStart);
        
        // newStart accepts because the old start q0 accepts, and q0 accepts because it was the old
        // start state.
        expected.addAcceptingState(newStart);
        expected.addAcceptingState(q0);
        
        expected.addCharToken(t0);
        expected.addCharToken(t1);
        
        expected.addTransition(q1, t0, q0);
        expected.addTransition(q1, t1, q0);
        expected.addTransition(q1, t0, q1);
        expected.addTransition(q2, t1, q1);
        expected.addTransition(q2, t0, q2);
        expected.addTransition(q0, t1, q2);
        // Trace for run0: the six moves are reversed, and the only move into the accepting q0, q2
        // -t1-> q0, also yields newStart -t1-> q2, seven transitions in all.
        expected.addTransition(newStart, t1, q2);
    
        
    }

    @After
    public void afterEachTest() {
        algorithm.removeListener(listener);
    }
    
    @Test
    public void checkPreconditionTest() {
        algorithm.setParameter(nea, 0);
        // As in the iteration tests, an empty alphabet is expected to fail validation and a single
        // token to pass it.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        
        nea.addCharToken(t0);
        
        Assert.assertEquals(true, algorithm.checkPrecondition());
        
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q1, t0, q0);
        nea.addTransition(q2, t0, q2);
        
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        algorithm.setParameter(nea, 0);
        Assert.assertEquals(false, algorithm.checkPrecondition());
        algorithm.run();
        
        Assert.fail();
    }
    
    @Test
    public void run0(){
        

        
        nea.addCharToken(t0);
        nea.addCharToken(t1);
        
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q0, t1, q1);
        nea.addTransition(q1, t0, q1);
        nea.addTransition(q1, t1, q2);
        nea.addTransition(q2, t0, q2);
        nea.addTransition(q2, t1, q0);
        
        
        //set parameter
        algorithm.setParameter(nea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        
        algorithm.run();
       
        Nea result = (Nea) algorithm.getResult()[0];
        
        Assert.assertEquals(expected.getStartState(), result.getStartState());   
        Assert.assertEquals(expected.getSigma(), result.getSigma());      
        Assert.assertEquals(expected.getAllStates(), result.getAllStates());
 
        for(State s: result.getAllStates()){
        	System.out.println(s);
        	// Only q0 and newStart may accept: the old start state and, since q0 accepts, the new
        	// one.
        	Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
        }
        
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());

    }

    @Test
    public void run1() {
        
        for (Nea nea : TestData.neas()) {
            
            algorithm.setParameter(nea, 0);
            
            Assert.assertTrue(algorithm.checkPrecondition());
            
            algorithm.run();
            Nea result1 = (Nea) algorithm.getResult()[0];
            compare(nea, result1);
            
            algorithm.setParameter(result1, 0);
            // No explicit precondition call is needed since run checks it itself; result1 already
            // holds "newStart", so the label loop moves on to "newStart1" and the state count
            // rises by one again.
            algorithm.run();
            Nea result2 = (Nea) algorithm.getResult()[0];
            compare(result1, result2);
        }
    }
    
    private void compare(Nea template, Nea result) {
        Assert.assertNotSame(template, result);
        
        // NeaMirror adds exactly one state, the fresh start state, to the copied ones.
        Assert.assertEquals(template.numberOfStates() + 1L, result.numberOfStates());
        
        for (State s1 : template.getAllStates()) {
            Assert.assertTrue(result.containsState(s1));
            // Among the template's own states only the old start state accepts in the mirror; the
            // new start state is not in template and so is not checked here.
            Assert.assertEquals(s1.equals(template.getStartState()),
                         result.isAccepting(s1));
            
            // The transition check does not use s1, so it runs once per accepting state with the
            // same outcome and does not run when template has no accepting state.
            if (template.isAccepting(s1)) {
                for (Transition t2 : template.getAllTransitions()) {
                    // The move exists if any successor of t2's start on its token accepts, so a
                    // second move on the same token into an accepting state also counts.
                    boolean intoAccepting = false;
                    for (State end : template.getSuccessors(t2.getStartState(), t2.getToken())) {
                        intoAccepting |= template.isAccepting(end);
                    }
                    Assert.assertEquals(intoAccepting,
                                 result.contains(result.getStartState(), t2
                                         .getToken(), t2.getStartState()));
                }
            }
        }
    }

    @Override
    protected AbstractAlgorithm createTestObject() {
        // Hands the base test class a fresh NeaMirror to exercise.
        return new NeaMirror();
    }

    @Override
    protected void setAnyValidParams(AbstractAlgorithm algo) {
        // TestData.nea0 serves as the valid parameter for the base class's tests.
        algo.setParameter(TestData.nea0(), 0);
    }

}
