/*
 * Checks DeaDotDepthL05 through the inherited algorithm-test harness: the precondition with
 * rejected and accepted inputs, then run on TestData automata. Results are read as a Boolean
 * verdict, a State[] pair and a String[] holding the words x, w and z. setUp creates fresh states
 * q0 to q6 before each test, and results are compared against them by value.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;

import java.util.Arrays;

import junit.framework.Assert;

import org.junit.Test;

public class DeaDotDepthL05Test extends AbstractAlgorithmTest{
	private State[] q;
	
	/**
	 * super.setUp runs first to keep the inherited setup. The q array is then rebuilt so each test
	 * gets its own State objects.
	 */
	@Override
	public void setUp() throws Exception {
		super.setUp();
		q = new State[7];
		for(int i = 0 ; i < q.length ; i++){
			q[i] = new State("q"+i);
		}
	}
	
	@Test
	public void testCheckPrecondition() {
		Assert.assertFalse(testObject.checkPrecondition());
		
		testObject.setParameter(new Dea(), 0);
		Assert.assertFalse(testObject.checkPrecondition());
		
		testObject.setParameter("", 0);
		Assert.assertFalse(testObject.checkPrecondition());
		
		testObject.setParameter(TestData.nea0(), 0);
		Assert.assertFalse(testObject.checkPrecondition());
		
		Dea dea = TestData.dea0();
		
		testObject.setParameter(dea, 0);
		Assert.assertTrue(testObject.checkPrecondition());
		
		// Changing the Dea after setParameter makes the check fail, so checkPrecondition validates
		// the object as it is at call time.
		dea.addState(new State("xxxx"));
		Assert.assertFalse(testObject.checkPrecondition());
	}
	
	@Test
	public void testRun0(){
		testObject.setParameter(TestData.dea0(), 0);
		testObject.run();
		Assert.assertTrue((Boolean)testObject.getResult()[0]);
		Assert.assertTrue(Arrays.equals(new State[0], (State[])testObject.getResult()[1]));
		Assert.assertEquals(0,((String[])testObject.getResult()[2]).length);
	}
	@Test
	public void testRun1(){
		testObject.setParameter(TestData.dea1(), 0);
		testObject.run();
		Assert.assertTrue((Boolean)testObject.getResult()[0]);
		Assert.assertTrue(Arrays.equals(new State[0], (State[])testObject.getResult()[1]));
		Assert.assertEquals(0,((String[])testObject.getResult()[2]).length);
	}
	
	/**
	 * DeaDotDepthB05 returns true for this same dea2, while this algorithm reports (q1,q0).
	 */
	@Test
	public void testRun2(){
		testObject.setParameter(TestData.dea2(), 0);
		testObject.run();
		boolean result = (Boolean)testObject.getResult()[0];
		State[] states = (State[])testObject.getResult()[1];
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertFalse(result);
		Assert.assertEquals(q[1],states[0]);
		Assert.assertEquals(q[0],states[1]);
		Assert.assertEquals("x","1",words[0]);
		Assert.assertEquals("w","0",words[1]);
		Assert.assertEquals("z","",words[2]);
	}
	
	/**
	 * dea3 has several acceptable counterexamples, so any of the six pairs is accepted if the x
	 * word (slot 0) matches. (q3,q2) is listed twice, allowing x "0" or "1".
	 */
	@Test
	public void testRun3(){
		testObject.setParameter(TestData.dea3(), 0);
		testObject.run();
		State[][] states = {
				{q[0],q[2]}, {q[2],q[3]}, {q[0],q[3]},
				{q[2],q[0]} , {q[3],q[2]} , {q[3],q[2]}};
		String[] w = {"0","1","1","0","0","1"};
		boolean result = false;
		/* accept any of the expected counterexamples */
		for(int i = 0 ; i < w.length;i++){
			if(Arrays.equals(states[i], (State[])testObject.getResult()[1])
				&& w[i].equals(((String[])testObject.getResult()[2])[0])){
				result = true;
				break;
			}
		}
		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
		Assert.assertTrue("Prüfung des Gegenbeispiels", result);
	}
	
	/**
	 * For dea18 only the false verdict is checked.
	 */
	@Test
	public void testRun4(){
		testObject.setParameter(TestData.dea18(), 0);
		testObject.run();
		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
	}
	
	
	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaDotDepthL05();
	}
	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		algo.setParameter(TestData.dea0(), 0);
	}
}
