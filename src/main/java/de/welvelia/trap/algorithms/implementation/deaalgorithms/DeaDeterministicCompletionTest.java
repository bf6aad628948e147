/*
 * Unit tests for the DEA completion algorithm, built on the shared AbstractAlgorithmTest hooks.
 * Each test starts from a fresh Dea whose start state is q0, and a new algorithm instance with a
 * TestListener attached; the listener is detached again after the test. The tests pass a Dea as
 * parameter 0, call checkPrecondition and run, and read the completed automaton from result slot
 * 0. They then compare its counts, states, alphabet and transitions with a hand-built expected
 * automaton.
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

public class DeaDeterministicCompletionTest extends AbstractAlgorithmTest {

	private IAlgorithm algorithm;
	private Dea dea;
	private TestListener listener;
	private State q0;
	private State q1;
	private State q2;
	/**
	 * Named like the first candidate name run() tries for the trap state. No test state already
	 * carries that name, so it is the state run() adds when a transition is missing.
	 */
	private State trap;
	private CharToken t0;
	private CharToken t1;
	/**
	 * Hand-built automaton that each execute test compares against. It is recreated in
	 * beforeEachTest, so additions never carry over between tests.
	 */
	private Dea expected;

	@Before
	public void beforeEachTest() {
		dea = new Dea();
		algorithm = new DeaDeterministicCompletion();
		expected = new Dea();
		listener = new TestListener();
		algorithm.addListener(listener);
		// q0 is taken from the new Dea rather than created, so it is the start state the result is
		// checked against.
		q0 = dea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		trap = new State("TrAPped");
		t0 = new CharToken('0');
		t1 = new CharToken('1');

	}

	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);

	}

	@Test
	public void checkPreconditionTest() {
		algorithm.setParameter(dea, 0);
		// A Dea with an empty alphabet fails the precondition, and adding a single symbol is
		// enough to pass it.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		dea.addCharToken(t0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		// With an empty alphabet, run() throws IllegalArgumentException before producing a result;
		// Assert.fail only executes if run() returns normally.
		algorithm.run();
		Assert.fail();
	}

	@Test
	public void executeTest() {
		// erstelle dea
		dea.addState(q1);
		dea.addState(q2);
		dea.addAcceptingState(q0);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		// Every state has a successor for both symbols: 3 states times 2 symbols gives 6
		// transitions, so run() finds no gap and adds no trap state.
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t1, q0);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q2);

		// fuehre algorithmus aus
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Dea result = (Dea) algorithm.getResult()[0];

		// get counts
		Assert.assertEquals(1L, result.numberOfAcceptingStates());
		// The counts stay at 3 states and 6 transitions because the input was already complete.
		Assert.assertEquals(3L, result.numberOfStates());
		Assert.assertEquals(6L, result.numberOfTransitions());
		Assert.assertEquals(2L, result.numberOfCharToken());

		Assert.assertEquals(true, result.getStartState().equals(q0));
		Assert.assertEquals(true, result.isAccepting(q0));

		Assert.assertEquals(true, result.containsState(q1));
		Assert.assertEquals(true, result.containsState(q2));

		// pruefe erwartetes ergebnis
		// erstelle dea
		expected.addState(q1);
		expected.addState(q2);
		expected.addAcceptingState(q0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);
		expected.addTransition(q0, t0, q1);
		expected.addTransition(q0, t1, q1);
		expected.addTransition(q1, t1, q0);
		expected.addTransition(q1, t0, q2);
		expected.addTransition(q2, t0, q2);
		expected.addTransition(q2, t1, q2);
		// vergleiche
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
		Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
	}

	@Test
	public void execute1() {
		// erstelle dea
		dea.addState(q1);
		dea.addState(q2);
		dea.addAcceptingState(q0);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		// Only three of the six state/symbol pairs are defined: q0 lacks 1, q1 lacks 0 and q2
		// lacks 0.
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q1, t1, q0);
		dea.addTransition(q2, t1, q2);

		// fuehre algorithmus aus
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Dea result = (Dea) algorithm.getResult()[0];

		// get counts
		Assert.assertEquals(1L, result.numberOfAcceptingStates());
		Assert.assertEquals(4L, result.numberOfStates());
		// The 4 states are q0, q1, q2 plus the trap. The 8 transitions are the 3 given, 3
		// redirected to the trap, and 2 self-loops of the trap on 0 and 1.
		Assert.assertEquals(8L, result.numberOfTransitions());
		Assert.assertEquals(2L, result.numberOfCharToken());

		Assert.assertEquals(true, result.getStartState().equals(q0));
		Assert.assertEquals(true, result.isAccepting(q0));

		Assert.assertEquals(true, result.containsState(q1));
		Assert.assertEquals(true, result.containsState(q2));
		Assert.assertEquals(true, result.containsState(trap));

		// pruefe erwartetes ergebnis
		// erstelle dea
		expected.addState(q1);
		expected.addState(q2);
		expected.addState(trap);
		expected.addAcceptingState(q0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);
		expected.addTransition(q0, t0, q1);
		// Each transition missing from the input leads to trap, and trap loops to itself on every
		// symbol.
		expected.addTransition(q0, t1, trap);
		expected.addTransition(q1, t1, q0);
		expected.addTransition(q1, t0, trap);
		expected.addTransition(q2, t0, trap);
		expected.addTransition(q2, t1, q2);
		expected.addTransition(trap, t0, trap);
		expected.addTransition(trap, t1, trap);

		// vergleiche
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
		Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaDeterministicCompletion();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		dea.addState(q1);
		dea.addState(q2);
		dea.addAcceptingState(q0);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t1, q0);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q2);
		algo.setParameter(dea, 0);
	}
}
