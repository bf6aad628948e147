/*
 * Tests the automaton class against a fixed fixture that is rebuilt before every test: start state
 * q0, states q1 to q3, accepting states q1 and q3, alphabet {0,1} and seven transitions. Each test
 * changes or queries this fixture and checks counts, membership, read-only views, copy results and
 * the IllegalArgumentException cases. Tests that expect an exception end with Assert.fail, which
 * is reached only if the call before it did not throw.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import java.util.Set;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class NeaTest {

	private Nea nea;
	private State q0, q1, q2, q3;
	private CharToken t0, t1;

	@Before
	public void beforeEachTest() {
		nea = new Nea();
		// q0 is not created here; it is the start state the constructor supplies.
		q0 = nea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");
		nea.addState(q1);
		nea.addState(q2);
		nea.addState(q3);
		nea.addAcceptingState(q1);
		nea.addAcceptingState(q3);
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		nea.addCharToken(t0);
		nea.addCharToken(t1);
		// q0 reaches q1 on both 0 and 1, and q1 on 1 reaches both q2 and q3, so this fixture has a
		// state with two successors for one token.
		nea.addTransition(q0, t0, q1);
		nea.addTransition(q0, t1, q1);
		nea.addTransition(q1, t1, q2);
		nea.addTransition(q2, t0, q3);
		nea.addTransition(q3, t1, q0);
		nea.addTransition(q1, t0, q1);
		nea.addTransition(q1, t1, q3);
	}

	@Test
	public void getAndSetStartStateTest() {
		// This passes only if State equality compares labels, because a new State("q0") is a
		// different object from the fixture's start state.
		Assert.assertEquals("The start state is incorrect", true, nea.getStartState().equals(new State("q0")));
		nea.setStartState(q1);
		Assert.assertEquals("The start state should be q1", false, nea.getStartState().equals(new State("q0")));
		Assert.assertEquals("The start state is incorrect", true, nea.getStartState().equals(new State("q1")));
		// A freshly built automaton again gets a start state labelled q0, independent of the
		// changes made above.
		nea = new Nea();
		Assert.assertEquals("The start state is incorrect", true, nea.getStartState().equals(new State("q0")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void setNotExistingStartState() {
		nea.setStartState(new State("q4"));
		Assert.fail();
	}

	@Test
	public void containsTest() {
		Assert.assertEquals("The DEA should contain a state with label q0", true, nea.containsState(new State("q0")));
		Assert.assertEquals("The DEA does not contain a state with label q4", false, nea.containsState(new State("q4")));
		Assert.assertEquals("The transition from q0 to q1 is missing", true, nea.contains(q0, t1, q1));
		// On token 1, q0 only reaches q1, so the self-loop query is false.
		Assert.assertEquals("There is no transition from q0 to q0 with token 1", false, nea.contains(q0, t1, q0));
		Assert.assertEquals("There is no token 2 in the alphabet", false, nea.containsCharToken(new CharToken('2')));
		Assert.assertEquals(true, nea.containsCharToken(new CharToken('1')));
		Assert.assertEquals(true, nea.containsCharToken(new CharToken('0')));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void containsWithNotExistingStartState() {
		nea.contains(new State("q4"), t1, q0);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithNotExistingEndState() {
		nea.contains(q1, t1, new State("q4"));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithNotExistingToken() {
		// Token 4 is not in sigma, so the query throws rather than returning false.
		nea.contains(q0, new CharToken('4'), q0);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithTokenEpsilon() {
		// The epsilon check in the class's own contains override throws before any state or token
		// lookup.
		nea.contains(q0, new Epsilon(), q0);
		Assert.fail();
	}

	@Test
	public void numberOfTest() {
		// Accepting states are q1 and q3 (2), the states are q0 to q3 (4) and the fixture adds 7
		// transitions.
		Assert.assertEquals(2, nea.numberOfAcceptingStates());
		Assert.assertEquals("There are two tokens in sigma, 0 and 1", 2, nea.numberOfCharToken());
		Assert.assertEquals("There are 4 states", 4, nea.numberOfStates());
		Assert.assertEquals("There are 7 transitions", 7, nea.numberOfTransitions());
	}

	@Test
	public void addAndRemoveStateTest() {
		// Removing q2 and adding it back brings the count from 4 to 3 and back to 4; q5 and q6
		// then bring it to 6.
		nea.removeState(q2);
		Assert.assertEquals("There are now 3 states", 3, nea.numberOfStates());
		nea.addState(q2);
		Assert.assertEquals("There are now 4 states", 4, nea.numberOfStates());
		Assert.assertEquals("Now the NEA contains again state q2", true, nea.containsState(q2));
		State q5 = new State("q5");
		nea.addState(q5);
		nea.addState(new State("q6"));
		Assert.assertEquals("There are now 6 states", 6, nea.numberOfStates());

		// check if previous accepting / starting state after removal gets removed aswell
		nea.addAcceptingState(q2);
		// q2 is an accepting state at this point, and removing it must still succeed.
		nea.removeState(q2);
		Assert.assertEquals(false, nea.containsState(q2));

		State q4 = new State("q4");
		nea.addState(q4);
		nea.removeState(q4);
		Assert.assertEquals(false, nea.containsState(q4));

		nea.addState(q4);
		// q4 now has an incoming transition from q3, and removing it must still succeed.
		nea.addTransition(q3, t0, q4);
		nea.removeState(q4);
		Assert.assertEquals(false, nea.containsState(q4));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void removeNotExistingStateTest() {
		nea.removeState(new State("q4"));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeAllStatesTest() {
		// The test passes as soon as any of these four removals throws; it does not fix which one.
		nea.removeState(q1);
		nea.removeState(q2);
		nea.removeState(q3);
		nea.removeState(q0);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addExistingStateTest() {
		// q1 is already in the fixture, so adding it again is a duplicate.
		nea.addState(q1);
		Assert.fail();
	}

	@Test
	public void addAndRemoveCharTokenTest() {
		final CharToken t2 = new CharToken('2');
		nea.addCharToken(t2);
		Assert.assertEquals("There are three tokens in sigma, 0, 1 and 2", 3, nea.numberOfCharToken());
		Assert.assertEquals("There is now a token 2 in the alphabet", true, nea.containsCharToken(new CharToken('2')));
		nea.removeCharToken(t2);
		Assert.assertEquals("There are 2 tokens in sigma, 0 and 1", 2, nea.numberOfCharToken());
		Assert.assertEquals("There is no token 2 in the alphabet", false, nea.containsCharToken(new CharToken('2')));

		// removing a token also works when it is used by a transition
		final CharToken t3 = new CharToken('3');
		nea.addCharToken(t3);
		nea.removeCharToken(t3);
		Assert.assertEquals(false, nea.containsCharToken(t3));
		nea.addCharToken(t3);
		// t3 is now used by the self-loop on q2, yet removing it from the alphabet must still
		// succeed.
		nea.addTransition(q2, t3, q2);
		nea.removeCharToken(t3);
		Assert.assertEquals(false, nea.containsCharToken(t3));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void removeNotExistingTokenTest() {
		nea.removeCharToken(new CharToken('3'));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addExistingTokenTest() {
		nea.addCharToken(new CharToken('1'));
		Assert.fail();
	}

	@Test(expected = UnsupportedOperationException.class)
	public void getAllStatesTest() {
		// The size check runs first; only the add on the read-only view must throw
		// UnsupportedOperationException.
		Set<State> nea2 = nea.getAllStates();
		Assert.assertEquals(4, nea2.size());
		nea2.add(new State("q4"));
		Assert.fail();
	}

	@Test
	public void acceptingStateTest() {
		Assert.assertEquals(true, nea.isAccepting(q1));
		// q1 and q3 are accepting already, so adding q2 makes 3.
		nea.addAcceptingState(q2);
		Assert.assertEquals("the NEA has three accepting states q1, q2 and q3",
				3, nea.numberOfAcceptingStates());
		Assert.assertEquals(true, nea.isAccepting(q2));
		Assert.assertEquals(false, nea.isAccepting(q0));
		// Removing the accepting mark keeps the state: the count drops from 3 to 2 and q1 remains
		// in the automaton.
		nea.removeAcceptingState(q1);
		Assert.assertEquals("The NEA should contain a state with label q1", true, nea.containsState(new State("q1")));
		Assert.assertEquals(false, nea.isAccepting(q1));
		Assert.assertEquals("the NEA has 2 accepting states", 2, nea.numberOfAcceptingStates());

	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void addAcceptingStateThatIsAlreadyAccepting() {
		nea.addAcceptingState(q1);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addAcceptingStateThatIsNotElementOfStates() {
		nea.addAcceptingState(new State("q4"));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeAcceptingStateThatIsNotInStates() {
		nea.removeAcceptingState(new State("q4"));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeAcceptingStateThatIsNotAccepting() {
		// q0 exists but was never made accepting, so removing its accepting mark throws.
		nea.removeAcceptingState(q0);
		Assert.fail();
	}

	@Test(expected = UnsupportedOperationException.class)
	public void getSigmaTest() {
		final Set<CharToken> ctSet = nea.getSigma();
		Assert.assertEquals("The copy of sigma also contains two tokens", 2, ctSet.size());
		Assert.assertEquals("Sigma contains two tokens", 2, nea.numberOfCharToken());
		// sigma is returned as a read-only set, so this add throws.
		ctSet.add(new CharToken('3'));
		Assert.fail();
	}

	@Test
	public void copyTest() {
		// The copy holds new objects, so every check below uses the original fixture states and
		// tokens and relies on equality, not identity.
		final Nea testNea = nea.copy();
		Assert.assertEquals(2, testNea.numberOfAcceptingStates());
		Assert.assertEquals(2, testNea.numberOfCharToken());
		Assert.assertEquals(4, testNea.numberOfStates());
		Assert.assertEquals(7, testNea.numberOfTransitions());
		Assert.assertEquals(false, testNea.isAccepting(q0));
		Assert.assertEquals(true, testNea.isAccepting(q1));
		Assert.assertEquals(true, testNea.isAccepting(q3));
		Assert.assertEquals(false, testNea.containsCharToken(new CharToken('3')));
		Assert.assertEquals(true, testNea.containsCharToken(t1));
		Assert.assertEquals(true, testNea.containsCharToken(t0));
		Assert.assertEquals(true, testNea.contains(q0, t1, q1));
		Assert.assertEquals(true, testNea.contains(q0, t0, q1));
		Assert.assertEquals(true, testNea.contains(q1, t0, q1));
		Assert.assertEquals(true, testNea.contains(q1, t1, q2));
		Assert.assertEquals(true, testNea.contains(q1, t1, q3));
		Assert.assertEquals(true, testNea.contains(q2, t0, q3));
		Assert.assertEquals(true, testNea.contains(q3, t1, q0));
	}

	@Test
	public void getAllTransitionsTest() {
		final Set<Transition> transitions = nea.getAllTransitions();
		Assert.assertEquals(7, transitions.size());
		Assert.assertEquals(true, transitions.contains(new Transition(q0, t1, q1)));
	}

	@Test
	public void getPredecessorsTest() {
		// Incoming pairs: q0 has only (q3,1) = 1; q1 has (q0,0), (q0,1), (q1,0) = 3; q3 has
		// (q1,1), (q2,0) = 2.
		Assert.assertEquals(1, nea.getPredecessors(q0).size());
		Assert.assertEquals(3, nea.getPredecessors(q1).size());
		Assert.assertEquals(2, nea.getPredecessors(q3).size());
		Assert.assertEquals(true,
				(nea.getPredecessors(q1).contains(new StateToken(q0, t0))
						&& nea.getPredecessors(q1).contains(new StateToken(q0, t1)) && nea.getPredecessors(q1)
						.contains(new StateToken(q1, t0))));
		Assert.assertEquals(true, nea.getPredecessors(q2).contains(new StateToken(q1, t1)));
		Assert.assertEquals(true,
				nea.getPredecessors(q3).contains(new StateToken(q1, t1))
						&& nea.getPredecessors(q3).contains(new StateToken(q2, t0)));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void getPredecessorsWithNotExistingState() {
		nea.getPredecessors(new State("q4"));
		Assert.fail();
	}

	@Test
	public void getSuccessorsTest() {
		// q1 on 1 reaches both q2 and q3, so the successor set has size 2.
		Assert.assertEquals("q1 has two successors with token 1", 2, nea.getSuccessors(q1, t1).size());
		Assert.assertEquals("the successor of q1 with token 1 is q2 and q3", true, (nea.getSuccessors(q1, t1)
				.contains(q2) && nea.getSuccessors(q1, t1).contains(q3)));
		// q0 on 0 reaches only q1.
		Assert.assertEquals(1, nea.getSuccessors(q0, t0).size());
		Assert.assertEquals(true, nea.getSuccessors(q2, t0).contains(q3));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void getSuccessorsWithNotExistingStartState() {
		nea.getSuccessors(new State("q4"), t0);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void getSuccessorsWithNotExistingToken() {
		nea.getSuccessors(q2, new CharToken('5'));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void getSuccessorsWithEpsilonToken() {
		// Epsilon fails the CharToken instance check before sigma is consulted.
		nea.getSuccessors(q2, new Epsilon());
		Assert.fail();
	}

	@Test
	public void getTransitionTokenTest() {
		// q0 reaches q1 on both 0 and 1, which gives 2 tokens.
		Assert.assertEquals(2, nea.getTransitionTokens(q0, q1).size());
		Assert.assertEquals(true, nea.getTransitionTokens(q0, q1).contains(t1));
		Assert.assertEquals(true, nea.getTransitionTokens(q1, q3).contains(t1));
		// q2 reaches q3 only on 0.
		Assert.assertEquals(false, nea.getTransitionTokens(q2, q3).contains(t1));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void getTransitionTokenWithNotExistingStartState() {
		nea.getTransitionTokens(new State("q4"), q2);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void getTransitionTokenWithNotExistingEndState() {
		nea.getTransitionTokens(q2, new State("q4"));
		Assert.fail();
	}

	@Test
	public void addAndRemoveTransitionTest() {
		final State q4 = new State("q4");
		nea.addState(q4);
		nea.addTransition(q3, t1, q4);
		nea.addTransition(q4, t0, q0);
		nea.addAcceptingState(q4);
		Assert.assertEquals(true, nea.containsState(new State("q3")));
		Assert.assertEquals("There are now five states", 5, nea.numberOfStates());
		Assert.assertEquals(true, nea.isAccepting(q4));
		// The 7 fixture transitions plus q3-1->q4 and q4-0->q0 give 9.
		Assert.assertEquals("There are nine transitions", 9, nea.numberOfTransitions());
		nea.removeState(q2);
		Assert.assertEquals(false, nea.containsState(new State("q2")));
		Assert.assertEquals("There are now again four states", 4, nea.numberOfStates());
		// Removing q2 also drops q1-1->q2 and q2-0->q3, so 9 - 2 = 7 transitions remain.
		Assert.assertEquals("There are now only 7 transitions", 7, nea.numberOfTransitions());
		nea.addTransition(q1, t1, q1);
		nea.addTransition(q4, t1, q0);
		// The two new transitions bring the count from 7 back to 9.
		Assert.assertEquals("There are 9 transitions", 9, nea.numberOfTransitions());
		Assert.assertEquals(true, nea.contains(q1, t1, q1));
	}

	// IllegalArgumentExceptions
	@Test(expected = IllegalArgumentException.class)
	public void removeNotExistingTransition() {
		// The fixture has no transition from q1 to q2 on 0, only one on 1.
		nea.removeTransition(q1, t0, q2);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addExistingTransition() {
		// q1-1->q3 is already in the fixture.
		nea.addTransition(q1, t1, q3);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithNotExistingStartState() {
		nea.addTransition(new State("q4"), t1, q2);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithNotExistingEndState() {
		nea.addTransition(q2, t0, new State("q4"));
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithNotExistingToken() {
		nea.addTransition(q2, new CharToken('4'), q2);
		Assert.fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithEpsilonToken() {
		nea.addTransition(q2, new Epsilon(), q2);
		Assert.fail();
	}
}
