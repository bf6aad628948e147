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
 * Tests removal of unreachable states. In each test the start state q0 and the field states q1 and
 * q2 are fixed in beforeEachTest.
 */
public class DeaDeleteNotReachableTest extends AbstractAlgorithmTest {
	private Dea dea;
	private Dea expected;
	private TestListener listener;

	private State q0;
	private State q1;
	private State q2;
	private CharToken t0;
	private CharToken t1;
	private IAlgorithm algorithm;

	/**
	 * Wird bei jedem Test einmal ausgefuehrt.
	 */
	@Before
	public void beforeEachTest() {
		dea = new Dea();
		algorithm = new DeaDeleteNotReachable();
		expected = new Dea();
		listener = new TestListener();
		algorithm.addListener(listener);

		this.q0 = dea.getStartState();
		this.q1 = new State("q1");
		this.q2 = new State("q2");

		// Fuege Zustand 1 zum Testobjekt hinzu. Fuege Startzustand als
		// akzeptierten Zustand hinzu.

		dea.addState(this.q1);
		// The accepting state is passed as a new State named "q0", not as the field q0. The
		// assertions below still expect result.isAccepting(q0) to be true.
		dea.addAcceptingState(new State("q0"));

		// Zeichen hinzufuegen
		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');

		// expected is the reachable part of the automaton built in executeTest: q0 accepting, q1,
		// and all four transitions into q1.
		expected.addState(q1);
		expected.addAcceptingState(q0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);

		expected.addTransition(q0, t0, q1);
		expected.addTransition(q0, t1, q1);
		expected.addTransition(q1, t0, q1);
		expected.addTransition(q1, t1, q1);
	}

	/**
	 * Wird nach jedem Test einmal ausgefuehrt.
	 */
	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);
	}

	/**
	 * Es wird getestet, ob die CheckPrecondition-Methode das korrekte Ergebnis
	 * uebergibt, wenn das Testobjekt keine Zeichen besitzt.
	 * 
	 * Erwartetes Ergebnis: false
	 */
	@Test
	public void checkPreconditionTest() {
		// First check: there are no tokens yet, so validation fails.
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());

		// Zeichen ohne Uebergaenge hinzufuegen
		dea.addCharToken(t0);
		// Erwartetes Ergebnis: false
		Assert.assertEquals(false, algorithm.checkPrecondition());

		// Uebergaenge fuer alle Zustaende ergaenzen
		dea.addTransition(q0, t0, q1);
		// Now each state has a transition for the only token t0, so validation passes.
		dea.addTransition(q1, t0, q0);
		// Erwartetes Ergebnis: true
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	/**
	 * Es wird getestet, ob die execute-Methode die entsprechende Excpetion
	 * wirft, wenn die Uebergangsfunktion des Testobjekts unvollstaendig ist.
	 * 
	 * Erwartetes Ergebnis: IllegalArgumentException
	 */
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// q1 has no transition for t0, so validation fails and run must throw. Assert.fail is
		// reached only if no exception is raised.
		dea.addCharToken(t0);
		dea.addTransition(q0, t0, q1);
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();
		// Es sollte eine IllegalArgumentException geworfen werden. Ansonsten:
		Assert.fail();
	}

	/**
	 * Es wird getestet, ob die exeute-Methode das Testobjekt korrekt verändert
	 * hat.
	 */
	@Test
	public void executeTest() {
		// q2 has outgoing transitions, but nothing leads to it. The result must therefore drop q2
		// and its two transitions: 6 transitions become 4, and 3 states become 2.
		dea.addState(q2);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t1, q1);
		dea.addTransition(q1, t0, q1);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());

		algorithm.run();

		Dea result = (Dea) algorithm.getResult()[0];

		// pruefe auf akzeptierende Zustaende
		Assert.assertEquals(1, result.numberOfAcceptingStates());

		// pruefe auf Anzahl Zustaende
		Assert.assertEquals(2, result.numberOfStates());

		// pruefe Anzahl uebergaenge
		Assert.assertEquals(4, result.numberOfTransitions());

		// pruefe alle Zeichen
		Assert.assertEquals(2, result.numberOfCharToken());

		// pruefe auf Startzustand
		Assert.assertEquals(true, result.getStartState().equals(this.q0));

		// pruefe, ob Zustand 0 akzeptierender Zustand ist
		Assert.assertEquals(true, result.isAccepting(this.q0));
		Assert.assertEquals(false, result.isAccepting(this.q1));
		Assert.assertEquals(false, result.containsState(this.q2));

		// Multiple Checks
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
		Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));

		System.out.println("Name: " + algorithm.getName() + " Description: " + algorithm.getDescription());
	}

	/**
	 * Es wird getestet, ob die exeute-Methode das Testobjekt korrekt verändert
	 * hat.
	 */
	@Test
	public void executeStatic() {
		// Same automaton and assertions as executeTest, written compactly and without printing the
		// name.
		dea.addState(q2);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t1, q1);
		dea.addTransition(q1, t0, q1);
		dea.addTransition(q2, t0, q1);
		dea.addTransition(q2, t1, q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());

		algorithm.run();

		Dea result = (Dea) algorithm.getResult()[0];

		Assert.assertEquals(1, result.numberOfAcceptingStates()); // pruefe auf akzeptierende Zustaende
		Assert.assertEquals(2, result.numberOfStates()); // pruefe auf Anzahl Zustaende
		Assert.assertEquals(4, result.numberOfTransitions()); // pruefe Anzahl uebergaenge
		Assert.assertEquals(2, result.numberOfCharToken()); // pruefe alle Zeichen
		Assert.assertEquals(true, result.getStartState().equals(this.q0)); // pruefe auf Startzustand
		Assert.assertEquals(true, result.isAccepting(this.q0)); // pruefe, ob Zustand 0 akzeptierender Zustand ist
		Assert.assertEquals(false, result.isAccepting(this.q1));
		Assert.assertEquals(false, result.containsState(this.q2));
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma())); // Multiple Checks
		Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
		Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
	}

	/**
	 * Es wird getestet, ob die exeute-Methode das Testobjekt korrekt verändert
	 * hat.
	 */
	@Test
	public void execute2() {
		// This replaces the setup automaton, so no accepting state exists. q1 only has outgoing
		// edges, so the result is q0 alone with its two self-loops.
		dea = new Dea();
		dea.addState(q1);
		dea.addCharToken(t0);
		dea.addCharToken(t1);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q0);
		dea.addTransition(q1, t0, q0);
		dea.addTransition(q1, t1, q0);


		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());

		algorithm.run();

		Dea result = (Dea) algorithm.getResult()[0];

		// pruefe auf akzeptierende Zustaende
		Assert.assertEquals(0, result.numberOfAcceptingStates());

		// pruefe auf Anzahl Zustaende
		Assert.assertEquals(1, result.numberOfStates());

		// pruefe Anzahl uebergaenge
		Assert.assertEquals(2, result.numberOfTransitions());

		// pruefe alle Zeichen
		Assert.assertEquals(2, result.numberOfCharToken());
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaDeleteNotReachable();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// This is the same valid automaton as execute2. Every state has a transition for both
		// tokens, so validation passes.
		dea = new Dea();
		dea.addState(q1);
		dea.addCharToken(t0);
		dea.addCharToken(t1);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q0);
		dea.addTransition(q1, t0, q0);
		dea.addTransition(q1, t1, q0);

		algo.setParameter(dea, 0);
	}
}
