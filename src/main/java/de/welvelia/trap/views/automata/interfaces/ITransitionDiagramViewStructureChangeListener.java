/*
 * Callback interface whose single method signals a change in diagram structure.
 */
package de.welvelia.trap.views.automata.interfaces;

public interface ITransitionDiagramViewStructureChangeListener {
	void structureChanged();
}
