/*
 * Callback with one method that listeners implement to learn that a model changed.
 */
package de.welvelia.trap.models;

public interface IModelChangeListener {
	void modelChanged();
}
