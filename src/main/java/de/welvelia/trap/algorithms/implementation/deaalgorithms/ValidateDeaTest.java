/*
 * Unit tests for ValidateDea, using one Dea fixture and a TestListener whose getException,
 * getStatus and getFinished counts are checked after each run. The tests cover the type-only
 * precondition and the exceptions for wrong parameter types. One test also runs the check three
 * times while the fixture is completed step by step.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ValidateDeaTest extends AbstractAlgorithmTest {

	// objects for the tests
	private Dea dea;
	private IAlgorithm algorithm;
	private TestListener listener;
	
	// objects needed for more than one test
	private State q0, q1;
	private CharToken t0, t1;
	
	@Before
	public void beforeEachTest() {
		dea = new Dea();
		algorithm = new ValidateDea();
		listener = new TestListener();
		algorithm.addListener(listener);
		
		q0 = dea.getStartState();
		q1 = new State("q1");
		
		t0 = new CharToken('0');
		t1 = new CharToken('1');
	}
	
	@After
	public void afterEachTest() {
		algorithm.removeListener(listener);
	}
	
	@Test
	public void checkPreconditionTest() {
		// test without charTokens
		algorithm.setParameter(dea, 0);
		// Only the parameter type is checked, so a Dea without tokens already passes, and adding a
		// token changes nothing.
		Assert.assertEquals(true, algorithm.checkPrecondition());
		
		// test with charToken
		dea.addCharToken(t0);
		Assert.assertEquals(true, algorithm.checkPrecondition());
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void executeExceptionTest() {
		// test with Nea -> should check Exception
		algorithm.setParameter(new Nea(), 0);
		// run calls checkPrecondition first, and a Nea is not Dea.class, so
		// IllegalArgumentException is expected from there.
		algorithm.run();
		Assert.fail();
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void checkPreconditionExceptionTest() {
		// test with Integer -> should check Exception
		algorithm.setParameter(new Integer(0), 0);
		// An Integer parameter must make checkPrecondition throw; Assert.fail is reached only if
		// it returns.
		algorithm.checkPrecondition();
		Assert.fail();
	}
	
	@Test
	public void executeTest() {
		// add tokens
		algorithm.setParameter(dea, 0);
		dea.addCharToken(t0);
		dea.addCharToken(t1);
		dea.addState(q1);
		
		// no transition for q1 => false
		dea.addTransition(q0, t0, q0);
		// q0 is complete, but q1 has no outgoing transition. This gives two errors (one per token
		// of q1), two STATUS messages (one per state) and one FINISH.
		dea.addTransition(q0, t1, q1);
		algorithm.setParameter(dea, 0);
		algorithm.run();
		Assert.assertEquals(false, ((Boolean)algorithm.getResult()[0]).booleanValue());
		Assert.assertEquals(2, listener.getException());
		Assert.assertEquals(2, listener.getStatus());
		Assert.assertEquals(1, listener.getFinished());
		// A new listener is attached so that the counts for the next run start at zero.
		algorithm.removeListener(listener);
		listener = new TestListener();
		algorithm.addListener(listener);
		
		// one transition for q1 => false
		dea.addTransition(q1, t0, q0);
		// q1 now has a '0' transition but none for '1', so exactly one error is expected, while
		// the STATUS count stays 2.
		System.out.println("ein Zustand hat zuwenig Transitionen");
		algorithm.run();
		Assert.assertEquals(false, ((Boolean)algorithm.getResult()[0]).booleanValue());
		Assert.assertEquals(1, listener.getException());
		Assert.assertEquals(2, listener.getStatus());
		Assert.assertEquals(1, listener.getFinished());
		algorithm.removeListener(listener);
		listener = new TestListener();
		algorithm.addListener(listener);
		
		// both transitions for q1 => true
		dea.addTransition(q1, t1, q1);
		// With '1' looping on q1, every state has one successor per token, so the result is true
		// with no errors.
		algorithm.run();
		Assert.assertEquals(true, ((Boolean)algorithm.getResult()[0]).booleanValue());
		Assert.assertEquals(0, listener.getException());
		Assert.assertEquals(2, listener.getStatus());
		Assert.assertEquals(1, listener.getFinished());
		
	}
	
	@Override
	protected AbstractAlgorithm createTestObject() {
		return new ValidateDea();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// One token and no transitions are enough for checkPrecondition, which checks only the
		// type; run on this fixture would still give false.
		dea.addCharToken(t0);
		algo.setParameter(dea, 0);
	}

}
