package de.welvelia.trap.models.automata.mathmodel;

import static junit.framework.Assert.assertEquals;
import static junit.framework.Assert.fail;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class DeaTest
{

	/**
	 * beforeEachTest rebuilds all these fields before every test.
	 */
	private Dea dea;
	private State q0;
	private State q1;
	private State q2;
	private CharToken t0;
	private CharToken t1;

	// building an DEA in beforeEachTest: it has three states,
	// which are connected with transitions for the tokens 0 and 1
	@Before
	public void beforeEachTest()
	{
		dea = new Dea();

		q0 = dea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		dea.addState(q1);
		dea.addState(q2);

		// A new State with the same label is accepted as q0, since states compare by label, as
		// getAndSetStartStateTest shows.
		dea.addAcceptingState(new State("q0"));

		t0 = new CharToken('0');
		t1 = new CharToken('1');
		dea.addCharToken(t0);
		dea.addCharToken(t1);

		// Each state gets exactly one transition per token, so the automaton is complete: 3 states
		// x 2 tokens = 6 transitions.
		dea.addTransition(q0, t0, q0);
		dea.addTransition(q0, t1, q1);
		dea.addTransition(q1, t0, q0);
		dea.addTransition(q1, t1, q2);
		dea.addTransition(q2, t0, q2);
		dea.addTransition(q2, t1, q0);

	}

	// GetAndSetStartState

	@Test
	public void getAndSetStartStateTest()
	{
		// test the functions getStartState and setStartState
		assertEquals("The start state is incorrect", true, dea
				.getStartState()
				.equals(new State("q0")));
		dea.setStartState(q1);
		assertEquals("The start state should be q1", false, dea
				.getStartState()
				.equals(new State("q0")));
		assertEquals("The start state is incorrect", true, dea
				.getStartState()
				.equals(new State("q1")));
		dea = new Dea();
		assertEquals("The start state is incorrect", true, dea
				.getStartState()
				.equals(new State("q0")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void setNotExistingStartState()
	{
		dea.setStartState(new State("q3"));
		// fail is reached only if the call above does not throw the expected exception; the same
		// holds for every fail in this class.
		fail();
	}

	// containsTest

	@Test
	public void containsTest()
	{
		// test the function contains
		assertEquals("The DEA should contain a state with label q0", true, dea
				.containsState(new State("q0")));
		assertEquals("The DEA does not contain a state with label q4", false, dea
				.containsState(new State("q4")));
		assertEquals("The transition from q0 to q1 is missing", true, dea
				.contains(q0, t1, q1));
		assertEquals("There is no transition from q1 to q1 with token 1 but the method contains says so",
				false,
				dea.contains(q1, t1, q1));
		assertEquals("There is no token 2 in the alphabet", false, dea
				.containsCharToken(new CharToken('2')));
		assertEquals("1 is in the alphabet, but the function says it isn`t", true, dea
				.containsCharToken(new CharToken('1')));
		assertEquals("0 is in the alphabet, but the function says it isn`t", true, dea
				.containsCharToken(new CharToken('0')));

	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithNotExistingStartState()
	{
		// contains throws for an unknown state or token, including epsilon, instead of returning
		// false.
		dea.contains(new State("q4"), t1, q0);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithNotExistingEndState()
	{
		dea.contains(q1, t1, new State("q4"));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithNotExistingToken()
	{
		dea.contains(q0, new CharToken('4'), q0);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void containsWithTokenEpsilon()
	{
		dea.contains(q0, new Epsilon(), q0);
		fail();
	}

	// numberOfTest

	@Test
	public void numberOfTest()
	{
		// test the functions numberOfAcceptingStates,
		// numberOfCharToken, numberOfStates, numberOfTransitions
		assertEquals("the DEA has one accepting state q0", 1, dea.numberOfAcceptingStates());
		assertEquals("There are two tokens in sigma, 0 and 1", 2, dea.numberOfCharToken());
		assertEquals("There are three states", 3, dea.numberOfStates());
		assertEquals("There are six transitions", 6, dea.numberOfTransitions());
	}

	// addAndRemoveState

	@Test
	public void addAndRemoveStateTest()
	{
		// test the functions addState and removeState

		dea.removeState(q2);
		assertEquals("There are now two states", 2, dea.numberOfStates());
		dea.addState(q2);
		assertEquals("There are now three states", 3, dea.numberOfStates());
		assertEquals("Now the DEA contains again state q2", true, dea.containsState(q2));
		// add a new state
		State q3 = new State("q3");
		dea.addState(q3);
		dea.addState(new State("q5"));
		// The states are now q0, q1, q2, q3 and q5.
		assertEquals("There are now five states", 5, dea.numberOfStates());
		dea.addAcceptingState(q3);
		// removeState(q3) removes q3 also as an accepting state
		dea.removeState(q3);
		assertEquals(false, dea.containsState(q3));

		// remove a state without and with an incoming transition
		State q4 = new State("q4");

		dea.addState(q4);
		dea.removeState(q4);
		assertEquals(false, dea.containsState(q4));
		dea.addState(q4);
		// q2 was removed and re-added above, which dropped its outgoing transitions, so q2 has no
		// transition for token 0 here and this one keeps the automaton deterministic.
		dea.addTransition(q2, t0, q4);
		dea.removeState(q4);
		assertEquals(false, dea.containsState(q4));

	}

	// removeNotExistingStateTest

	@Test(expected = IllegalArgumentException.class)
	public void removeNotExistingStateTest()
	{
		// test the function removeState if q3 doesn`t exist
		dea.removeState(new State("q3"));
		fail();
	}

	// removeAllStatesTest

	@Test(expected = IllegalArgumentException.class)
	public void removeAllStatesTest()
	{
		// test the function removeState for every
		// state; the last remaining state is not allowed
		// to be removed, so the function throws the
		// expected IllegalArgumentException
		dea.removeState(new State("q2"));
		dea.removeState(new State("q1"));
		// Removing q2 and q1 succeeds; q0 is then the only state left and removing it must throw.
		dea.removeState(new State("q0"));
		fail();
	}

	// addExistingStateTest
	@Test(expected = IllegalArgumentException.class)
	public void addExistingStateTest()
	{
		// test the function addState
		dea.addState(q1);
		fail();
	}

	// addAndRemoveCharToken

	@Test
	public void addAndRemoveCharTokenTest()
	{

		// test the functions addCharToken and
		// removeCharToken

		CharToken t2 = new CharToken('2');
		dea.addCharToken(t2);

		assertEquals("There are three tokens in sigma, 0, 1 and 2", 3, dea
				.numberOfCharToken());
		assertEquals("There is now a token 2 in the alphabet", true, dea
				.containsCharToken(new CharToken('2')));

		dea.removeCharToken(t2);
		assertEquals("There are two tokens in sigma, 0 and 1", 2, dea
				.numberOfCharToken());
		assertEquals("There is no token 2 in the alphabet", false, dea
				.containsCharToken(new CharToken('2')));

		// remove a token without and with a transition using it
		CharToken t3 = new CharToken('3');
		dea.addCharToken(t3);
		dea.removeCharToken(t3);
		assertEquals(false, dea.containsCharToken(t3));

		dea.addCharToken(t3);
		// t3 is new, so q2 has no transition on it yet and this one does not clash with
		// determinism.
		dea.addTransition(q2, t3, q2);
		// Removing a token that a transition still uses must also succeed.
		dea.removeCharToken(t3);
		assertEquals(false, dea.containsCharToken(t3));

	}

	// removeNotExistingToken

	@Test(expected = IllegalArgumentException.class)
	public void removeNotExistingTokenTest()
	{
		// test the function removeCharToken with
		// the token 3, which is not in sigma
		dea.removeCharToken(new CharToken('3'));
		fail();
	}

	// addExistingToken

	@Test(expected = IllegalArgumentException.class)
	public void addExistingTokenTest()
	{
		// test the function addCharToken
		dea.addCharToken(new CharToken('1'));
		fail();
	}

	@Test
	public void addAndRemoveTransitionTest()
	{
		// test addTransition and removeTransition
		State q3 = new State("q3");
		dea.addState(q3);
		// remove the transition from q2 to q2 with token 0
		dea.removeTransition(q2, t0, q2);
		// add three new transitions with the added state q3,
		// q3 become a new accepting state and test addState and
		// addAcceptingState

		dea.addTransition(q2, t0, q3);
		dea.addTransition(q3, t0, q2);
		dea.addTransition(q3, t1, q3);
		dea.addAcceptingState(q3);

		assertEquals(true, dea.containsState(new State("q3")));
		assertEquals("There are now four states", 4, dea.numberOfStates());
		assertEquals(true, dea.isAccepting(q3));
		// Six from setup, minus q2-0->q2, plus three new ones: 6 - 1 + 3 = 8.
		assertEquals("There are eight transitions", 8, dea.numberOfTransitions());

		// delete again state q2 and check the remaining transitions with
		// functions contains and numberOfTransitions
		assertEquals(true, dea.containsState(q2));
		dea.removeState(q2);
		assertEquals(false, dea.containsState(new State("q2")));
		assertEquals("There are now again three states", 3, dea.numberOfStates());
		// Removing q2 drops every transition into or out of it: q1-1->q2, q2-1->q0, q2-0->q3 and
		// q3-0->q2, so 8 - 4 = 4 remain.
		assertEquals("There are now only four transitions", 4, dea.numberOfTransitions());
		// Allowed only because q1's old transition on token 1 went to q2 and was removed with it;
		// the same holds for q3 on token 0 below.
		dea.addTransition(q1, t1, q3);
		dea.addTransition(q3, t0, q0);
		assertEquals("There are six transitions", 6, dea.numberOfTransitions());
		assertEquals(true, dea.contains(q1, t1, q3));

	}

	@Test(expected = IllegalArgumentException.class)
	public void removeTransitionWithNotExistingStateTest()
	{
		// test removeTransition
		dea.removeState(q2);
		assertEquals("There is no transition from q1 to q2 with token 1 but the method \"contains\" says so",
				false,
				dea.contains(q1, t1, q2));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeNotExistingTransition()
	{
		// test removeTransition
		dea.removeTransition(q1, t0, q2);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addExistingTransition()
	{
		// test addTransition
		dea.addTransition(q1, t1, q2);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithNotExistingStartState()
	{
		dea.addTransition(new State("q4"), t1, q2);
		fail();

	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithNotExistingEndState()
	{
		// The existing q2-0->q2 transition is removed first, so the expected exception can come
		// only from the unknown end state and not from a duplicate or a determinism clash.
		dea.removeTransition(q2, t0, q2);
		dea.addTransition(q2, t0, new State("q4"));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithNotExistingToken()
	{
		// As above, the clash on q2 with token 0 is removed first so that only the unknown token
		// can cause the exception.
		dea.removeTransition(q2, t0, q2);
		dea.addTransition(q2, new CharToken('4'), q2);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addTransitionWithEpsilonToken()
	{
		// As above, only the epsilon token can cause the exception here.
		dea.removeTransition(q2, t0, q2);
		dea.addTransition(q2, new Epsilon(), q2);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test the determinism of the dea after adding a transition
	public void addTransitionViolateDeterminismTest()
	{
		// test addTransition
		// add a transition from q1 to q1 with token 1
		dea.addTransition(q1, t1, q1);
		fail();
	}

	@Test(expected = UnsupportedOperationException.class)
	public void getAllStatesTest()
	{
		// test the function getAllStates

		Set<State> dea2 = dea.getAllStates();
		assertEquals(3, dea2.size());
		// getAllStates returns an unmodifiable set, so the add throws before fail is reached.
		dea2.add(new State("q3"));
		// the exception will be thrown because the set of the dea is unmodifiable
		fail();
	}

	@Test
	public void acceptingStateTest()
	{
		// test the function IsAccepting, acceptingState and
		// removeAcceptingState
		assertEquals(true, dea.isAccepting(q0));
		dea.addAcceptingState(q1);
		assertEquals("the DEA has two accepting states q0 and q1", 2, dea
				.numberOfAcceptingStates());
		assertEquals(true, dea.isAccepting(q1));
		assertEquals(false, dea.isAccepting(q2));
		// Removing the accepting mark keeps q0 as an ordinary state.
		dea.removeAcceptingState(q0);
		assertEquals("The DEA should contain a state with label q0", true, dea
				.containsState(new State("q0")));
		assertEquals(false, dea.isAccepting(q0));
		assertEquals("the DEA has one accepting state with label q1",
				1,
				dea.numberOfAcceptingStates());

	}

	@Test(expected = IllegalArgumentException.class)
	public void addAcceptingStateThatIsAlreadyAccepting()
	{
		// q0 is already accepting from the setup.
		dea.addAcceptingState(q0);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if the state q3 is not in the dea
	public void addAcceptingStateThatIsNotElementOfStates()
	{
		dea.addAcceptingState(new State("q3"));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if the state q4 is not in the dea
	public void removeAcceptingStateThatIsNotInStates()
	{
		dea.removeAcceptingState(new State("q4"));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if the state q1 is in the dea, but not
	// accepting
	public void removeAcceptingStateThatIsNotAccepting()
	{
		// q1 is not an accepting state
		dea.removeAcceptingState(q1);
		fail();
	}

	// getSigmaTest

	@Test(expected = UnsupportedOperationException.class)
	public void getSigmaTest()
	{
		// test the function getSigma
		Set<CharToken> ctSet = dea.getSigma();
		assertEquals("The copy of sigma also contains two tokens", 2, ctSet.size());
		assertEquals("Sigma contains two tokens", 2, dea.numberOfCharToken());
		// without copying sigma, tokens can be added to the set, which
		// would change the DEA
		ctSet.add(new CharToken('3'));
		fail();
	}

	@Test
	// test the function getPredecessors
	public void getPredecessorsTest()
	{

		// tests if the predecessors of state q0,q1,q2 are correct
		assertEquals(3, dea.getPredecessors(q0).size());
		assertEquals(1, dea.getPredecessors(q1).size());
		assertEquals(2, dea.getPredecessors(q2).size());

		assertEquals(true,
				(dea.getPredecessors(q0).contains(new StateToken(q0, t0)))
						&& (dea.getPredecessors(q0).contains(new StateToken(q2, t1)))
						&& (dea.getPredecessors(q0).contains(new StateToken(q1, t0))));

		assertEquals(true, dea.getPredecessors(q1).contains(new StateToken(q0, t1)));

		assertEquals(true,
				(dea.getPredecessors(q2).contains(new StateToken(q1, t1)))
						&& (dea.getPredecessors(q2).contains(new StateToken(q2, t0))));

	}

	@Test(expected = IllegalArgumentException.class)
	// test if the DEA contains the state q4
	public void getPredecessorsWithNotExistingState()
	{
		dea.getPredecessors(new State("q4"));
		fail();
	}

	@Test
	// test getSuccessors
	public void getSuccessorsTest()
	{
		assertEquals("There is a token 0 in the alphabet", true, dea.containsCharToken(t0));
		// In a DEA each state has exactly one successor per token.
		assertEquals("q0 has one successor with token 0", 1, dea.getSuccessors(q0, t0).size());
		assertEquals("the successor of q0 with token 0 is q0",
				true,
				dea.getSuccessors(q0, t0).contains(q0));

		assertEquals(1, dea.getSuccessors(q1, t0).size());

		assertEquals(true, dea.getSuccessors(q2, t1).contains(q0));
	}

	@Test(expected = IllegalArgumentException.class)
	// test if q4 is in the DEA
	public void getSuccessorsWithNotExistingStartState()
	{
		dea.getSuccessors(new State("q4"), t0);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if token 5 is in sigma
	public void getSuccessorsWithNotExistingToken()
	{
		dea.getSuccessors(q2, new CharToken('5'));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if token Epsilon is in sigma
	public void getSuccessorsWithEpsilonToken()
	{
		dea.getSuccessors(q2, new Epsilon());
		fail();
	}

	@Test
	// test getTransitionTokens
	public void getTransitionTokenTest()
	{

		// test getTransitionToken between the states q0 and q1
		assertEquals(1, dea.getTransitionTokens(q0, q1).size());
		// add a transition from q0 to q1 and check how
		// getTransitionTokens() changes
		dea.removeTransition(q0, t0, q0);
		dea.addTransition(q0, t0, q1);
		assertEquals(2, dea.getTransitionTokens(q0, q1).size());
		assertEquals(true, dea.getTransitionTokens(q1, q2).contains(t1));

	}

	@Test(expected = IllegalArgumentException.class)
	// test if state q4 is element of the dea
	public void getTransitionTokenWithNotExistingStartState()
	{
		dea.getTransitionTokens(new State("q4"), q2);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if state q4 is element of the dea
	public void getTransitionTokenWithNotExistingEndState()
	{
		dea.getTransitionTokens(q2, new State("q4"));
		fail();
	}

	@Test
	public void copyTest()
	{
		// test the getter copy

		Dea testDea = dea.copy();
		// test if the testDea has the same features as dea
		assertEquals(1, testDea.numberOfAcceptingStates());
		assertEquals(2, testDea.numberOfCharToken());
		assertEquals(3, testDea.numberOfStates());
		assertEquals(6, testDea.numberOfTransitions());
		assertEquals(false, testDea.isAccepting(q1));
		assertEquals(true, testDea.isAccepting(q0));
		assertEquals(false, testDea.containsCharToken(new CharToken('3')));
		assertEquals(true, testDea.containsCharToken(t1));
		assertEquals(true, testDea.containsCharToken(t0));

		assertEquals(true, testDea.contains(q0, t1, q1));
		assertEquals(true, testDea.contains(q0, t0, q0));
		assertEquals(true, testDea.contains(q1, t0, q0));
		assertEquals(true, testDea.contains(q1, t1, q2));
		assertEquals(true, testDea.contains(q2, t1, q0));
		assertEquals(true, testDea.contains(q2, t0, q2));

	}

	@Test
	// test getAllTransitions
	public void getAllTransitionsTest()
	{
		Set<Transition> transitions = dea.getAllTransitions();
		assertEquals(6, transitions.size());

		// A freshly built Transition is found, so transitions compare by their start state, token
		// and end state.
		assertEquals(true, transitions.contains(new Transition(q0, t1, q1)));

	}

	@Test
	// test changeLabel
	public void changeLabelTest()
	{
		assertEquals(true, q1.equals(new State("q1")));
		// The state keeps its transitions but is found only under the new label afterwards.
		dea.changeLabel(q1, "q5");
		assertEquals(true, dea.getAllStates().contains(new State("q5")));
		assertEquals(false, dea.containsState(new State("q1")));

		// set the label of the startstate
		State q4 = new State("q4");
		assertEquals(true, q0.equals(new State("q0")));
		// Only the label of q4 is used; q4 itself is never added. The start state follows the
		// renaming.
		dea.changeLabel(q0, q4.getLabel());

		assertEquals(false, dea.getStartState().equals(q0));
		assertEquals(true, dea.getStartState().equals(q4));

	}

	@Test(expected = IllegalArgumentException.class)
	// test if the label, the state q1 should get, already exists
	public void changeLabelWithLabelThatAlreadyExists()
	{
		// Renaming must fail when another state already has the target label.
		dea.changeLabel(q1, q2.getLabel());
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if the state q5 is in the dea
	public void changeLabelWithLabelThatDoesNotExist()
	{
		dea.changeLabel(new State("q5"), "q6");
		fail();
	}

	@Test
	public void changeCharTokenTest()
	{

		// Renaming the token also renames it inside every transition, so q0-0->q0 becomes
		// q0-5->q0.
		dea.changeCharToken(t0, '5');
		Set<Transition> t = dea.getAllTransitions();
		for (Transition transition : t)
			System.out.println(transition);
		assertEquals(true, dea.getTransitionTokens(q0, q0).contains(new CharToken('5')));
	}

	@Test(expected = IllegalArgumentException.class)
	// test if '0' is already in sigma
	public void changeCharTOkenTest2()
	{
		// The new character equals the token's own current value, which still counts as already
		// present in sigma.
		dea.changeCharToken(t0, '0');
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	// test if the token g is in the dea
	public void changeCharTOkenTest3()
	{
		dea.changeCharToken(new CharToken('g'), '0');
		fail();
	}

	@Test
	// test the function isEqualTo
	public void isEqualToTest1()
	{

		Dea test = dea.copy();
		// A fresh copy must compare as equal before each single change below is tested.
		assertEquals(true, dea.isEqualTo(test));
		// if sigma is changed, the DEA should be different
		test.addCharToken(new CharToken('x'));
		assertEquals(false, dea.isEqualTo(test));

		test = dea.copy();
		test.addAcceptingState(q1);
		// if one state is changed to a new accepting
		// state, the automaton should be different
		assertEquals(false, dea.isEqualTo(test));

		test = dea.copy();
		test.removeTransition(q0, t1, q1);
		// if one transition is changed, the automaton
		// should be different
		assertEquals(false, dea.isEqualTo(test));

		Nea test2 = new Nea();
		// These lines overwrite the test fields with the Nea's objects; the rest of this test uses
		// them against copies of dea.
		q0 = test2.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		test2.addState(q1);
		test2.addState(q2);

		test2.addAcceptingState(new State("q0"));

		t0 = new CharToken('0');
		t1 = new CharToken('1');
		test2.addCharToken(t0);
		test2.addCharToken(t1);

		test2.addTransition(q0, t0, q0);
		test2.addTransition(q0, t1, q1);
		test2.addTransition(q1, t0, q0);
		test2.addTransition(q1, t1, q2);
		test2.addTransition(q2, t0, q2);
		test2.addTransition(q2, t1, q0);
		// the two classes are always different
		assertEquals(false, dea.isEqualTo(test2));

		test = dea.copy();
		// q1 now refers to the Nea's state, but the copy accepts it because states compare by
		// label.
		test.setStartState(q1);
		// if one state is changed to the startState, the
		// automaton should be different
		assertEquals(false, dea.isEqualTo(test));

		test = dea.copy();
		test.removeTransition(q0, t1, q1);
		// Same number of transitions and the same tokens, only the target differs, and that alone
		// makes the automata unequal.
		test.addTransition(q0, t1, q2);
		assertEquals(false, dea.isEqualTo(test));

	}
}
