package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

/**
 * This listener helps to organize events coming from ITransitionDiagramViewChangeListener and
 * ITransitionDiagramViewStructureChangeListener. If you add this listener after you removed it all changes in the
 * visual model since your first removal are memorized. After clear() all changes are forgotten.
 *
 */
public class VisualModelChangeListener implements ITransitionDiagramViewChangeListener,
        ITransitionDiagramViewStructureChangeListener {
    /**
     * Each flag turns true on its first event and stays true, however many events follow, until
     * clear() resets it.
     */
    private boolean visualModelChanged;
    private boolean structureChanged;

    /**
     * creates the listener with both flags to false.
     */
    public VisualModelChangeListener(){
        // This matches the field defaults. Events that arrive while the listener is not registered
        // are never recorded.
        clear();
    }

    /**
     * see if visual model was changed since you cleared the listener last time
     * @return true if visual model changed, else false
     */
    public boolean isVisualModelChanged(){
        return visualModelChanged;
    }

    /**
     * see if math model structure was changed since you cleared the listener last time
     * @return true if math model changed, else false
     */
    public boolean isStructureChanged(){
        return structureChanged;
    }

    /**
     * remembers that the visual model was changed
     */
    @Override
    public void visualModelChanged() {
        visualModelChanged = true;
    }

    /**
     * remembers that the math model structure was changed
     */
    @Override
    public void structureChanged() {
        structureChanged = true;
    }

    /**
     * forgets all changes you call this method.
     */
    public void clear(){
        structureChanged = false;
        visualModelChanged = false;
    }
}
