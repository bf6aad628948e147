/*
 * JUnit tests that build a three-state NEA over the symbols 0 and 1, run NeaToDea on it and
 * compare start state, alphabet, states, accepting flags and transitions with a hand-built Dea.
 * They also check that validation rejects an NEA without an alphabet and that run then throws.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Testet den NeaToDea.
 * 
 */
public class NeaToDeaTest {

	private Nea nea;
	private Dea expected;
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
		algorithm = new NeaToDea();
		expected = new Dea();
		listener = new TestListener();
		
		algorithm.addListener(listener);
		q0 = nea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		nea.addState(q1);
		nea.addState(q2);
		// Marks a state labelled "q0" accepting; together with q1 in execute this makes both p0
		// and p1 accepting in the expected result.
		nea.addAcceptingState(new State("q0"));
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		
		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");
		
		expected.addState(p0);
		expected.setStartState(p0);
		// Mirrors the last step of run, where p0 becomes the start and the initial start state is
		// dropped.
		expected.removeState(q0);
		expected.addState(p1);
		expected.addState(p2);
		expected.addAcceptingState(p1);
		expected.addAcceptingState(p0);
		expected.addCharToken(t0);
		expected.addCharToken(t1);
		// Traced through run: {q0} is p0 and goes to {q1} = p1 on both symbols; {q1} goes to p1 on
		// 0 and to {q2} = p2 on 1; {q2} goes to p2 on 0 and back to {q0} = p0 on 1.
		expected.addTransition(p0, t0, p1);
		expected.addTransition(p0, t1, p1);
		expected.addTransition(p1, t0, p1);
		expected.addTransition(p1, t1, p2);
		expected.addTransition(p2, t0, p2);
		expected.addTransition(p2, t1, p0);		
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
		// Automat ohne Zeichenvorrat
		algorithm.setParameter(nea, 0);
		// An NEA with an empty alphabet fails validation.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		
		// Automat mit einem Element im Zeichenvorrat
		nea.addCharToken(t0);
		// One symbol is enough to pass, even with no transitions at all.
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		// Automat mit Transitionen
		nea.addTransition(q0, t0, q1);
		nea.addTransition(q1, t0, q0);
		nea.addTransition(q2, t0, q2);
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
		// Throws IllegalArgumentException because checkPrecondition fails; Assert.fail is reached
		// only if no exception is thrown.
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
		// q1 accepting gives p1 = {q1} accepting, while p2 = {q2} stays non-accepting.
		nea.addAcceptingState(q1);

		algorithm.setParameter(nea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		algorithm.run();
		Dea result = (Dea) algorithm.getResult()[0];
		
		Assert.assertEquals(expected.getStartState(), result.getStartState());
		Assert.assertEquals(expected.getSigma(), result.getSigma());
		// The states are compared as collections, so labels and count must match exactly.
		Assert.assertEquals(expected.getAllStates(), result.getAllStates());
		for (State s : result.getAllStates()) {
			System.out.println(s);
			Assert.assertEquals(expected.isAccepting(s), result.isAccepting(s));
		}
		
		Assert.assertEquals(expected.getAllTransitions(), result.getAllTransitions());
	}
}
