/*
 * JUnit tests for ENeaIntersection, which takes two e-NEAs as parameters 0 and 1 and returns one
 * e-NEA as result 0. beforeEachTest gives each test fresh automata, a fresh algorithm and an
 * attached TestListener. Each test fills the automata, sets them as parameters, checks the
 * precondition and then runs the algorithm. The result is compared against a hand-built expected
 * automaton whose product states are labelled as pairs such as "q1|p0". The class also supplies
 * the two hooks createTestObject and setAnyValidParams of AbstractAlgorithmTest.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Test des Schnittalgorithmus für nicht-deterministische Endliche Automaten mit spontanen Übergängen (kurz e-NEA).
 * Getestet wird die Oberklasse auf Vorhandensein der ISubject- und IObserver-Interface-Funktionen.
 *
 */
public class ENeaIntersectionTest extends AbstractAlgorithmTest {

	/**
	 * Registered on the algorithm before each test and removed again afterwards, so listeners do
	 * not pile up on one instance across tests.
	 */
	private TestListener listener;

	private ENea enea1;
	private ENea enea2;
	/**
	 * Hand-built automaton the result is compared with; apart from its default start state it
	 * starts empty.
	 */
	private ENea expected;
	private State q0, q1, q2;
	private CharToken t0, t1;
	private IAlgorithm algorithm;

	/**
	 * Wird vor jedem Test aufgerufen.
	 */
	@Before
	public void beforeEachTest() {
		enea1 = new ENea();
		enea2 = new ENea();
		algorithm = new ENeaIntersection();
		expected = new ENea();
		listener = new TestListener();
		algorithm.addListener(listener);
		// q0 is enea1's default start state; the tests also pass it to enea2 and expected as if it
		// were their start state.
		q0 = enea1.getStartState();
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
		System.out
				.println("---------------------------------------------------------------------");
	}

	/**
	 * Überprüft, ob eine Exception geworfen wird, wenn die Parameter vom
	 * falschen Typ (DEA/NEA) sind.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		// The test passes as soon as any of these three calls throws IllegalArgumentException;
		// Assert.fail is reached only if none does.
		algorithm.setParameter(new Dea(), 0);
		algorithm.setParameter(new Nea(), 1);
		algorithm.checkPrecondition();
		Assert.fail();
	}

	/**
	 * Überprüft den Wahrheitsgehalt der Vorbedingung.
	 */
	@Test
	public void checkPreconditionTest() {
		algorithm.setParameter(enea1, 0);
		algorithm.setParameter(enea2, 1);
		// Both alphabets are still empty here and the precondition is expected to be false; adding
		// token 0 to both is enough to make it true, with or without transitions.
		Assert.assertEquals(false, algorithm.checkPrecondition());

		enea1.addCharToken(t0);
		enea2.addCharToken(t0);
		Assert.assertEquals(true, algorithm.checkPrecondition());

		enea1.addTransition(q0, t0, q0);
		enea2.addTransition(q0, t0, q0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	/**
	 * Überprüft, ob eine Exception geworfen wird, wenn die Vorbedingung
	 * nicht erfüllt ist.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// Only enea1 gets a token, so enea2 keeps an empty alphabet and the precondition fails;
		// run must then throw before any result is built.
		enea1.addCharToken(t0);

		algorithm.setParameter(enea1, 0);
		algorithm.setParameter(enea2, 1);

		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();

		Assert.fail();
	}

	/**
	 * Schnitt zweier Automaten, die gleiche Zeichensätze haben.
	 */

	@Test
	public void executeTest1() {
		enea1.addCharToken(t0);
		enea1.addTransition(q0, t0, q0);
		enea1.addAcceptingState(q0);

		enea2.addCharToken(t0);
		enea2.addTransition(q0, t0, q0);

		algorithm.setParameter(enea1, 0);
		algorithm.setParameter(enea2, 1);

		// Renames expected's start state so that it carries the label expected for the result's
		// start state.
		expected.changeLabel(q0, "q00|q0");
		expected.addCharToken(t0);
		expected.addTransition(expected.getStartState(), t0,
				expected.getStartState());

		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();

		ENea result = ((ENea) algorithm.getResult()[0]);

		// enea2 has no accepting state, so this test checks only the start state, the sizes and
		// the alphabet, not acceptance.
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(expected.numberOfStates(),
				result.numberOfStates());
		Assert.assertEquals(expected.numberOfTransitions(),
				result.numberOfTransitions());
		Assert.assertEquals(expected.getSigma().size(), result
				.getSigma().size());
		Assert.assertEquals(true, result.getSigma().contains(t0));
	}

	/**
	 * Schnitt zweier Automaten, die andere Startzustände haben.
	 */

	@Test
	public void run4() {

		// enea1 over {0,1}: q0 goes to q1 on 0 and to q2 on 1, q1 loops on 0 and returns to q0 on
		// 1, q2 is a sink; only q1 accepts.
		enea1.addState(q1);
		enea1.addState(q2);

		enea1.addCharToken(t0);
		enea1.addCharToken(t1);

		enea1.addAcceptingState(q1);
		enea1.addTransition(q0, t0, q1);
		enea1.addTransition(q0, t1, q2);
		enea1.addTransition(q1, t0, q1);
		enea1.addTransition(q1, t1, q0);
		enea1.addTransition(q2, t0, q2);
		enea1.addTransition(q2, t1, q2);

		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");

		enea2.addState(p0);
		enea2.addState(p1);
		enea2.addState(p2);

		// p0 becomes the start state before q0 is removed, so the automaton keeps a start state
		// throughout; enea2 is shaped like enea1, but p1 goes to p2 on 0 and only p0 accepts.
		enea2.setStartState(p0);
		enea2.removeState(q0);

		enea2.addCharToken(t0);
		enea2.addCharToken(t1);

		enea2.addTransition(p0, t0, p1);
		enea2.addTransition(p0, t1, p2);
		enea2.addTransition(p1, t0, p2);
		enea2.addTransition(p1, t1, p0);
		enea2.addTransition(p2, t0, p2);
		enea2.addTransition(p2, t1, p2);
		enea2.addAcceptingState(p0);

		// The product has 3 x 3 = 9 pair states, each with one transition per token, so 18
		// transitions in total.
		State q0p0 = new State("q0|p0");
		State q0p1 = new State("q0|p1");
		State q0p2 = new State("q0|p2");
		State q1p0 = new State("q1|p0");
		State q1p1 = new State("q1|p1");
		State q1p2 = new State("q1|p2");
		State q2p0 = new State("q2|p0");
		State q2p1 = new State("q2|p1");
		State q2p2 = new State("q2|p2");

		expected.addState(q0p0);
		expected.addState(q0p1);
		expected.addState(q0p2);
		expected.addState(q1p0);
		expected.addState(q1p1);
		expected.addState(q1p2);
		expected.addState(q2p0);
		expected.addState(q2p1);
		expected.addState(q2p2);

		expected.setStartState(q0p0);
		expected.removeState(q0);

		expected.addCharToken(t0);
		expected.addCharToken(t1);

		// Each pair steps componentwise, e.g. q0|p1 on 1: q0 goes to q2 and p1 goes to p0, giving
		// q2|p0.
		expected.addTransition(q0p0, t0, q1p1);
		expected.addTransition(q0p0, t1, q2p2);
		expected.addTransition(q0p1, t0, q1p2);
		expected.addTransition(q0p1, t1, q2p0);
		expected.addTransition(q0p2, t0, q1p2);
		expected.addTransition(q0p2, t1, q2p2);
		expected.addTransition(q1p0, t0, q1p1);
		expected.addTransition(q1p0, t1, q0p2);

		

		expected.addTransition(q1p1, t0, q1p2);
		expected.addTransition(q1p1, t1, q0p0);
		expected.addTransition(q1p2, t0, q1p2);
		expected.addTransition(q1p2, t1, q0p2);

		expected.addTransition(q2p0, t0, q2p1);
		expected.addTransition(q2p0, t1, q2p2);
		expected.addTransition(q2p1, t0, q2p2);
		expected.addTransition(q2p1, t1, q2p0);

		expected.addTransition(q2p2, t0, q2p2);
		expected.addTransition(q2p2, t1, q2p2);

		// Only q1|p0 accepts, because q1 is enea1's only accepting state and p0 is enea2's only
		// accepting state.
		expected.addAcceptingState(q1p0);

		algorithm.setParameter(enea1, 0);
		algorithm.setParameter(enea2, 1);

		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();

		ENea result = ((ENea) algorithm.getResult()[0]);
		
		Assert.assertEquals(expected.getAllStates(),result.getAllStates());
		


		Assert.assertEquals(expected.numberOfStates(),
				result.numberOfStates());

		Assert.assertEquals(true, result.getSigma().equals(expected
				.getSigma()));
		Assert.assertEquals(expected.numberOfTransitions(),
				result.numberOfTransitions());

		// Together with the equal transition counts checked above, this one-way containment check
		// makes the transition sets agree.
		for (Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true, expected.contains(t.getStartState(), t
					.getToken(), t.getEndState()));
		}

		Assert.assertEquals(expected.numberOfAcceptingStates(),
				result.numberOfAcceptingStates());

		for (State s : result.getAllStates()) {
			Assert.assertEquals(expected.isAccepting(s), result
					.isAccepting(s));
		}
		Assert.assertEquals(true, 
				expected.getStartState().equals(result.getStartState()));
	}



	/**
	 * Intersection of two ENeas which are the same.
	 *
	 */
	@Test
	public void run5() {
		enea1.addCharToken(t0);
		enea1.addTransition(q0, t0, q0);
		enea1.addAcceptingState(q0);

		// enea2 becomes a copy of enea1, so both inputs are the one-state automaton that loops on
		// 0 and accepts; the product must have 1 state and 1 loop, and it must accept because q0
		// accepts in both inputs.
		enea2 = enea1.copy();
		algorithm.setParameter(enea1, 0);
		algorithm.setParameter(enea2, 1);

		State s = new State("q00|q0");

		expected.addState(s);
		expected.addCharToken(t0);
		expected.addTransition(s, t0, s);
		expected.setStartState(s);
		expected.removeState(q0);
		expected.addAcceptingState(s);

		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();

		ENea result = ((ENea) algorithm.getResult()[0]);

		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(true, result.isAccepting(s));
		Assert.assertEquals(1L, result.numberOfStates());
		Assert.assertEquals(1L, result.numberOfTransitions());
		Assert.assertEquals(1, result.getSigma().size());
		Assert.assertEquals(true, result.getSigma().contains(t0));
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		// Factory hook of AbstractAlgorithmTest; each call returns a new instance.
		return new ENeaIntersection();
	}

	/**
	 * Setting two parameters with the same alphabet.
	 */
	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// Sets an ENea with alphabet {0} as parameter 0 and a Nea with alphabet {0} as parameter
		// 1; the precondition outcome is printed, not asserted.
		ENea a = new ENea();
		Nea b = new Nea();
		a.addCharToken(t0);
		b.addCharToken(t0);
		algo.setParameter(a, 0);
		algo.setParameter(b, 1);

		System.out.println(algo.checkPrecondition() + "   dsfasfasd fsadf");

	}
}
