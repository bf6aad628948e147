/*
 * Decides whether a word is accepted by a deterministic, nondeterministic or epsilon automaton. It
 * tracks the set of states reachable so far and advances the whole set one character at a time.
 * checkPrecondition first checks the parameter types and then runs the ValidateModel algorithm on
 * the automaton. It also requires every character of the word to be in the automaton's alphabet,
 * and run refuses to start if this fails. The results are the overall acceptance flag and an int
 * array of positions at which an accepting state was reachable, and a FINISH message is sent at
 * the end.
 */
package de.welvelia.trap.algorithms.implementation;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Algorithmus zum Testen ob ein Wort von einem endlichen Automaten akzeptiert
 * wird
 *
 */
public class TestWordOnEA extends AbstractAlgorithm {

    public TestWordOnEA() {
        // Two parameters (automaton, word) and two result slots.
        super(2, 2);
        name = Properties.getString("TestWordOnEA.0");
        description = Properties.getString("TestWordOnEA.1");

        // Each inner list is one accepted parameter signature: an automaton type followed by the
        // word as a String.
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(Dea.class);
        types.add(String.class);
        this.typesParameter.add(types);
        types = new ArrayList<Class<?>>();
        types.add(Nea.class);
        types.add(String.class);
        this.typesParameter.add(types);
        types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        types.add(String.class);
        this.typesParameter.add(types);
        this.resultType[0] = Boolean.class;
        this.resultType[1] = Integer[].class;

        this.type = AlgorithmConstants.ALGORITHMTYPE.TESTWORDONEA;
    }

    @Override
    public void run() {
        if (!this.checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ TestWordOnEA");
        }

        boolean result = false;
        List<Integer> indizes = new ArrayList<Integer>();
        AbstractEA ea = (AbstractEA) this.parameter[0];
        String word = (String) this.parameter[1];
        // All states the automaton could be in after the prefix read so far; a deterministic
        // automaton keeps at most one element here.
        Set<State> current = new HashSet<State>();
        current.add(ea.getStartState());
        if (ENea.class.isInstance(ea)) {
            // Only the start state's direct epsilon successors are added, and only once before the
            // first character; later steps follow character transitions alone.
            current.addAll(ea.getSuccessors(ea.getStartState(), new Epsilon()));
        }
        if (this.isAccepting(ea, current)) {
            // Position 0 records that the empty prefix is already accepted.
            indizes.add(0);
        }
        for (int i = 0; i < word.length(); i++) {
            Set<State> successors = new HashSet<State>();
            CharToken ch = new CharToken(word.charAt(i));
            for (State state : current) {
                successors.addAll(ea.getSuccessors(state, ch));
            }
            if (this.isAccepting(ea, successors)) {
                // Position i is recorded after consuming the character at i. For "ab", an
                // accepting state after 'a' adds 0 and after 'b' adds 1, so an accepting empty
                // prefix and an accepting first character both record 0.
                indizes.add(i);
            }
            // An empty successor set means no path remains, and every later step stays empty, so
            // the word is rejected.
            current = successors;
        }
        result = this.isAccepting(ea, current);

        // The boxed list is copied into a primitive int array for result slot 1.
        int[] res = new int[indizes.size()];
        for (int i = 0; i < indizes.size(); i++) {
            res[i] = indizes.get(i);
        }

        this.result[0] = result;
        this.result[1] = res;

        AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                Message.FINISH, 100, this, true);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    /**
     * True as soon as any state in the set is accepting; an empty set gives false.
     */
    private boolean isAccepting(final AbstractEA ea, final Set<State> successors) {
        for (State state : successors) {
            if (ea.isAccepting(state)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkPrecondition() {

        boolean checked = this.parameterTypes[0].equals(Nea.class)
                || this.parameterTypes[0].equals(Dea.class)
                || this.parameterTypes[0].equals(ENea.class)
                || this.parameterTypes[0].equals(AbstractEA.class);
        checked = checked && this.parameterTypes[1].equals(String.class);
        if (!checked) {
            // Wrong parameter types raise an exception here instead of returning false.
            throw new IllegalArgumentException("Parametertypen falsch");
        }

        // The automaton is validated by the ValidateModel algorithm, and this algorithm is
        // registered as its listener so validation messages reach it.
        IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
        validateModel.setParameter(this.parameter[0], 0);
        validateModel.addListener(this);
        if (!validateModel.checkPrecondition()) {
            checked = false;
        } else {
            validateModel.run();
            checked = (Boolean) validateModel.getResult()[0];
        }

        if (checked) {
            String word = (String) this.parameter[1];
            AbstractEA ea = (AbstractEA) this.parameter[0];

            // The loop does not stop at the first unknown character, but one is enough to fail; an
            // empty word always passes this check.
            for (int i = 0; i < word.length(); i++) {
                char ch = word.charAt(i);
                CharToken token = new CharToken(ch);
                if (!ea.containsCharToken(token)) {
                    checked = false;
                }
            }

        }

        return checked;
    }

}
