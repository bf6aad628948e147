/*
 * Builds an epsilon automaton that accepts what either of two automata accepts. The first
 * parameter is an ENea; the second is an ENea, Nea, Dea or AbstractEA. checkPrecondition enforces
 * these pairs, validates both models and requires equal alphabets. run starts the result from the
 * first automaton after clashing state names are resolved. It then adds the second automaton's
 * states, acceptance and transitions, and finally a new start state with epsilon moves to both old
 * start states. Status messages go out at 40, 75 and 90 percent, followed by a finish message.
 */
package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.implementation.StaticHelpMethods;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

public class ENeaUnion extends AbstractAlgorithm {

    public ENeaUnion() {
        super(2, 1);
        name = Properties.getString("ENeaUnion.0");
        final StringBuilder stb = new StringBuilder();
        stb.append(Properties.getString("ENeaUnion.1"));
        stb.append('\u03b5');
        stb.append(Properties.getString("ENeaUnion.2"));
        stb.append('\u03b5');
        stb.append(Properties.getString("ENeaUnion.3"));
        description = stb.toString();

        // Each list is one accepted pair of parameter types, in order; checkPrecondition compares
        // the actual types against these lists.
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        types.add(ENea.class);
        this.typesParameter.add(types);

        types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        types.add(Nea.class);
        this.typesParameter.add(types);

        types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        types.add(Dea.class);
        this.typesParameter.add(types);

        types = new ArrayList<Class<?>>();
        types.add(ENea.class);
        types.add(AbstractEA.class);
        this.typesParameter.add(types);

        resultType[0] = ENea.class;
        this.type = AlgorithmConstants.ALGORITHMTYPE.ENEAUNION;
    }

    @Override
    public void run() {
        if (!this.checkPrecondition()) {
            throw new IllegalArgumentException(
                    "checkPrecondition failed @ ENeaUnion");
        }

        // Renaming runs on param1, taken from param1.copy(), before result is taken from it, so
        // result starts from the renamed first automaton.
        ENea param1 = ((ENea) this.parameter[0]).copy();
        AbstractEA param2 = (AbstractEA) this.parameter[1];
        StaticHelpMethods.checkAndRenameStates(param1, param2);
        ENea result = param1.copy();

        AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                Message.RUNNING, 40, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
        // Add all states to result EA
        for (State s : param2.getAllStates()) {
            // The second automaton's states are added together with their acceptance, so an
            // accepting state of either input stays accepting in the union.
            result.addState(s);
            if (param2.isAccepting(s)) {
                result.addAcceptingState(s);
            }
        }
        message = new BasicAlgorithmMessage(Message.RUNNING, 75, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
        // Add all transitions to result EA
        for (Transition t : param2.getAllTransitions()) {
            result.addTransition(t.getStartState(), t.getToken(),
                    t.getEndState());
        }
        message = new BasicAlgorithmMessage(Message.RUNNING, 90, this, false);
        this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);

        // Add a new start state and connect it with epsilon transitions with
        // the start states of the parameters
        int l = 1;
        State newStart = new State("Start");

        // Picks a start name that neither input contains: "Start", then "Start1", "Start2" and so
        // on. If param1 holds Start and Start1, l goes 1 then 2, and newStart ends as Start2.
        while (param1.containsState(newStart) || param2.containsState(newStart)) {
            newStart = new State("Start" + l);
            l++;
        }

        result.addState(newStart);
        result.setStartState(newStart);

        // Epsilon moves from the new start to both old start states let a word enter either
        // automaton without reading a symbol.
        result.addTransition(newStart, new Epsilon(), param1.getStartState());
        result.addTransition(newStart, new Epsilon(), param2.getStartState());

        this.result[0] = result;

        message = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
        sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);
    }

    @Override
    public boolean checkPrecondition() {
        List<Class<?>> list = new ArrayList<Class<?>>();
        for (Class<?> elem : this.parameterTypes) {
            list.add(elem);
        }

        // The actual parameter types, in order, must equal one of the constructor's lists. So
        // (ENea, Nea) passes, while (Nea, ENea) throws instead of returning false.
        boolean checked = this.typesParameter.contains(list);

        if (!checked) {
            throw new IllegalArgumentException(
                    "Falsche Parametertypen @ ENEAConcatenation");
        }

        IAlgorithm validateModel = AlgorithmComponent.getInstance()
                .getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);

        validateModel.setParameter(this.parameter[0], 0);
        validateModel.addListener(this);
        validateModel.setParameter(Message.PARAM1, 1);

        // If the validator's own precondition fails, the union's precondition returns false at
        // once; otherwise the validator's Boolean result is kept.
        if (validateModel.checkPrecondition()) {
            validateModel.run();
            checked = (Boolean) validateModel.getResult()[0];
        } else {
            return false;
        }

        validateModel = AlgorithmComponent.getInstance().getAlgorithm(
                AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);

        validateModel.setParameter(this.parameter[1], 0);
        validateModel.addListener(this);
        validateModel.setParameter(Message.PARAM2, 1);

        if (validateModel.checkPrecondition()) {
            validateModel.run();
            // The second model's result is combined with the first, so either invalid model makes
            // the check false.
            checked = checked && (Boolean) validateModel.getResult()[0];
        } else {
            return false;
        }
        // Unequal alphabets are reported as an ERROR message and make the check return false
        // rather than throw.
        if (!((AbstractEA) this.parameter[0]).getSigma().equals(
                ((AbstractEA) this.parameter[1]).getSigma())) {
            AbstractAlgorithmMessage message = new BasicAlgorithmMessage(
                    Message.SIGMANOTEQUAL, 0, this, true);
            sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
            checked = false;
        }

        return checked;
    }
}
