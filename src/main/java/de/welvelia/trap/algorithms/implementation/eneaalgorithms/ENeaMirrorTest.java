/*
 * Tests ENeaMirror, which reverses an epsilon automaton. Each test builds a three-state automaton
 * in beforeEachTest and passes it with setParameter at index 0. It then checks checkPrecondition,
 * calls run and reads getResult()[0]. testRun0 compares the result against a hand-built mirror.
 * run1 checks general mirror rules over TestData.eneas() and also mirrors each result a second
 * time. The listener is added before each test and removed after it.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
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
 * Tests for {@link ENeaMirror}
 *
 */
public class ENeaMirrorTest extends AbstractAlgorithmTest {

    /**
     * The input automaton; its own start state serves as q0, and each test adds the symbols and
     * transitions it needs.
     */
    private ENea enea;
    private ENea expected;
    private TestListener listener;
    private State q0, q1, q2, newStart;
    private CharToken t0, t1;
    private IAlgorithm algorithm;

    @Before
    public void beforeEachTest() {
        enea = new ENea();
        algorithm = new ENeaMirror();
        // A hand-built mirror of the automaton that testRun0 builds.
        expected = new ENea();
        listener = new TestListener();
        algorithm.addListener(listener);
        q0 = enea.getStartState();
        q1 = new State("q1");
        q2 = new State("q2");
        enea.addState(q1);
        enea.addState(q2);
        enea.addAcceptingState(new State("q0"));

        t0 = new CharToken('0');
        t1 = new CharToken('1');

        expected.addState(q1);
        expected.addState(q2);
        newStart = new State("Start");
        expected.addState(newStart);
        expected.setStartState(newStart);
        expected.addAcceptingState(q0);
        expected.addCharToken(t0);
        expected.addCharToken(t1);
        // Each input edge is reversed: q0 -0-> q1 becomes q1 -0-> q0, q1 -1-> q2 becomes q2 -1->
        // q1 and q2 -1-> q0 becomes q0 -1-> q2. The loops on q1 and q2 stay loops.
        expected.addTransition(q1, t0, q0);
        expected.addTransition(q1, t1, q0);
        expected.addTransition(q1, t0, q1);
        expected.addTransition(q2, t1, q1);
        expected.addTransition(q2, t0, q2);
        expected.addTransition(q0, t1, q2);
        // The new start reaches the input's accepting state, here q0, by an epsilon move; the old
        // start q0 is the mirror's accepting state.
        expected.addTransition(newStart, new Epsilon(), q0);
    }

    @After
    public void afterEachTest() {
        algorithm.removeListener(listener);
    }

    @Test
    public void checkPreconditionTest() {

        // sigma enpty
        algorithm.setParameter(enea, 0);
        // With no input symbols the precondition fails. One symbol is enough to pass, and adding
        // transitions keeps it passing.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        // with input token
        enea.addCharToken(t0);
        Assert.assertEquals(true, algorithm.checkPrecondition());

        // with transitions
        enea.addTransition(q0, t0, q1);
        enea.addTransition(q1, t0, q0);
        enea.addTransition(q2, t0, q2);
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        algorithm.setParameter(enea, 0);
        Assert.assertEquals(false, algorithm.checkPrecondition());
        // run must throw IllegalArgumentException when the precondition fails, so Assert.fail is
        // reached only if run returns normally.
        algorithm.run();
        Assert.fail();
    }

    @Test
    public void testRun0() {
        enea.addCharToken(t0);
        enea.addCharToken(t1);
        enea.addTransition(q0, t0, q1);
        enea.addTransition(q0, t1, q1);
        enea.addTransition(q1, t0, q1);
        enea.addTransition(q1, t1, q2);
        enea.addTransition(q2, t0, q2);
        enea.addTransition(q2, t1, q0);

        algorithm.setParameter(enea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        ENea result = (ENea) algorithm.getResult()[0];

        Assert.assertEquals(expected.getStartState(), result.getStartState());
        Assert.assertEquals(expected.getSigma(), result.getSigma());
        Assert.assertEquals(expected.getAllStates(), result.getAllStates());
        for (State s : result.getAllStates()) {
            System.out.println(s);
            Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
        }
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
    }

    @Test
    public void run1() {
        for (ENea enea : TestData.eneas()) {
            // Mirror simple
            algorithm.setParameter(enea, 0);
            Assert.assertTrue(algorithm.checkPrecondition());
            // Mirrors each stored automaton and then mirrors that result. The second compare
            // checks against result1, so it also expects exactly one extra state.
            algorithm.run();
            ENea result1 = (ENea) algorithm.getResult()[0];
            compare(enea, result1);

            // test the result now
            algorithm.setParameter(result1, 0);
            algorithm.run();
            ENea result2 = (ENea) algorithm.getResult()[0];
            compare(result1, result2);
        }
    }

    /**
     * Checks the mirror rules between an input and its mirror. The mirror is a different object
     * with one extra state, the new start, and keeps every input state. A state accepts in the
     * mirror exactly when it was the input's start. The new start has an epsilon move to exactly
     * the input's accepting states. Each input transition p -a-> q appears as q -a-> p.
     */
    private void compare(ENea template, ENea result) {

        Assert.assertNotSame(template, result);
        Assert.assertEquals(template.numberOfStates() + 1, result.numberOfStates());

        for (State s : template.getAllStates()) {
            Assert.assertTrue(result.containsState(s));
            Assert.assertEquals(s.equals(template.getStartState()),
                    result.isAccepting(s));
            Assert.assertEquals(
                    template.isAccepting(s),
                    result.contains(result.getStartState(), new Epsilon(), s));
        }

        for (Transition t : template.getAllTransitions()) {
            Assert.assertTrue(result.contains(t.getEndState(), t.getToken(),
                    t.getStartState()));
        }
    }

    /**
     * Hooks for AbstractAlgorithmTest: a fresh ENeaMirror, and TestData.enea2() as a valid
     * parameter at index 0.
     */
    @Override
    protected AbstractAlgorithm createTestObject() {
        return new ENeaMirror();
    }

    @Override
    protected void setAnyValidParams(AbstractAlgorithm algo) {
        algo.setParameter(TestData.enea2(), 0);
    }
}
