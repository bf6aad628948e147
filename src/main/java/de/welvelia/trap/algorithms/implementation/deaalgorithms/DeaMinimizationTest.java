/*
 * Tests the minimizing algorithm. beforeEachTest gives each test an empty Dea whose own start
 * state is q0, fresh states and tokens, and a listener on the algorithm; afterEachTest detaches
 * the listener. Incomplete automata must fail the precondition and make run throw, while a
 * six-state automaton must shrink to four named states matching a hand-built Dea.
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

/**
 * Der JUnit-Test zu der Minimisierung eines Automaten. Die Minimisierung
 * umfasst das Entfernen nicht-erreichbaren Zustände und das
 * Zusammenlegen äquivalenter Zustände.
 * 
 */
public class DeaMinimizationTest extends AbstractAlgorithmTest {

	/** Der zu teestende Automat. */
	private Dea dea;
	private Dea expected;
	private TestListener listener;

	/**
	 * q0 is the start state of dea itself, so transitions from q0 leave the real start state.
	 */
	private State q0, q1, q2, q3, q4, q5, newStart;
	private CharToken t0, t1;

	/** Der zu testende Algorithmus. */
	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		dea = new Dea();
		algorithm = new DeaMinimization();
		expected = new Dea();
		listener = new TestListener();
		algorithm.addListener(listener);

		q0 = dea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");
		q4 = new State("q4");
		q5 = new State("q5");

		t0 = new CharToken('0');
		t1 = new CharToken('1');

	}

	@After
	public void afterEachTest() {

		algorithm.removeListener(listener);
	}

	/**
	 * Test des Ausführens bei falschen Parametern.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// q1 has no outgoing transition, so the precondition is expected to be false. run then
		// throws from its own precondition check, which the expected attribute catches.
		dea.addCharToken(t0);
		dea.addState(q1);
		dea.addTransition(q0, t0, q1);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();

		algorithm.setParameter(new Dea(), 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();

		Assert.fail();
	}

	/**
	 * Test des Vorbedingung-Prüfens.
	 */
	@Test
	public void checkPreconditionTest() {
		dea.addState(q1);
		dea.addState(q2);
		// A new State named q0, not the field q0, is marked accepting.
		dea.addAcceptingState(new State("q0"));

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());

		// An alphabet without transitions still fails. The check passes only once q0, q1 and q2
		// each have a 0-transition, although q2 is unreachable.
		dea.addCharToken(t0);
		Assert.assertEquals(false, algorithm.checkPrecondition());

		dea.addTransition(q0, t0, q1);
		dea.addTransition(q1, t0, q0);
		dea.addTransition(q2, t0, q2);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	/**
	 * Test des Ausführens bei korrekten Parametern.
	 */
	@Test
	public void execute() {

		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);
		dea.addAcceptingState(q1);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		// q1 is the only accepting state. q0, q2 and q3 each go to q1 on 0 and to q4 on 1, so they
		// are equivalent, while q4 and q5 differ from them and from each other.
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q4);
		dea.addTransition(q1, t0, q3);
		dea.addTransition(q1, t1, q2);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q4);
		dea.addTransition(q3, t0, q1);
		dea.addTransition(q3, t1, q4);
		dea.addTransition(q4, t0, q5);
		dea.addTransition(q4, t1, q4);
		dea.addTransition(q5, t0, q5);
		dea.addTransition(q5, t1, q2);

		algorithm.setParameter(dea, 0);

		Assert.assertEquals(true, algorithm.checkPrecondition());

		algorithm.run();
		// warte auf Abschluss des Algorithmus
		try {
			Thread.currentThread();
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The expected classes are p0 holding q0, q2 and q3, p1 holding q1, p2 holding q4 and p3
		// holding q5.
		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");
		State p3 = new State("p3");
		State p4 = new State("p4");
		State p5 = new State("p5");

		expected.addState(p0);
		expected.setStartState(p0);
		// The expected Dea's own start state q0 is dropped once p0 is the start state, matching
		// the minimizer's removal of q0.
		expected.removeState(q0);
		expected.addState(p1);
		expected.addState(p2);
		expected.addState(p3);

		expected.addCharToken(t0);
		expected.addCharToken(t1);
		expected.addTransition(p0, t0, p1);
		expected.addTransition(p0, t1, p2);
		// q1 goes to q3 on 0 and q2 on 1, both inside p0, so p1 leads to p0 on both symbols.
		expected.addTransition(p1, t0, p0);
		expected.addTransition(p1, t1, p0);
		expected.addTransition(p3, t0, p3);
		expected.addTransition(p3, t1, p0);
		expected.addTransition(p2, t0, p3);
		expected.addTransition(p2, t1, p2);

		expected.addAcceptingState(p1);

		Dea result = (Dea) algorithm.getResult()[0];
		System.out.println("all" + result.getAllStates());

		System.out.println(result.getStartState());
		System.out.println(result.getAllTransitions());
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(expected.getSigma(), result.getSigma());
		Assert.assertEquals(expected.getAllStates(), result.getAllStates());

		for (State s : result.getAllStates()) {

			System.out.println(s + " " + expected.isAccepting(s) + " " + result.isAccepting(s));
			Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));

		}

		Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaMinimization();
	}

	/**
	 * Builds the passing automaton from checkPreconditionTest on the field dea, so it depends on
	 * the fields set in beforeEachTest.
	 */
	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		dea.addState(q1);
		dea.addState(q2);
		dea.addAcceptingState(new State("q0"));
		dea.addCharToken(t0);
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q1, t0, q0);
		dea.addTransition(q2, t0, q2);

		algo.setParameter(dea, 0);
	}
}
