/*
 * Callback interface signalling that a diagram's visual model has changed.
 */
package de.welvelia.trap.views.automata.interfaces;

public interface ITransitionDiagramViewChangeListener {
	void visualModelChanged();
}
