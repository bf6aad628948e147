/*
 * Checks that one Dea parameter has exactly one successor per state and token, and stores the
 * verdict as a Boolean in result[0]. run first calls checkPrecondition, which only tests the
 * parameter type. It then rejects an empty alphabet, and otherwise visits every state with every
 * token. Progress goes out as one STATUS message per state, each failing state and token pair as
 * an ERROR message, and a FINISH message at the end.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AbstractAlgorithmMessage;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.Message;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Properties;

import java.util.ArrayList;
import java.util.List;

/*
 * prüft ob das übergebene Automaton ein DEA ist
 */
public class ValidateDea extends AbstractAlgorithm {
	
	public ValidateDea() {
		super(1, 1);

		name = Properties.getString("ValidateDea.0");
		description = Properties.getString("ValidateDea.1");

		// The one parameter slot accepts only Dea.
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(Dea.class);
		typesParameter.add(types);
		
		resultType[0] = Boolean.class;
		
		type = AlgorithmConstants.ALGORITHMTYPE.DEAVALIDATE;
	}
	
	@Override
	public void run() {
		if (!checkPrecondition()){
			throw new IllegalArgumentException("checkPrecondition in ValidateDea failed");
		}
				
		Dea param = (Dea) parameter[0];
		boolean result = true;
		
		// An empty alphabet fails at once with a NOSIGMA error: result[0] is set to false and run
		// returns without any STATUS or FINISH message.
		if(param.getSigma().size() <= 0) {
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.NOSIGMA, 0, this, true);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.ERROR);
			this.result[0] = false;
			return;
		}
		
		// Sigma size ist jetzt mindestens 1
		long numberofstates = param.numberOfStates();
		int i = 0;
		for (State state: param.getAllStates()) {
			// The percent is computed before i is incremented, so with two states the STATUS
			// values are 0 and 50; error messages use the incremented i, so errors of the second
			// state report 100.
			AbstractAlgorithmMessage message = new BasicAlgorithmMessage(Message.RUNNING, (int)(100.0*i/numberofstates), this, false);
			sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			
			i++;
			
			for (CharToken token: param.getSigma()) {
				// "!= 1" flags both a missing and a duplicate successor; the loop goes on after a
				// failure, so every bad pair gets its own ERROR message.
				if(param.getSuccessors(state, token).size() != 1) {
					result = false;
					AbstractAlgorithmMessage errormessage = new BasicAlgorithmMessage(Message.getMissingTransitionString(state, token), (int)(100.0*i/numberofstates), this, true);
					sendMessage(errormessage, AlgorithmConstants.MESSAGETYPE.ERROR);
				}
			}
		}
		
		this.result[0] = result;
		AbstractAlgorithmMessage finishmessage = new BasicAlgorithmMessage(Message.FINISH, 100, this, true);
		sendMessage(finishmessage, AlgorithmConstants.MESSAGETYPE.FINISH);
	}

	@Override
	public boolean checkPrecondition() {
		// The recorded type must equal Dea.class exactly, and any other type throws instead of
		// returning false; a Dea with an empty alphabet still passes here and is caught in run.
		if(!Dea.class.equals(parameterTypes[0])) {
            throw new IllegalArgumentException("Parametertyp ist falsch.");
		}
		return true;
    }

}
