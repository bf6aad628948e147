/*
 * Holds the drawing parameters of an automaton diagram as protected fields that a subclass fills:
 * colors, strokes, fonts, radii, arrow and label distances, the click tolerance for transitions,
 * and the borders for accepting, non-accepting and invalid display. A subclass keeps scale-free
 * base values in the unscalable fields and an integer scale where 100 is normal size. Its
 * increaseScale or decreaseScale moves the scale, and scaleData recomputes the derived fields from
 * it. Most accessors are final plain getters and setters, and only the state center radius setter
 * checks its argument.
 */
package de.welvelia.trap.models.automata.visualmodel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

import javax.swing.border.Border;

/**
 * Abstract class for providing a theme the default diagrams should have. The
 * colors, fonts, lines and their widths are defined in this class.
 */
public abstract class AbstractDiagramTheme {

	/**
	 * Font family that BasicTheme uses when it builds the state and transition fonts.
	 */
	public static final String DEFFONTTYPE = Font.DIALOG;

	/**
	 * Fill and outline colors, with separate variants for mouse-over and animation.
	 * basicTransitionColor has no getter here; BasicTheme returns it through getTransitionColor.
	 */
	protected Color basicStateColor;
	protected Color stateBorderlineColor;
	protected Color basicTransitionColor;
	protected Color onMouseOverStateColor;
	protected Color onMouseOverTransitionColor;
	protected Color animationStateColor;
	protected Color rectangleColor;

	/**
	 * Strokes for states, for transitions in normal, mouse-over and animation mode, and for the
	 * rectangle. scaleData in BasicTheme replaces them with new strokes that match the current
	 * scale.
	 */
	protected Stroke basicLineWidthState;
	protected Stroke basicLineWidthTransition;
	protected Stroke onMouseOverLineWidthTransition;
	protected Stroke animationLineWidthTransition;
	protected Stroke rectangleLineWidth;

	protected Font basicStateFont;
	protected Font basicTransitionFont;

	/**
	 * radius depending on a scale
	 */
	protected double stateRadius;
	/**
	 * Radius of the filled center of an accepting state; setStateCenterRadius keeps it no larger
	 * than stateRadius.
	 */
	protected double stateCenterRadius;
	/**
	 * Second radius for accepting states; unlike the center radius, its setter does no range
	 * check.
	 */
	protected double stateSecondAcceptingLineRadius;
	/**
	 * length of the arrows of transitions
	 */
	protected int arrowLength;
	/**
	 * width of the arrows of transitions
	 */
	protected int arrowWidth;

	/**
	 * The distance between two transitions which goes from- and to- the same
	 * state.
	 */
	protected int distanceBetweenArrows;

	/**
	 * The radius of a transition to itself (self-loop).
	 */
	protected int radiansOfCircularTransitions;

	/**
	 * The radius to a control point to calculate the curvature of a transition.
	 */
	protected double transitionControlPointRadius;

	/**
	 * The length of the start state arrow.
	 */
	protected int lengthOfStartStateArrow;

	/**
	 * The distance between a transitionlabel and its transition.
	 */
	protected int distanceBetweenTransitionAndLabel;
	
	/**
	 * Defines how exact it is allowed to access transitions by clicking near the line
	 */
	protected int toleranceAreaOfTransition;

	/**
	 * Borders returned for accepting, invalid and non-accepting results; no scaling code in this
	 * document changes them.
	 */
	protected Border acceptingBorder;
	protected Border invalidBorder;
	protected Border nonAcceptingBorder;
	
	/**
	 * Scale-independent values. These values are multiplied by $scale and divided by 100 (-> normal scale has value 100).
	 */
	protected int unscalableBasicLineWidthState;
	/**
	 * No setter here changes these bases, so within this class only scale varies after
	 * construction.
	 */
	protected int unscalableBasicLineWidthTransition;
	protected int unscalableOnMouseOverLineWidthTransition;
	protected int unscalableAnimationLineWidthTransition;
	protected int unscalableRectangleLineWidth;
	protected int unscalableBasicStateFont;
	protected int unscalableBasicTransitionFont;
	protected int unscalableStateRadius;
	protected int unscalableStateCenterRadius;
	protected int unscalableStateSecondAcceptingLineRadius;
	protected int unscalableTransitionControlPointRadius;
	protected int unscalableArrowLength;
	protected int unscalableArrowWidth;
	protected int unscalableDistanceBetweenArrows;
	protected int unscalableRadiansOfCircularTransitions;
	protected int unscalableLengthOfStartStateArrow;
	protected int unscalableDistanceBetweenTransitionAndLabel;
	protected int unscalableToleranceAreaOfTransition;
	
	/**
	 * Current size setting; getScaleFactor turns it into a multiplier, so 50 gives 0.5.
	 */
	protected int scale;
	/**
	 * Ratios between neighbouring scale steps, used by BasicTheme for values that grow
	 * geometrically rather than linearly; here they are only exposed through getters.
	 */
	protected double increasePercentage;
	protected double decreasePercentage;
	
	public double getTransitionControlPointRadius() {
		return this.transitionControlPointRadius;
	}
	public final double getIncreasePercentage() {
		return this.increasePercentage;
	}

	public final double getDecreasePercentage() {
		return this.decreasePercentage;
	}
	/**
	 * In BasicTheme, increaseScale and decreaseScale only change scale, so this must be called
	 * afterwards for the new scale to reach the derived fields.
	 */
	public abstract void scaleData();
	/**
	 * Returns whether the scale could move by one step; when it returns false the scale is left
	 * unchanged.
	 */
	public abstract boolean increaseScale();
	public abstract boolean decreaseScale();

	/**
	 * Divides as a double, so scale 95 gives 0.95 instead of the 0 that integer division would
	 * give.
	 */
	public double getScaleFactor() {
		return  (double)scale/100;
	}
	/**
	 * Returns the raw scale, such as 100, not the factor.
	 */
	public int getScaleData(){
		return  scale;
	}
	public final Color getRectangleColor() {
		return this.rectangleColor;
	}

	public final void setRectangleColor(Color rectangleColor) {
		this.rectangleColor = rectangleColor;
	}

	public final Stroke getRectangleLineWidth() {
		return this.rectangleLineWidth;
	}

	public final void setRectangleLineWidth(Stroke rectangleLineWidth) {
		this.rectangleLineWidth = rectangleLineWidth;
	}

	public final void setAcceptingBorder(Border acceptingBorder) {
		this.acceptingBorder = acceptingBorder;
	}

	public final void setInvalidBorder(Border InvalidBorder) {
		this.invalidBorder = InvalidBorder;
	}

	public final void setNonAcceptingBorder(Border nonAcceptingBorder) {
		this.nonAcceptingBorder = nonAcceptingBorder;
	}

	/**
	 * 
	 * @param size
	 *            New size for the Font
	 */
	public void setStateFontSize(int size) {
		// Keeps the family and style of the current font and changes only its point size, so
		// basicStateFont must already be set. The next scaleData call in BasicTheme rebuilds the
		// size from the scale again.
		this.basicStateFont = this.basicStateFont.deriveFont((float) size);
	}

	/**
	 * 
	 * @param size
	 *            New size for the Font
	 */
	public void setTransitionFontSize(int size) {
		// Works like setStateFontSize but for the transition font, and scaleData overrides it in
		// the same way.
		this.basicTransitionFont = this.basicTransitionFont.deriveFont((float) size);
	}

	public final void setBasicStateFont(Font basicFont) {
		this.basicStateFont = basicFont;
	}

	public final Font getBasicStateFont() {
		return this.basicStateFont;
	}

	public final void setBasicTransitionFont(Font basicTransitionFont) {
		this.basicTransitionFont = basicTransitionFont;
	}

	public final Font getBasicTransitionFont() {
		return this.basicTransitionFont;
	}

	public final Border getAcceptingBorder() {
		return this.acceptingBorder;
	}

	public final Border getInvalidBorder() {
		return this.invalidBorder;
	}

	public final Border getNonAcceptingBorder() {
		return this.nonAcceptingBorder;
	}

	public final int getToleranceAreaOfTransition() {
		return this.toleranceAreaOfTransition;
	}

	public final void setToleranceAreaOfTransition(int toleranceAreaOfTransition) {
		this.toleranceAreaOfTransition = toleranceAreaOfTransition;
	}

	public final int getDistanceBetweenTransitionAndLabel() {
		return this.distanceBetweenTransitionAndLabel;
	}

	public final void setDistanceBetweenTransitionAndLabel(
			int distanceBetweenTransitionAndLabel) {
		this.distanceBetweenTransitionAndLabel = distanceBetweenTransitionAndLabel;
	}

	public final int getLengthOfStartStateArrow() {
		return this.lengthOfStartStateArrow;
	}

	public final void setLengthOfStartStateArrow(int lengthOfStartStateArrow) {
		this.lengthOfStartStateArrow = lengthOfStartStateArrow;
	}

	public final int getRadiansOfCircularTransitions() {
		return this.radiansOfCircularTransitions;
	}

	public final void setRadiansOfCircularTransitions(
			int radiansOfCircularTransitions) {
		this.radiansOfCircularTransitions = radiansOfCircularTransitions;
	}

	public final Color getStateBorderlineColor() {
		return this.stateBorderlineColor;
	}

	public final void setStateBorderlineColor(Color stateBorderlineColor) {
		this.stateBorderlineColor = stateBorderlineColor;
	}

	public final int getDistanceBetweenArrows() {
		return this.distanceBetweenArrows;
	}

	public final void setDistanceBetweenArrows(int distanceBetweenArrows) {
		this.distanceBetweenArrows = distanceBetweenArrows;
	}

	public final void setStateSecondAcceptingLineRadius(
			double stateSecondAcceptingLineRadius) {
		this.stateSecondAcceptingLineRadius = stateSecondAcceptingLineRadius;
	}

	public final void setArrowLength(int arrowLength) {
		this.arrowLength = arrowLength;
	}

	public final void setArrowWidth(int arrowWidth) {
		this.arrowWidth = arrowWidth;
	}

	public final Color getBasicStateColor() {
		return this.basicStateColor;
	}

	public final void setBasicStateColor(Color basicStateColor) {
		this.basicStateColor = basicStateColor;
	}

	/**
	 * Returns the same field as getStateBorderlineColor.
	 */
	public final Color getStateBorderLineColor() {
		return this.stateBorderlineColor;
	}

	/**
	 * Chooses a transition color by tag; in BasicTheme, tags 1 and 2 select special colors and
	 * every other tag falls back to the basic color.
	 */
	public abstract Color getTransitionColor(int tag);

	public final void setBasicTransitionColor(Color basicTransitionColor) {
		this.basicTransitionColor = basicTransitionColor;
	}

	public final Color getOnMouseOverStateColor() {
		return this.onMouseOverStateColor;
	}

	public final void setOnMouseOverStateColor(Color onMouseOverStateColor) {
		this.onMouseOverStateColor = onMouseOverStateColor;
	}

	public final Color getOnMouseOverTransitionColor() {
		return this.onMouseOverTransitionColor;
	}

	public final void setOnMouseOverTransitionColor(
			Color onMouseOverTransitionColor) {
		this.onMouseOverTransitionColor = onMouseOverTransitionColor;
	}

	public final Color getAnimationStateColor() {
		return this.animationStateColor;
	}

	public final void setAnimationStateColor(Color animationStateColor) {
		this.animationStateColor = animationStateColor;
	}

	public final Stroke getBasicLineWidthState() {
		return this.basicLineWidthState;
	}

	public final void setBasicLineWidthState(Stroke basicLineWidthState) {
		this.basicLineWidthState = basicLineWidthState;
	}

	public final Stroke getBasicLineWidthTransition() {
		return this.basicLineWidthTransition;
	}

	public final void setBasicLineWidthTransition(Stroke basicLineWidthTransition) {
		this.basicLineWidthTransition = basicLineWidthTransition;
	}

	public final Stroke getOnMouseOverLineWidthTransition() {
		return this.onMouseOverLineWidthTransition;
	}

	public final void setOnMouseOverLineWidthTransition(
			Stroke onMouseOverLineWidthTransition) {
		this.onMouseOverLineWidthTransition = onMouseOverLineWidthTransition;
	}

	public final Stroke getAnimationLineWidthTransition() {
		return this.animationLineWidthTransition;
	}

	public final void setAnimationLineWidthTransition(
			Stroke animationLineWidthTransition) {
		this.animationLineWidthTransition = animationLineWidthTransition;
	}

	public final double getStateRadius() {
		return this.stateRadius;
	}

	public final int getArrowLength() {
		return this.arrowLength;
	}

	public final int getArrowWidth() {
		return this.arrowWidth;
	}

	public final void setStateRadius(double stateRadius) {
		this.stateRadius = stateRadius;
	}

	/**
	 * get the current radius of the filled center of an accepting state
	 */
	public final double getStateCenterRadius() {
		return this.stateCenterRadius;
	}

	/**
	 * set the radius for the filled center of an accepting state
	 * 
	 * @param stateCenterRadius
	 *            must not exceed the basic radius of a state
	 */
	public final void setStateCenterRadius(double stateCenterRadius) {
		// Rejects only values above stateRadius: an equal value is accepted and negative values
		// are not checked. Because the check reads the current stateRadius, set that field first
		// when shrinking both.
		if (this.stateRadius < stateCenterRadius)
			throw new IllegalArgumentException(
					"stateCenterRadius has to be smaller than the basic radius of a state");
		this.stateCenterRadius = stateCenterRadius;
	}

	public final double getStateSecondAcceptingLineRadius() {
		return this.stateSecondAcceptingLineRadius;
	}
}
