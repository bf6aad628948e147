/*
 * Unit tests for NeaConcatenation with two Nea inputs or a Nea followed by a Dea. nea2 is rebuilt
 * around a start state p0 so that its labels differ from nea1's q0. The tests check that a Dea as
 * first parameter throws, that checkPrecondition fails on empty or unequal alphabets and accepts a
 * Dea second, and that run throws when the check fails. The last test checks that concatenating
 * two automata for t0* gives the expected merged automaton.
 */
package de.welvelia.trap.algorithms.implementation.neaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NeaConcatenationTest {

	private Nea nea1, nea2;
	private Nea expected;
	private TestListener listener;

	private State q0, q1, q2, p0, p1, p2;
	private CharToken t0, t1;
	private IAlgorithm algorithm;

	@Before
	public void beforeEachTest() {
		this.nea1 = new Nea();
		this.nea2 = new Nea();
		this.algorithm = new NeaConcatenation();
		this.expected = new Nea();
		this.listener = new TestListener();
		this.algorithm.addListener(this.listener);

		this.q0 = this.nea1.getStartState();
		this.q1 = new State("q1"); //$NON-NLS-1$
		this.q2 = new State("q2"); //$NON-NLS-1$

		this.p0 = new State("p0"); //$NON-NLS-1$
		this.p1 = new State("p1"); //$NON-NLS-1$
		this.p2 = new State("p2"); //$NON-NLS-1$

		// p0 is made the start before q0 is removed, leaving nea2 without q0 so its states share
		// no label with nea1.
		this.nea2.addState(this.p0);
		this.nea2.setStartState(this.p0);
		this.nea2.removeState(this.q0);

		this.t0 = new CharToken('0');
		this.t1 = new CharToken('1');
	}

	@After
	public void afterEachTest() {
		this.algorithm.removeListener(this.listener);
	}

	@Test(expected = IllegalArgumentException.class)
	public void preconditionExceptionTest() {
		this.algorithm.setParameter(new Dea(), 0);
		this.algorithm.setParameter(new Nea(), 1);

		this.algorithm.checkPrecondition();
		Assert.fail();
	}

	@Test
	public void checkPreconditionTest() {
		// Prüfung auf Existenz der benötigten Transitionen
		// und ob nur EAs verwendet werden
		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(this.nea2, 1);
		// Both alphabets are still empty here and the check returns false; adding token 0 to both
		// makes it pass.
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		this.nea1.addCharToken(this.t0);
		this.nea2.addCharToken(this.t0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		// benötigte Transitionen existieren bereits
		this.nea1.addTransition(this.q0, this.t0, this.q0);
		this.nea2.addTransition(this.p0, this.t0, this.p0);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		// Dea muss ebenfalls akzeptiert werden
		Dea dea = new Dea();
		dea.addCharToken(this.t0);
		dea.addState(this.p0);
		dea.setStartState(this.p0);
		dea.removeState(this.q0);
		dea.addTransition(this.p0, this.t0, this.p0);

		// A fresh Dea has an empty alphabet, unlike nea1's {0}, so at least the alphabet
		// comparison fails and the result is false.
		this.algorithm.setParameter(new Dea(), 1);
		Assert.assertEquals(false, this.algorithm.checkPrecondition());

		this.algorithm.setParameter(dea, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

		// q0 is also a state of nea1, yet the check still passes, because checkPrecondition never
		// compares the states of the two inputs.
		dea.addState(this.q0);
		dea.addTransition(this.q0, this.t0, this.q0);
		this.algorithm.setParameter(dea, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());

	}

	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		this.nea1.addCharToken(this.t0);
		// Dea erlaubt
		this.algorithm.setParameter(this.nea1, 0);
		this.algorithm.setParameter(new Dea(), 1);

		// The fresh Dea's alphabet differs from nea1's, so the check is false and the run below
		// throws IllegalArgumentException.
		Assert.assertEquals(false, this.algorithm.checkPrecondition());
		// execute wird trotzdem aufgerufen
		this.algorithm.run();
		Assert.fail();
	}

	@Test
	public void execute1() {
		// Automat t0*
		Dea dea = new Dea();
		dea.addCharToken(this.t0);
		dea.addTransition(this.q0, this.t0, this.q0);
		dea.addAcceptingState(this.q0);

		// Automat t0*
		this.nea2.addCharToken(this.t0);
		this.nea2.addTransition(this.p0, this.t0, this.p0);
		this.nea2.addAcceptingState(this.p0);

		// erwartet wird Automat t0*t0*
		this.expected.addState(this.p0);
		this.expected.addCharToken(this.t0);
		this.expected.addTransition(this.q0, this.t0, this.q0);
		this.expected.addTransition(this.p0, this.t0, this.q0);
		this.expected.addTransition(this.p0, this.t0, this.p0);
		this.expected.addAcceptingState(this.p0);
		this.expected.addAcceptingState(this.q0);

		this.algorithm.setParameter(this.nea2, 0);
		this.algorithm.setParameter(dea, 1);
		Assert.assertEquals(true, this.algorithm.checkPrecondition());
		this.algorithm.run();
		Nea result = (Nea) this.algorithm.getResult()[0];

		Assert.assertEquals(this.expected.getAllStates(), result.getAllStates());
		Assert.assertEquals(this.expected.numberOfStates(), result.numberOfStates());
		Assert.assertEquals(true, result.getSigma().equals(this.expected.getSigma()));
		Assert.assertEquals(this.expected.numberOfTransitions(), result.numberOfTransitions());
		Assert.assertEquals(this.expected.getAllTransitions(), result.getAllTransitions());
		for (Transition t : result.getAllTransitions()) {
			Assert.assertEquals(true,
					this.expected.contains(t.getStartState(), t.getToken(), t.getEndState()));
		}
		Assert.assertEquals(this.expected.numberOfAcceptingStates(),
				result.numberOfAcceptingStates());
		for (State state : result.getAllStates()) {
			Assert.assertEquals(this.expected.isAccepting(state), result.isAccepting(state));
		}
		Assert.assertEquals(true, result.getStartState().equals(this.p0));
	}
}
