/*
 * JUnit tests for the RPNI algorithm. Positive samples go into parameter 0 and negative samples
 * into parameter 1, each as a String array. The tests check checkPrecondition outcomes, then run
 * the algorithm and inspect the Dea returned as result 0. Some tests compare the learned automaton
 * with one built by hand, checking states, alphabet, transitions, start state and acceptance.
 * Others only feed each sample word through TestWordOnEA via testSet, asserting that positives are
 * accepted and negatives rejected. Within one test method, later setParameter calls overwrite
 * earlier ones on the same instance.
 */
package de.welvelia.trap.algorithms.implementation.other;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest;
import de.welvelia.trap.algorithms.implementation.TestWordOnEA;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

/**
 * Test für RPNI.
 */
public class RPNItest extends AbstractAlgorithmTest {

    /**
     * JUnit 4 builds a new test object for each test method, so every test starts with a fresh
     * RPNI.
     */
    IAlgorithm algorithm;
    /**
     * Target array for Set.toArray. It is resized before most calls so that it has at least as
     * many slots as the set, in which case toArray fills it and returns it.
     */
    private String[] a = new String[2];

    /**
     * Konstruktor, erstellt ein Objekt des zu testenden Algorithmus.
     */
    public RPNItest() {
        algorithm = new RPNI();
    }

    /**
     * Vor jedem Test.
     */
    @Before
    public void beforeeachtest() {
        // A new TestListener is registered on the algorithm before each test.
        algorithm.addListener(new TestListener());
    }

    /**
     * check precondition.
     */
    @Test
    public void checkprecondition() {
        // no data
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();
        a = new String[0];

        // No parameters set yet, so the precondition fails.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        // A positive sample that is empty still fails while the negative parameter is unset.
        algorithm.setParameter(pos.toArray(a), 0);
        Assert.assertEquals(false, algorithm.checkPrecondition());

        algorithm.setParameter(neg.toArray(a), 1);
        // Two empty samples give no alphabet, so the check fails.
        Assert.assertEquals(false, algorithm.checkPrecondition());

        // both aa
        a = new String[1];
        // The same word in both samples makes the samples inconsistent, and the precondition must
        // fail.
        pos.add("aa");
        neg.add("aa");
        algorithm.setParameter(pos.toArray(a), 0);
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(false, algorithm.checkPrecondition());

        // correct
        neg.remove("aa");
        // With aa only positive and an empty negative array, the precondition holds, so an empty
        // negative sample is accepted.
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[0];
        algorithm.setParameter(neg.toArray(a), 1);

        Assert.assertEquals(true, algorithm.checkPrecondition());
    }

    /**
     * check precondition.
     */
    @Test
    public void checkprecondition2() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();
        // a,b,aa,bb
        pos.add("a");
        pos.add("b");
        pos.add("aa");
        pos.add("bb");
        // ab, aba, ba, aba
        neg.add("ab");
        neg.add("aba");
        neg.add("ba");
        neg.add("aba");
        a = new String[4];

        // A plain String in place of an array for the positives makes the check fail.
        algorithm.setParameter("", 0);
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(false, algorithm.checkPrecondition());

        algorithm.setParameter(pos.toArray(a), 0);
        // The same happens when the negatives are given as a plain String.
        algorithm.setParameter("", 1);
        Assert.assertEquals(false, algorithm.checkPrecondition());

        // Both arrays set and no word shared between them, so the precondition holds.
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[4];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());

        // "ab" is now both positive and negative, so the check fails again.
        pos.add("ab");
        // Five slots for the five positives after adding "ab".
        a = new String[5];
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[4];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(false, algorithm.checkPrecondition());
    }

    /**
     * run.
     */
    @Test(expected = IllegalArgumentException.class)
    public void failrun() {
        // Without parameters the precondition is false, and run is expected to throw
        // IllegalArgumentException. Assert.fail is reached only if it does not throw.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        algorithm.run();
        Assert.fail();
    }

    /**
     * test.
     */
    @Test
    public void run() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        a = new String[2];
        // Samples are 011 and 101 positive, 1 and 01 negative.
        pos.add("011");
        pos.add("101");
        neg.add("1");
        neg.add("01");

        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[2];
        algorithm.setParameter(neg.toArray(a), 1);

        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();

        final Dea dea = (Dea) algorithm.getResult()[0];


        // Printing is for inspection only. The assertions below do the checking.
        System.out.println("allstates: " + dea.getAllStates());
        System.out.println("alltrans: " + dea.getAllTransitions());

        for (final State s : dea.getAllStates()) {
            if (dea.isAccepting(s)) {
                System.out.println("accepting " + s);
            }
        }

        // compare to correct automaton
        final Dea res = new Dea();
        // Expected automaton: the start state is replaced by ε the same way prefixTreeAcceptor
        // does it, then state 1 is added.
        final State startState = new State("ε");
        res.addState(startState);
        final State oldStartState = res.getStartState();
        res.setStartState(startState);
        res.removeState(oldStartState);

        final State one = new State("1");
        res.addState(one);

        res.addAcceptingState(startState);

        final CharToken t0 = new CharToken('0');
        final CharToken t1 = new CharToken('1');
        res.addCharToken(t0);
        res.addCharToken(t1);

        // 0 keeps the state and 1 switches between ε and 1, with only ε accepting, so exactly the
        // words with an even number of 1s are accepted. 011 and 101 have two 1s, while 1 and 01
        // have one.
        res.addTransition(startState, t0, startState);
        res.addTransition(startState, t1, one);
        res.addTransition(one, t0, one);
        res.addTransition(one, t1, startState);

        // States, alphabet and transitions are compared as collections, so the labels must match
        // exactly, not just the accepted language.
        Assert.assertEquals(dea.getAllStates(), res.getAllStates());
        Assert.assertEquals(dea.getSigma(), res.getSigma());
        Assert.assertEquals(dea.getAllTransitions(), res.getAllTransitions());
        Assert.assertEquals(dea.getStartState(), res.getStartState());

        // Acceptance is compared for each learned state against the expected automaton.
        for (final State s : dea.getAllStates()) {
            Assert.assertEquals(res.isAccepting(s), dea.isAccepting(s));
        }

    }

    /**
     * Test Werte.
     */
    @Test
    public void run2() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();
        // Positives a and aaa, and ε as the only negative.
        pos.add("a");
        pos.add("aaa");
        neg.add("ε");

        a = new String[2];
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[1];
        algorithm.setParameter(neg.toArray(a), 1);

        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();

        final Dea dea = (Dea) algorithm.getResult()[0];

        // Expected: ε and a, swapped by each a, with only a accepting, so odd-length words are
        // accepted. a and aaa have odd length, while ε has length 0.
        final Dea res = new Dea();
        final State startState = new State("ε");
        res.addState(startState);
        final State oldStartState = res.getStartState();
        res.setStartState(startState);
        res.removeState(oldStartState);

        final State qa = new State("a");
        res.addState(qa);

        res.addAcceptingState(qa);

        // This local CharToken named a shadows the String[] field a for the rest of the method.
        final CharToken a = new CharToken('a');
        res.addCharToken(a);

        res.addTransition(qa, a, startState);
        res.addTransition(startState, a, qa);

        Assert.assertEquals(dea.getAllStates(), res.getAllStates());
        Assert.assertEquals(dea.getSigma(), res.getSigma());
        Assert.assertEquals(dea.getAllTransitions(), res.getAllTransitions());
        Assert.assertEquals(dea.getStartState(), res.getStartState());

        for (final State s : dea.getAllStates()) {
            Assert.assertEquals(res.isAccepting(s), dea.isAccepting(s));
        }

        // Only the positives go through testSet. Rejection of ε is covered by the per-state
        // acceptance check above, since the start state ε is non-accepting.
        testSet(dea, pos, true);
    }

    /**
     * 3. woerter.
     */
    @Test
    public void run3() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        // Six positives over {a, b} and the single negative aa. Only the sample words are tested,
        // not the shape of the automaton.
        pos.add("aaab");
        pos.add("aaa");
        pos.add("abaab");
        pos.add("baa");
        pos.add("aba");
        pos.add("abb");
        a = new String[6];

        neg.add("aa");

        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[1];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        final Dea dea = (Dea) algorithm.getResult()[0];
        testSet(dea, pos, true);
        testSet(dea, neg, false);

    }

    /**
     * Test 4.
     */
    @Test
    public void run4() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        // Three positives and no negatives. The same samples appear in run9, which also pins down
        // the automaton size.
        pos.add("a");
        pos.add("ab");
        pos.add("aab");
        a = new String[3];

        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[0];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        final Dea dea = (Dea) algorithm.getResult()[0];

        System.out.println("allstates: " + dea.getAllStates());
        System.out.println("alltrans: " + dea.getAllTransitions());

        for (final State s : dea.getAllStates()) {
            if (dea.isAccepting(s)) {
                System.out.println("accepting " + s);
            }
        }
        System.out.println("start:" + dea.getStartState());
        
        // The negative set is empty, so the second testSet call asserts nothing.
        testSet(dea, pos, true);
        testSet(dea, neg, false);

    }

    /**
     * run 5.
     */
    @Test
    public void run5() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        // All eight three-bit words except 010 and 101 are positive, and those two are negative.
        pos.add("000");
        pos.add("001");
        pos.add("011");
        pos.add("100");
        pos.add("110");
        pos.add("111");
        neg.add("010");
        neg.add("101");

        a = new String[6];
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[2];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();

        final Dea dea = (Dea) algorithm.getResult()[0];

        System.out.println("allstates: " + dea.getAllStates());
        System.out.println("alltrans: " + dea.getAllTransitions());

        for (final State s : dea.getAllStates()) {
            if (dea.isAccepting(s)) {
                System.out.println("accepting " + s);
            }
        }
        System.out.println("start:" + dea.getStartState());
        
        testSet(dea, pos, true);
        testSet(dea, neg, false);

    }

    /**
     * Test 6.
     */
    @Test
    public void run6() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        // Same samples as run plus ε as a positive. Here the result is only checked against the
        // samples.
        pos.add("ε");
        pos.add("011");
        pos.add("101");
        neg.add("1");
        neg.add("01");

        // Three slots for the three positives, including ε.
        a = new String[3];
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[2];
        algorithm.setParameter(neg.toArray(a), 1);

        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();

        final Dea dea = (Dea) algorithm.getResult()[0];


        System.out.println("allstates: " + dea.getAllStates());
        System.out.println("alltrans: " + dea.getAllTransitions());

        for (final State s : dea.getAllStates()) {
            if (dea.isAccepting(s)) {
                System.out.println("accepting " + s);
            }
        }

        System.out.println("start:" + dea.getStartState());
        
        testSet(dea, pos, true);
        testSet(dea, neg, false);

    }
    
    /**
     * Run 7.
     */
    @Test
    public void run7() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();
        // Positives contain only a's. Each negative ends in b after zero to three a's, so the
        // learned automaton has to tell the trailing b apart.
        pos.add("ε");
        pos.add("aa");
        pos.add("aaa");
        pos.add("aaaa");
        
        neg.add("b");
        neg.add("ab");
        neg.add("aab");
        neg.add("aaab");
        
        a = new String[4];
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[4];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        
        final Dea dea = (Dea) algorithm.getResult()[0];
        
        testSet(dea, pos, true);
        testSet(dea, neg, false);
    }
    
    /**
     * Run 8.
     */
    @Test
    public void run8() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();
        // Mirror of run7: the b-ending words are now positive, and ε and the a-only words are
        // negative.
        pos.add("b");
        pos.add("ab");
        pos.add("aab");
        pos.add("aaab");
        
        neg.add("ε");
        neg.add("aa");
        neg.add("aaa");
        neg.add("aaaa");
        
        a = new String[4];
        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[4];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        
        final Dea dea = (Dea) algorithm.getResult()[0];
        
        testSet(dea, pos, true);
        testSet(dea, neg, false);
    }
    
    /**
     * Run 9.
     */
    @Test
    public void run9() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        // With no negatives, nothing stops states from merging.
        pos.add("a");
        pos.add("ab");
        pos.add("aab");
        a = new String[3];

        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[0];
        algorithm.setParameter(neg.toArray(a), 1);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        final Dea dea = (Dea) algorithm.getResult()[0];
        
        testSet(dea, pos, true);
        testSet(dea, neg, false);
        
        // Expected: one accepting state with a loop on a and a loop on b. That is one state, one
        // accepting state, and two transitions over two symbols, one per symbol.
        Assert.assertEquals(1, dea.numberOfStates());
        Assert.assertEquals(1, dea.numberOfAcceptingStates());
        Assert.assertEquals(2, dea.numberOfTransitions());
        Assert.assertEquals(2, dea.numberOfCharToken());
    }
    
    /**
     * Run 10.
     */
    @Test
    public void run10() {
        final Set<String> pos = new HashSet<String>();
        final Set<String> neg = new HashSet<String>();

        // Only negatives are given, and the positive array is empty.
        neg.add("a");
        neg.add("ab");
        neg.add("aab");
        a = new String[0];

        algorithm.setParameter(pos.toArray(a), 0);
        a = new String[3];
        algorithm.setParameter(neg.toArray(a), 1);
        // The precondition holds even though the positive sample is empty.
        Assert.assertEquals(true, algorithm.checkPrecondition());
        algorithm.run();
        final Dea dea = (Dea) algorithm.getResult()[0];
        
        testSet(dea, pos, true);
        testSet(dea, neg, false);
        
        // Expected: two states, none accepting, and four transitions over two symbols, one per
        // state and symbol (2 × 2). With no accepting state, every word is rejected, including the
        // negatives.
        Assert.assertEquals(2, dea.numberOfStates());
        Assert.assertEquals(0, dea.numberOfAcceptingStates());
        Assert.assertEquals(4, dea.numberOfTransitions());
        Assert.assertEquals(2, dea.numberOfCharToken());
    }
    
    /**
     * Test for check.
     * 
     * @param dea
     *            DEA
     * @param words
     *            Set of Words
     * @param expected
     *            expected
     */
    public void testSet(final Dea dea, final Set<String> words, final Boolean expected) {
        // Each word runs through a fresh TestWordOnEA, with the automaton as parameter 0 and the
        // word as parameter 1. Result 0 is compared with expected, and the word is used as the
        // assertion message, so a failure names it.
        for (final String s : words) {
            final TestWordOnEA tester = new TestWordOnEA();
            tester.setParameter(dea, 0);
            // The sample word ε is passed to the tester as the empty string.
            if (!"ε".equals(s)) {
                tester.setParameter(s, 1);
            } else {
                tester.setParameter("", 1);
            }
            tester.run();
            Assert.assertEquals(s, expected, tester.getResult()[0]);
        }
    }

    /**
     * @see de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest#createTestObject()
     */
    @Override
    protected AbstractAlgorithm createTestObject() {
        // Supplies a fresh RPNI to the inherited base-class tests.
        return new RPNI();
    }

    /**
     * @see de.welvelia.trap.algorithms.implementation.AbstractAlgorithmTest#setAnyValidParams(de.welvelia.trap.algorithms.implementation.AbstractAlgorithm)
     */
    @Override
    protected void setAnyValidParams(final AbstractAlgorithm algo) {
        // Same samples as run5, which pass checkPrecondition there.
        final String[] pos = new String[] {"000", "001", "011", "100", "110", "111"};
        final String[] neg = new String[] {"010", "101"};
        algo.setParameter(pos, 0);
        algo.setParameter(neg, 1);
    }

}
