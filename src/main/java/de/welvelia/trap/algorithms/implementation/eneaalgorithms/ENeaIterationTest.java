/*
 * JUnit tests for ENeaIteration on a single e-NEA parameter. beforeEachTest creates a fresh input
 * automaton, a fresh algorithm with a TestListener attached, and an empty expected automaton;
 * afterEachTest detaches the listener. The precondition tests expect false for an empty alphabet,
 * and they expect run to throw IllegalArgumentException in that case. The two execute tests build
 * the expected iteration by hand, including the new states Start and End. They then compare the
 * result's states, alphabet, transitions, accepting states and start state against it.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Test fuer ENeaIteration.
 *
 */
public class ENeaIterationTest {

    /*--- DEKLARATION ---*/
    private ENea nea1;
    /**
     * Hand-built result whose default start state plays the role of the copied q0; Start and End
     * are added as plain states.
     */
    private ENea expected;
    private TestListener listener;
    private State q0, q1, q2;
    private CharToken t0, t1;
    private IAlgorithm algorithm;

    /**
     * Wird vor jedem Test aufgerufen.
     */
    @Before
    public void beforeEachTest() {
        nea1 = new ENea();
        algorithm = new ENeaIteration();
        expected = new ENea();
        listener = new TestListener();
        algorithm.addListener(listener);
        // q0 is nea1's default start state, and expected uses this same q0 as the copied original
        // start.
        q0 = nea1.getStartState();
        q1 = new State("q1");
        q2 = new State("q2");

        t0 = new CharToken('0');
        t1 = new CharToken('1');
    }

    /**
     * Jeder Listener muss entfernt werden.
     */
    @After
    public void afterEachTest() {
        algorithm.removeListener(listener);
    }

    /*--- TESTS ---*/
    /**
     * Überprüft den Wahrheitsgehalt der Vorbedingung.
     */
    @Test
    public void checkPreconditionTest() {
        algorithm.setParameter(nea1, 0);
        // An automaton with an empty alphabet fails the precondition; one token makes it pass,
        // with or without transitions.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        nea1.addCharToken(t0);
        Assert.assertEquals(true, algorithm.checkPrecondition());

        nea1.addTransition(q0, t0, q0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }

    /**
     * Überprüft, ob eine Exception geworfen wird, wenn die Vorbedingung
     * nicht erfuellt ist.
     */
    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        algorithm.setParameter(nea1, 0);
        // The precondition is false here, so run must throw IllegalArgumentException; Assert.fail
        // is reached only if it does not.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        algorithm.run();
        Assert.fail();
    }
    
    /**
     * Iteration eines Automaten, dessen Startzustand akzeptierend ist.
     * Ergebnis: neuer Startzustand "Start" und neuer akzeptierender Zustand "End".
     */
    @Test
    public void execute1() {
        // under Test
        nea1.addCharToken(t0);
        // Input: q0 loops on 0 and accepts, so the input accepts every string of zeros.
        nea1.addTransition(q0, t0, q0);
        nea1.addAcceptingState(q0);
        
        State start = new State("Start");
        State end = new State("End");
        
        expected.addState(start);
        expected.addState(end);
        expected.addCharToken(t0);
        expected.addTransition(q0, t0, q0);
        // q0 is accepting, so the algorithm adds an ε-edge from q0 back to the old start, which is
        // q0 itself, giving an ε-loop.
        expected.addTransition(q0, new Epsilon(), q0);
        // Expected totals: 3 states (Start, q0, End), 5 transitions, and End as the only accepting
        // state.
        expected.addTransition(start, new Epsilon(), end);
        expected.addTransition(start, new Epsilon(), q0);
        expected.addTransition(q0, new Epsilon(), end);
        expected.addAcceptingState(end);
        
        algorithm.setParameter(nea1, 0);

        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        ENea result = ((ENea)algorithm.getResult()[0]);
        System.out.println(result.getAllTransitions());
        
        // Compares the full state collections, so the labels "Start" and "End" picked by the
        // algorithm must match exactly; no input state here carries either name.
        Assert.assertEquals(expected.getAllStates(),result.getAllStates());
        Assert.assertEquals(expected.numberOfStates(), result.numberOfStates());

        Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
        Assert.assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());

        for (Transition t: result.getAllTransitions()) {
            Assert.assertEquals(true, expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
        }

        Assert.assertEquals(expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());

        for (State s: result.getAllStates()) {
            Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
        }
        // The new Start, not q0, must be the result's start state.
        Assert.assertEquals(true, result.getStartState().equals(start));
    }
    
    /**
     * Iteration eines Automaten mit den akzeptierenden Zustaenden q0 und q2.
     * Ergebnis: neuer Startzustand "Start" und neuer akzeptierender Zustand "End".
     */
    @Test
    public void execute2() {
        // under Test
        nea1.addState(q1);
        // Input: q0 loops on 0 and also goes to q1 on 0, q1 goes to q2 on 0; q0 and q2 accept.
        nea1.addState(q2);
        nea1.addCharToken(t0);
        nea1.addTransition(q0, t0, q0);
        nea1.addTransition(q0, t0, q1);
        nea1.addTransition(q1, t0, q2);
        nea1.addAcceptingState(q0);
        nea1.addAcceptingState(q2);
        
        State start = new State("Start");
        State end = new State("End");
        
        expected.addState(start);
        expected.addState(q1);
        expected.addState(q2);
        expected.addState(end);
        expected.addCharToken(t0);
        expected.addTransition(q0, t0, q0);
        expected.addTransition(q0, t0, q1);
        expected.addTransition(q1, t0, q2);
        // Added ε-edges: from Start to q0 and to End, and from each old accepting state, q0 and
        // q2, to q0 and to End; this gives 9 transitions over 5 states.
        expected.addTransition(start, new Epsilon(), q0);
        expected.addTransition(start, new Epsilon(), end);
        expected.addTransition(q0, new Epsilon(), q0);
        expected.addTransition(q0, new Epsilon(), end);
        expected.addTransition(q2, new Epsilon(), end);
        expected.addTransition(q2, new Epsilon(), q0);
        // q0 and q2 lose their accepting status, and End is the only accepting state.
        expected.addAcceptingState(end);
        
        algorithm.setParameter(nea1, 0);

        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        
        try {
            Thread.currentThread().sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        ENea result = ((ENea)algorithm.getResult()[0]);
        
        Assert.assertEquals(expected.getAllStates(),result.getAllStates());
        Assert.assertEquals(expected.numberOfStates(), result.numberOfStates());

        Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
        Assert.assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());

        for (Transition t: result.getAllTransitions()) {
            Assert.assertEquals(true, expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
        }

        Assert.assertEquals(expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());

        for (State s: result.getAllStates()) {
            Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
        }
        Assert.assertEquals(true, result.getStartState().equals(start));
    }
}
