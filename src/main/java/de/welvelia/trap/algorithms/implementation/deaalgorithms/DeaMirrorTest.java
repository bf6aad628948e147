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

public class DeaMirrorTest extends AbstractAlgorithmTest {
	// Globale Variablen
	private Dea dea;
	private TestListener listener;
	private State q0, q1, q2, newStart; // Neuer Startstate
	private CharToken t0, t1;
	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		this.dea = new Dea();
		this.algorithm = new DeaMirror();
		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		q0 = dea.getStartState(); // q0 existiert automatisch im Dea

		// Erzeuge weitere Zustaende
		q1 = new State("q1");
		q2 = new State("q2");
		dea.addState(q1);
		dea.addState(q2);
		// The label q0 names the same state as the DEA's start, since the tests treat states with
		// equal labels as equal.
		dea.addAcceptingState(new State("q0"));

		// Erzeuge zwei Zeichen
		t0 = new CharToken('0');
		t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		algorithm.removeListener(this.listener);
	}

	// Precondition wird geprueft
	@Test
	public void checkPreconditionTest() {
		algorithm.setParameter(dea, 0);

		// keine Zeichen und keine Transitionen im Dea
		Assert.assertEquals(false, algorithm.checkPrecondition());

		// Dea hat Zeichen
		dea.addCharToken(t0);

		// Dea hat immer noch keine Transitionen
		Assert.assertEquals(false, algorithm.checkPrecondition());

		// Ist der Dea verbunden ?!
		dea.addTransition(q0, t0, q1);
		// After these three edges every state has a t0 transition, and validation passes. The
		// single q0 to q1 edge in executeExceptionTest does not pass.
		dea.addTransition(q1, t0, q0);
		dea.addTransition(q2, t0, q2);

		// Nun ist der Dea verbunden
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	// Execute-Exception
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// Fuege Alphabet und Transition hinzu
		dea.addCharToken(t0);
		dea.addTransition(q0, t0, q1);

		// Ungueltiger Parameter wird uebergeben
		algorithm.setParameter(dea, 0);

		// Setzte Parameter unguelitg
		Assert.assertEquals(false, algorithm.checkPrecondition());
		// run repeats the failed precondition check and throws, so Assert.fail is reached only if
		// it does not throw.
		algorithm.run(); // Throws Exception
		Assert.fail(); // Should not be reached
	}

	// Testet Zustandsuebergaenge
	@Test
	public void testRun0() {
		// Fiege Transitionen und Alphabet zum Dea hinzu
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		// Worked mirror of this DEA: every edge is reversed, e.g. q2 -1-> q0 becomes q0 -1-> q2.
		// Only that edge ends in the accepting q0, so the new start gets just Start -1-> q2.
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);

		dea.addTransition(q1, t0, q1);
		dea.addTransition(q1, t1, q2);

		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q0);

		// Erzeuge Erwartetes Ergbniss
		Nea expected = new Nea();
		// The expected Nea keeps its default start state, which equals q0. Only the start marker
		// moves to newStart, so both sides hold Start, q0, q1 and q2.
		expected.addState(q1);
		expected.addState(q2);
		newStart = new State("Start");
		expected.addState(newStart);
		expected.setStartState(newStart);
		// Start is accepting because q0 is both the old start and accepting, so the empty word
		// stays accepted.
		expected.addAcceptingState(newStart);
		expected.addAcceptingState(q0);

		expected.addCharToken(t0);
		expected.addCharToken(t1);

		expected.addTransition(q1, t0, q0);
		expected.addTransition(q1, t1, q0);
		// q1 now has two t0 targets, q0 and q1, so the result is not deterministic.
		expected.addTransition(q1, t0, q1);

		expected.addTransition(q2, t1, q1);
		expected.addTransition(q2, t0, q2);

		expected.addTransition(q0, t1, q2);
		expected.addTransition(newStart, t1, q2);

		// Setze Dea als Parameter
		algorithm.setParameter(dea, 0);

		// Wird Precondition erfuellt ?
		Assert.assertEquals(true, algorithm.checkPrecondition());

		// Starte Algorithmus
		algorithm.run();

		// Hole Nea
		Nea result = (Nea) algorithm.getResult()[0];

		// Sind Startzustand, Zeichen und Zustaende gleich ?
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(expected.getSigma(), result.getSigma());
		Assert.assertEquals(expected.getAllStates(), result.getAllStates());

		for (State s : result.getAllStates()) {
			// The state label is the failure message and names the state whose acceptance differs.
			Assert.assertEquals(s.toString(), expected.isAccepting(s), result.isAccepting(s));
		}

		// Sind alle Transitionen gleich ?
		Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
	}

	// Test mit echten Weltbeispiel
	@Test
	public void testRun1() {
		Dea dea = TestData.dea0(); // Erzeuge Dea aus Beispiel

		algorithm.setParameter(dea, 0); // setze Parameter

		Assert.assertEquals(true, algorithm.checkPrecondition()); // Precondition sollte
		// jetzt Erfuellt
		// sein
		algorithm.run(); // Run
		Nea result = (Nea) algorithm.getResult()[0]; // ziehe Ergebniss

		// Ist die Anzahl Korrekt ?!
		Assert.assertEquals(2L, result.numberOfStates());

		// Ist Startstate des Ergebnisses korrekt ?
		Assert.assertEquals(new State("Start"), result.getStartState());

		// Ist alter Startstate mit uebernommen ?
		Assert.assertTrue(result.getAllStates().contains(new State("q0")));

		// Ist das Alphabet Korrekt ?
		Assert.assertEquals(dea.getSigma(), result.getSigma());

		// Sind akzeptierende States gesetzt ?
		Assert.assertFalse(result.isAccepting(new State("Start")));
		// q0 is accepting because it is the old start. Start being non-accepting just above means
		// the example's start state was not accepting.
		Assert.assertTrue(result.isAccepting(new State("q0")));

		// Sind die Transitionen korrekt?
		Assert.assertEquals(1, result.getAllTransitions().size()); // Muss nun eine
		// haben
	}

	// Test mit echten Weltbeispiel
	@Test
	public void testRun2() {
		Dea dea = TestData.dea1(); // Erzeuge Dea aus Beispiel
		// Taking the label Start forces the clash path, so the new start must be called Start0.
		dea.changeLabel(new State("q0"), "Start");

		algorithm.setParameter(dea, 0); // setze Parameter

		Assert.assertEquals(true, algorithm.checkPrecondition()); // Precondition sollte
		// jetzt Erfuellt
		// sein
		algorithm.run(); // Run
		Nea result = (Nea) algorithm.getResult()[0]; // ziehe Ergebniss

		// Ist die Anzahl Korrekt ?!
		Assert.assertEquals(2L, result.numberOfStates());

		// Ist Startstate des Ergebnisses korrekt ?
		Assert.assertEquals(new State("Start" + 0), result.getStartState());

		// Ist alter Startstate mit uebernommen ?
		Assert.assertTrue(result.getAllStates().contains(new State("Start")));

		// Ist das Alphabet Korrekt ?
		Assert.assertEquals(dea.getSigma(), result.getSigma());

		// Sind akzeptierende States gesetzt ?
		Assert.assertTrue(result.isAccepting(new State("Start" + 0)));
		// Both are accepting. The renamed old start always becomes accepting, and Start0 does
		// because the old start was accepting in the example.
		Assert.assertTrue(result.isAccepting(new State("Start")));

		// Sind die Transitionen korrekt?
		Assert.assertEquals(2, result.getAllTransitions().size()); // Muss nun zwei
		// haben
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaMirror();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// Same DEA that checkPreconditionTest shows to pass validation.
		dea.addCharToken(t0);
		dea.addTransition(q0, t0, q1);

		dea.addTransition(q1, t0, q0);

		dea.addTransition(q2, t0, q2);

		algo.setParameter(dea, 0);
	}

}
