/*
 * Tests the FCRPNI learner. It takes positive words in parameter slot 0, negative words in slot 1
 * and an algorithm object in slot 2, and its result 0 is read as a Dea. Each test fills two word
 * sets and turns them into String arrays through the shared buffer. It then checks
 * checkPrecondition and, for valid input, calls run and replays every sample word on the learned
 * automaton through testSet. The string "ε" stands for the empty word in the samples and in
 * testSet, and the two overrides at the end give AbstractAlgorithmTest an instance and a valid
 * parameter set.
 */
package de.welvelia.trap.algorithms.implementation.other;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.implementation.TestWordOnEA;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDecidePermutationFree;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDotDepthB05;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class FCRPNITest extends AbstractAlgorithmTest {

	/**
	 * Set in the constructor. JUnit 4 builds a new test instance for each test method, so every
	 * test starts with a fresh FCRPNI.
	 */
	IAlgorithm algorithm;
	
	/**
	 * Set.toArray(buffer) returns buffer itself when it is large enough. So a later toArray into
	 * the same buffer overwrites the array handed over before, and a buffer longer than the set
	 * gets null right after the last word. For this reason most steps assign a new buffer first.
	 */
	private String[] buffer = new String[2];
	
	/**
	 * Setzt den zu testenden Algorithmus.
	 */
	public FCRPNITest() {
		//wenn erfolgreich, dann in den Testercode einbinden
		algorithm = new FCRPNI();
	}

	/**
	 * Runs before each test and puts a DeaDotDepthB05 into slot 2, so the tests only set the two
	 * word arrays.
	 */
	@Before
	public void beforeeachtest() {
		algorithm.addListener(new TestListener());
		
		//der Default-Generator
		algorithm.setParameter(new DeaDotDepthB05(),2);
	}
	
	/**
	 * Test der Vorbedingung
	 */
	@Test
	public void checkprecondition() {
		// leere Woerter
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();

		// With nothing in slots 0 and 1 the precondition must fail. toArray of an empty set
		// returns this zero-length buffer unchanged, so both calls below pass the same empty
		// array.
		buffer = new String[0];
		    // muss immer false sein
		    Assert.assertEquals(false, algorithm.checkPrecondition());
		    
		    algorithm.setParameter(pos.toArray(buffer),0);
		    // muss immer false sein
		    Assert.assertEquals(false, algorithm.checkPrecondition());
		    
		    algorithm.setParameter(neg.toArray(buffer),1);
		    
		    // Both lists are empty but present; they give no alphabet, so this fails.
		    Assert.assertEquals(false, algorithm.checkPrecondition());
		    
	    // "aa" is both positive and negative, which is inconsistent, so the check must be false.
	    // Both slots get the same one-element buffer, which does no harm since both sets hold
	    // "aa".
	    buffer = new String[1];
	    pos.add("aa");
	    neg.add("aa");
 	    algorithm.setParameter(pos.toArray(buffer),0);
	    algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(false, algorithm.checkPrecondition());
	    
	    
	    neg.remove("aa");
	    algorithm.setParameter(pos.toArray(buffer),0);

		// A fresh buffer is needed here. toArray of the now empty neg into the old length-1 buffer
		// would write null into element 0 of the array just passed for slot 0. With positives
		// {"aa"} and no negatives the precondition holds.
		buffer = new String[0];
	    algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(true, algorithm.checkPrecondition());
		
	}

	/**
	 * Test auf fehlerhafte Eingaben
	 */
	@Test
	public void checkprecondition2() {
		// leere Woerter
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();	
		
		pos.add("a");
		pos.add("b");
		pos.add("aa");
		pos.add("bb");

		neg.add("ab");
		neg.add("aba");
		neg.add("ba");
		// The set drops the duplicate "aba", so neg holds three words, and toArray into the
		// length-4 buffer at 105 leaves null in element 3.
		neg.add("aba");
		
		buffer = new String[4];
		// A plain String instead of a String[] in slot 0 must make the precondition false.
		algorithm.setParameter("",0);
	    algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(false, algorithm.checkPrecondition());
		
	    
		// The four positives fill the length-4 buffer exactly. Slot 1 then gets a plain String,
		// which must also be rejected.
		algorithm.setParameter(pos.toArray(buffer),0);
		algorithm.setParameter("",1);
		   
		Assert.assertEquals(false, algorithm.checkPrecondition());
			
		algorithm.setParameter(pos.toArray(buffer),0);
		// A new buffer keeps neg from overwriting the positive array passed at 114. Four positives
		// and three disjoint negatives are consistent, so the check returns true.
		buffer = new String[4];
	    algorithm.setParameter(neg.toArray(buffer),1);
		    
		Assert.assertEquals(true, algorithm.checkPrecondition());
		    
		// "ab" is also a negative word, so the samples now conflict. Five positives need a buffer
		// of five.
		pos.add ("ab");
		buffer = new String[5];
		
		algorithm.setParameter(pos.toArray(buffer),0);
	    buffer = new String[4];
	    algorithm.setParameter(neg.toArray(buffer),1);
		    
	    Assert.assertEquals(false, algorithm.checkPrecondition());
	    
	}
	
	/**
	 * run ohne Parameter
	 */
	@Test(expected=IllegalArgumentException.class)
	public void failrun() {
		// Only slot 2 was set in beforeeachtest, so the precondition is false and run must throw
		// IllegalArgumentException. Assert.fail is reached only if run returns normally.
		Assert.assertEquals(false, algorithm.checkPrecondition());
		algorithm.run();
		Assert.fail();
	}
		
	
	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		// Two positives and two negatives over {0,1}: the Dea must accept 011 and 101 and reject 1
		// and 01. The printing only shows the result.
		buffer = new String[2];
		pos.add("011");
		pos.add("101");
		neg.add("1");
		neg.add("01");

		algorithm.setParameter(pos.toArray(buffer),0);
		buffer = new String[2];
	    algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();

	    Dea dea = (Dea) algorithm.getResult()[0];
	    System.out.println("allstates: "+dea.getAllStates());
	    System.out.println("alltrans: "+dea.getAllTransitions());
	    
	    for(State s:dea.getAllStates())
	    	if (dea.isAccepting(s))
	    		System.out.println("accepting "+s);
	    
	    testSet(dea,neg,false);
	    testSet(dea,pos,true);
	    
	}

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run2() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		pos.add("a");
		pos.add("aaa");
		// The only negative is the empty word, and the alphabet is just {a}.
		neg.add("ε");
		buffer= new String[2];

		algorithm.setParameter(pos.toArray(buffer),0);
		buffer= new String[1];
		algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(true, algorithm.checkPrecondition());

	    algorithm.run();
	    //ändere damit schöner equalsbar
	    Dea dea = (Dea)algorithm.getResult()[0];
	    // The expected automaton is built by hand: start "ε", accepting "a", and an 'a' edge from
	    // each to "a". It accepts a, aa, aaa and so on, and rejects the empty word.
	    Dea res = new Dea();
	    State start = new State("ε");
	    res.addState(start);
	    // The start state the new Dea already has is read before the replacement and removed after
	    // it. This leaves only "ε" and "a" to compare.
	    State start2 = res.getStartState();
	    res.setStartState(start);
	    res.removeState(start2);
	    State a = new State("a");
	    res.addState(a);
	    res.addAcceptingState(a);
	    CharToken ca = new CharToken('a');
	    res.addCharToken(ca);
	    res.addTransition(start, ca, a);
	    res.addTransition(a, ca, a);

	    // Test
	    Assert.assertEquals(dea.getAllStates(),res.getAllStates());
	    Assert.assertEquals(dea.getSigma(),res.getSigma());
	    Assert.assertEquals(dea.getAllTransitions(),res.getAllTransitions());
	    Assert.assertEquals(dea.getStartState(),res.getStartState());
    
	    for(State s:dea.getAllStates())
	    	Assert.assertEquals(res.isAccepting(s), dea.isAccepting(s));
	    
	    testSet(dea,pos,true);
	    
	}
	
	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run3() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		// "aaa" is positive while its prefix "aa" is negative, so the result must tell the two
		// apart.
		pos.add("aaab");
		pos.add("aaa");
		pos.add("abaab");
		pos.add("baa");
		pos.add("aba");
		pos.add("abb");
		buffer= new String[6];

		neg.add("aa");
		algorithm.setParameter(pos.toArray(buffer),0);
		
		buffer= new String[1];
		algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(true, algorithm.checkPrecondition());

	    algorithm.run();
	    Dea dea = (Dea)algorithm.getResult()[0];
	    
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	}

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run4() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		pos.add("a");
		pos.add("ab");
		pos.add("aab");

		buffer= new String[3];
		algorithm.setParameter(pos.toArray(buffer),0);
		
		// With no negative words, this empty buffer gives an empty array. The positives alone
		// supply the alphabet {a,b}, and the testSet call on neg at 284 asserts nothing.
		buffer= new String[0];
		algorithm.setParameter(neg.toArray(buffer),1); 
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();
	    
	    Dea dea = (Dea) algorithm.getResult()[0];
	    System.out.println("allstates: "+dea.getAllStates());
	    System.out.println("alltrans: "+dea.getAllTransitions());
	    
	    for(State s:dea.getAllStates())
	    	if (dea.isAccepting(s))
	    		System.out.println("accepting "+s);
	    
	    System.out.println("start:"+dea.getStartState() );
	    
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	}

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run5() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		// The same sample as setAnyValidParams: every 3-bit word except 010 and 101 is positive.
		pos.add("000");
		pos.add("001");
	    pos.add("011");
	    pos.add("100");
	    pos.add("110");
	    pos.add("111");
	    
	    neg.add("010");
	    neg.add("101");

		buffer= new String[6];
		algorithm.setParameter(pos.toArray(buffer),0);
		
		buffer= new String[2];
		algorithm.setParameter(neg.toArray(buffer),1); 
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();
	    
	    Dea dea = (Dea) algorithm.getResult()[0];
	    System.out.println("allstates: "+dea.getAllStates());
	    System.out.println("alltrans: "+dea.getAllTransitions());
	    
	    for(State s:dea.getAllStates())
	    	if (dea.isAccepting(s))
	    		System.out.println("accepting "+s);
	    
	    System.out.println("start:"+dea.getStartState() );
	    
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	}

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run6() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		// "ε" is a positive here, so the Dea must accept the empty word.
		pos.add("ε");
		pos.add("011");
		pos.add("101");
		neg.add("1");
		neg.add("01");
		buffer = new String[3];

		algorithm.setParameter(pos.toArray(buffer),0);
		buffer = new String[2];
	    algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();

	    Dea dea = (Dea) algorithm.getResult()[0];
	    System.out.println("allstates: "+dea.getAllStates());
	    System.out.println("alltrans: "+dea.getAllTransitions());
	    
	    for(State s:dea.getAllStates())
	    	if (dea.isAccepting(s))
	    		System.out.println("accepting "+s);
	    
	    System.out.println("start:"+dea.getStartState() );
	    
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	}

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run7() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		// run7 and run8 use the same words with the roles swapped. Here the empty word and the
		// a-runs are positive and the words ending in b are negative.
		pos.add("ε");
		pos.add("aa");
		pos.add("aaa");
		pos.add("aaaa");
		
		neg.add("b");
		neg.add("ab");
		neg.add("aab");
		neg.add("aaab");
		buffer = new String[4];
		
		algorithm.setParameter(pos.toArray(buffer),0);
		
		buffer = new String[4];
		algorithm.setParameter(neg.toArray(buffer),1);
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();
	    
	    Dea dea = (Dea) algorithm.getResult()[0];
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	}

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run8() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		pos.add("b");
		pos.add("ab");
		pos.add("aab");
		pos.add("aaab");
		neg.add("ε");
		neg.add("aa");
		neg.add("aaa");
		neg.add("aaaa");
		
		buffer = new String[4];
		algorithm.setParameter(pos.toArray(buffer),0);
		
		buffer = new String[4];
		algorithm.setParameter(neg.toArray(buffer),1); 
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();
	    
	    Dea dea = (Dea) algorithm.getResult()[0];
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	} 

	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run9() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();
		// The same sample as run4, without the printing.
		pos.add("a");
		pos.add("ab");
		pos.add("aab");
		
		buffer = new String[3];
		algorithm.setParameter(pos.toArray(buffer),0);
		
		buffer = new String[0];
		algorithm.setParameter(neg.toArray(buffer),1); 
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();
	    
	    Dea dea = (Dea) algorithm.getResult()[0];
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	} 
	
	/**
	 * Test auf gueltige Rueckgabe (kleine Testfaelle)
	 */
	@Test
	public void run10() {
		
		Set<String> pos = new HashSet<String>();
		Set<String> neg = new HashSet<String>();

		// Only negative words: the precondition must accept an alphabet taken from them alone, and
		// testSet over the empty pos checks nothing.
		neg.add("a");
		neg.add("ab");
		neg.add("aab");
		
		buffer = new String[0];
		algorithm.setParameter(pos.toArray(buffer),0);
		
		buffer = new String[3];
		algorithm.setParameter(neg.toArray(buffer),1); 
	    Assert.assertEquals(true, algorithm.checkPrecondition());
	    algorithm.run();
	    
	    Dea dea = (Dea) algorithm.getResult()[0];
	    testSet(dea,pos,true);
	    testSet(dea,neg,false);
	    
	} 
	
	/**
	 * Prueft fuer jedes Wort, ob der DEA es wie erwartet akzeptiert.
	 */
	public void testSet(Dea dea, Set<String> words, Boolean expected) {
		// A fresh TestWordOnEA runs the Dea on each word, with the automaton in slot 0 and the
		// word in slot 1.
		for (String s:words) {
			TestWordOnEA tester = new TestWordOnEA();
			System.out.println(s);
			tester.setParameter(dea,0);
			// ε steht fuer das leere Wort
			if (!"ε".equals(s))
				tester.setParameter(s,1);
			else
				tester.setParameter("",1);
			tester.run();
			// The word is the assertion message, so a failure names it. expected is compared with
			// result 0 by equals.
			Assert.assertEquals(s, expected, tester.getResult()[0]);
		}
	}

	/**
	 * Gives AbstractAlgorithmTest the FCRPNI instance it works with.
	 */
	@Override
	protected AbstractAlgorithm createTestObject() {
		// wenn erfolgreich, dann muss diese Funktion angepasst werden fuer die Standard-Test
		return new FCRPNI();
	}

	@Override
	protected void setAnyValidParams(AbstractAlgorithm algo) {
		// The same sample as run5, with DeaDecidePermutationFree in slot 2 instead of the
		// DeaDotDepthB05 set in beforeeachtest.
		String[] pos = {"000","001","011","100","110","111"};
		String[] neg = {"010","101"};
		algo.setParameter(pos,0);
		algo.setParameter(neg,1);
		algo.setParameter(new DeaDecidePermutationFree(),2);
	}
	
}
