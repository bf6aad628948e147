package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.controls.automata.TransitionDiagramController;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu whose items report the pointer position to the controller while the mouse moves over
 * them, shifted by offsets given for each item.
 */
public class BasicMouseListenPopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;
    private final TransitionDiagramController controller;

    public BasicMouseListenPopupMenu(final TransitionDiagramController controller){
        this.controller = controller;
    }

    /**
     * This method creates a <code>JMenuItem</code> with the given text as
     * its label and with the given action command, sets the given tooltip, and
     * adds <code>BasicPopupMenuMouseListener</code> as a MouseMotionListener
     *
     * @param text the text of the menu-item
     * @param actionCommand specific identifier
     * @param toolTip the tooltip text
     * @param index the position, for correct offset-calculation
     * @param x x-coord. offset
     * @param y y-coord. offset
     */
    public JMenuItem createMenuItemWithMouseListener(
            final String text,
            final String actionCommand,
            final String toolTip,
            final int index,
            final int x,
            final int y) {
        // index should be the item's position in the menu, since the listener moves y down by
        // index item heights.
        JMenuItem mi = new JMenuItem(text);
        mi.setActionCommand(actionCommand);
        mi.setToolTipText(toolTip);
        mi.addMouseMotionListener(
                new BasicPopupMenuMouseListener(index, x, y, controller));
        return mi;
    }
}
