/*
 * Serializable snapshot of a MacroObject that keeps only its name, its description and, for each
 * algorithm, an AlgorithmDescription. Parameter values and listener links are not stored.
 * MacroObject(Macro) rebuilds the algorithm list from these descriptions.
 */
package de.welvelia.trap.utils.makro.model;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Macro implements Serializable {

	private static final long serialVersionUID = 45054L;
	
	private final String name;
	private final String description;
	private final List<AlgorithmDescription> algorithms = new LinkedList<AlgorithmDescription>();
	
	public Macro(MacroObject macro) {
		for (IAlgorithm algorithm: macro.getAlgorithms()) {
			int index = 0;
			// Finds where this algorithm's concrete class sits in the component's list for its
			// type by comparing classes, not instances. If no class matches, index stays 0.
			List<IAlgorithm> algorithmComponent = AlgorithmComponent.getInstance().getListOf(algorithm.getAlgorithmType());
			for (int i = 0; i < algorithmComponent.size(); i++){
				if (algorithmComponent.get(i).getClass().equals(algorithm.getClass())) {
					index = i;
					break;
				}
			}
			algorithms.add(new AlgorithmDescription(algorithm.getAlgorithmType(),index));
		}
		this.name = macro.getName();
		this.description = macro.getDescription();
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public List<AlgorithmDescription> getAlgorithms() {
		return algorithms;
	}

}
