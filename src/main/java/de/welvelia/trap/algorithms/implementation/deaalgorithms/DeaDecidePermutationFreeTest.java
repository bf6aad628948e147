/*
 * Exercises DeaDecidePermutationFree through IAlgorithm in the order every test uses: setParameter
 * with a Dea and 0, checkPrecondition, run, then getResult. getResult()[0] holds the boolean
 * verdict, and run14 also checks getResult()[1], a word returned alongside a false verdict. Every
 * run test builds an automaton in which each state has one transition per token. The expected
 * verdicts are true for cycles reading abcd or abca and for automata that track the last token
 * read, and false for the even-b language, for (abab)* and for the run12 and run15 automata.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class DeaDecidePermutationFreeTest {
	private IAlgorithm algorithm;
	/**
	 * Holds only its start state after beforeEachTest; checkPreconditionTest adds states, a token
	 * and transitions to it.
	 */
	private Dea dea;

	private TestListener listener;

	/**
	 * Taken from the fixture Dea's start state rather than constructed like q1 to q7.
	 */
	private State q0;
	private State q1;
	private State q2;
	private State q3;
	private State q4;
	private State q5;
	private State q6;
	private State q7;

	private CharToken a;
	private CharToken b;

	/**
	 * Registers the listener right after constructing the algorithm, before any setParameter or
	 * run call.
	 */
	@Before
	public void beforeEachTest() {
		dea = new Dea();

		algorithm = new DeaDecidePermutationFree();
		listener = new TestListener();
		algorithm.addListener(listener);

		q0 = dea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");
		q4 = new State("q4");
		q5 = new State("q5");
		q6 = new State("q6");
		q7 = new State("q7");

		a = new CharToken('a');
		b = new CharToken('b');
	}

	/**
	 * Expects false with two states and no token, false once token a exists but no transition
	 * does, and true once both q0 and q1 have an a-transition.
	 */
	@Test
	public void checkPreconditionTest() {
		dea.addState(q1);
		// The parameter is set once and the same Dea is mutated afterwards, so the later
		// assertions only hold if the algorithm sees changes made after setParameter.
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		dea.addCharToken(a);
		Assert.assertEquals(false, algorithm.checkPrecondition());
		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, a, q0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}

	/**
	 * A single accepting state looping on a accepts every word made of a's, including the empty
	 * word; this is expected to be permutation free.
	 */
	@Test
	public void run1() {
		final Dea dea = new Dea();

		dea.addCharToken(a);
		dea.addAcceptingState(q0);

		dea.addTransition(q0, a, q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * The accepting cycle q0, q1, q2, q3, q0 reads abcd, and every other token falls into q4, so
	 * the accepted words are exactly repetitions of abcd; the verdict is expected true.
	 */
	@Test
	public void run2() {
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addCharToken(a);
		dea.addCharToken(b);
		final CharToken c = new CharToken('c');
		final CharToken d = new CharToken('d');
		dea.addCharToken(c);
		dea.addCharToken(d);

		// permutationsfreies Wort
		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q3, d, q0);

		// alle anderen
		dea.addTransition(q0, b, q4);
		dea.addTransition(q0, c, q4);
		dea.addTransition(q0, d, q4);

		dea.addTransition(q1, a, q4);
		dea.addTransition(q1, c, q4);
		dea.addTransition(q1, d, q4);

		dea.addTransition(q2, a, q4);
		dea.addTransition(q2, b, q4);
		dea.addTransition(q2, d, q4);

		dea.addTransition(q3, a, q4);
		dea.addTransition(q3, b, q4);
		dea.addTransition(q3, c, q4);

		// q4 loops on all four tokens and is not accepting, so once a word leaves the abcd cycle
		// it can never be accepted.
		dea.addTransition(q4, a, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);
		dea.addTransition(q4, d, q4);

		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * The cycle reads a, b, c, a back to q0, so only repetitions of abca are accepted; the
	 * repeated a in the cycle still leads to an expected true.
	 */
	@Test
	public void run3() {
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addCharToken(a);
		dea.addCharToken(b);
		final CharToken c = new CharToken('c');
		dea.addCharToken(c);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q3, a, q0);

		// alle anderen
		dea.addTransition(q0, b, q4);
		dea.addTransition(q0, c, q4);

		dea.addTransition(q1, a, q4);
		dea.addTransition(q1, c, q4);

		dea.addTransition(q2, a, q4);
		dea.addTransition(q2, b, q4);

		dea.addTransition(q3, b, q4);
		dea.addTransition(q3, c, q4);

		dea.addTransition(q4, a, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);

		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals("precondition", true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * From every state a leads to q1, b to q2 and c to q3, so the state only records the last
	 * token read; accepting q0, q1 and q2 means accepting the empty word and every word not ending
	 * in c, expected true.
	 */
	@Test
	public void run4() {

		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);

		dea.addCharToken(a);
		dea.addCharToken(b);
		final CharToken c = new CharToken('c');
		dea.addCharToken(c);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q0, b, q2);
		dea.addTransition(q0, c, q3);

		dea.addTransition(q3, a, q1);
		dea.addTransition(q3, b, q2);
		dea.addTransition(q3, c, q3);

		dea.addTransition(q2, a, q1);
		dea.addTransition(q2, b, q2);
		dea.addTransition(q2, c, q3);

		dea.addTransition(q1, a, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q1, c, q3);

		dea.addAcceptingState(q0);
		dea.addAcceptingState(q2);
		dea.addAcceptingState(q1);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals("precondition", true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * The cycle a, b, a, b returns to q0 and every other step falls into the non-accepting sink
	 * q4, giving the language (abab)*, expected false; run14 repeats this automaton and also
	 * checks the returned word.
	 */
	@Test
	public void run5() {
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addCharToken(a);
		dea.addCharToken(b);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q0, b, q4);

		dea.addTransition(q1, b, q2);
		dea.addTransition(q1, a, q4);

		dea.addTransition(q2, a, q3);
		dea.addTransition(q2, b, q4);

		dea.addTransition(q3, b, q0);
		dea.addTransition(q3, a, q4);

		dea.addTransition(q4, a, q4);
		dea.addTransition(q4, b, q4);

		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(false, algorithm.getResult()[0]);
	}

	/**
	 * a loops in place and b swaps q0 and q1, so q0 accepts exactly the words with an even number
	 * of b's, e.g. bb is accepted and ab is not; expected false. run13 builds the same automaton.
	 */
	@Test
	public void run6() {
		final Dea dea = new Dea();
		dea.addCharToken(a);

		dea.addAcceptingState(q0);
		dea.addState(q1);

		dea.addCharToken(b);

		dea.addTransition(q0, a, q0);
		dea.addTransition(q1, a, q1);

		dea.addTransition(q0, b, q1);
		dea.addTransition(q1, b, q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(false, algorithm.getResult()[0]);
	}

	/**
	 * Same automaton as run1, with the loop added before q0 is marked accepting; the verdict is
	 * expected to be the same.
	 */
	@Test
	public void run7() {
		final Dea dea = new Dea();
		dea.addCharToken(a);
		dea.addTransition(q0, a, q0);
		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * Permutationsfreiheit eines Farbwortes, welches die Farben a,b,c,d
	 */
	@Test
	public void run8() {
		// Repeats run2 transition for transition and expects the same verdict.
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addCharToken(a);
		dea.addCharToken(b);
		final CharToken c = new CharToken('c');
		final CharToken d = new CharToken('d');
		dea.addCharToken(c);
		dea.addCharToken(d);

		// permutationsfreies Wort
		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q3, d, q0);

		// alle anderen
		dea.addTransition(q0, b, q4);
		dea.addTransition(q0, c, q4);
		dea.addTransition(q0, d, q4);

		dea.addTransition(q1, a, q4);
		dea.addTransition(q1, c, q4);
		dea.addTransition(q1, d, q4);

		dea.addTransition(q2, a, q4);
		dea.addTransition(q2, b, q4);
		dea.addTransition(q2, d, q4);

		dea.addTransition(q3, a, q4);
		dea.addTransition(q3, b, q4);
		dea.addTransition(q3, c, q4);

		dea.addTransition(q4, a, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);
		dea.addTransition(q4, d, q4);

		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * Permutationsfreiheit eines Farbwortes, welches die Farben : a,b,c
	 */
	@Test
	public void run9() {
		// Repeats run3's automaton with the cycle a, b, c, a.
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addCharToken(a);
		dea.addCharToken(b);
		final CharToken c = new CharToken('c');
		dea.addCharToken(c);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q2, c, q3);
		dea.addTransition(q3, a, q0);

		// alle anderen
		dea.addTransition(q0, b, q4);
		dea.addTransition(q0, c, q4);

		dea.addTransition(q1, a, q4);
		dea.addTransition(q1, c, q4);

		dea.addTransition(q2, a, q4);
		dea.addTransition(q2, b, q4);

		dea.addTransition(q3, b, q4);
		dea.addTransition(q3, c, q4);

		dea.addTransition(q4, a, q4);
		dea.addTransition(q4, b, q4);
		dea.addTransition(q4, c, q4);

		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals("precondition", true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * Anforderung, die algorithm ab a nach b springen kann + wieder zurück
	 * dabei kein unletter zustand entsteht
	 */
	@Test
	public void run10() {
		// Every state goes to q1 on a and to q2 on b, so reaching q1 means the last token was a;
		// accepting q0 and q1 means the empty word and every word ending in a, expected true.
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);

		dea.addCharToken(a);
		dea.addCharToken(b);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, b, q2);

		dea.addTransition(q0, b, q2);
		dea.addTransition(q1, a, q1);

		dea.addTransition(q2, a, q1);
		dea.addTransition(q2, b, q2);

		dea.addAcceptingState(q0);
		dea.addAcceptingState(q1);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals("precondition", true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	@Test
	public void run11() {
		// Same transitions and accepting states as run4, only added in a different order.
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);

		dea.addCharToken(a);
		dea.addCharToken(b);
		final CharToken c = new CharToken('c');
		dea.addCharToken(c);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q0, b, q2);
		dea.addTransition(q0, c, q3);

		dea.addTransition(q3, a, q1);
		dea.addTransition(q3, b, q2);
		dea.addTransition(q3, c, q3);

		dea.addTransition(q2, a, q1);
		dea.addTransition(q2, b, q2);
		dea.addTransition(q2, c, q3);

		dea.addTransition(q1, a, q1);
		dea.addTransition(q1, b, q2);
		dea.addTransition(q1, c, q3);

		dea.addAcceptingState(q0);
		dea.addAcceptingState(q1);
		dea.addAcceptingState(q2);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals("precondition", true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(true, algorithm.getResult()[0]);
	}

	/**
	 * Wort mit unletterem Zustand, der von 2 Zuständen erreicht werden kann.
	 */
	@Test
	public void run12() {
		// q0 and q1 swap on a, so q0 accepts words of even length, e.g. aa ends in q0 and a ends
		// in q1; no transition enters q2, yet q2 also leads into q1, and the verdict is expected
		// false.
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addCharToken(a);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q2, a, q1);
		dea.addTransition(q1, a, q0);

		dea.addAcceptingState(q0);
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(false, algorithm.getResult()[0]);
	}

	@Test
	public void run13() {
		final Dea dea = new Dea();
		dea.addState(q1);

		dea.addCharToken(a);
		dea.addCharToken(b);

		dea.addTransition(q0, a, q0);
		dea.addTransition(q1, a, q1);

		dea.addTransition(q0, b, q1);
		dea.addTransition(q1, b, q0);

		dea.addAcceptingState(q0);
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(false, algorithm.getResult()[0]);
	}

	/**
	 * Wort mit unletterem Zustand.
	 */
	@Test
	public void run14() {
		final Dea dea = new Dea();
		dea.addState(q1);

		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);

		dea.addCharToken(a);
		dea.addCharToken(b);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q0, b, q4);

		dea.addTransition(q1, b, q2);
		dea.addTransition(q1, a, q4);

		dea.addTransition(q2, a, q3);
		dea.addTransition(q2, b, q4);

		dea.addTransition(q3, b, q0);
		dea.addTransition(q3, a, q4);

		dea.addTransition(q4, a, q4);
		dea.addTransition(q4, b, q4);

		dea.addAcceptingState(q0);
		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(false, algorithm.getResult()[0]);
		// Besides false, the second result entry must be ab or ba; from q0, ab stops in q2 and ba
		// falls into the sink q4, so neither word is accepted.
		Assert.assertEquals(true, ((algorithm.getResult()[1].equals("ab") || algorithm.getResult()[1].equals("ba"))));
	}

	/**
	 * private wortfuehrt zu unletterer pfarbe
	 */
	@Test
	public void run15() {
		// Each of the eight states has exactly one a- and one b-transition. From q0, ab goes to q1
		// and back to q0 and is accepted, while ba stays in q0 and then moves to q1 and is
		// rejected; the verdict is expected false.
		final Dea dea = new Dea();
		dea.addState(q1);
		dea.addState(q2);
		dea.addState(q3);
		dea.addState(q4);
		dea.addState(q5);
		dea.addState(q6);
		dea.addState(q7);

		dea.addCharToken(a);
		dea.addCharToken(b);

		dea.addTransition(q0, a, q1);
		dea.addTransition(q1, a, q2);
		dea.addTransition(q2, a, q3);
		dea.addTransition(q3, a, q4);
		dea.addTransition(q4, b, q5);
		dea.addTransition(q5, b, q6);
		dea.addTransition(q6, b, q7);
		dea.addTransition(q7, b, q6);
		dea.addTransition(q7, a, q7);
		dea.addTransition(q6, a, q5);
		dea.addTransition(q5, a, q4);
		dea.addTransition(q4, a, q3);
		dea.addTransition(q3, b, q2);
		dea.addTransition(q2, b, q1);
		dea.addTransition(q1, b, q0);
		dea.addTransition(q0, b, q0);

		dea.addAcceptingState(q0);

		algorithm.setParameter(dea, 0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
		algorithm.run();
		Assert.assertEquals(false, algorithm.getResult()[0]);
		// Only prints the returned word; its value is not asserted here.
		System.out.println(algorithm.getResult()[1]);
	}
}
