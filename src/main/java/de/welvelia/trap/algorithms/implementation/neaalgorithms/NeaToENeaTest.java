/*
 * JUnit tests for NeaToENea on a three-state NEA over 0 and 1. They check validation with and
 * without an alphabet, and that run throws for an invalid NEA. Finally they compare start state,
 * alphabet, states, accepting flags and transitions of the result with an ENea built by hand.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Testet den NeaToENea.
 * 
 */
public class NeaToENeaTest {
	private Nea nea;
	private ENea expected;
	private TestListener listener;
	
	private State q0;
	private State q1;
	private State q2;
	private State newStart;
	
	private CharToken t0;
	private CharToken t1;
	
	private IAlgorithm algorithm;

	/**
	 * Vor jedem Test wird eine Objektkonfiguration geladen. Gehoert zu JUnit.
	 */
	@Before
	public void beforeEachTest() {
		nea = new Nea();
		algorithm = new NeaToENea();
		expected = new ENea();
		listener = new TestListener();
		
		algorithm.addListener(listener);
		q0 = nea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		nea.addState(q1);
		nea.addState(q2);
		// Accepts the state labelled "q0"; it is the only accepting state, so only q0 should be
		// accepting in the result.
		nea.addAcceptingState(new State("q0"));
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		
		// The expected automaton repeats the NEA one to one, since the conversion copies states
		// and transitions unchanged.
		expected.addState(q1);
		expected.addState(q2);
		expected.addAcceptingState(q0);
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
	 * Nach jedem Test wird der Listener wieder entfernt.
	 */
	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);
	}
	
	/**
	 * Testet ob die checkPrecondition Funktion korrekte Antworten liefert.
	 */
	@Test
	public void checkPreconditionTest() {
		//Automat ohne Zeichenvorrat
		algorithm.setParameter(nea, 0);
		// Without any symbol the NEA is invalid.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		
		//Automat mit einem Element im Zeichenvorrat
		nea.addCharToken(t0);
		// A single symbol makes it valid even without transitions.
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		//Automat mit Transitionen
		nea.addTransition(q0, t0, q1);
		nea.addTransition(q1, t0, q0);
		nea.addTransition(q2, t0, q2);
		// Adding transitions keeps the NEA valid, including the self-loop on q2.
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}
	
	/**
	 * Testet ob bei ausgeführtem Algorithmus mit ungültigem Automaten eine Exception geworfen wird.<br>
	 * Hier: Nea ohne Zeichenvorrat.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		algorithm.setParameter(nea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		// Must throw IllegalArgumentException; reaching Assert.fail means run accepted an invalid
		// NEA.
		algorithm.run();
		Assert.fail();
	}
	
	/**
	 * Testet die Ausführung des Algorithmus.
	 */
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
		
		algorithm.run();
		ENea result = (ENea) algorithm.getResult()[0];
		
		// The start state must survive the placeholder swap inside run.
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(expected.getSigma(), result.getSigma());
		Assert.assertEquals(expected.getAllStates(), result.getAllStates());
		for (State s : result.getAllStates()) {
			System.out.println(s);
			Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
		}
		
		// Transitions are compared as whole collections, so none may be added or lost.
		Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
	}
}
