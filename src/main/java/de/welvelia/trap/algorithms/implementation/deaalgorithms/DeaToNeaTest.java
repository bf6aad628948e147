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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DeaToNeaTest extends AbstractAlgorithmTest {
	// Globale Variablen
    private Dea dea;
	private TestListener listener;
	private State q0, q1, q2;
	private Nea expected;
	private CharToken t0, t1;
	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		this.dea = new Dea();
		this.algorithm = new DeaToNea();
		this.expected = new Nea();
		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		q0 = dea.getStartState(); // q0 existiert automatisch im Dea

		// Erzeuge weitere Zustaende
		q1 = new State("q1");
		q2 = new State("q2");
        dea.addState(q1);
        dea.addState(q2);
        // The label q0 names the DEA's start state, so this makes the start accepting.
        dea.addAcceptingState(new State("q0"));

		// Erzeuge zwei Zeichen
		t0 = new CharToken('0');
		t1 = new CharToken('1');

		// Baue Ergebnis-Nea (sollte nachher herauskommen)
		expected.addState(q1);
		expected.addState(q2);
		// States compare by label, so this marks expected's own start state.
		expected.addAcceptingState(q0);

		expected.addCharToken(t0);
		expected.addCharToken(t1);

		// These are the same edges that execute gives the DEA, in the same direction.
		expected.addTransition(q0, t0, q1);
		expected.addTransition(q0, t1, q1);

		expected.addTransition(q1, t0, q1);
		expected.addTransition(q1, t1, q2);

		expected.addTransition(q2, t0, q2);
		expected.addTransition(q2, t1, q0);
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

	// DeaToNea(Dea) == Nea
	@Test
	public void execute() {
		// Fiege Transitionen und Alphabet zum Dea hinzu
		dea.addCharToken(t0);
		dea.addCharToken(t1);

		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);

		dea.addTransition(q1, t0, q1);
		dea.addTransition(q1, t1, q2);

		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q0);

		// Setze Dea als Parameter
		algorithm.setParameter(dea, 0);

		// Wird Precondition erfuellt ?
		Assert.assertEquals(true, algorithm.checkPrecondition());

		// Starte Algorithmus
		algorithm.run();

        try {
			Thread.currentThread().sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Hole Nea
		Nea result = (Nea) algorithm.getResult()[0];

		// Sind Startzustand, Zeichen und Zustaende gleich ?
		Assert.assertEquals(expected.getStartState(), result.getStartState());
        Assert.assertEquals(expected.getSigma(), result.getSigma());
        Assert.assertEquals(expected.getAllStates(), result.getAllStates());

        // Acceptance must match state by state, not only the set of states.
        for (State s : result.getAllStates())
        	Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));

        // Sind alle Transitionen gleich ?
        Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
	}

	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaToNea();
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
