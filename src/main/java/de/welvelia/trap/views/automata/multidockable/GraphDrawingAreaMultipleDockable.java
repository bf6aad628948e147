/*
 * A closable, minimizable and maximizable docking page that shows one component inside a
 * scrollable panel and takes its title from that component's name. It is built by the factory
 * passed in, and it is removed from the dock when closed.
 */
package de.welvelia.trap.views.automata.multidockable;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.MultipleCDockableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GraphDrawingAreaMultipleDockable extends DefaultMultipleCDockable {

	private final JPanel graph;
	private final JPanel background;

	public GraphDrawingAreaMultipleDockable(
			MultipleCDockableFactory<GraphDrawingAreaMultipleDockable, ?> factory) {
		super(factory);
		setCloseable(true);
		setMinimizable(true);
		setMaximizable(true);
		setExternalizable(false);
		setRemoveOnClose(true);
		setTitleIcon(null);

		this.graph = new JPanel();
		// A one-by-one grid makes the single scroll pane fill the whole content area.
		getContentPane().setLayout(new GridLayout(1, 1));
		background = new JPanel(new BorderLayout());
		getContentPane().add(new JScrollPane(background));
	}

	public void setPicture(Component component) {
		background.add(component);
		setTitleText(component == null ? "" : component.getName());
	}

	public JPanel getPicture() {
		return graph;
	}

}
