/*
 * Factory that builds graph docking pages and turns them into and back from layout records that
 * hold a name, so pages can be saved and matched again.
 */
package de.welvelia.trap.views.automata.multidockable;

import bibliothek.gui.dock.common.MultipleCDockableFactory;

public class TrAPGraph implements
		MultipleCDockableFactory<GraphDrawingAreaMultipleDockable, GraphLayout> {

	@Override
	public GraphLayout create() {
		return new GraphLayout();
	}

	@Override
	public GraphDrawingAreaMultipleDockable read(GraphLayout layout) {
		// The stored layout is not read here, so each restored page starts empty.
		GraphDrawingAreaMultipleDockable page = new GraphDrawingAreaMultipleDockable(
				this);
		return page;
	}

	@Override
	public GraphLayout write(GraphDrawingAreaMultipleDockable dockable) {
		GraphLayout layout = new GraphLayout();
		layout.setName(dockable.getPicture().getName());
		return layout;
	}

	@Override
	public boolean match(GraphDrawingAreaMultipleDockable dockable,
			GraphLayout layout) {
		String name = dockable.getPicture().getName();
		return name.equals(layout.getName());
	}

}
