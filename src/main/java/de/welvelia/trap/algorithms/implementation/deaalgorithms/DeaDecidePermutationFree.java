/*
 * Decides whether some input word of a deterministic automaton moves two or more of its states
 * around a cycle. After model validation, run splits the automaton into sub-automata, one for each
 * group of linked cycles through at least two states. It starts one WorkerThread per sub-automaton
 * and joins them all. Each worker searches words depth first and compares the states a word is
 * applied to with the states it reaches. A worker stops when it or another worker reports a cycle
 * through the shared synchronized flag. The result is true, an empty word and an empty list when
 * no cycle is found, and otherwise false, the word and the cycle of states.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class DeaDecidePermutationFree extends AbstractAlgorithm {

    /**
     * A worker sets this when it finds a cycle, and every worker loop reads it to stop early.
     * Workers reach both fields only through the synchronized methods below, and run reads them
     * after all joins.
     */
    private boolean threadFoundPermutation;

    /**
     * The worker whose word and path go into the result; if several workers report, the last call
     * to setThreadFoundPermutation decides.
     */
    private WorkerThread threadWhichFoundPermutation;

    public DeaDecidePermutationFree() {
        super(1, 3);
        name = Properties
                .getString("DeaDecidePermutationFree.0");
        description = Properties
                .getString("DeaDecidePermutationFree.1");

        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Dea.class);

        this.typesParameter.add(types);
        // Three result entries: true when no cycle was found, the word that moves states around a
        // cycle, and the states of that cycle.
        resultType[0] = Boolean.class;
        resultType[1] = String.class;
        resultType[2] = List.class;
        this.type = AlgorithmConstants.ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE;
    }

    @Override
    public void run() {

        // Reset before every run so that a flag left by an earlier run cannot stop the new workers
        // or leak into the result.
        threadFoundPermutation = false;
        threadWhichFoundPermutation = null;
        if (checkPrecondition()) {
            Dea param = (Dea) parameter[0];

            Dea min = param;


            // If the automaton has no cycle through two or more states, the set is empty, no
            // worker starts and the result is true.
            Set<Dea> zKomponenten = DeaDecidePermutationFreeHelp
                    .berechneZusammenhangsKomponenten(min);
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.RUNNING, 10, this, false);
            sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

            List<Thread> threadList = new ArrayList<Thread>();

            for (Dea component : zKomponenten) {
                // The WorkerThread constructor starts the thread itself, so the workers already
                // run in parallel while this loop goes on.
                threadList.add(new WorkerThread(component));
            }

            // Joining every worker makes the flag and the chosen worker's word and path final and
            // visible before they are read below. An interrupt is only printed and that join is
            // not retried.
            for (Thread wt : threadList) {
                try {
                    wt.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (threadFoundPermutation) {
                result[0] = false;
                result[1] = threadWhichFoundPermutation.getWord();

                List<de.welvelia.trap.models.automata.mathmodel.State> resultList = new LinkedList<de.welvelia.trap.models.automata.mathmodel.State>();

                // Each match overwrites resultList, so the kept suffix starts at the last index
                // whose state appears again later. For the path [a, b, a] only i = 0 matches and
                // the whole path is kept. For [a, b, c, b] only i = 1 matches, giving [b, c, b].
                for (int i = 0; i < threadWhichFoundPermutation.getPath()
                        .size() - 1; i++) {
                    de.welvelia.trap.models.automata.mathmodel.State s = threadWhichFoundPermutation.getPath().get(i);
                    if (threadWhichFoundPermutation.getPath().subList(i + 1,
                            threadWhichFoundPermutation.getPath().size())
                            .contains(s)) {

                        resultList = threadWhichFoundPermutation.getPath()
                                .subList(
                                        i,
                                        threadWhichFoundPermutation.getPath()
                                                .size());

                    }
                }
                result[2] = resultList;
            } else {
                result[0] = true;
                result[1] = "";
                result[2] = new ArrayList<de.welvelia.trap.models.automata.mathmodel.State>();
            }
            AbstractAlgorithmMessage message1 = new BasicAlgorithmMessage(
                    Message.FINISH, 100, DeaDecidePermutationFree.this, true);
            sendMessage(message1, AlgorithmConstants.MESSAGETYPE.FINISH);

        } else {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ DeaDecidePermutationFree");
        }
    }

    @Override
    public boolean checkPrecondition() {
        // A wrong parameter type throws instead of returning false.
        if (!(Dea.class.equals(parameterTypes[0]))) {
            throw new IllegalArgumentException(
                    "Parametertyp ist falsch.");
        }

        // Validation is delegated to the VALIDATEMODEL algorithm, which runs synchronously in this
        // thread with this algorithm registered as its listener. Its boolean result decides, and a
        // failed precondition of that algorithm counts as invalid.
        IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(parameter[0], 0);
        validateModel.addListener(this);
        if (validateModel.checkPrecondition()) {
            validateModel.run();
            return ((Boolean) validateModel.getResult()[0]).booleanValue();

        }
        return false;
    }

    /**
     * Polled by every worker in its search loop; synchronized so a flag set by another worker is
     * seen.
     */
    protected synchronized boolean threadFoundPermutation() {
        return threadFoundPermutation;
    }

    protected synchronized void setThreadFoundPermutation(WorkerThread thread) {
        threadFoundPermutation = true;
        threadWhichFoundPermutation = thread;
    }

    // State is written fully qualified here, since Thread.State would shadow it
    class WorkerThread extends Thread {

        /**
         * The sub-automaton this worker searches. Each step calls
         * getSuccessors(...).iterator().next(), which throws NoSuchElementException when a reached
         * state has no transition on the letter.
         */
        private final Dea dea;

        /**
         * Whether this worker itself found a cycle; it also ends this worker's own loop.
         */
        private boolean result;

        /**
         * Words only grow while shorter than n^n for n states, which is the number of maps from
         * the states into themselves; with 3 states that is 27. For large n the double from
         * Math.pow exceeds the long range, and the cast clamps it to Long.MAX_VALUE.
         */
        private final long wordLengthLimit;

        /**
         * Letters used by at least one transition between two different states. A letter whose
         * transitions all loop back is never used to build words.
         */
        private final Set<CharToken> nonTrivialTokens;

        /**
         * Pending words kept on a stack, so the search is depth first: the last pushed extension
         * is examined next.
         */
        private final Stack<String> words;

        /**
         * Maps a start state and a word to the state reached; getSuccessor fills it for each word
         * it handles.
         */
        private final Map<StateWord, de.welvelia.trap.models.automata.mathmodel.State> memoization;

        private String wordWithPermutation;

        private List<de.welvelia.trap.models.automata.mathmodel.State> statesWithPermutation;

        /**
         * Result vectors already examined, stored as lists so that equal contents compare equal. A
         * word whose result was seen before is neither tested nor extended. The set is shared by
         * words of every start letter.
         */
        private final Set<List<de.welvelia.trap.models.automata.mathmodel.State>> visitedStateVektor;

        /**
         * For each letter, the states that have a transition on it, in the order given by
         * getAllStates. Every word starting with that letter is applied to these states.
         */
        private final Map<Character, de.welvelia.trap.models.automata.mathmodel.State[]> startVektors;

        public WorkerThread(Dea automaton) {
            this.dea = automaton;
            this.wordLengthLimit = (long) Math.pow(automaton.numberOfStates(),
                    automaton.numberOfStates());
            this.nonTrivialTokens = new HashSet<CharToken>();
            for (Transition t : automaton.getAllTransitions()) {
                if (!t.getStartState().equals(t.getEndState())) {
                    nonTrivialTokens.add((CharToken) t.getToken());
                }
            }
            words = new Stack<String>();
            memoization = new HashMap<StateWord, de.welvelia.trap.models.automata.mathmodel.State>();
            visitedStateVektor = new HashSet<List<de.welvelia.trap.models.automata.mathmodel.State>>();
            startVektors = new HashMap<Character, de.welvelia.trap.models.automata.mathmodel.State[]>();
            // Started last, after every field is set, so run sees a fully built worker.
            this.start();
        }

        @Override
        public void run() {
            result = false;

            // Seeds the stack with every one-letter word and builds the start vector for each
            // letter.
            for (CharToken ch : nonTrivialTokens) {
                words.push(ch.toString());
                startVektors.put(ch.getCh(), initalizeVektor(ch));
            }
            // Stops when the words run out, when this worker found a cycle, or when another worker
            // reported one.
            while (!words.isEmpty() && !result
                    && !threadFoundPermutation()) {
                String currentWord = words.pop();

                // Position i of nextVektor is the state that zustandsVektor[i] reaches by reading
                // the whole word.
                de.welvelia.trap.models.automata.mathmodel.State[] zustandsVektor = startVektors.get(currentWord.charAt(0));
                de.welvelia.trap.models.automata.mathmodel.State[] nextVektor = getSuccessorVektor(zustandsVektor,
                        currentWord);
                ArrayList<de.welvelia.trap.models.automata.mathmodel.State> states = new ArrayList<de.welvelia.trap.models.automata.mathmodel.State>();

                Collections.addAll(states, nextVektor);
                if (!visitedStateVektor.contains(states)) {

                    visitedStateVektor.add(states);
                    // With fewer than two states no cycle of two distinct states can exist. A word
                    // that returns every state to itself is skipped entirely, and so are its
                    // extensions.
                    if (zustandsVektor.length >= 2) {
                        if (Arrays.equals(zustandsVektor, nextVektor)) {
                            continue;
                        } else {
                            if (isPermutation(zustandsVektor, nextVektor,
                                    currentWord)) {

                                // isPermutation has already stored the cycle in
                                // statesWithPermutation when it returns true.
                                wordWithPermutation = currentWord;
                                result = true;
                                setThreadFoundPermutation(WorkerThread.this);
                            }
                        }
                    }

                    // Only words below the length limit whose result still holds two distinct
                    // states are extended. Once all states meet in one, every longer word keeps
                    // them together in a deterministic automaton, so no cycle could follow.
                    if (currentWord.length() < wordLengthLimit
                            && countDifferentStates(nextVektor) >= 2) {
                        for (CharToken ch : nonTrivialTokens) {
                            words.push(new StringBuilder(currentWord).append(
                                    ch).toString());
                        }
                    }
                }
            }
        }

        /**
         * Counts distinct states through a HashSet; [a, b, a] gives 2.
         */
        private int countDifferentStates(de.welvelia.trap.models.automata.mathmodel.State[] nextVektor) {
            Set<de.welvelia.trap.models.automata.mathmodel.State> countSet = new HashSet<de.welvelia.trap.models.automata.mathmodel.State>();

            for (de.welvelia.trap.models.automata.mathmodel.State s : nextVektor) {
                countSet.add(s);
            }

            return countSet.size();
        }

        /**
         * Treats the two vectors as a map from zustandsVektor[i] to nextVektor[i]. From each
         * unprocessed position it follows this map until it meets a state of the current walk or a
         * state already processed. Example: [a, b, c] to [b, a, a] walks a, b, a and returns true
         * with path [a, b, a]. For [a, b] to [b, b] the walk is a, b, b, and the final self step
         * makes the result false.
         */
        private boolean isPermutation(de.welvelia.trap.models.automata.mathmodel.State[] zustandsVektor,
                de.welvelia.trap.models.automata.mathmodel.State[] nextVektor, String word) {
            boolean[] abgearbeitet = new boolean[zustandsVektor.length];
            Map<de.welvelia.trap.models.automata.mathmodel.State, Integer> zustandsVektorMap = new HashMap<de.welvelia.trap.models.automata.mathmodel.State, Integer>();
            for (int i = 0; i < zustandsVektor.length; i++) {
                zustandsVektorMap.put(zustandsVektor[i], i);
            }

            for (int current = 0; current < zustandsVektor.length; current++) {
                if (!abgearbeitet[current]) {
                    Set<de.welvelia.trap.models.automata.mathmodel.State> active = new HashSet<de.welvelia.trap.models.automata.mathmodel.State>();
                    List<de.welvelia.trap.models.automata.mathmodel.State> path = new ArrayList<de.welvelia.trap.models.automata.mathmodel.State>(
                            zustandsVektor.length);
                    active.add(zustandsVektor[current]);
                    de.welvelia.trap.models.automata.mathmodel.State nachfolgerState = nextVektor[current];
                    // A position mapped to itself starts no walk but is still marked processed
                    // below.
                    if (!zustandsVektor[current].equals(nachfolgerState)) {
                        path.add(zustandsVektor[current]);
                        path.add(nachfolgerState);
                        while (!active.contains(nachfolgerState)) {
                            de.welvelia.trap.models.automata.mathmodel.State currentState = nachfolgerState;
                            nachfolgerState = nextVektor[zustandsVektorMap
                                    .get(nachfolgerState)];
                            path.add(nachfolgerState);
                            active.add(currentState);
                            // Meeting a processed state means this walk runs into a part already
                            // checked, so it cannot close a new cycle.
                            if (abgearbeitet[zustandsVektorMap
                                    .get(nachfolgerState)])
                                break;
                        }
                        // path.get(path.size() - 2) is the state just before the closing one. If
                        // the two are equal, the walk ended on a fixed point rather than on a
                        // cycle of two or more states.
                        if (!abgearbeitet[zustandsVektorMap.get(nachfolgerState)]
                                && active.contains(nachfolgerState)
                                && !path.get(path.size() - 2).equals(
                                        nachfolgerState)) {
                            statesWithPermutation = path;
                            return true;
                        }
                    }
                    // Every state of the walk is marked processed, so later positions do not walk
                    // it again.
                    for (de.welvelia.trap.models.automata.mathmodel.State s : active) {
                        abgearbeitet[zustandsVektorMap.get(s)] = true;
                    }
                }
            }
            return false;
        }

        private de.welvelia.trap.models.automata.mathmodel.State[] getSuccessorVektor(de.welvelia.trap.models.automata.mathmodel.State[] zustandsVektor,
                String currentWord) {
            de.welvelia.trap.models.automata.mathmodel.State[] succVektor = new de.welvelia.trap.models.automata.mathmodel.State[zustandsVektor.length];
            for (int i = 0; i < zustandsVektor.length; i++) {
                succVektor[i] = getSuccessor(zustandsVektor[i], currentWord);
            }
            return succVektor;
        }

        /**
         * Takes the state stored for the word without its last letter, or recomputes it with
         * deltaDach if none is stored, and then makes one step on the last letter. The answer is
         * stored for the full word, so the next longer word can start from it.
         */
        private de.welvelia.trap.models.automata.mathmodel.State getSuccessor(de.welvelia.trap.models.automata.mathmodel.State zustand, String currentWord) {

            de.welvelia.trap.models.automata.mathmodel.State current;
            if (currentWord.length() > 1) {
                current = memoization.get(new StateWord(zustand, currentWord
                        .substring(0, currentWord.length() - 1)));
                if (current == null) {
                    current = deltaDach(zustand, currentWord.substring(0,
                            currentWord.length() - 1));
                }
                current = dea.getSuccessors(
                        current,
                        new CharToken(currentWord
                                .charAt(currentWord.length() - 1)))
                        .iterator().next();

            } else {
                // One-letter words take a single step from zustand.
                current = dea.getSuccessors(zustand,
                        new CharToken(currentWord.charAt(0))).iterator().next();

            }
            memoization.put(new StateWord(zustand, currentWord), current);
            return current;
        }

        /**
         * Applies s letter by letter from current; an empty s returns current itself.
         */
        private de.welvelia.trap.models.automata.mathmodel.State deltaDach(de.welvelia.trap.models.automata.mathmodel.State current, String s) {
            de.welvelia.trap.models.automata.mathmodel.State res = current;
            for (int i = 0; i < s.length(); i++) {
                res = dea.getSuccessors(res, new CharToken(s.charAt(i)))
                        .iterator().next();
            }
            return res;
        }

        /**
         * Keeps the states with at least one transition on the given letter.
         */
        private de.welvelia.trap.models.automata.mathmodel.State[] initalizeVektor(CharToken first) {
            List<de.welvelia.trap.models.automata.mathmodel.State> initVektor = new ArrayList<de.welvelia.trap.models.automata.mathmodel.State>(
                    (int) dea.numberOfStates());
            for (de.welvelia.trap.models.automata.mathmodel.State s : dea.getAllStates()) {
                if (dea.getSuccessors(s, first).size() > 0) {
                    initVektor.add(s);
                }

            }
            de.welvelia.trap.models.automata.mathmodel.State[] t = new de.welvelia.trap.models.automata.mathmodel.State[initVektor.size()];
            return initVektor.toArray(t);
        }

        public boolean getResult() {
            return result;
        }

        /**
         * Set only when isPermutation returns true; null until then.
         */
        public List<de.welvelia.trap.models.automata.mathmodel.State> getPath() {
            return statesWithPermutation;
        }

        /**
         * Set only when this worker found a cycle; null until then.
         */
        public String getWord() {
            return wordWithPermutation;
        }

    }

    /**
     * Key for the memoization map of WorkerThread, pairing a start state with a word; toString
     * shows it as [state, word].
     */
    static class StateWord {
        private final de.welvelia.trap.models.automata.mathmodel.State state;

        private final String word;

        public StateWord(de.welvelia.trap.models.automata.mathmodel.State state, String word) {
            this.state = state;
            this.word = word;
        }

        public de.welvelia.trap.models.automata.mathmodel.State getState() {
            return state;
        }

        public String getString() {
            return word;
        }

        @Override
        public String toString() {
            return new StringBuilder("[").append(state).append(", ")
                    .append(word).append("]").toString();
        }

    }
}
