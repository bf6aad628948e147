/*
 * Tests the inverse-homomorphism algorithm on deterministic automata. Each test passes a Dea as
 * parameter 0 and a map from new symbols to strings as parameter 1, then checks checkPrecondition
 * and, for valid input, the automaton from run and getResult. The three run tests share one
 * automaton over b and c with q3 accepting, and only the map changes. In the expected result the
 * states, start state and accepting state stay the same. From each state, every mapped symbol x
 * leads to the state reached by reading the string of x from there.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

/**
 * Der JUnit-Test zu {@link de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaInverseHomomorphism
 * DeaInverseHomomorphism}.
 */
public class DeaInverseHomomorphismTest extends AbstractAlgorithmTest {
	
	/**
	 * These tokens serve both as alphabet symbols of the input automata and as keys of the symbol
	 * map, so one token can be an old and a new symbol, as b is in test1.
	 */
	private CharToken a;
	private CharToken b;
	private CharToken c;
	private IAlgorithm algo;
	
	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		a = new CharToken('a');
		b = new CharToken('b');
		c = new CharToken('c');
		algo = new DeaInverseHomomorphism();
	}
	
	/**
	 * Test der Vorbedingungen.
	 */
	@Test
	public void checkPrecondition(){
		// The automaton knows only token a and has no transition yet, and the map is empty, so the
		// first check is expected to fail.
		Dea dea = new Dea();
		dea.addCharToken(a);
		Map<CharToken, String> map = new HashMap<CharToken, String>();
		algo.setParameter(dea, 0);
		algo.setParameter(map, 1);
		Assert.assertEquals(false, algo.checkPrecondition());
		// A self-loop on a gives the one symbol its transition, yet the empty map still keeps the
		// precondition false.
		dea.addTransition(dea.getStartState(), a, dea.getStartState());
		Assert.assertEquals(false, algo.checkPrecondition());
		// The image c uses a character outside the automaton's alphabet {a}, and the check is
		// expected to fail.
		map.put(b, "c");
		Assert.assertEquals(false, algo.checkPrecondition());
		// put replaces the image of b, and aaa is built only from a, so the same automaton and map
		// now pass.
		map.put(b,"aaa");
		Assert.assertEquals(true, algo.checkPrecondition());
	}
	/**
	 * Test der Ausnahme-Situation.
	 */
	@Test (expected = IllegalArgumentException.class)
	public void exceptiontest(){
		// This repeats the failing step of checkPrecondition: the image of b comes from token c,
		// outside the alphabet {a}, so run must throw the expected IllegalArgumentException.
		// Assert.fail is reached only if run returns normally.
		Dea dea = new Dea();
		dea.addCharToken(a);
		dea.addTransition(dea.getStartState(), a, dea.getStartState());
		Map<CharToken, String> map = new HashMap<CharToken, String>();
		map.put(b,c.toString());
		algo.setParameter(dea, 0);
		algo.setParameter(map, 1);
		Assert.assertEquals(false, algo.checkPrecondition());
		algo.run();
		Assert.fail();
	}
	/**
	 * Test auf einer korrekten Parameterbelegung.
	 */
	@Test
	public void test1(){
		// The automaton has the start state plus q1 to q4 over b and c; q4 loops on both symbols
		// and q3 is the only accepting state.
		Dea dea = new Dea();
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addCharToken(b);
		dea.addCharToken(c);
		dea.addTransition(dea.getStartState(), b, q1);
		dea.addTransition(dea.getStartState(), c, q2);
		dea.addTransition(q1, b, dea.getStartState());
		dea.addTransition(q1, c, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q2, b, q4);
		dea.addTransition(q3, b, q1);
		dea.addTransition(q3, c, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);
		dea.addAcceptingState(q3);
		// With a mapped to b and b to c, each new transition copies one old transition. For q2, a
		// follows b to q4 and b follows c to q3.
		Map<CharToken, String> map = new HashMap<CharToken, String>();
		map.put(a,"b");
		map.put(b, "c");
		algo.setParameter(dea, 0);
		algo.setParameter(map, 1);
		Assert.assertEquals(true, algo.checkPrecondition());
		algo.run();
		Dea res = (Dea) algo.getResult()[0];
		Dea invres = new Dea();
		invres.addState(q1);
		invres.addState(q2);
		invres.addState(q3);
		invres.addState(q4);
		invres.addCharToken(a);
		invres.addCharToken(b);
		invres.addTransition(invres.getStartState(), a, q1);
		invres.addTransition(dea.getStartState(), b, q2);
		invres.addTransition(q1, a, dea.getStartState());
		invres.addTransition(q1, b, q2);
		invres.addTransition(q2, a, q4);
		invres.addTransition(q2, b, q3);
		invres.addTransition(q3, a, q1);
		invres.addTransition(q3, b, q4);
		invres.addTransition(q4, a, q4);
		invres.addTransition(q4, b, q4);
		invres.addAcceptingState(q3);
		// States, transitions, start state and the number of accepting states must match, while
		// the alphabet becomes the map's keys a and b instead of b and c.
		Assert.assertEquals(res.getAllStates(), invres.getAllStates());
		Assert.assertEquals(res.getSigma(), invres.getSigma());
		Assert.assertEquals(res.getAllTransitions(), invres.getAllTransitions());
		Assert.assertEquals(res.getStartState(), invres.getStartState());
		Assert.assertEquals(res.numberOfAcceptingStates(), invres.numberOfAcceptingStates());
		Assert.assertEquals(res.isAccepting(q3), invres.isAccepting(q3));
		Assert.assertEquals(true, res.isAccepting(q3));
	}
	/**
	 * Test auf einer korrekten Parameterbelegung.
	 */
	@Test
	public void test2(){
		Dea dea = new Dea();
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addCharToken(b);
		dea.addCharToken(c);
		dea.addTransition(dea.getStartState(), b, q1);
		dea.addTransition(dea.getStartState(), c, q2);
		dea.addTransition(q1, b, dea.getStartState());
		dea.addTransition(q1, c, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q2, b, q4);
		dea.addTransition(q3, b, q1);
		dea.addTransition(q3, c, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);
		dea.addAcceptingState(q3);
		Map<CharToken, String> map = new HashMap<CharToken, String>();
		// Both symbols map to bc, so every state gets the same target for a and b. From the start
		// state, b leads to q1 and c then to q2; from q2, b leads to the sink q4.
		map.put(a,"bc");
		map.put(b, "bc");
		algo.setParameter(dea, 0);
		algo.setParameter(map, 1);
		Assert.assertEquals(true, algo.checkPrecondition());
		algo.run();
		Dea res = (Dea) algo.getResult()[0];
		Dea invres = new Dea();
		invres.addState(q1);
		invres.addState(q2);
		invres.addState(q3);
		invres.addState(q4);
		invres.addCharToken(a);
		invres.addCharToken(b);
		invres.addTransition(invres.getStartState(), a, q2);
		invres.addTransition(dea.getStartState(), b, q2);
		invres.addTransition(q1, a, q2);
		invres.addTransition(q1, b, q2);
		invres.addTransition(q2, a, q4);
		invres.addTransition(q2, b, q4);
		invres.addTransition(q3, a, q2);
		invres.addTransition(q3, b, q2);
		invres.addTransition(q4, a, q4);
		invres.addTransition(q4, b, q4);
		invres.addAcceptingState(q3);
		Assert.assertEquals(res.getAllStates(), invres.getAllStates());
		Assert.assertEquals(res.getSigma(), invres.getSigma());
		Assert.assertEquals(res.getAllTransitions(), invres.getAllTransitions());
		Assert.assertEquals(res.getStartState(), invres.getStartState());
		Assert.assertEquals(res.numberOfAcceptingStates(), invres.numberOfAcceptingStates());
		Assert.assertEquals(res.isAccepting(q3), invres.isAccepting(q3));
		Assert.assertEquals(true, res.isAccepting(q3));
	}
	
	/**
	 * Test auf einer korrekten Parameterbelegung.
	 */
	@Test
	public void test3(){
		Dea dea = new Dea();
		State q1 = new State("q1");
		State q2 = new State("q2");
		State q3 = new State("q3");
		State q4 = new State("q4");
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addCharToken(b);
		dea.addCharToken(c);
		dea.addTransition(dea.getStartState(), b, q1);
		dea.addTransition(dea.getStartState(), c, q2);
		dea.addTransition(q1, b, dea.getStartState());
		dea.addTransition(q1, c, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q2, b, q4);
		dea.addTransition(q3, b, q1);
		dea.addTransition(q3, c, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);
		dea.addAcceptingState(q3);
		Map<CharToken, String> map = new HashMap<CharToken, String>();
		// From the start state, bbc runs to q1, back to start, then to q2, and cc runs to q2 then
		// q3. That gives start a to q2 and b to q3.
		map.put(a,"bbc");
		map.put(b, "cc");
		algo.setParameter(dea, 0);
		algo.setParameter(map, 1);
		Assert.assertEquals(true, algo.checkPrecondition());
		algo.run();
		Dea res = (Dea) algo.getResult()[0];
		Dea invres = new Dea();
		invres.addState(q1);
		invres.addState(q2);
		invres.addState(q3);
		invres.addState(q4);
		invres.addCharToken(a);
		invres.addCharToken(b);
		invres.addTransition(invres.getStartState(), a, q2);
		invres.addTransition(invres.getStartState(), b, q3);
		invres.addTransition(q1, a, q2);
		invres.addTransition(q1, b, q3);
		invres.addTransition(q2, a, q4);
		invres.addTransition(q2, b, q4);
		invres.addTransition(q3, a, q2);
		invres.addTransition(q3, b, q4);
		invres.addTransition(q4, a, q4);
		invres.addTransition(q4, b, q4);
		invres.addAcceptingState(q3);
		Assert.assertEquals(res.getAllStates(), invres.getAllStates());
		Assert.assertEquals(res.getSigma(), invres.getSigma());
		Assert.assertEquals(res.getAllTransitions(), invres.getAllTransitions());
		Assert.assertEquals(res.getStartState(), invres.getStartState());
		Assert.assertEquals(res.numberOfAcceptingStates(), invres.numberOfAcceptingStates());
		Assert.assertEquals(res.isAccepting(q3), invres.isAccepting(q3));
		Assert.assertEquals(true, res.isAccepting(q3));
	}

	/**
	 * This hook of AbstractAlgorithmTest supplies a new instance of the algorithm under test.
	 */
	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaInverseHomomorphism(); 
	}

	/**
	 * The hook fills both parameters with the valid combination from the end of checkPrecondition
	 * and asserts that it passes, so an invalid setup fails here.
	 */
	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// The local Dea named a shadows the token field a, so the token is built afresh.
		Dea a = new Dea();
		CharToken ch = new CharToken('a');
		a.addCharToken(ch);
		a.addTransition(a.getStartState(), ch, a.getStartState());
		Map<CharToken, String> map = new HashMap<CharToken, String>();
		map.put(new CharToken('b'), "aaa");
		algo.setParameter(a, 0);
		algo.setParameter(map, 1);
		Assert.assertEquals(true, algo.checkPrecondition());		
	};

}
