/*
 * Exercises DeaComplement through its IAlgorithm interface: each test builds a Dea from the
 * fixture states and tokens, sets it as parameter 0, checks the precondition, calls run and
 * inspects getResult()[0]. The expected results show the complement keeps states, alphabet,
 * transitions and start state and only flips which states accept. The NotSame checks further
 * require the result to be a separate object graph from the input. A TestListener is attached
 * before and removed after every test, and two overrides supply an instance and a valid parameter
 * to AbstractAlgorithmTest.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DeaComplementTest extends AbstractAlgorithmTest {

    /**
     * Input automaton, rebuilt before every test; checkPreconditionTest and executeTest extend it
     * step by step.
     */
    private Dea dea;
    /**
     * Reference automaton for executeTest: the same states, tokens and transitions as the
     * completed input, with q1 and q2 accepting instead of the start state.
     */
    private Dea expected;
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
        dea = new Dea();
        algorithm = new DeaComplement();
        expected = new Dea();

        listener = new TestListener();
        algorithm.addListener(listener);

        // q0 is taken from dea rather than created, so every transition built on q0 uses dea's own
        // start state object, including those in expected and in the one-state automata.
        this.q0 = dea.getStartState();
        this.q1 = new State("q1");
        this.q2 = new State("q2");
        dea.addState(q1);
        // Marks a fresh State named q0 as accepting; executeTest expects three states and a
        // non-accepting q0 after complementing, so it relies on this state counting as the start
        // state.
        dea.addAcceptingState(new State("q0"));

        this.t0 = new CharToken('0');
        this.t1 = new CharToken('1');

        // The accept set {q1, q2} is the complement of dea's {q0}; executeTest compares only
        // expected's sigma, transitions, states and start state.
        expected.addState(q1);
        expected.addState(q2);
        expected.addAcceptingState(q1);
        expected.addAcceptingState(q2);
        expected.addCharToken(t0);
        expected.addCharToken(t1);
        expected.addTransition(q0, t0, q1);
        expected.addTransition(q0, t1, q1);
        expected.addTransition(q1, t0, q1);
        expected.addTransition(q1, t1, q2);
        expected.addTransition(q2, t0, q2);
        expected.addTransition(q2, t1, q0);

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
        algorithm.setParameter(dea, 0);
        // An automaton without alphabet or transitions fails validation, so checkPrecondition
        // returns false rather than throwing.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        dea.addCharToken(t0);
        // With t0 but no transitions it is still invalid, because q0 and q1 have no successor on
        // t0.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        dea.addTransition(q0, t0, q1);
        dea.addTransition(q1, t0, q0);
        // Now each state has one t0 transition, which validation accepts.
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {

        dea.addCharToken(t0);
        dea.addTransition(q0, t0, q1);
        algorithm.setParameter(dea, 0);

        // q1 still lacks a t0 transition, so validation fails and run must throw
        // IllegalArgumentException; Assert.fail is only reached if it does not.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        algorithm.run();
        Assert.fail();
    }

    @Test(expected = IllegalArgumentException.class)
    public void checkPreconditionExceptionTest() {
        // An Integer parameter makes the type check in checkPrecondition throw before any
        // validation runs.
        algorithm.setParameter(new Integer(0), 0);
        algorithm.checkPrecondition();
        Assert.fail();
    }

    @Test
    public void executeTest() {

        // Completes dea to three states with both tokens, each state having one transition per
        // token, so it passes validation.
        dea.addState(q2);
        dea.addCharToken(t0);
        dea.addCharToken(t1);
        dea.addTransition(q0, t0, q1);
        dea.addTransition(q0, t1, q1);
        dea.addTransition(q1, t1, q2);
        dea.addTransition(q1, t0, q1);
        dea.addTransition(q2, t0, q2);
        dea.addTransition(q2, t1, q0);

        algorithm.setParameter(dea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());

        algorithm.run();
        Dea result = (Dea) algorithm.getResult()[0];

        // Complementing the accept set {q0} over {q0, q1, q2} yields {q1, q2}: two accepting
        // states, while states, transitions (3 × 2 = 6) and tokens stay unchanged.
        Assert.assertEquals(2, result.numberOfAcceptingStates());
        Assert.assertEquals(3, result.numberOfStates());
        Assert.assertEquals(6, result.numberOfTransitions());
        Assert.assertEquals(2, result.numberOfCharToken());
        Assert.assertEquals(true, result.getStartState().equals(q0));
        Assert.assertEquals(true, result.isAccepting(q1));
        Assert.assertEquals(true, result.isAccepting(q2));
        Assert.assertEquals(false, result.isAccepting(q0));
        // Structural comparison with expected: only the accept set may differ from the input.
        Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
        Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
        Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
        Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
    }

    /**
     * Test der Methode run mit einfachen DEA.
     */
    @Test
    public void testRun() {
        Dea aDea = new Dea();
        aDea.addCharToken(t0);
        // Smallest valid automaton: the start state with a self-loop on t0 and no accepting state,
        // so the complement accepts exactly that one state.
        aDea.addTransition(q0, t0, q0);

        algorithm.setParameter(aDea, 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Dea result = (Dea) algorithm.getResult()[0];
        Assert.assertEquals(1, result.numberOfAcceptingStates());
        Assert.assertEquals(1, result.numberOfStates());
        Assert.assertEquals(1, result.numberOfTransitions());
        Assert.assertEquals(1, result.numberOfCharToken());
        Assert.assertEquals(result.getSigma(), aDea.getSigma());
        // Each NotSame check requires run to build its result from param.copy(), so sigma,
        // transitions, states and the start state are fresh objects equal to the input's.
        Assert.assertNotSame(result.getSigma(), aDea.getSigma());
        Assert.assertEquals(result.getAllTransitions(), aDea.getAllTransitions());
        Assert.assertNotSame(result.getAllTransitions(), aDea.getAllTransitions());
        Assert.assertEquals(result.getAllStates(), aDea.getAllStates());
        Assert.assertNotSame(result.getAllStates(), aDea.getAllStates());
        Assert.assertEquals(result.getStartState(), aDea.getStartState());
        Assert.assertNotSame(result.getStartState(), aDea.getStartState());
    }

    /**
     * Test der Methode run mit einfachen DEA.
     */
    @Test
    public void executeRun2() {
        Dea aDea = new Dea();
        aDea.addCharToken(t0);
        aDea.addTransition(q0, t0, q0);
        // Same automaton as testRun but with q0 accepting, so the complement has no accepting
        // state.
        aDea.addAcceptingState(q0);

        algorithm.setParameter(aDea, 0);
        Assert.assertTrue(algorithm.checkPrecondition());
        algorithm.run();
        Dea result = (Dea) algorithm.getResult()[0];
        Assert.assertEquals(0, result.numberOfAcceptingStates());
        Assert.assertEquals(1, result.numberOfStates());
        Assert.assertEquals(1, result.numberOfTransitions());
        Assert.assertEquals(1, result.numberOfCharToken());
        Assert.assertEquals(result.getSigma(), aDea.getSigma());
        Assert.assertNotSame(result.getSigma(), aDea.getSigma());
        Assert.assertEquals(result.getAllTransitions(), aDea.getAllTransitions());
        Assert.assertNotSame(result.getAllTransitions(), aDea.getAllTransitions());
        Assert.assertEquals(result.getAllStates(), aDea.getAllStates());
        Assert.assertNotSame(result.getAllStates(), aDea.getAllStates());
        Assert.assertEquals(result.getStartState(), aDea.getStartState());
        Assert.assertNotSame(result.getStartState(), aDea.getStartState());
    }

    @Override
    protected AbstractAlgorithm createTestObject() {
        // Fresh instance for the tests inherited from AbstractAlgorithmTest.
        return new DeaComplement();
    }

    @Override
    protected void setAnyValidParams(AbstractAlgorithm algo) {
        // Uses t0 and q0 from beforeEachTest; q0 belongs to dea, and testRun shows that such a
        // transition still leaves aDea with a single state.
        Dea aDea = new Dea();
        aDea.addCharToken(t0);
        aDea.addTransition(q0, t0, q0);
        aDea.addAcceptingState(q0);
        algo.setParameter(aDea, 0);

    }
}
