/*
 * Tests ENeaToNea, which turns an epsilon automaton into an automaton without epsilon moves.
 * beforeEachTest builds states q0 (the default start), q1 and q2 and the symbols 0 and 1, but adds
 * no transitions. Each test then adds transitions and runs the algorithm on parameter 0. It
 * compares the Nea in getResult()[0] with an expected automaton by start state, alphabet, states,
 * acceptance and transitions. execute checks that an input without epsilon moves comes out
 * unchanged. execute1 checks how epsilon moves are folded into symbol transitions and acceptance.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * <dl>
 * <dt><b>Testclass for {@link ENeaToNea}</b></dt>
 * </dl>
 * 
 *
 */
public class ENeaToNeaTest {

    /**
     * The input automaton, an ENea despite the field name; its default start state serves as q0.
     */
    private ENea nea;
    private ENea expected;
    private TestListener listener;
    private State q0, q1, q2;
    private CharToken t0, t1;
    private IAlgorithm algorithm;

    @Before
    public void beforeEachTest() {
        nea = new ENea();
        algorithm = new ENeaToNea();
        expected = new ENea();
        listener = new TestListener();
        algorithm.addListener(listener);
        q0 = nea.getStartState();
        q1 = new State("q1");
        q2 = new State("q2");
        nea.addState(q1);
        nea.addState(q2);
        nea.addAcceptingState(new State("q0"));

        t0 = new CharToken('0');
        t1 = new CharToken('1');

    }

    @After
    public void afterEachTest() {
        algorithm.removeListener(listener);
    }

    @Test
    public void checkPreconditionTest() {

        // sigma empty
        algorithm.setParameter(nea, 0);
        // An empty alphabet fails the precondition, and one symbol makes it pass.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        // with input Token
        nea.addCharToken(t0);
        Assert.assertEquals(true, algorithm.checkPrecondition());

        // with transitions
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q1, t0, q0);
        nea.addTransition(q2, t0, q2);
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        algorithm.setParameter(nea, 0);
        // run throws IllegalArgumentException because the precondition fails, so Assert.fail is
        // reached only if run returns normally.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        algorithm.run();
        Assert.fail();
    }

    @Test
    public void execute() {
        nea.addCharToken(t0);
        nea.addCharToken(t1);
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q0, t1, q1);
        nea.addTransition(q1, t0, q1);
        nea.addTransition(q1, t1, q2);
        nea.addTransition(q2, t0, q2);
        nea.addTransition(q2, t1, q0);
        algorithm.setParameter(nea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());

        // With no epsilon transitions the conversion should change nothing, so a copy taken before
        // run serves as the expected automaton.
        expected = nea.copy();
        algorithm.run();
        Nea result = (Nea) algorithm.getResult()[0];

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
    public void execute1() {
        // q0 is made non-accepting so that any acceptance it has in the result can come only from
        // its epsilon move to the accepting q1.
        nea.removeAcceptingState(q0);
        nea.addCharToken(t0);
        nea.addCharToken(t1);
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q0, t1, q1);
        nea.addTransition(q0, new Epsilon(), q1);
        nea.addTransition(q2, new Epsilon(), q1);
        nea.addTransition(q1, t0, q2);
        nea.addAcceptingState(q1);

        algorithm.setParameter(nea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        try {
            Thread.currentThread().sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Nea result = (Nea) algorithm.getResult()[0];

        System.out.println(nea.getAllTransitions());
        System.out.println(result.getAllTransitions());

        expected = new ENea();
        expected.addState(q1);
        expected.addState(q2);
        expected.addCharToken(t0);
        expected.addCharToken(t1);
        expected.addAcceptingState(q1);
        // ENeaToNea marks the start state accepting when one of its epsilon successors accepts, so
        // q0 is expected to accept. q2 also has an epsilon move to q1 but stays non-accepting,
        // because only the start state gets that check.
        expected.addAcceptingState(q0);
        // The expected transitions fold the epsilon moves in. For example, q0 -0-> q2 comes from
        // q0 -epsilon-> q1 -0-> q2, and q2 -0-> q1 comes from q2 -epsilon-> q1 -0-> q2 -epsilon->
        // q1. Symbol 1 leaves only q0, to q1.
        expected.addTransition(q0, t0, q1);
        expected.addTransition(q0, t0, q2);
        expected.addTransition(q0, t1, q1);
        expected.addTransition(q1, t0, q1);
        expected.addTransition(q1, t0, q2);
        expected.addTransition(q2, t0, q2);
        expected.addTransition(q2, t0, q1);

        Assert.assertEquals(expected.getStartState(), result.getStartState());
        Assert.assertEquals(expected.getSigma(), result.getSigma());
        Assert.assertEquals(expected.getAllStates(), result.getAllStates());
        for (State s : result.getAllStates()) {
            System.out.println(s);
            Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
        }
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
    }
}
