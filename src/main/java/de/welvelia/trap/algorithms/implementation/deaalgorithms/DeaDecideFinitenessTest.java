/*
 * JUnit tests for DeaDecideFiniteness that use small automata over the tokens 0 and 1.
 * beforeEachTest creates a fresh automaton with start state q0, a fresh algorithm with a
 * TestListener attached, and unconnected states q1 and q2 that each test adds as needed. The tests
 * check that checkPrecondition rejects incomplete automata and throws for non-Dea parameters, and
 * that run throws on an invalid automaton. They also check that run returns true for empty or
 * finite languages and false when an accepting state lies on a reachable cycle.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

/**
 * Junit Test Case fuer den implementierten Algorithmus.
 * 
 */
public class DeaDecideFinitenessTest extends AbstractAlgorithmTest {

    private IAlgorithm algorithm;
    private Dea dea;
    private TestListener listener;

    private State q0;
    private State q1;
    private State q2;

    private CharToken t0;
    private CharToken t1;

    @Before
    public void beforeEachTest() {
        this.dea = new Dea();
        this.algorithm = new DeaDecideFiniteness();
        this.listener = new TestListener();
        this.algorithm.addListener(this.listener);
        // q0 is the start state the new Dea already provides, so no test adds it itself.
        this.q0 = this.dea.getStartState();
        this.q1 = new State("q1");
        this.q2 = new State("q2");
        this.t0 = new CharToken('0');
        this.t1 = new CharToken('1');
    }

    @Test
    public void checkPreconditionTest() {
        // With q1 added but no tokens or transitions the automaton is rejected. Adding t0 alone is
        // still rejected, and validation succeeds only once both q0 and q1 have a t0 transition.
        this.dea.addState(this.q1);
        this.algorithm.setParameter(this.dea, 0);
        Assert.assertEquals(false, this.algorithm.checkPrecondition());

        this.dea.addCharToken(this.t0);
        Assert.assertEquals(false, this.algorithm.checkPrecondition());

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.dea.addTransition(this.q1, this.t0, this.q0);
        Assert.assertEquals(true, this.algorithm.checkPrecondition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        // q1 has no t0 transition, so checkPrecondition returns false and run must throw;
        // Assert.fail is reached only if it does not.
        this.dea.addState(this.q1);
        this.dea.addCharToken(this.t0);

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.algorithm.setParameter(this.dea, 0);
        Assert.assertEquals(false, this.algorithm.checkPrecondition());
        this.algorithm.run();
        Assert.fail();
    }

    @Test(expected = IllegalArgumentException.class)
    public void preconditionExceptionTest() {
        // A Nea is the wrong parameter type, so checkPrecondition throws rather than returning
        // false.
        this.algorithm.setParameter(new Nea(), 0);
        this.algorithm.checkPrecondition();
        Assert.fail();
    }

    @Test
    public void execute() {
        // The t0 self-loop is a cycle, but with no accepting state the language is empty, so the
        // expected answer is true.
        this.dea.addCharToken(this.t0);
        this.dea.addTransition(this.q0, this.t0, this.q0);

        this.algorithm.setParameter(this.dea, 0);

        Assert.assertEquals(true, this.algorithm.checkPrecondition());
        this.algorithm.run();
        Boolean results = (Boolean) this.algorithm.getResult()[0];
        Assert.assertEquals(true, results.booleanValue());

        // Marking q0 accepting and running the same instance again makes every string of 0s
        // accepted, so the self-loop now gives false.
        this.dea.addAcceptingState(this.q0);
        this.algorithm.run();
        results = (Boolean) this.algorithm.getResult()[0];
        Assert.assertEquals(false, results.booleanValue());
    }

    @Test
    public void execute2() {
        // Only q0 accepts and no transition leads back to it, so the language is just the empty
        // word. The expected true shows that the loops on q1 and q2 must not count.
        this.dea.addAcceptingState(this.q0);
        this.dea.addState(this.q1);
        this.dea.addState(this.q2);
        this.dea.addCharToken(this.t0);
        this.dea.addCharToken(this.t1);

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.dea.addTransition(this.q0, this.t1, this.q2);

        this.dea.addTransition(this.q1, this.t0, this.q2);
        this.dea.addTransition(this.q1, this.t1, this.q1);

        this.dea.addTransition(this.q2, this.t1, this.q2);
        this.dea.addTransition(this.q2, this.t0, this.q2);

        this.algorithm.setParameter(this.dea, 0);

        this.algorithm.run();
        Boolean results = (Boolean) this.algorithm.getResult()[0];
        Assert.assertEquals(true, results.booleanValue());
    }

    @Test
    public void execute3() {
        // q0 -0-> q1 accepts only the word 0, and q2 is a loop that reaches no accepting state, so
        // the result is true.
        this.dea.addState(this.q1);
        this.dea.addState(this.q2);

        this.dea.addAcceptingState(this.q1);

        this.dea.addCharToken(this.t0);

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.dea.addTransition(this.q1, this.t0, this.q2);
        this.dea.addTransition(this.q2, this.t0, this.q2);

        this.algorithm.setParameter(this.dea, 0);

        this.algorithm.run();
        Boolean results = (Boolean) this.algorithm.getResult()[0];
        Assert.assertEquals(true, results.booleanValue());
    }

    @Test
    public void execute4() {
        this.dea.addState(this.q1);
        this.dea.addState(this.q2);

        // q2 accepts and loops on both tokens, so 1, 11, 111 and so on are all accepted and the
        // result is false.
        this.dea.addAcceptingState(this.q2);

        this.dea.addCharToken(this.t0);
        this.dea.addCharToken(this.t1);

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.dea.addTransition(this.q0, this.t1, this.q2);

        this.dea.addTransition(this.q1, this.t0, this.q2);
        this.dea.addTransition(this.q1, this.t1, this.q1);

        this.dea.addTransition(this.q2, this.t1, this.q2);
        this.dea.addTransition(this.q2, this.t0, this.q2);

        this.algorithm.setParameter(this.dea, 0);

        this.algorithm.run();
        Boolean results = (Boolean) this.algorithm.getResult()[0];
        Assert.assertEquals(false, results.booleanValue());
    }

    @Test
    public void execute5() {
        this.dea.addState(this.q1);
        this.dea.addState(this.q2);

        this.dea.addAcceptingState(this.q2);

        this.dea.addCharToken(this.t0);
        this.dea.addCharToken(this.t1);

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.dea.addTransition(this.q0, this.t1, this.q2);

        this.dea.addTransition(this.q1, this.t0, this.q2);
        this.dea.addTransition(this.q1, this.t1, this.q2);

        // q1 and q2 lead to each other on both tokens and q2 accepts, so 1, 100, 111 and so on are
        // accepted; a cycle through an accepting state gives false.
        this.dea.addTransition(this.q2, this.t1, this.q1);
        this.dea.addTransition(this.q2, this.t0, this.q1);

        this.algorithm.setParameter(this.dea, 0);

        this.algorithm.run();
        Boolean results = (Boolean) this.algorithm.getResult()[0];
        Assert.assertEquals(false, results.booleanValue());
    }

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaDecideFiniteness();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		this.dea.addState(this.q1);
        this.dea.addState(this.q2);

        this.dea.addAcceptingState(this.q2);

        this.dea.addCharToken(this.t0);
        this.dea.addCharToken(this.t1);

        this.dea.addTransition(this.q0, this.t0, this.q1);
        this.dea.addTransition(this.q0, this.t1, this.q2);

        this.dea.addTransition(this.q1, this.t0, this.q2);
        this.dea.addTransition(this.q1, this.t1, this.q2);

        this.dea.addTransition(this.q2, this.t1, this.q1);
        this.dea.addTransition(this.q2, this.t0, this.q1);

        algo.setParameter(this.dea, 0); 
	}
}
