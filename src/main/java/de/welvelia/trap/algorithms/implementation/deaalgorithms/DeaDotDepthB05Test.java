/*
 * Checks DeaDotDepthB05 through the inherited algorithm-test harness: its precondition, its static
 * helpers searchInequivalentStates and searchReachableStatePairs, and run on fixed automata from
 * TestData. Each run test sets a Dea as parameter 0, calls run, then reads getResult() as a
 * Boolean verdict, a State[] pair and a String[] of words. Every true verdict checked here comes
 * with both arrays empty. Where a false verdict is inspected, it carries a state pair and four
 * words labelled x, w, z and v. Expected pairs are built from the shared states array, so matching
 * depends on value equality of State and StateState.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateState;

import java.util.Map;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Extends AbstractAlgorithmTest, which provides testObject. createTestObject and setAnyValidParams
 * at the end of the class tie the inherited tests to DeaDotDepthB05 and to dea0.
 */
public class DeaDotDepthB05Test extends AbstractAlgorithmTest{
	/**
	 * Reference states q0 to q5 at indexes 0 to 5. Result states are separate objects, so
	 * comparing them with these works only through equals, not identity.
	 */
	State[] states = new State[] { new State("q0"), 
							      new State("q1"), 
							      new State("q2"), 
							      new State("q3"), 
							      new State("q4"), 
							      new State("q5") };
	/**
	 * Of the inputs tried, only dea0 passes: no parameter, an empty Dea, a String and nea0 are all
	 * rejected.
	 */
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
		
		// dea0 is changed after being set as the parameter and the check then fails, so
		// checkPrecondition examines the same Dea object at call time rather than a snapshot taken
		// by setParameter.
		dea.addState(new State("xxxx"));
		Assert.assertFalse(testObject.checkPrecondition());
		
	}
	
	/**
	 * dea0 and dea1 yield an empty map, meaning no state pair is reported for them.
	 */
	@Test
	public void testSearchInequivalentStates0(){
		Map<StateState, Object[]> result = 
				DeaDotDepthB05.searchInequivalentStates(TestData.dea0());
		Assert.assertEquals(0, result.size());
	}
	
	@Test
	public void testSearchInequivalentStates1(){
		Map<StateState, Object[]> result = 
				DeaDotDepthB05.searchInequivalentStates(TestData.dea1());
		Assert.assertEquals(0, result.size());
	}
	
	@Test
	public void testSearchInequivalentStates2(){
		// The size of 1 means the reversed pair (q0, q1) is not a key. The single value array
		// holds Integer 0 at index 0 and null at indexes 1 and 2.
		Map<StateState, Object[]> result = 
				DeaDotDepthB05.searchInequivalentStates(TestData.dea2());
		Assert.assertEquals(1,result.size());
		Assert.assertTrue(result.containsKey(ss(1,0)));
		Assert.assertEquals(Integer.valueOf(0),result.get(ss(1,0))[0]);
		Assert.assertNull(result.get(ss(1,0))[1]);
		Assert.assertNull(result.get(ss(1,0))[2]);
	}
	
	@Test
	public void testSearchInequivalentStates3(){
		// The six keys are both orders of {q0,q2}, {q0,q3} and {q2,q3}. For dea3 every pair
		// therefore appears with its reverse, and no key contains q1 or pairs a state with itself.
		Map<StateState, Object[]> result = 
				DeaDotDepthB05.searchInequivalentStates(TestData.dea3());
		Assert.assertEquals(6, result.size());
		Assert.assertTrue("2,0",result.containsKey(ss(2,0)));
		Assert.assertTrue("0,2",result.containsKey(ss(0,2)));
		Assert.assertTrue("3,0",result.containsKey(ss(3,0)));
		Assert.assertTrue("0,3",result.containsKey(ss(0,3)));
		Assert.assertTrue("2,3", result.containsKey(ss(2,3)));
		Assert.assertTrue("3,2",result.containsKey(ss(3,2)));
	}
	
	/**
	 * Unlike dea3, this result is not symmetric. (q0,q3) and (q0,q4) are keys while (q3,q0) and
	 * (q4,q0) are not, no key starts with q3 or q4, and no diagonal pair appears.
	 */
	@Test
	public void testSearchInequivalentStates4(){
		Map<StateState, Object[]> result = 
				DeaDotDepthB05.searchInequivalentStates(TestData.dea13());
		Assert.assertFalse("0,0", result.containsKey(ss(0, 0)));
		Assert.assertTrue("0,1", result.containsKey(ss(0, 1)));
		Assert.assertFalse("0,2", result.containsKey(ss(0, 2)));
		Assert.assertTrue("0,3", result.containsKey(ss(0, 3)));
		Assert.assertTrue("0,4", result.containsKey(ss(0, 4)));
		Assert.assertTrue("1,0", result.containsKey(ss(1, 0)));
		Assert.assertFalse("1,1", result.containsKey(ss(1, 1)));
		Assert.assertTrue("1,2", result.containsKey(ss(1, 2)));
		Assert.assertTrue("1,3", result.containsKey(ss(1, 3)));
		Assert.assertTrue("1,4", result.containsKey(ss(1, 4)));
		Assert.assertTrue("2,0", result.containsKey(ss(2, 0)));
		Assert.assertTrue("2,1", result.containsKey(ss(2, 1)));
		Assert.assertFalse("2,2", result.containsKey(ss(2, 2)));
		Assert.assertTrue("2,3", result.containsKey(ss(2, 3)));
		Assert.assertTrue("2,4", result.containsKey(ss(2, 4)));
		Assert.assertFalse("3,0", result.containsKey(ss(3, 0)));	
		Assert.assertFalse("3,1", result.containsKey(ss(3, 1)));
		Assert.assertFalse("3,2", result.containsKey(ss(3, 2)));
		Assert.assertFalse("3,3", result.containsKey(ss(3, 3)));
		Assert.assertFalse("3,4", result.containsKey(ss(3, 4)));
		Assert.assertFalse("4,0", result.containsKey(ss(4, 0)));
		Assert.assertFalse("4,1", result.containsKey(ss(4, 1)));
		Assert.assertFalse("4,2", result.containsKey(ss(4, 2)));
		Assert.assertFalse("4,3", result.containsKey(ss(4, 3)));
		Assert.assertFalse("4,4", result.containsKey(ss(4, 4)));
	}
	
	/**
	 * Every diagonal pair is reachable, and q3 and q4 pair only among themselves. Intersecting
	 * with the inequivalent pairs above leaves (q0,q1), (q0,q3), (q0,q4), (q1,q2), (q1,q3),
	 * (q1,q4), (q2,q1), (q2,q3) and (q2,q4). (q1,q3), the pair testRun9 reports, is among them.
	 */
	@Test
	public void testSearchReachableStates0(){
		Map<StateState, Object[]> result = 
				DeaDotDepthB05.searchReachableStatePairs(TestData.dea13());
		Assert.assertTrue("0,0", result.keySet().contains(ss(0, 0)));
		Assert.assertTrue("0,1", result.keySet().contains(ss(0, 1)));
		Assert.assertTrue("0,2", result.keySet().contains(ss(0, 2)));
		Assert.assertTrue("0,3", result.keySet().contains(ss(0, 3)));
		Assert.assertTrue("0,4", result.keySet().contains(ss(0, 4)));
		Assert.assertFalse("1,0", result.keySet().contains(ss(1, 0)));
		Assert.assertTrue("1,1", result.keySet().contains(ss(1, 1)));
		Assert.assertTrue("1,2", result.keySet().contains(ss(1, 2)));
		Assert.assertTrue("1,3", result.keySet().contains(ss(1, 3)));
		Assert.assertTrue("1,4", result.keySet().contains(ss(1, 4)));
		Assert.assertFalse("2,0", result.keySet().contains(ss(2, 0)));
		Assert.assertTrue("2,1", result.keySet().contains(ss(2, 1)));
		Assert.assertTrue("2,2", result.keySet().contains(ss(2, 2)));
		Assert.assertTrue("2,3", result.keySet().contains(ss(2, 3)));
		Assert.assertTrue("2,4", result.keySet().contains(ss(2, 4)));
		Assert.assertFalse("3,0", result.keySet().contains(ss(3, 0)));	
		Assert.assertFalse("3,1", result.keySet().contains(ss(3, 1)));
		Assert.assertFalse("3,2", result.keySet().contains(ss(3, 2)));
		Assert.assertTrue("3,3", result.keySet().contains(ss(3, 3)));
		Assert.assertTrue("3,4", result.keySet().contains(ss(3, 4)));
		Assert.assertFalse("4,0", result.keySet().contains(ss(4, 0)));
		Assert.assertFalse("4,1", result.keySet().contains(ss(4, 1)));
		Assert.assertFalse("4,2", result.keySet().contains(ss(4, 2)));
		Assert.assertTrue("4,3", result.keySet().contains(ss(4, 3)));
		Assert.assertTrue("4,4", result.keySet().contains(ss(4, 4)));
	}
	
	/**
	 * A true verdict comes with zero-length arrays in slots 1 and 2, not null, so callers can read
	 * their length directly.
	 */
	@Test
	public void testRun0() {
		testObject.setParameter(TestData.dea0(), 0);
		
		testObject.run();
		
		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	@Test
	public void testRun1() {
		testObject.setParameter(TestData.dea1(), 0);
		
		testObject.run();
		
		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	/**
	 * dea2 passes although searchInequivalentStates reports (q1,q0) for it, so an inequivalent
	 * pair alone does not make the verdict false. DeaDotDepthL05Test.testRun2 expects false for
	 * the same automaton.
	 */
	@Test
	public void testRun2() {
		testObject.setParameter(TestData.dea2(), 0);
		
		testObject.run();
		
		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	/**
	 * Checks only the false verdict for dea3, not the pair or the words, as testRun4 does too.
	 */
	@Test
	public void testRun3() {
		testObject.setParameter(TestData.dea3(), 0);
		
		testObject.run();
		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
	}
	
	@Test
	public void testRun4() {
		testObject.setParameter(TestData.dea3(), 0);
		testObject.run();
		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
	}
	
	@Test
	public void testRun5() {
		Dea dea = TestData.dea8();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();
		
		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	/**
	 * The word array here has a fourth entry, v, at index 3. DeaDotDepthL05 returns only the three
	 * words x, w and z.
	 */
	@Test
	public void testRun6() {
		Dea dea = TestData.dea9();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();

		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] rStates = (State[])testObject.getResult()[1];
		String[] words = (String[])testObject.getResult()[2];
		
		Assert.assertEquals(states[0], rStates[0]);
		Assert.assertEquals(states[1], rStates[1]);
		Assert.assertEquals("x","",words[0]);
		Assert.assertEquals("w","1",words[1]);
		Assert.assertEquals("z","",words[2]);
		Assert.assertEquals("v","0",words[3]);
	}
	
	@Test
	public void testRun7() {
		Dea dea = TestData.dea14();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();

		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	@Test
	public void testRun8() {
		Dea dea = TestData.dea12();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();

		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	@Test
	public void testRun9() {
		// dea13 reports (q1,q3), one of the nine pairs that the helper tests show to be both
		// reachable and inequivalent.
		Dea dea = TestData.dea13();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();

		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] rStates = (State[])testObject.getResult()[1];
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(states[1],rStates[0]);
		Assert.assertEquals(states[3],rStates[1]);
		Assert.assertEquals("x","0",words[0]);
		Assert.assertEquals("w","1",words[1]);
		Assert.assertEquals("z","",words[2]);
		Assert.assertEquals("v","00", words[3]);
	}
	
	@Test
	public void testRun10() {
		Dea dea = TestData.dea17();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();

		Assert.assertTrue(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] states = (State[])testObject.getResult()[1];
		Assert.assertEquals(0, states.length);
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(0, words.length);
	}
	
	@Test
	public void testRun11() {
		// dea16 and dea15 (in testRun12) expect the same pair (q2,q3) and the same four words.
		Dea dea = TestData.dea16();
		
		testObject.setParameter(dea, 0);
		
		testObject.run();

		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
		State[] rStates = (State[])testObject.getResult()[1];
		String[] words = (String[])testObject.getResult()[2];
		Assert.assertEquals(states[2],rStates[0]);
		Assert.assertEquals(states[3],rStates[1]);
		Assert.assertEquals("x","0",words[0]);
		Assert.assertEquals("w","0",words[1]);
		Assert.assertEquals("z","",words[2]);
		Assert.assertEquals("v","000",words[3]);
	}
	
	@Test
	public void testRun12() {

		testObject.setParameter(TestData.dea15(), 0);
		
		testObject.run();

		Assert.assertFalse(((Boolean)testObject.getResult()[0]).booleanValue());
		String[] words = (String[])testObject.getResult()[2];
		State[] rStates = (State[])testObject.getResult()[1];
		Assert.assertEquals(states[2], rStates[0]);
		Assert.assertEquals(states[3], rStates[1]);
		Assert.assertEquals("x","0",words[0]);
		Assert.assertEquals("w","0",words[1]);
		Assert.assertEquals("z","",words[2]);
		Assert.assertEquals("v","000",words[3]);
	}

	/**
	 * Supplies a new DeaDotDepthB05 as the object the inherited tests work on.
	 */
	@Override
	protected AbstractAlgorithm createTestObject() {
		return new DeaDotDepthB05();
	}

	/**
	 * dea0 serves as the valid input for the inherited tests, and testCheckPrecondition shows that
	 * it is accepted.
	 */
	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		algo.setParameter(TestData.dea0(), 0);
	}
	
	/**
	 * Builds the ordered pair (states[i], states[k]). i and k must lie in 0 to 5, or the array
	 * access throws.
	 */
	private StateState ss(int i, int k) {
		return new StateState(states[i], states[k]);
	}
}
