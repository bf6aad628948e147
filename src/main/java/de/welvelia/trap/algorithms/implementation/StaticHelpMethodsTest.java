/*
 * Checks two in-place helpers on automata built by TestData. The first, checkAndRenameStates,
 * takes two automata and is expected to leave them with disjoint state names. When both share
 * every label, only the first argument is renamed, and state, accepting and transition counts stay
 * equal. The second, shortenLabel, takes an automaton and a length, and the tests only check which
 * state labels exist afterwards. Each test builds fresh automata, so no state is shared between
 * tests.
 */
package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.TestData;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class StaticHelpMethodsTest {

	@Before
	public void setUp() throws Exception {
	}

	/**
	 * dea
	 */
	@Test
	public void testCheckAndRenameStates0() {
		// Two separate instances of the same automaton make every state label collide, which
		// forces a rename.
		AbstractEA ea0 = TestData.dea0();
		AbstractEA ea1 = TestData.dea0();

		// The method mutates its arguments, so a third untouched copy serves as the reference for
		// the original labels and counts.
		AbstractEA backUpEa = TestData.dea0();

		// The expected outcome is that the first argument is renamed and the second keeps its
		// original states.
		StaticHelpMethods.checkAndRenameStates(ea0, ea1);

		for (State q : backUpEa.getAllStates()) {
			Assert.assertFalse(ea0.containsState(q));
			Assert.assertTrue(ea1.containsState(q));
			// The renamed label is expected to be the old one with "0" appended, so a state
			// labelled "q1" should appear in ea0 as "q10".
			Assert.assertTrue(ea0.containsState(new State(q.getLabel() + "0")));
		}
		// Equal counts show that renaming maps states one to one and keeps the accepting flags and
		// transitions attached.
		Assert.assertEquals(backUpEa.numberOfStates(), ea0.numberOfStates());
		Assert.assertEquals(backUpEa.numberOfStates(), ea1.numberOfStates());
		Assert.assertEquals(backUpEa.numberOfAcceptingStates(),
				ea0.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa.numberOfAcceptingStates(),
				ea1.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa.numberOfTransitions(),
				ea0.numberOfTransitions());
		Assert.assertEquals(backUpEa.numberOfTransitions(),
				ea1.numberOfTransitions());
	}

	/**
	 * nea
	 */
	@Test
	public void testCheckAndRenameStates1() {
		AbstractEA ea0 = TestData.nea0();
		AbstractEA ea1 = TestData.nea0();

		AbstractEA backUpEa = TestData.nea0();

		StaticHelpMethods.checkAndRenameStates(ea0, ea1);

		for (State q : backUpEa.getAllStates()) {
			Assert.assertFalse(ea0.containsState(q));
			Assert.assertTrue(ea1.containsState(q));
			Assert.assertTrue(ea0.containsState(new State(q.getLabel() + "0")));
		}
		Assert.assertEquals(backUpEa.numberOfStates(), ea0.numberOfStates());
		Assert.assertEquals(backUpEa.numberOfStates(), ea1.numberOfStates());
		Assert.assertEquals(backUpEa.numberOfAcceptingStates(),
				ea0.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa.numberOfAcceptingStates(),
				ea1.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa.numberOfTransitions(),
				ea0.numberOfTransitions());
		Assert.assertEquals(backUpEa.numberOfTransitions(),
				ea1.numberOfTransitions());
	}

	/**
	 * enea
	 */
	@Test
	public void testCheckAndRenameStates2() {
		AbstractEA ea0 = TestData.enea7();
		AbstractEA ea1 = TestData.enea7();

		AbstractEA backUpEa = TestData.enea7();

		StaticHelpMethods.checkAndRenameStates(ea0, ea1);

		// Here the renamed labels are not derived by appending to each label; the exact expected
		// names are listed explicitly below.
		for (State q : backUpEa.getAllStates()) {
			Assert.assertFalse(ea0.containsState(q));
			Assert.assertTrue(ea1.containsState(q));
		}
		Assert.assertEquals(backUpEa.numberOfStates(), ea0.numberOfStates());
		Assert.assertEquals(backUpEa.numberOfStates(), ea1.numberOfStates());
		Assert.assertEquals(backUpEa.numberOfAcceptingStates(),
				ea0.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa.numberOfAcceptingStates(),
				ea1.numberOfAcceptingStates());

		// These labels are only looked up in ea0, the renamed automaton.
		State q02 = new State("q02");
		State q001 = new State("q001");
		State q010 = new State("q010");
		State q0000 = new State("q0000");

		CharToken t0 = new CharToken('0');
		CharToken t1 = new CharToken('1');

		// ea0
		Assert.assertTrue(ea0.containsState(q02));
		Assert.assertTrue(ea0.containsState(q001));
		Assert.assertTrue(ea0.containsState(q010));
		Assert.assertTrue(ea0.containsState(q0000));

		// transitions
		Assert.assertTrue(ea0.contains(q02, new Epsilon(), q02));
		Assert.assertTrue(ea0.contains(q02, t0, q001));
		Assert.assertTrue(ea0.contains(q001, t1, q02));
		Assert.assertTrue(ea0.contains(q0000, t1, q010));

		// accepting
		Assert.assertFalse(ea0.isAccepting(q02));
		Assert.assertFalse(ea0.isAccepting(q001));
		Assert.assertFalse(ea0.isAccepting(q010));
		Assert.assertTrue(ea0.isAccepting(q0000));

		// start state
		Assert.assertEquals(q02, ea0.getStartState());
	}

	/**
	 * nea5 und nea2
	 */
	@Test
	public void testCheckAndRenameStates3() {
		AbstractEA ea0 = TestData.nea5();
		AbstractEA ea1 = TestData.nea2();

		AbstractEA backUpEa0 = TestData.nea5();
		AbstractEA backUpEa1 = TestData.nea2();

		StaticHelpMethods.checkAndRenameStates(ea0, ea1);

		// With two different automata, neither is expected to be renamed: each keeps all its
		// states, and the two state sets must not overlap.
		for (State q : backUpEa0.getAllStates()) {
			Assert.assertTrue(ea0.containsState(q));
			Assert.assertFalse(ea1.containsState(q));
		}
		for (State q : backUpEa1.getAllStates()) {
			Assert.assertFalse(ea0.containsState(q));
			Assert.assertTrue(ea1.containsState(q));
		}

		// Transitions are looked up with the original state objects, which only works because no
		// state in ea0 was renamed.
		for (Transition t : backUpEa0.getAllTransitions()) {
			Assert.assertTrue(ea0.contains(t.getStartState(), t.getToken(),
					t.getEndState()));
		}

		for (Transition t : backUpEa1.getAllTransitions()) {
			Assert.assertTrue(ea1.contains(t.getStartState(), t.getToken(),
					t.getEndState()));
		}

		Assert.assertEquals(backUpEa0.numberOfStates(), ea0.numberOfStates());
		Assert.assertEquals(backUpEa1.numberOfStates(), ea1.numberOfStates());
		Assert.assertEquals(backUpEa0.numberOfAcceptingStates(),
				ea0.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa1.numberOfAcceptingStates(),
				ea1.numberOfAcceptingStates());
		Assert.assertEquals(backUpEa0.numberOfTransitions(),
				ea0.numberOfTransitions());
		Assert.assertEquals(backUpEa1.numberOfTransitions(),
				ea1.numberOfTransitions());
	}

	@Test
	public void testShortenLabel0() {
		Nea ea = TestData.nea6();

		StaticHelpMethods.shortenLabel(ea, 2);

		// With length 2 on nea6, the test expects eighteen labels, "a0" to "a8" and "b0" to "b8".
		for (int i = 0; i < 9; i++) {
			Assert.assertTrue("a" + i, ea.containsState(new State("a" + i)));
		}

		for (int i = 0; i < 9; i++) {
			Assert.assertTrue("b" + i, ea.containsState(new State("b" + i)));
		}
	}

	@Test
	public void testShortenLabel1() {
		Nea ea = TestData.nea5();

		// With length 1 the labels "a", "b" and "c" must exist afterwards.
		StaticHelpMethods.shortenLabel(ea, 1);

		Assert.assertTrue("b", ea.containsState(new State("b")));
		Assert.assertTrue("a", ea.containsState(new State("a")));
		Assert.assertTrue("c", ea.containsState(new State("c")));
	}

	@Test
	public void testShortenLabel2() {
		Nea ea = TestData.nea5();

		// With length 2 on the same automaton, "a" must exist next to the two-character labels
		// "a0" and "a1".
		StaticHelpMethods.shortenLabel(ea, 2);

		Assert.assertTrue("a", ea.containsState(new State("a")));
		Assert.assertTrue("a0", ea.containsState(new State("a0")));
		Assert.assertTrue("a1", ea.containsState(new State("a1")));
	}

	@Test
	public void testShortenLabel3() {
		Nea ea = TestData.nea5();

		StaticHelpMethods.shortenLabel(ea, 4);

		// "End" has three characters, so the test expects it to stay unchanged under a limit of 4.
		Assert.assertTrue("End", ea.containsState(new State("End")));
		Assert.assertTrue("a", ea.containsState(new State("a")));
		Assert.assertTrue("a0", ea.containsState(new State("a0")));
	}
}
