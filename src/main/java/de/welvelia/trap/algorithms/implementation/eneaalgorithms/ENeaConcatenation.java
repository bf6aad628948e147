/*
 * Concatenates an ENea with a second automaton into a new ENea. checkPrecondition matches the
 * parameter classes against the pairs registered in the constructor, has the model-validation
 * algorithm check each automaton and compares their alphabets. run calls it first, then builds the
 * result from copies and ε-transitions, reporting progress to listeners at 40, 75, 90 and 100
 * percent.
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

/**
 * Algorithmus, der einen <code>ENea</code> mit einem <code>AbstractEA</code>
 * konkateniert und das Ergebnis als <code>ENea</code> liefert.
 */
public class ENeaConcatenation extends AbstractAlgorithm{

	/**
	 * Konstruktor
	 * legt die verschiedenen möglichen Typen der Parameter und des Rückgabeparameter fest
	 */
	public ENeaConcatenation() {
		super(2, 1);
		this.name = Properties.getString("ENeaConcatenation.0");
		this.description = Properties.getString("ENeaConcatenation.1") + '\u03B5' + Properties.getString("ENeaConcatenation.2") + '\u03B5' + Properties.getString("ENeaConcatenation.3");


		// Each list is one allowed pair of parameter classes; checkPrecondition tests the classes
		// of the given parameters for list equality with one of these, so the first operand is
		// always an ENea.
		List<Class<?> > types = new ArrayList<Class<?>>();
		types.add(ENea.class);
		types.add(AbstractEA.class);
		typesParameter.add(types);

		types = new ArrayList<Class<?>>();
		types.add(ENea.class);
		types.add(Dea.class);
		typesParameter.add(types);

		types = new ArrayList<Class<?>>();
		types.add(ENea.class);
		types.add(Nea.class);
		typesParameter.add(types);

		types = new ArrayList<Class<?>>();
		types.add(ENea.class);
		types.add(ENea.class);
		typesParameter.add(types);

		this.resultType[0] = ENea.class;

		this.type = AlgorithmConstants.ALGORITHMTYPE.ENEACONCATENATION;
	}

	/* (non-Javadoc)
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#run()
	 */
	@Override
	public void run() {
		if(!this.checkPrecondition())
			throw new IllegalArgumentException("checkPrecondition failed @ ENeaConcatenation");

		Epsilon eps = new Epsilon();

		// The first operand is copied before checkAndRenameStates receives it, so whatever that
		// call changes reaches the copy and not parameter[0]; the second operand goes in as given.
		ENea param = (ENea) this.parameter[0];
		param = param.copy();
		AbstractEA ea = (AbstractEA) this.parameter[1];

		StaticHelpMethods.checkAndRenameStates(param, ea);

		// result is a second copy: the last loop removes acceptance from result while reading it
		// from param, and param's state set limits that loop to the first automaton's states.
		ENea result = param.copy();

		AbstractAlgorithmMessage message1 = new BasicAlgorithmMessage(Message.RUNNING, 40, this, false);
		this.sendMessage(message1, AlgorithmConstants.MESSAGETYPE.STATUS);

		// Zustände des zweiten Automaten übernehmen,
		// akzeptierende Zustände bleiben akzeptierend
		for( State state : ea.getAllStates() ) {
			result.addState(state);
			if(ea.isAccepting(state)) {
				result.addAcceptingState(state);
			}
		}

		AbstractAlgorithmMessage message2 = new BasicAlgorithmMessage(Message.RUNNING, 75, this, false);
		this.sendMessage(message2, AlgorithmConstants.MESSAGETYPE.STATUS);

		// Transitionen des zweiten Automaten übernehmen
		for( Transition t : ea.getAllTransitions() ) {
			result.addTransition(t.getStartState(), t.getToken(), t.getEndState());
		}

		AbstractAlgorithmMessage message3 = new BasicAlgorithmMessage(Message.RUNNING, 90, this, false);
		this.sendMessage(message3, AlgorithmConstants.MESSAGETYPE.STATUS);

		// Epsilon-Transitionen von den akzeptierenden Zuständen des ersten
		// Automaten zum Startzustand des zweiten; diese sind danach nicht mehr akzeptierend
		for( State f : param.getAllStates() ) {
			if(param.isAccepting(f)) {
				result.addTransition(f, eps, ea.getStartState());
				result.removeAcceptingState(f);
			}
		}

		// Stored before the FINISH message is sent, so a listener reacting to it can already read
		// getResult.
		this.result[0] = result;

		AbstractAlgorithmMessage message4 = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		this.sendMessage(message4, AlgorithmConstants.MESSAGETYPE.FINISH);

	}

	/* (non-Javadoc)
	 * @see de.welvelia.trap.algorithms.interfaces.IAlgorithm#checkPrecondition()
	 */
	@Override
	public boolean checkPrecondition() {

		List<Class<?> > list = new ArrayList<Class<?>>();
		for(Class<?> c: this.parameterTypes) {
			list.add(c);
		}
		boolean checked = this.typesParameter.contains(list);

		// A class mismatch throws rather than returning false.
		if(checked == false)
			throw new IllegalArgumentException("Falsche Parametertypen @ ENEAConcatenation");

		// This algorithm listens to the validation, so its messages pass through here; the
		// validation runs only if its own precondition holds, otherwise the check fails.
		IAlgorithm validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
		validateModel.setParameter(this.parameter[0], 0);
		validateModel.addListener(this);
		validateModel.setParameter(Message.PARAM1, 1);

		if(validateModel.checkPrecondition()) {

			validateModel.run();

			checked = (Boolean) validateModel.getResult()[0];

			validateModel = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.VALIDATEMODEL, 0);
			validateModel.setParameter(this.parameter[1], 0);
			validateModel.addListener(this);
			validateModel.setParameter(Message.PARAM2, 1);

			if(validateModel.checkPrecondition()) {
				validateModel.run();

				checked = checked && (Boolean) validateModel.getResult()[0];

				// Alphabets are compared only when both validations could run; a difference sends
				// a SIGMANOTEQUAL error even if a validation already answered false.
				if(!((AbstractEA) this.parameter[0]).getSigma().equals(((AbstractEA) this.parameter[1]).getSigma())) {
					AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.SIGMANOTEQUAL, 0, this, true);
					this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
					checked = false;
				}
			} else {
				checked = false;
			}
		} else {
			checked = false;
		}

		return checked;
	}

}
