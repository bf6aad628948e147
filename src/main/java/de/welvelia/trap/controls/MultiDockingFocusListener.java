/*
 * Makes the visual model bound to this listener the manager's current model whenever a dockable
 * gains focus. Each listener is tied at construction to one manager and one model, and losing
 * focus changes nothing.
 */
package de.welvelia.trap.controls;

import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;

import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;

/**
 * FocusListener for setting the current model
 * 
 */
public class MultiDockingFocusListener implements CFocusListener {

    private final ModelManager modelManager;
    private final AbstractVisualModel visualModel;

    public MultiDockingFocusListener(ModelManager mManager,
            AbstractVisualModel vModel) {
        this.modelManager = mManager;
        this.visualModel = vModel;
    }

    @Override
    public void focusGained(CDockable dockable) {
        modelManager.setCurrentModel(this.visualModel);
    }

    @Override
    public void focusLost(CDockable dockable) {
    }

}
