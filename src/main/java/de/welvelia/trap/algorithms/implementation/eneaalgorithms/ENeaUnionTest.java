/*
 * Checks the epsilon-union algorithm through its generic IAlgorithm interface: each test sets the
 * two operand automata as parameters 0 and 1, calls checkPrecondition, then run, and reads the
 * union from getResult()[0]. A fresh algorithm, listener and empty first automaton are built
 * before every test, and the listener is removed after it. Results are compared with a hand-built
 * ENea whose new state is named Start and has epsilon moves to both operand start states.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import static junit.framework.Assert.assertEquals;
import static junit.framework.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ENeaUnionTest{

	private ENea nea1;
	private ENea nea2;
	private ENea expected;
	private TestListener listener;
	private State q0;
	private State q1;
	private State q2;
	private CharToken t0;
	private CharToken t1;
	private IAlgorithm algorithm;


	@Before
	public void beforeEachTest(){
		nea1 = new ENea();
		nea2  = new ENea();
		algorithm = new ENeaUnion();
		expected = new ENea();
		this.listener = new TestListener();
		this.algorithm.addListener(listener);

		// q0 is nea1's own start state object, so q0 in the expected automata names the same state
		// as nea1's start.
		this.q0 = nea1.getStartState();
		this.q1 = new State("q1");
		this.q2 = new State("q2");
		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');
	}
	@After
	public void afterEachTest(){
		this.algorithm.removeListener(this.listener);
	}
	@Test(expected=IllegalArgumentException.class)
	public void preconditionExceptionTest(){
		// A Dea paired with a plain Nea is rejected; the test passes if any of these three calls
		// throws IllegalArgumentException, and fail() is reached only when none does.
		this.algorithm.setParameter(new Dea(),0);
		this.algorithm.setParameter(new Nea(), 1);
		this.algorithm.checkPrecondition();
		fail();
	}
	@Test
	public void checkPreconditionTest(){
		// The state matching q0 in nea2 is renamed p0 so the two operands do not share state
		// labels.
		this.nea2.changeLabel(q0, "p0");
		this.algorithm.setParameter(nea1, 0);
		this.algorithm.setParameter(nea2, 1);

		// With no token in either alphabet the precondition fails; adding '0' to both makes it
		// pass, and a self-loop on each start state keeps it passing.
		assertEquals(false,this.algorithm.checkPrecondition());

		nea1.addCharToken(t0);
		nea2.addCharToken(t0);
		assertEquals(true, this.algorithm.checkPrecondition());

		nea1.addTransition(q0, t0, q0);
		nea2.addTransition(new State("p0"), t0, new State("p0"));

		assertEquals(true, this.algorithm.checkPrecondition());
	}


	@Test(expected=IllegalArgumentException.class)
	public void executeExceptionTest(){

		// Only nea1 gets token '0', so the alphabets differ, the precondition fails, and run must
		// throw instead of building a union.
		nea1.addCharToken(t0);

		this.algorithm.setParameter(nea1, 0);
		this.algorithm.setParameter(nea2, 1);
		assertEquals(false,algorithm.checkPrecondition());
		this.algorithm.run();
		fail();
	}
	@Test
	public void executeTest1(){

		nea1.addCharToken(t0);
		nea1.addTransition(q0, t0, q0);
		nea1.addAcceptingState(q0);

		// nea2 copies nea1, a single accepting state looping on 0, with its start state renamed p0
		// so the copies differ only in labels.
		nea2 = nea1.copy();
		nea2.changeLabel(q0, "p0");

		this.algorithm.setParameter(nea1, 0);
		this.algorithm.setParameter(nea2, 1);



		State p0 = new State("p0");
		State start = new State("Start");

		expected.addState(start);
		expected.setStartState(start);
		expected.addState(p0);
		expected.addCharToken(t0);
		// Start reaches p0 and q0 by epsilon and both self-loops stay, so the expected union has
		// four transitions and two accepting states.
		expected.addTransition(start, new Epsilon(), p0);
		expected.addTransition(start, new Epsilon(), q0);
		expected.addTransition(q0, t0, q0);
		expected.addTransition(p0, t0, p0);

		expected.addAcceptingState(p0);
		expected.addAcceptingState(q0);


		assertEquals(true, algorithm.checkPrecondition());
		this.algorithm.run();
		ENea result  = (ENea) this.algorithm.getResult()[0];
		// Only start state, counts and alphabet are compared here, not the transitions themselves.
		assertEquals(expected.getStartState(), result.getStartState());
		assertEquals(expected.numberOfStates(), result.numberOfStates());
		assertEquals(expected.numberOfTransitions(), result.numberOfTransitions());
		assertEquals(expected.getSigma().size(), result.getSigma().size());
		assertEquals(true, result.getSigma().contains(t0));


	}
	@Test
	public void executeTest2(){
		nea1.addState(q1);
		nea1.addState(q2);
		nea1.addCharToken(t0);
		nea1.addCharToken(t1);
		nea1.addAcceptingState(q1);

		nea1.addTransition(q0, t0, q1);
		nea1.addTransition(q0, t1, q2);
		nea1.addTransition(q1, t0, q1);
		nea1.addTransition(q1, t1, q0);
		nea1.addTransition(q2, t0, q2);
		nea1.addTransition(q2, t1, q2);

		State p0 = new State("p0");
		State p1 = new State("p1");
		State p2 = new State("p2");

		// The second operand is deterministic, so the union must accept a Dea next to an ENea.
		Dea dea2 = new Dea();
		dea2.addState(p0);
		dea2.addState(p1);
		dea2.addState(p2);
		dea2.setStartState(p0);
		// q0 is removed from dea2 so its states are only p0 to p2 and none coincides with a state
		// of nea1.
		dea2.removeState(q0);
		dea2.addCharToken(t0);
		dea2.addCharToken(t1);
		dea2.addTransition(p0, t0, p1);
		dea2.addTransition(p0, t1, p2);
		dea2.addTransition(p1, t0, p2);
		dea2.addTransition(p1, t1, p0);
		dea2.addTransition(p2, t0, p2);
		dea2.addTransition(p2, t1, p2);
		dea2.addAcceptingState(p0);


		State start = new State("Start");


		this.expected.addState(q1);
		this.expected.addState(q2);
		this.expected.addState(start);
		this.expected.addState(p0);
		this.expected.addState(p1);
		this.expected.addState(p2);

		this.expected.setStartState(start);
		this.expected.addCharToken(t0);
		this.expected.addCharToken(t1);
		this.expected.addAcceptingState(q1);


		this.expected.addTransition(q0, t0, q1);
		this.expected.addTransition(q0, t1, q2);
		this.expected.addTransition(q1, t0, q1);
		this.expected.addTransition(q1, t1, q0);
		this.expected.addTransition(q2, t0, q2);
		this.expected.addTransition(q2, t1, q2);

		this.expected.addTransition(p0, t0, p1);
		this.expected.addTransition(p0, t1, p2);
		this.expected.addTransition(p1, t0, p2);
		this.expected.addTransition(p1, t1, p0);
		this.expected.addTransition(p2, t0, p2);
		this.expected.addTransition(p2, t1, p2);
		this.expected.addAcceptingState(p0);

		// These two epsilon moves from Start are the only transitions added to the twelve copied
		// from the operands, fourteen in total.
		this.expected.addTransition(start, new Epsilon(), q0);
		this.expected.addTransition(start, new Epsilon(), p0);


		this.algorithm.setParameter(nea1, 0);
		this.algorithm.setParameter(dea2, 1);

		assertEquals(true, this.algorithm.checkPrecondition());

		this.algorithm.run();
		ENea result  = (ENea) this.algorithm.getResult()[0];

		assertEquals(this.expected.numberOfStates(), result.numberOfStates());
		assertEquals(true,result.getSigma().equals(this.expected.getSigma()));
		assertEquals(this.expected.numberOfTransitions(), result.numberOfTransitions());
		// Equal counts plus every result transition being found in expected means the transition
		// sets match; the println only echoes each one.
		for(Transition t:result.getAllTransitions()){
			System.out.println(t);
			assertEquals(true,this.expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}

		assertEquals(this.expected.numberOfAcceptingStates(), result.numberOfAcceptingStates());
		// Only q1 and p0 accept, so every other result state, Start included, must be
		// non-accepting as in expected.
		for(State state:result.getAllStates()){
			assertEquals(this.expected.isAccepting(state), result.isAccepting(state));
		}
		assertEquals(true,this.expected.getStartState().equals(result.getStartState()));
	}
	@Test
	public void run3(){
		ENea enea = new ENea();

		enea.addCharToken(t0);




		State start = new State("Start");

		// This local q0 hides the field and is never passed to addState, only named as an epsilon
		// target.
		State q0  = new State("q0");
		State q00 = new State("q00");


		enea.addState(start);
		enea.addState(q00);


		enea.setStartState(start);


		enea.addTransition(start, new Epsilon(), q00);
		enea.addTransition(start, new Epsilon(), q0);

		// The same automaton is both operands, so the two halves of the union share every state
		// name.
		algorithm.setParameter(enea,0);
		algorithm.setParameter(enea,1);
		assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		// No assertion follows: the test only needs run to finish without an exception and the
		// result to be an ENea.
		ENea result = (ENea)algorithm.getResult()[0];

	}

}
