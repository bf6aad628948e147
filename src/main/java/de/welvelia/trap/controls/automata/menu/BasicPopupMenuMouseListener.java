/*
 * Reports the pointer position over a popup menu item to the controller while the mouse moves or
 * drags over it. Item-local event coordinates are shifted by the fixed x/y offset given at
 * construction, plus the index times the item's own height.
 */
package de.welvelia.trap.controls.automata.menu;

import de.welvelia.trap.controls.automata.TransitionDiagramController;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;

public class BasicPopupMenuMouseListener implements MouseMotionListener {
    private final int offsetX;
    private final int offsetY;
    private final int factor;
    private final TransitionDiagramController controller;

    public BasicPopupMenuMouseListener(
            final int index,
            final int x,
            final int y,
            final TransitionDiagramController controller) {
        offsetX = x;
        offsetY = y;
        factor = index;
        this.controller = controller;
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(final MouseEvent e) {
        int h = ((JMenuItem) e.getSource()).getHeight();
        // Example: offset (100, 50), index 2, item height 20 and an event at (5, 3) give (105,
        // 93).
        controller.setCurrXY(offsetX + e.getX(),
                offsetY + e.getY() + h * factor);

    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved(final MouseEvent e) {
        int h = ((JMenuItem) e.getSource()).getHeight();
        controller.setCurrXY(offsetX + e.getX(),
                offsetY + e.getY() + h * factor);
    }
}
