package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import java.util.Set;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests removal of states from which no accepting state can be reached.
 */
public class DeaDeleteUnnecessaryStatesTest extends AbstractAlgorithmTest {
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
		algorithm = new DeaDeleteUnnecessaryStates();
		expected = new Dea();
		listener = new TestListener();
		algorithm.addListener(listener);

		this.q0 = dea.getStartState();
		this.q1 = new State("q1");
		this.q2 = new State("q2");

		// Fuege Zustand 1 zum Testobjekt hinzu. Fuege Startzustand als
		// akzeptierten Zustand hinzu.

		dea.addState(this.q1);
		// Unlike the other test class, the field q0 itself is marked accepting.
		dea.addAcceptingState(q0);

		// Zeichen hinzufuegen
		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');

		// expected is the useful part of executeTest: q0 and q1 with the three transitions that
		// avoid q2.
		expected.addState(q1);
		expected.addAcceptingState(q0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);

		expected.addTransition(q0, t0, q1);
		expected.addTransition(q0, t1, q1);
		expected.addTransition(q1, t1, q0);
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
		// reached only if no exception occurs.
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
		// q2 only loops to itself and never reaches accepting q0. Removing it drops q1 -t0-> q2
		// and both self-loops, so 6 transitions become 3.
		dea.addState(q2);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		dea.addTransition(q0, t0, q1);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t1, q0);
		dea.addTransition(q1, t0, q2);
		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q2);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());

		algorithm.run();

		Dea result = (Dea) algorithm.getResult()[0];

		// pruefe auf akzeptierende Zustaende
		Assert.assertEquals(1, result.numberOfAcceptingStates());

		// pruefe auf Anzahl Zustaende
		Assert.assertEquals(2, result.numberOfStates());

		// pruefe Anzahl uebergaenge
		Assert.assertEquals(3, result.numberOfTransitions());

		// pruefe alle Zeichen
		Assert.assertEquals(2, result.numberOfCharToken());

		// pruefe auf Startzustand
		Assert.assertEquals(true, result.getStartState().equals(this.q0));

		// pruefe, ob Zustand 0 akzeptierender Zustand ist
		Assert.assertEquals(true, result.isAccepting(this.q0));
		Assert.assertEquals(true, result.containsState(this.q1));
		Assert.assertEquals(false, result.containsState(this.q2));
		// Multiple Checks
		Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
		Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
		Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
		Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
	}

	/**
	 * Es wird getestet, ob die exeute-Methode das Testobjekt korrekt verändert
	 * hat.
	 */
	@Test
	public void executeTest2() {
		// q0 is no longer accepting, and it loops only to itself, so it cannot reach the accepting
		// q1. This takes the branch that keeps only the start state and completes it: 1 state, 1
		// transition for the single token, no accepting state.
		dea.removeAcceptingState(q0);
		dea.addCharToken(t0);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q1, t0, q0);
		dea.addAcceptingState(q1);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());

		algorithm.run();

		Dea result = (Dea) algorithm.getResult()[0];

		// pruefe auf akzeptierende Zustaende
		Assert.assertEquals(0, result.numberOfAcceptingStates());

		// pruefe auf Anzahl Zustaende
		Assert.assertEquals(1, result.numberOfStates());

		// pruefe Anzahl uebergaenge
		Assert.assertEquals(1, result.numberOfTransitions());

		// pruefe alle Zeichen
		Assert.assertEquals(1, result.numberOfCharToken());


		// pruefe auf Startzustand
		Assert.assertEquals(true, result.getStartState().equals(this.q0));
	}
    
    /**
     * Es wird getestet, ob die exeute-Methode das Testobjekt korrekt verändert
     * hat.
     */
    @Test
    public void executeTest3() {
        // Local t0, t1 and q1 to q4 hide the fields of the same names. this.q0 and this.q1 refer
        // to the fields.
        Dea aDea = new Dea();
        
        CharToken t0 = new CharToken('0');
        aDea.addCharToken(t0);
        
        CharToken t1 = new CharToken('1');
        aDea.addCharToken(t1);
        
        State q1 = new State("q1");
        State q2 = new State("q2");
        State q3 = new State("q3");
        State q4 = new State("q4");
        
        aDea.addState(q1);
        aDea.addState(q2);
        aDea.addState(q3);
        aDea.addState(q4);
        
        aDea.addTransition(this.q0, t0, q1);
        aDea.addTransition(this.q0, t1, q2);
        
        aDea.addTransition(q1, t0, q2);
        aDea.addTransition(q1, t1, q3);
        
        aDea.addTransition(q2, t0, q2);
        aDea.addTransition(q2, t1, q4);
        
        aDea.addTransition(q3, t0, q3);
        aDea.addTransition(q3, t1, q2);
        
        aDea.addTransition(q4, t0, q4);
        aDea.addTransition(q4, t1, q4);
        
        // Only q3 accepts. Its predecessors are q1 and q3, and q1's predecessor is q0, so {q0, q1,
        // q3} remain. q2 only reaches q4, which loops.
        aDea.addAcceptingState(q3);
        
        algorithm.setParameter(aDea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        
        algorithm.run();
        
        Dea result = (Dea) algorithm.getResult()[0];
        
        // pruefe auf akzeptierende Zustaende
        Assert.assertEquals(1, result.numberOfAcceptingStates());
        
        // pruefe auf Anzahl Zustaende
        Assert.assertEquals(3, result.numberOfStates());

        Assert.assertEquals(aDea.getSigma(), result.getSigma());
        
        // The sigma must be equal in content to the input's but be a separate object.
        Assert.assertNotSame(aDea.getSigma(), result.getSigma());
        
        Set<Transition> t = result.getAllTransitions();
        
        Assert.assertTrue(t.contains(new Transition(q0, t0, q1)));
        // This uses the field this.q1, while the line above uses the local q1 of the same name.
        Assert.assertTrue(t.contains(new Transition(this.q1, t1, q3)));
        Assert.assertTrue(t.contains(new Transition(q3, t0, q3)));

        // These transitions never existed in aDea, so the result must not contain them either.
        Assert.assertFalse(t.contains(new Transition(q0, t1, q1)));
        Assert.assertFalse(t.contains(new Transition(this.q1, t0, q3)));
        Assert.assertFalse(t.contains(new Transition(q3, t1, q3)));
    }
	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaDeleteUnnecessaryStates();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// This is the same automaton as executeTest2: q1 is accepting but unreachable, and every
		// state has a transition for t0.
		dea.removeAcceptingState(q0);
		dea.addCharToken(t0);

		dea.addTransition(q0, t0, q0);
		dea.addTransition(q1, t0, q0);
		dea.addAcceptingState(q1);

		algo.setParameter(dea, 0);
	}
}
