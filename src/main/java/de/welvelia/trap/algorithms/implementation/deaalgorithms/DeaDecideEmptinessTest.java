/*
 * Exercises DeaDecideEmptiness, whose run searches breadth-first from the start state and stores
 * true in getResult()[0] when no accepting state is reachable, false when one is. Tests build
 * automata from the fixture states q0, q1, q2 and tokens t0, t1, set them as parameter 0 and check
 * validation before running. Several tests change the automaton after setParameter and call run
 * again, so each run sees the current accept set and validates it anew. Fixtures from TestData
 * cover larger automata, and two overrides supply an instance and a valid parameter to
 * AbstractAlgorithmTest.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DeaDecideEmptinessTest extends AbstractAlgorithmTest {

    /**
     * Input automaton, recreated before every test; q0 is its start state.
     */
    private Dea dea1;
    private TestListener listener;
    private State q0;
    private State q1;
    private State q2;
    private CharToken t0;
    private CharToken t1;

    /**
     * Algorithmus-Objekt, das die zu testende Methode bereitstellt.
     */
    private IAlgorithm algorithm;

    /**
     * Initialisierungsmethode für die Tests. Wird vor jeder Testmethode
     * gestartet
     */
    @Before
    public void beforeEachTest() {
        dea1 = new Dea();
        algorithm = new DeaDecideEmptiness();

        listener = new TestListener();
        algorithm.addListener(listener);

        this.q0 = dea1.getStartState();
        // q1 and q2 are not added to dea1 here; each test adds the states it needs.
        this.q1 = new State("q1");
        this.q2 = new State("q2");

        this.t0 = new CharToken('0');
        this.t1 = new CharToken('1');

    }

    /**
     * Methode nach der Ausführung jedes Tests.
     */
    @After
    public void afterEachTest() {
        // Undoes the addListener from beforeEachTest.
        algorithm.removeListener(listener);
    }

    @Test
    public void checkPreconditionTest() {
        algorithm.setParameter(dea1, 0);
        // A new Dea without tokens or transitions fails validation, so the result is false, not an
        // exception.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        dea1.addCharToken(t0);

        // With t0 but no transition out of q0 the automaton is still incomplete.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        dea1.addTransition(q0, t0, q0);

        // A t0 self-loop on q0 makes the one-state automaton valid.
        Assert.assertEquals(true, algorithm.checkPrecondition());

    }

    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        dea1.addCharToken(t0);
        algorithm.setParameter(dea1, 0);

        // Validation fails, so run throws IllegalArgumentException before searching; Assert.fail
        // only runs if it does not.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        algorithm.run();
        Assert.fail();
    }

    @Test(expected = IllegalArgumentException.class)
    public void preconditionExceptionTest() {
        // A Nea parameter trips the Dea type check, which throws instead of returning false.
        algorithm.setParameter(new Nea(), 0);
        algorithm.checkPrecondition();
        Assert.fail();
    }

    /**
     * Minimaler DEA, der nur aus dem Start-Zustand besteht.
     */
    @Test
    public void executeTest1() {
        dea1.addCharToken(t0);
        dea1.addTransition(q0, t0, q0);

        algorithm.setParameter(dea1, 0);

        Assert.assertEquals(true, algorithm.checkPrecondition());
        // No state accepts, so the search visits only q0 and reports the language empty.
        algorithm.run();

        Assert.assertEquals(true, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.addAcceptingState(q0);

        // dea1 is the same object passed to setParameter, so this run sees q0 accepting; the
        // search stops at step 0 with q0 and the empty word.
        algorithm.run();

        Assert.assertEquals(false, ((Boolean) algorithm.getResult()[0]).booleanValue());
    }

    /**
     * Einfache Automaten.
     */
    @Test
    public void executeTest2() {
        // All three states are reachable from q0 (q1 on 0, q2 on 1), so the result is false
        // exactly when some state accepts.
        dea1.addState(q1);
        dea1.addState(q2);
        dea1.addCharToken(t0);
        dea1.addCharToken(t1);
        dea1.addTransition(q0, t0, q1);
        dea1.addTransition(q0, t1, q2);
        dea1.addTransition(q1, t0, q1);
        dea1.addTransition(q1, t1, q0);
        dea1.addTransition(q2, t0, q2);
        dea1.addTransition(q2, t1, q2);

        algorithm.setParameter(dea1, 0);

        Assert.assertEquals(true, algorithm.checkPrecondition());

        algorithm.run();
        Assert.assertEquals(true, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.addAcceptingState(q0);

        algorithm.run();
        Assert.assertEquals(false, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.removeAcceptingState(q0);
        dea1.addAcceptingState(q1);

        algorithm.run();
        Assert.assertEquals(false, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.removeAcceptingState(q1);
        dea1.addAcceptingState(q2);

        algorithm.run();
        // With only q2 accepting it is found through the one-letter word 1, since q2 is entered
        // only from q0 on t1 or from itself.
        Assert.assertEquals(false, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.addAcceptingState(q1);

        algorithm.run();
        Assert.assertEquals(false, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.addAcceptingState(q0);

        algorithm.run();
        Assert.assertEquals(false, ((Boolean) algorithm.getResult()[0]).booleanValue());

        dea1.removeAcceptingState(q0);
        dea1.removeAcceptingState(q1);
        dea1.removeAcceptingState(q2);

        // With the accept set emptied again the search visits all three states and reports true.
        algorithm.run();
        Assert.assertEquals(true, ((Boolean) algorithm.getResult()[0]).booleanValue());
    }

    /**
     * Test der Methode run mit einfachen DEA.
     */
    @Test
    public void testRun1() {
        dea1.addCharToken(t0);
        dea1.addState(q1);
        dea1.addTransition(q0, t0, q1);
        dea1.addTransition(q1, t0, q1);
        // q0 accepts, so the search stops at the start state before following any transition; q1
        // plays no part.
        dea1.addAcceptingState(q0);

        algorithm.setParameter(dea1, 0);
        Assert.assertTrue(algorithm.checkPrecondition());

        algorithm.run();
        Assert.assertEquals(Boolean.FALSE, algorithm.getResult()[0]);
    }

    /**
     * Test der Methode run mit dem DEA0 aus TestData.
     */
    @Test
    public void testRun2() {
        // TestData.dea0 is expected to have an empty language; dea1 to dea4 below a non-empty one,
        // and dea5 an empty one.
        algorithm.setParameter(TestData.dea0(), 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Assert.assertEquals(Boolean.TRUE, algorithm.getResult()[0]);
    }

    /**
     * Test der Methode run mit dem DEA1 aus TestData.
     */
    @Test
    public void testRun3() {
        algorithm.setParameter(TestData.dea1(), 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Assert.assertEquals(Boolean.FALSE, algorithm.getResult()[0]);
    }

    /**
     * Test der Methode run mit dem DEA2 aus TestData.
     */
    @Test
    public void testRun4() {
        algorithm.setParameter(TestData.dea2(), 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Assert.assertEquals(Boolean.FALSE, algorithm.getResult()[0]);
    }

    /**
     * Test der Methode run mit dem DEA3 aus TestData.
     */
    @Test
    public void testRun5() {
        algorithm.setParameter(TestData.dea3(), 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Assert.assertEquals(Boolean.FALSE, algorithm.getResult()[0]);
    }

    /**
     * Test der Methode run mit dem DEA4 aus TestData.
     */
    @Test
    public void testRun6() {
        algorithm.setParameter(TestData.dea4(), 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Assert.assertEquals(Boolean.FALSE, algorithm.getResult()[0]);
    }

    /**
     * Test der Methode run mit dem DEA5 aus TestData.
     */
    @Test
    public void testRun7() {
        algorithm.setParameter(TestData.dea5(), 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Assert.assertEquals(Boolean.TRUE, algorithm.getResult()[0]);
    }

    @Override
    protected AbstractAlgorithm createTestObject() {
        // Fresh instance for the tests inherited from AbstractAlgorithmTest.
        return new DeaDecideEmptiness();
    }

    @Override
    protected void setAnyValidParams(AbstractAlgorithm algo) {
        // Builds on the fixture dea1, so it depends on beforeEachTest; the accepting start state
        // gives a valid automaton with a non-empty language.
        dea1.addCharToken(t0);
        dea1.addState(q1);
        dea1.addTransition(q0, t0, q1);
        dea1.addTransition(q1, t0, q1);
        dea1.addAcceptingState(q0);

        algo.setParameter(dea1, 0);
    }

}
