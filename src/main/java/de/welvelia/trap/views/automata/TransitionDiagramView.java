/*
 * Renders a finite automaton's diagram, held in a VisualEA model, onto a Swing panel and repaints
 * when notified through visualModelChanged. paintComponent paints in layers: a half-transparent
 * logo, then all transitions, then the states over them, then the control points of the transition
 * that paintTransitions reports as highlighted, then the model's arrow and a translucent selection
 * rectangle. Each later layer covers the earlier ones, so this order decides what stays visible.
 * The Graphics2D color, stroke, font and composite carry over from one step to the next, so each
 * step sets the values it needs before it draws. Mouse input is not handled here; it goes to the
 * adapter given to the constructor.
 */
package de.welvelia.trap.views.automata;

import de.welvelia.trap.models.automata.visualmodel.AbstractDiagramTheme;
import de.welvelia.trap.models.automata.visualmodel.Arrow;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.ImageOrButtonLoader;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * This class is used to draw the Transition Diagram.
 * @see AbstractDiagramTheme
 */
public class TransitionDiagramView extends JPanel implements
        ITransitionDiagramViewChangeListener {
    private static final long serialVersionUID = 1L;
    /**
     * The model is read again on every paint, so the view always reflects its current states,
     * transitions, arrow and rectangle.
     */
    private final VisualEA visualEA;
    /**
     * May be null; paintComponent treats null as a missing logo, prints a message on every repaint
     * and draws nothing in its place.
     */
    private final BufferedImage image;

    /**
     * @param vEA The underlying visual representation of the NEA to be displayed
     * @param l The listener that responds to mouse events.
     */
    public TransitionDiagramView(final VisualEA vEA, final MouseInputAdapter l) {
        super();
        this.visualEA = vEA;

        // The same adapter is registered for clicks, motion and the wheel, so it receives all
        // mouse input for this panel.
        addMouseListener(l);
        addMouseMotionListener(l);
        addMouseWheelListener(l);

        image = ImageOrButtonLoader
                .loadBufferedImage("LogoFH-TrierTransparent.png");
    }

    @Override
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);
        setBackground(Color.WHITE);
        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // The logo sits 10 px from the left and bottom edges at 50% alpha; the composite is reset
        // to opaque so the diagram itself is not drawn faded.
        if (image != null) {
            g2d.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 0.5f));
            g2d.drawImage(image, 10, getHeight() - 10 - image.getHeight(), this);
            g2d.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 1.f));
        } else {
            System.err.println("Bild FH Logo Fehlt!");
        }

        AbstractDiagramTheme theme = visualEA.getTheme();

        // Transitions run between state centers, so drawing them first lets the state discs cover
        // the line ends. If several transitions have highlighted control points, the returned one
        // is the last in list order.
        VisualTransition transitionToShowControllpoints =
                paintTransitions(g2d, theme);

        paintStates(g2d, theme);

        // Control points come after the states so that points lying inside a state circle stay
        // visible.
        if (transitionToShowControllpoints != null) {
            paintControlPoints(transitionToShowControllpoints, theme, g2d);
        }

        Arrow arrow = visualEA.getArrow();

        if (arrow != null) {
            g2d.setStroke(theme.getBasicLineWidthTransition());
            paintArrow(g2d, theme, arrow);
        }

        // The rectangle holds two opposite corners as x1, y1, x2, y2. For example, {10, 20, 50,
        // 60} gives x = {10, 50, 50, 10} and y = {20, 20, 60, 60}, a closed quad whatever
        // direction the corners were given in.
        if (visualEA.getRectangle() != null) {
            int[] rect = visualEA.getRectangle();
            g2d.setStroke(theme.getRectangleLineWidth());
            g2d.setColor(theme.getRectangleColor());
            // The fill at 20% alpha and the outline at 70% leave the diagram readable under the
            // selection.
            g2d.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 0.2f));
            int[] x = {rect[0], rect[2], rect[2], rect[0]};
            int[] y = {rect[1], rect[1], rect[3], rect[3]};
            g2d.fillPolygon(x, y, 4);
            g2d.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 0.7f));
            g2d.drawPolygon(x, y, 4);
        }
    }

    /**
     * @param g The painter
     * @param theme The theme to use
     */
    public final void paintStates(final Graphics2D g,
            final AbstractDiagramTheme theme) {
        List<VisualState> states = visualEA.getStates();

        // The radii are truncated to int, so a fractional theme radius is drawn slightly smaller.
        int radius = (int) theme.getStateRadius();
        int stateCenterRadius = (int) theme.getStateCenterRadius();

        g.setStroke(theme.getBasicLineWidthState());
        g.setFont(theme.getBasicStateFont());

        for (VisualState state : states) {
            Vector2d stateCenter = state.getCenter();

            // The start marker points along the direction chosen by
            // calculateBestAngleBetweenTransitions. Its y component is subtracted, so the offset
            // is treated as y-up. The length is the arrow length plus the radius: with radius 20
            // and length 30, the line runs 50 px out from the center. paintArrowEdge then cuts
            // radius + 1 from the far end, so the tip lands 21 px from the center, just outside
            // the border.
            if (state.isStartState()) {
                g.setColor(theme.getTransitionColor(0));
                Vector2d offset = state.calculateBestAngleBetweenTransitions(true);
                offset.normalize();
                offset.scale(theme.getLengthOfStartStateArrow() + radius);
                g.setStroke(theme.getBasicLineWidthTransition());
                g.drawLine((int) (stateCenter.x),
                        (int) (stateCenter.y),
                        (int) (stateCenter.x + offset.x),
                        (int) (stateCenter.y - offset.y));
                paintArrowEdge(new Vector2d(stateCenter.x + offset.x,
                        stateCenter.y - offset.y), stateCenter, theme, g,
                        (int) theme.getStateRadius() + 1);
                // Restores the state stroke that the start arrow replaced, since the circles below
                // are outlined with it.
                g.setStroke(theme.getBasicLineWidthState());
            }

            Color borderColor;
            Color centerColor;

            // The checks run in priority order: hovering the border outranks hovering the center,
            // and both outrank the animation color.
            if (state.isMouseOverBorder()) {
                // Mouse points a state
                borderColor = theme.getOnMouseOverStateColor();
                centerColor = theme.getBasicStateColor();
            } else if (state.isMouseOverCenter()) {
                borderColor = theme.getBasicStateColor();
                centerColor = theme.getOnMouseOverStateColor();
            } else if (state.isAnimated()) {
                borderColor = theme.getAnimationStateColor();
                centerColor = theme.getAnimationStateColor();
            } else {
                borderColor = theme.getBasicStateColor();
                centerColor = theme.getBasicStateColor();
            }

            // The ring effect comes from filling the full disc in the border color and then the
            // smaller center disc over it. The outline is drawn last so it stays on top of both.
            g.setColor(borderColor);
            g.fillOval((int) stateCenter.x - radius, (int) stateCenter.y
                    - radius, 2 * radius, 2 * radius);

            g.setColor(centerColor);
            g
                    .fillOval((int) (stateCenter.x - stateCenterRadius), (int) (stateCenter.y
                            - stateCenterRadius), 2 * stateCenterRadius,
                            2 * stateCenterRadius);
            g.setColor(theme.getStateBorderLineColor());
            g.drawOval((int) (stateCenter.x - radius), (int) (stateCenter.y - radius
                    ), 2 * radius, 2 * radius);

            // Accepting states get a second outline at the theme's radius for it, in the same
            // border line color.
            if (state.isAccepting()) {
                int stateSecondAcceptingLineRadius = (int) theme
                        .getStateSecondAcceptingLineRadius();
                g.drawOval((int) (stateCenter.x - stateSecondAcceptingLineRadius),
                        (int) (stateCenter.y - stateSecondAcceptingLineRadius),
                        2 * stateSecondAcceptingLineRadius, 2
                        * stateSecondAcceptingLineRadius);
            }

            // The label is centered horizontally by half its pixel width. Its baseline sits a
            // quarter of the font height below the center, which roughly centers the text
            // vertically.
            g.drawString(state.getMathState().getLabel(), (int) stateCenter.x
                    - g.getFontMetrics().stringWidth(
                            state.getMathState().getLabel()) / 2,
                            (int) stateCenter.y + g.getFontMetrics().getHeight() / 4);
        }
    }

    /**
     * @param g The painter
     * @param theme The theme to use
     * @param arrow The arrow to paint
     */
    public void paintArrow(final Graphics2D g, final AbstractDiagramTheme theme,
            final Arrow arrow) {
        int radiansOfCircularTransition = theme.getRadiansOfCircularTransitions();

        // The arrow is drawn as a quadratic curve from its start point to the end state's center,
        // bowed sideways through one control point.
        Vector2d arrowStartPoint = arrow.getStartOfCircularTransition();
        Vector2d directionVector = new Vector2d(arrow.getEndState().getCenter());
        directionVector.sub(arrowStartPoint);

        // The two temporary transitions share the start state. One leads to a placeholder state at
        // the arrow's start point and one to the end state, so getAngleInBetween compares those
        // two directions.
        VisualTransition start = new VisualTransition(arrow.getStartState(),
                null, new VisualState(null, null, arrowStartPoint), visualEA
                        .getTheme());

        VisualTransition mous = new VisualTransition(arrow.getStartState(),
                null, arrow.getEndState(), visualEA.getTheme());

        int alpha = VisualTransition.getAngleInBetween(mous, start);

        Vector2d normale;

        // The angle picks which perpendicular of the direction vector the curve bows toward: (-y,
        // x) up to 180, otherwise (y, -x).
        if (alpha <= 180) {
            normale = new Vector2d(-directionVector.y, directionVector.x);
        } else {
            normale = new Vector2d(directionVector.y, -directionVector.x);
        }

        // The bow size is radiansOfCircularTransition * 25 divided by the length, with the length
        // floored at 20. For example, with a value of 4 a 100 px arrow bows 1 px, while any arrow
        // under 20 px bows 100 / 20 = 5 px.
        normale.normalize();
        normale.scale((radiansOfCircularTransition * 25)
                / Math.max(directionVector.length(), 20.0d));

        // The control point is the midpoint of the start and end plus the perpendicular bow.
        Vector2d thirdPoint = new Vector2d(arrowStartPoint);
        directionVector.scale(0.5d);
        thirdPoint.add(directionVector);
        thirdPoint.add(normale);

        QuadCurve2D curve = new QuadCurve2D.Float();
        curve
                .setCurve(arrowStartPoint.x, arrowStartPoint.y, thirdPoint.x,
                        thirdPoint.y, arrow.getEndState().getCenter().x, arrow
                                .getEndState().getCenter().y);
        g.draw(curve);
    }

    /**
     * @param g The painter
     * @param theme The theme to use
     * @return The transition whose control points are to be shown
     */
    public VisualTransition paintTransitions(final Graphics2D g,
            final AbstractDiagramTheme theme) {
        VisualTransition transitionToShowControllpoints = null;
        List<VisualTransition> transitions = visualEA.getTransitions();
        g.setFont(theme.getBasicTransitionFont());

        for (VisualTransition vt : transitions) {
            // The stroke is reset on every pass because a hovered transition widens it.
            g.setStroke(theme.getBasicLineWidthTransition());
            Vector2d centerEndState = vt.getEndState().getCenter();
            Vector2d centerStartState = vt.getStartState().getCenter();

            Vector2d directionVector = new Vector2d(centerEndState);
            directionVector.sub(centerStartState);

            // Later rules override earlier ones: the animation color first, then the hover color
            // and stroke, then red for highlighted control points.
            g.setColor(theme.getTransitionColor(vt.getAnimation()));

            if (vt.isMouseOver()) {
                g.setColor(theme.getOnMouseOverTransitionColor());
                g.setStroke(theme.getOnMouseOverLineWidthTransition());
            }
            if (vt.isCtrlPtsHighlighted()) {
                g.setColor(Color.RED);
                transitionToShowControllpoints = vt;
            }

            Vector2d offset = new Vector2d(0.0, 0.0);

            // When a transition also exists in the reverse direction between two different states,
            // both are shifted by the theme distance along the perpendicular (-dy, dx). For
            // direction (10, 0) the shift is (0, d), and for the reverse (-10, 0) it is (0, -d),
            // so the two lines separate to opposite sides. Self-loops are excluded from this
            // shift.
            if ((visualEA.getEA().getTransitionTokens(
                    vt.getEndState().getMathState(),
                    vt.getStartState().getMathState()).size() > 0)
                    && !(vt.getStartState().getMathState().equals(vt
                            .getEndState().getMathState()))) {
                offset.x = -1 * directionVector.y;
                offset.y = directionVector.x;
                offset.normalize();
                offset.scale(theme.getDistanceBetweenArrows());
            }

            Shape path = vt.getPath(offset);

            // Unless the transition has exactly two control points, its path is rebuilt from the
            // start center through the first coordinate pair of each segment. The walk stops at
            // the point equal to getStartPointToDrawArrowhead, compared exactly, and finishes with
            // a straight line to the end center.
            if (vt.getNumberOfCtrlPoints() != 2) {
                Path2D toDraw = new Path2D.Double(Path2D.WIND_NON_ZERO);

                Vector2d arrowHelp = vt.getStartPointToDrawArrowhead();
                toDraw.moveTo(vt.getStartState().getCenter().x, vt
                        .getStartState().getCenter().y);

                PathIterator i = path.getPathIterator(null);

                while (!i.isDone()) {
                    // A fresh six-slot array fits any segment type, but only its first point is
                    // read.
                    double[] coords1 = new double[6];
                    i.currentSegment(coords1);

                    if ((coords1[0] == arrowHelp.x) && (coords1[1] == arrowHelp.y)) {
                        toDraw.lineTo(coords1[0], coords1[1]);
                        toDraw.lineTo(vt.getEndState().getCenter().x, vt
                                .getEndState().getCenter().y);
                        break;
                    } else {
                        toDraw.lineTo(coords1[0], coords1[1]);
                    }
                    i.next();
                }
                g.draw(toDraw);
            } else {
                // With exactly two control points the transition is drawn as a straight
                // center-to-center line, and the offset path is ignored.
                g.drawLine((int) (vt.getStartState().getCenter().x), (int) (vt
                        .getStartState().getCenter().y), (int) (vt.getEndState()
                        .getCenter().x), (int) (vt.getEndState().getCenter().y));
            }

            // The label and arrowhead use the color chosen for this transition, so they match its
            // line.
            paintTransitionLabel(vt.getLabelPos(), vt.toString(), theme, g);
            g.fill(vt.getArrowHead());
        }

        return transitionToShowControllpoints;
    }

    private void paintControlPoints(final VisualTransition vt,
            final AbstractDiagramTheme theme, final Graphics2D g) {
        // points.get(0) requires at least one control point. The first and last points are covered
        // with discs in the state color, radius state center radius minus 4.
        ArrayList<Vector2d> points = vt.getCtrlPoints();
        double radius = theme.getTransitionControlPointRadius();
        Color basic = theme.getOnMouseOverTransitionColor();

        g.setColor(theme.getBasicStateColor());

        double r = theme.getStateCenterRadius() - 4;
        g.fillOval((int) (points.get(0).x - r), (int) (points.get(0).y - r),
                (int) (r * 2), (int) (r * 2));
        g.fillOval((int) (points.get(points.size() - 1).x - r),
                (int) (points.get(points.size() - 1).y - r), (int) (r * 2),
                (int) (r * 2));

        g.setColor(basic);
        g.setStroke(theme.getOnMouseOverLineWidthTransition());

        // Segment i joins points i - 1 and i, so getMarkedLine names the segment by its end index.
        // Only that segment is drawn in red.
        for (int i = 1; i < points.size(); i++) {
            if (i == vt.getMarkedLine()) {
                g.setColor(Color.RED);
                g.drawLine((int) (points.get(i - 1).x),
                        (int) (points.get(i - 1).y), (int) (points.get(i).x),
                        (int) (points.get(i).y));
                g.setColor(basic);
            } else {
                g.drawLine((int) (points.get(i - 1).x),
                        (int) (points.get(i - 1).y), (int) (points.get(i).x),
                        (int) (points.get(i).y));
            }
        }

        g.setStroke(theme.getBasicLineWidthTransition());
        // The points are drawn after the segments so they sit on top of them; the point at index
        // getMarked is drawn in red.
        for (int i = 0; i < points.size(); i++) {
            if (i == vt.getMarked()) {
                g.setColor(Color.RED);
                g.fillOval((int) (points.get(i).x - radius), (int) (points.get(i).y
                        - radius), (int) (radius * 2), (int) (radius * 2));
                g.setColor(basic);
            } else {
                g.fillOval((int) (points.get(i).x - radius), (int) (points.get(i).y
                        - radius), (int) (radius * 2), (int) (radius * 2));
            }
        }
    }

    /**
     * @param locationVectorStart Start location vector
     * @param locationVectorEnd End location vector
     * @param theme The theme to use
     * @param g The painter
     * @param cuttingValue Length cut off at the end
     */
    public void paintArrowEdge(final Vector2d locationVectorStart,
            final Vector2d locationVectorEnd, final AbstractDiagramTheme theme,
            final Graphics2D g, final int cuttingValue) {
        // Builds a triangle pointing from start toward end. For example, start (0,0), end (100,0),
        // cut 21, arrow length 10 and width 5 give tip (79,0), base center (69,0) and corners
        // (69,5) and (69,-5).
        Vector2d directionVector = new Vector2d(locationVectorEnd.x
                - locationVectorStart.x, locationVectorEnd.y
                - locationVectorStart.y);

        // The shortened length is truncated to int before it scales the unit direction.
        int lengthOfTransition = (int) (directionVector.length() - cuttingValue);
        directionVector.normalize();

        Vector2d offsetArrow = new Vector2d(directionVector);
        offsetArrow.scale(theme.getArrowLength());

        directionVector.scale(lengthOfTransition);

        directionVector.add(locationVectorStart);
        int[] xPoints = new int[3];
        int[] yPoints = new int[3];

        xPoints[0] = (int) directionVector.x;
        yPoints[0] = (int) directionVector.y;

        directionVector.sub(offsetArrow);
        offsetArrow.normalize();
        offsetArrow.scale(theme.getArrowWidth());

        // Swapping x and y with one sign flip turns the offset 90 degrees into a perpendicular of
        // the arrow's width.
        double oldX = offsetArrow.x;
        offsetArrow.x = -offsetArrow.y;
        offsetArrow.y = oldX;

        directionVector.add(offsetArrow);
        xPoints[1] = (int) directionVector.x;
        yPoints[1] = (int) directionVector.y;

        // Two subtractions reach the opposite base corner, mirrored across the base center.
        directionVector.sub(offsetArrow);
        directionVector.sub(offsetArrow);
        xPoints[2] = (int) directionVector.x;
        yPoints[2] = (int) directionVector.y;

        // Paint it
        g.fillPolygon(xPoints, yPoints, 3);
    }

    /**
     * @param stringPos Position of the label to draw
     * @param label The label to draw
     * @param theme The theme to use
     * @param g The painter
     */
    public void paintTransitionLabel(final Vector2d stringPos,
            final String label, final AbstractDiagramTheme theme,
            final Graphics2D g) {
        // The label is centered horizontally on stringPos. Its baseline moves down by 0.4 of the
        // ascent so the text appears roughly vertically centered there.
        Rectangle2D rect = calculateCenterOfString(label, g);
        Vector2d pos = new Vector2d(stringPos.x - (rect.getWidth() / 2),
                stringPos.y + (.8 * rect.getHeight() / 2));
        g.drawString(label, (int) (pos.x), (int) (pos.y));
    }

    private Rectangle2D calculateCenterOfString(final String text,
            final Graphics g) {
        // Font metrics come from the panel for the Graphics' current font, so a width and ascent
        // are measured in that font. They are returned as a rectangle at the origin.
        FontMetrics fm = getFontMetrics(g.getFont());
        return new Rectangle(0, 0, fm.stringWidth(text), fm.getAscent());
    }

    /**
     * Listener callback from the model; repaint only schedules a new paint, which then reads the
     * updated model.
     */
    @Override
    public final void visualModelChanged() {
        repaint();
    }

}
