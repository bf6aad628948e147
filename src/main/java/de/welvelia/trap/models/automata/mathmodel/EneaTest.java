/*
 * Exercises an epsilon-NFA model through JUnit 4 tests. Each test starts from a fresh automaton
 * built in the @Before method, then changes or queries it and checks counts, membership and
 * successor sets. Failure cases declare an expected exception type. State, CharToken and
 * Transition values compare equal by content: checks against newly built State("q0") or new
 * Transition objects succeed. The traces below show that getSuccessors follows epsilon moves both
 * before and after reading the token, while getDirectSuccessors follows only transitions labelled
 * with that exact token.
 */
package de.welvelia.trap.models.automata.mathmodel;

import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateToken;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;

import java.util.Set;

import static junit.framework.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class EneaTest {
	
	/**
	 * Shared fixture, rebuilt before every test so one test's changes never reach another; some
	 * tests replace enea and reassign parts of these fields.
	 */
	private ENea enea;
	private State q0, q1, q2, q3;
	private CharToken t0, t1;
	private Epsilon eps;
	
	/**
	 * Fixture: q0 is the start state, q2 is the only accepting state, the alphabet is {0,1}, and
	 * there are seven transitions: q0-0->q0, q0-1->q0, q0-1->q1, q1-0->q2, q2-1->q3, q2-eps->q0,
	 * q3-eps->q1.
	 */
	@Before
	public void beforeEachTest() {
		enea = new ENea();
		// q0 comes from the constructor and is not added with addState, because adding an existing
		// state throws (see addExistingStateTest).
		q0 = enea.getStartState();
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");
		enea.addState(q1);
		enea.addState(q2);
		enea.addState(q3);
		enea.addAcceptingState(q2);
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		// Epsilon is never added through addCharToken, yet transitions labelled with it are
		// accepted, and it is not counted in the alphabet size.
		eps = new Epsilon();
		enea.addCharToken(t0);
		enea.addCharToken(t1);
		enea.addTransition(q0, t0, q0);
		enea.addTransition(q0, t1, q0);
		enea.addTransition(q0, t1, q1);
		enea.addTransition(q1, t0, q2);
		enea.addTransition(q2, t1, q3);
		enea.addTransition(q2, eps, q0);
		enea.addTransition(q3, eps, q1);
	}
	
	
	@Test
	public void getAndSetStartStateTest() {
		// A new ENea always starts with a state labelled q0; the last assertion checks this again
		// after the previous instance was changed.
		assertEquals("The start state is incorrect", true, enea.getStartState().equals(new State("q0")));
		enea.setStartState(q1);
		assertEquals("The start state should be q1", false, enea.getStartState().equals(new State("q0")));
		assertEquals("The start state is incorrect", true, enea.getStartState().equals(new State("q1")));
		enea = new ENea();
		assertEquals("The start state is incorrect", true, enea.getStartState().equals(new State("q0")));
	}
	
	/**
	 * setStartState only accepts a state that already belongs to the automaton.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void setNotExistingStartState(){
		enea.setStartState(new State("q4"));
		// fail() runs only if the call above did not throw; its AssertionFailedError is not the
		// expected type, so the test then fails.
		fail();
	}
	
	@Test
	public void containsTest() {
		// containsState and containsCharToken return false for unknown values, while
		// contains(from, token, to) throws for an unknown state or token (see the next three
		// tests).
		assertEquals("The DEA should contain a state with label q0", true, enea.containsState(new State ("q0")));
		assertEquals("The DEA does not contain a state with label q4", false, enea.containsState(new State ("q4")));
		assertEquals("The transition from q0 to q1 is missing", true, enea.contains(q0, t1, q1));
		assertEquals("There is no transition from q0 to q2 with token 1", false, enea.contains(q0, t1, q2));
		assertEquals("There is no token 2 in the alphabet", false, enea.containsCharToken(new CharToken('2')));
		assertEquals(true, enea.containsCharToken(new CharToken('1')));
		assertEquals(true, enea.containsCharToken(new CharToken('0')));
		// Holds even though eps is not in the alphabet.
		assertEquals(true, enea.contains(q3, eps, q1));
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void containsWithNotExistingStartState(){	
		enea.contains(new State("q4"), t1, q0);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void containsWithNotExistingEndState(){	
		enea.contains(q1, t1, new State("q4"));
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void containsWithNotExistingToken(){	
		enea.contains(q0, new CharToken('4'), q0);
		fail();
	}
	
	@Test
	public void numberOfTest() {
		// Seven transitions matches the seven addTransition calls in the fixture, epsilon ones
		// included; the token count of 2 leaves epsilon out.
		assertEquals(1, enea.numberOfAcceptingStates());
		assertEquals("There are two tokens in sigma, 0 and 1", 2, enea.numberOfCharToken());
		assertEquals("There are 4 states", 4, enea.numberOfStates());
		assertEquals("There are 7 transitions", 7, enea.numberOfTransitions());
	}
	
	@Test
	public void addAndRemoveStateTest() {
		enea.removeState(q2);
		assertEquals("There are now 3 states", 3, enea.numberOfStates());
		enea.addState(q2);
		assertEquals("There are now 4 states", 4, enea.numberOfStates());
		assertEquals("Now the ENEA contains again state q2",true, enea.containsState(q2));
		
		State q5 = new State("q5");
		enea.addState(q5);
		enea.addState(new State("q6"));
		assertEquals("There are now 6 states", 6, enea.numberOfStates());
		
		// addAcceptingState throws for a state that is already accepting, so this call succeeding
		// shows that removing q2 earlier also dropped its accepting mark.
		enea.addAcceptingState(q2);
		enea.removeState(q2);
		assertEquals(false, enea.containsState(q2));

		State q4 = new State("q4");
		enea.addState(q4);
		enea.removeState(q4);
		assertEquals(false, enea.containsState(q4));

		// Removing a state still works while a transition (q3-0->q4) points to it.
		enea.addState(q4);
		enea.addTransition(q3, t0, q4);
		enea.removeState(q4);
		assertEquals(false, enea.containsState(q4));
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void removeNotExistingStateTest(){
		enea.removeState(new State("q4"));
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void removeAllStatesTest() {
		enea.removeState(q1);
		enea.removeState(q2);
		enea.removeState(q3);
		enea.removeState(q0);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void addExistingStateTest(){
		enea.addState(q1);
		fail();
	}
	
	@Test
	public void addAndRemoveCharTokenTest() {
		CharToken t2 = new CharToken('2');
		enea.addCharToken(t2);
		assertEquals("There are three tokens in sigma, 0, 1 and 2", 3, enea.numberOfCharToken());
		assertEquals("There is now a token 2 in the alphabet",true, enea.containsCharToken(new CharToken('2')));
		enea.removeCharToken(t2);
		assertEquals("There are 2 tokens in sigma, 0 and 1", 2, enea.numberOfCharToken());
		assertEquals("There is no token 2 in the alphabet",false, enea.containsCharToken(new CharToken('2')));
		
		CharToken t3 = new CharToken('3');
		enea.addCharToken(t3);
		enea.removeCharToken(t3);
		assertEquals(false, enea.containsCharToken(t3));
		
		enea.addCharToken(t3);
		// A token can still be removed while a transition uses it.
		enea.addTransition(q2, t3, q2);
		enea.removeCharToken(t3);
		assertEquals(false, enea.containsCharToken(t3));
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void removeNotExistingTokenTest(){
		enea.removeCharToken(new CharToken('3'));
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void addExistingTokenTest(){
		enea.addCharToken(new CharToken('1'));
		fail();
	}

	/**
	 * getAllStates returns a set that rejects changes. The size check runs before the add; if it
	 * failed, the AssertionFailedError would fail the test.
	 */
	@Test(expected=UnsupportedOperationException.class)
	public void getAllStatesTest(){
		Set<State> enea2 = enea.getAllStates();
		assertEquals(4, enea2.size());
		enea2.add(new State("q4"));
		fail();
	}

	@Test
	public void acceptingStateTest(){
		assertEquals(true, enea.isAccepting(q2));
		enea.addAcceptingState(q0);
		assertEquals("the ENEA has two accepting states q0 and q2", 2, enea.numberOfAcceptingStates());
		assertEquals(true, enea.isAccepting(q2));
		assertEquals(true, enea.isAccepting(q0));
		
		// Removing the accepting mark keeps the state itself, as the next assertion checks.
		enea.removeAcceptingState(q2);
		assertEquals("The ENEA should contain a state with label q2", true, enea.containsState(new State ("q2")));
		assertEquals(false, enea.isAccepting(q2));
		assertEquals("the ENEA has 1 accepting state", 1, enea.numberOfAcceptingStates());
	}

	@Test(expected = IllegalArgumentException.class)
	public void addAcceptingStateThatIsAlreadyAccepting() {
		enea.addAcceptingState(q2);
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void addAcceptingStateThatIsNotElementOfStates() {
		enea.addAcceptingState(new State("q4"));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeAcceptingStateThatIsNotInStates() {
		enea.removeAcceptingState(new State("q4"));
		fail();
	}

	@Test(expected = IllegalArgumentException.class)
	public void removeAcceptingStateThatIsNotAccepting() {
		// q0 belongs to the automaton but is not accepting, so removing its mark throws.
		enea.removeAcceptingState(q0);
		fail();
	}
	
	/**
	 * The returned alphabet also rejects changes. Its size of 2 again excludes epsilon.
	 */
	@Test(expected=UnsupportedOperationException.class)
	public void getSigmaTest(){
		Set<CharToken> ctSet = enea.getSigma();
		assertEquals("The copy of sigma also contains two tokens", 2, ctSet.size());
		assertEquals("Sigma contains two tokens", 2, enea.numberOfCharToken());
		ctSet.add(new CharToken('3'));
		fail();
	}
	
	@Test
	public void copyTest() {
		// The copy is checked against the original fixture's state and token objects, which relies
		// on equality by content.
		ENea testEnea = enea.copy();
		assertEquals(1, testEnea.numberOfAcceptingStates());
		assertEquals(2,  testEnea.numberOfCharToken());
		assertEquals(4, testEnea.numberOfStates());
		assertEquals(7, testEnea.numberOfTransitions());
		assertEquals(false, testEnea.isAccepting(q0));
		assertEquals(true, testEnea.isAccepting(q2));
		assertEquals(false, testEnea.containsCharToken(new CharToken('3')));
		assertEquals(true, testEnea.containsCharToken(t1));
		assertEquals(true, testEnea.containsCharToken(t0));
		assertEquals(true, testEnea.contains(q0, t1, q0));
		assertEquals(true, testEnea.contains(q0, t0, q0));
		assertEquals(true, testEnea.contains(q0, t1, q1));
		assertEquals(true, testEnea.contains(q1, t0, q2));
		assertEquals(true, testEnea.contains(q2, eps, q0));
		assertEquals(true, testEnea.contains(q2, t1, q3));
		assertEquals(true, testEnea.contains(q3, eps, q1));
	}
	
	@Test
	public void getAllTransitionsTest() {
		Set<Transition> transitions = enea.getAllTransitions();
		assertEquals(7, transitions.size());
		assertEquals(true, transitions.contains(new Transition(q0, t1, q0)));
		assertEquals(false, transitions.contains(new Transition(q0, t1, q2)));
	}
	
	@Test
	public void getTransitionTokenTest() {
		// Only direct transitions count. q0 to q1 starts with just token 1 and gains eps once that
		// transition is added. From q2 to q1 there is a path q2-eps->q0-1->q1, but it is not
		// direct, so t1 is absent.
		assertEquals(1, enea.getTransitionTokens(q0, q1).size());
		enea.addTransition(q0, eps, q1);
		assertEquals(2, enea.getTransitionTokens(q0, q1).size());
		assertEquals(true, enea.getTransitionTokens(q0, q1).contains(eps));
		assertEquals(false, enea.getTransitionTokens(q2, q1).contains(t1));
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void getTransitionTokenWithNotExistingStartState() {
		enea.getTransitionTokens(new State("q4"), q2);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void getTransitionTokenWithNotExistingEndState() {
		enea.getTransitionTokens(q2, new State("q4"));
		fail();
	}
	
	@Test
	public void addAndRemoveTransitionTest() {
		
		State q4 = new State("q4");
		enea.addState(q4);
		enea.addTransition(q3, t1, q4);
		enea.addTransition(q4, t0, q0);
		enea.addAcceptingState(q4);
		
		assertEquals(true, enea.containsState(new State("q3")));
		assertEquals("There are now five states", 5, enea.numberOfStates());
		assertEquals(true, enea.isAccepting(q4));
		assertEquals("There are nine transitions" ,9, enea.numberOfTransitions());
		
		// Removing q2 drops the three transitions that touch it (q1-0->q2, q2-1->q3, q2-eps->q0):
		// 9 - 3 = 6.
		enea.removeState(q2);
		assertEquals(false, enea.containsState(new State("q2")));
		assertEquals("There are now again four states", 4, enea.numberOfStates());
		assertEquals("There are now only 6 transitions", 6, enea.numberOfTransitions());
		
		// 6 + 2 new transitions = 8.
		enea.addTransition(q1, t1, q1);
		enea.addTransition(q4, t1, q0);
		assertEquals("There are 8 transitions", 8, enea.numberOfTransitions());
		assertEquals(true, enea.contains(q1, t1, q1));
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void removeNotExistingTransition() {
		// Only q1-0->q2 exists, so removing q1-1->q2 throws.
		enea.removeTransition(q1, t1, q2);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void addExistingTransition() {
		// This transition is already in the fixture, so adding it again throws.
		enea.addTransition(q1, t0, q2);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void addTransitionWithNotExistingStartState() {
		enea.addTransition(new State("q4"), t1, q2);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void addTransitionWithNotExistingEndState() {
		enea.addTransition(q2, t0, new State("q4"));
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void addTransitionWithNotExistingToken() {
		enea.addTransition(q2, new CharToken('4'), q2);
		fail();
	}
	
	@Test
	public void getPredecessorsTest() {
		// Predecessors are (state, token) pairs. For q0 the set holds three entries because q0
		// reaches itself with both 0 and 1, plus q2 with eps.
		assertEquals(2, enea.getPredecessors(q1).size());
		assertEquals(true, enea.getPredecessors(q1).contains(new StateToken(q0, t1)));
		assertEquals(true, enea.getPredecessors(q1).contains(new StateToken(q3, eps)));
		assertEquals(1, enea.getPredecessors(q2).size());
		assertEquals(true, enea.getPredecessors(q2).contains(new StateToken(q1, t0)));
		assertEquals(3, enea.getPredecessors(q0).size());
		assertEquals(true, enea.getPredecessors(q0).contains(new StateToken(q2, eps)));
		assertEquals(true, enea.getPredecessors(q0).contains(new StateToken(q0, t0)));
		assertEquals(true, enea.getPredecessors(q0).contains(new StateToken(q0, t1)));
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void getPredecessorsWithNotExistingState() {
		enea.getPredecessors(new State("q4"));
		fail();
	}
	
	@Test
	public void getSuccessorsTest() {
		// Trace: q1 has no epsilon moves; reading 0 gives {q2}; the closure q2-eps->q0 adds q0,
		// giving {q2, q0}.
		assertEquals(2, enea.getSuccessors(q1, t0).size());
		assertEquals("the successor of q1 with token 0 is q2 and q0", true, enea.getSuccessors(q1, t0).contains(q2));
		assertEquals("the successor of q1 with token 0 is q2 and q0", true, enea.getSuccessors(q1, t0).contains(q0));
		// Trace: the closure of q2 before reading is {q2, q0}. Reading 1 gives q3 from q2, and q0,
		// q1 from q0. The closure q3-eps->q1 adds nothing new, so the result is {q3, q0, q1}.
		assertEquals(3, enea.getSuccessors(q2, t1).size());
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q3));
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q0));
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q1));
		
		enea.addTransition(q0, eps, q1);
		enea.addTransition(q0, eps, q2);
		// With q0-eps->q1 and q0-eps->q2, the closure of q0 is {q0, q1, q2}. Reading 1 gives {q0,
		// q1, q3}, and its closure adds q2, so all four states result.
		assertEquals(4, enea.getSuccessors(q0, t1).size());
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q0));
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q1));
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q2));
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q3));
		// Successors on eps form the epsilon closure, which includes q0 itself;
		// getDirectSuccessors on eps below excludes q0.
		assertEquals(3, enea.getSuccessors(q0, eps).size());
		assertEquals(true, enea.getSuccessors(q0, eps).contains(q0));
		assertEquals(true, enea.getSuccessors(q0, eps).contains(q1));
		assertEquals(true, enea.getSuccessors(q0, eps).contains(q2));
	}
	
	/**
	 * Fresh automaton that reuses the fixture's q1 to q3 objects. The self-loop q0-eps->q0 and the
	 * chain q2-eps->q1-eps->q3 test closures over cycles.
	 */
	@Test
	public void getSuccessorsTest2() {
		// Test cycle with epsilon
		enea = new ENea();
		q0 = enea.getStartState();
		enea.addState(q1);
		enea.addState(q2);
		enea.addState(q3);
		enea.addCharToken(t0);
		enea.addCharToken(t1);
		enea.addTransition(q0, eps, q0);
		enea.addTransition(q0, eps, q1);
		enea.addTransition(q0, t1, q1);
		enea.addTransition(q0, t1, q2);
		enea.addTransition(q1, eps, q3);
		enea.addTransition(q2, t1, q2);
		enea.addTransition(q2, eps, q1);
		enea.addTransition(q2, t0, q3);
		enea.addTransition(q3, t0, q1);
		
		// Trace: closure of q0 = {q0, q1, q3}; reading 0 only moves q3 to q1; the closure of q1
		// adds q3, giving {q1, q3}.
		assertEquals(2, enea.getSuccessors(q0, t0).size());
		assertEquals(true, enea.getSuccessors(q0, t0).contains(q1));
		assertEquals(true, enea.getSuccessors(q0, t0).contains(q3));
		
		assertEquals(2, enea.getSuccessors(q1, t0).size());
		assertEquals(true, enea.getSuccessors(q1, t0).contains(q1));
		assertEquals(true, enea.getSuccessors(q1, t0).contains(q3));
		
		// Trace: reading 1 from {q0, q1, q3} gives {q1, q2}; the closure adds q3 (via q1, and via
		// q2-eps->q1), giving {q1, q2, q3}.
		assertEquals(3, enea.getSuccessors(q0, t1).size());
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q1));
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q2));
		assertEquals(true, enea.getSuccessors(q0, t1).contains(q3));
		
		// No state in the closure {q1, q3} has a 1-transition, so the result is an empty set, not
		// an exception.
		assertEquals(0, enea.getSuccessors(q1, t1).size());
		assertEquals(false, enea.getSuccessors(q1, t1).contains(q1));
		assertEquals(false, enea.getSuccessors(q1, t1).contains(q2));
		assertEquals(false, enea.getSuccessors(q1, t1).contains(q3));
		
		// Trace: closure of q2 = {q2, q1, q3}; reading 1 gives q2 only; the closure again yields
		// {q2, q1, q3}.
		assertEquals(3, enea.getSuccessors(q2, t1).size());
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q1));
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q2));
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q3));
		
		assertEquals(0, enea.getSuccessors(q3, t1).size());
		assertEquals(false, enea.getSuccessors(q3, t1).contains(q1));
		
	}
	
	/**
	 * The q0 field is not reassigned here and still holds the fixture's state. Transitions use new
	 * State("q0") instances, so the assertions rely on equality by label.
	 */
	@Test
	public void getSuccessorsTest3() {
		enea = new ENea();
		t0 = new CharToken('0');
		t1 = new CharToken('1');
		eps = new Epsilon();
		enea.addCharToken(t0);
		enea.addCharToken(t1);
		q1 = new State("q1");
		q2 = new State("q2");
		q3 = new State("q3");
		State q4 = new State("q4");
		enea.addState(q1);
		enea.addState(q2);
		enea.addState(q3);
		enea.addState(q4);
		enea.addTransition(new State("q0"), t0, q3);
		enea.addTransition(new State("q0"), eps, q3);
		enea.addTransition(new State("q0"), t1, new State("q0"));
		enea.addTransition(q1, t0, q2);
		enea.addTransition(q2, t0, q3);
		enea.addTransition(q3, t0, q1);
		enea.addTransition(q3, eps, q3);
		enea.addTransition(q3, t1, q2);
		enea.addTransition(q1, t1, q4);
		enea.addTransition(q2, t1, q4);
		enea.addTransition(q4, t0, q4);
		enea.addTransition(q4, t1, q4);
		enea.addTransition(q4, eps, new State("q0"));
		
		// Trace: q2 has no epsilon moves; reading 1 gives q4; the closure follows
		// q4-eps->q0-eps->q3, giving {q4, q0, q3}.
		assertEquals(3, enea.getSuccessors(q2, t1).size());
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q4));
		assertEquals(true, enea.getSuccessors(q2, t1).contains(q0));
		
		// Reading 1 from q3 (whose closure is only itself through the self-loop) gives q2, which
		// has no epsilon moves, so the result has one element.
		assertEquals(1, enea.getSuccessors(q3, t1).size());
		assertEquals(true, enea.getSuccessors(q3, t1).contains(q2));
	}
	
	@Test
	public void getDirectSuccessorsTest() {
		// Without the closure, q1 on 0 reaches only q2, and q2 on 1 reaches only q3.
		assertEquals(1, enea.getDirectSuccessors(q1, t0).size());
		assertEquals("the successor of q1 with token 0 is q2 and q0", true, enea.getDirectSuccessors(q1, t0).contains(q2));
		assertEquals(1, enea.getDirectSuccessors(q2, t1).size());
		assertEquals(true, enea.getDirectSuccessors(q2, t1).contains(q3));
		
		enea.addTransition(q0, eps, q1);
		enea.addTransition(q0, eps, q2);
		assertEquals(2, enea.getDirectSuccessors(q0, t1).size());
		assertEquals(true, enea.getDirectSuccessors(q0, t1).contains(q0));
		assertEquals(true, enea.getDirectSuccessors(q0, t1).contains(q1));
		assertEquals(2, enea.getDirectSuccessors(q0, eps).size());
		// The direct eps successors of q0 are just the targets of the two added eps transitions;
		// q0 itself is not included.
		assertEquals(false, enea.getDirectSuccessors(q0, eps).contains(q0));
		assertEquals(true, enea.getDirectSuccessors(q0, eps).contains(q1));
		assertEquals(true, enea.getDirectSuccessors(q0, eps).contains(q2));
	}
	
	/**
	 * getSuccessors and getDirectSuccessors both throw for an unknown start state or a token
	 * outside the alphabet.
	 */
	@Test(expected=IllegalArgumentException.class)
	public void getSuccessorsWithNotExistingStartState() {
		enea.getSuccessors(new State("q4"), t0);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void getSuccessorsWithNotExistingToken() {
		enea.getSuccessors(q2, new CharToken('5'));
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void getDirectSuccessorsWithNotExistingStartState() {
		enea.getDirectSuccessors(new State("q4"), t0);
		fail();
	}
	
	@Test(expected=IllegalArgumentException.class)
	public void getDirectSuccessorsWithNotExistingToken() {
		enea.getDirectSuccessors(q2, new CharToken('5'));
		fail();
	}
	
	
}
