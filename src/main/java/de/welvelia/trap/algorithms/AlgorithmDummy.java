/*
 * Implements IAlgorithm with no behaviour. Every query returns null, false or 0, and run,
 * setParameter and the listener methods do nothing, so the dummy keeps no state.
 */
package de.welvelia.trap.algorithms;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IAlgorithmListener;

import java.util.List;
import java.util.Set;

/**
 * Leere Platzhalter-Implementierung eines Algorithmus.
 * 
 * 
 */
public class AlgorithmDummy implements IAlgorithm {

	@Override
	public boolean checkPrecondition() {
		// Always reports the precondition as unmet.
		return false;
	}

	@Override
	public AlgorithmConstants.ALGORITHMTYPE getAlgorithmType() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public List<String> getMessages() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public IAlgorithm getNewInstance() {
		// Returns null rather than a fresh dummy, so callers copying algorithms through this
		// method get no instance.
		return null;
	}

	@Override
	public Object[] getResult() {
		return null;
	}

	@Override
	public Set<List<Class<?>>> getTypesParameter() {
		return null;
	}

	@Override
	public Class<?>[] getTypesResultValue() {
		return null;
	}

	@Override
	public void run() {
	}
	
	@Override
	public void setParameter(Object param, int pos) {
	}

	@Override
	public void addListener(IAlgorithmListener algorithmListener) {
		
	}

	@Override
	public void removeListener(IAlgorithmListener algorithmListener) {
		
	}

	@Override
	public int numberOfListener() {
		// Listeners are never stored, so this stays 0 even after addListener.
		return 0;
	}
	
}
