/*
 * Builds a concrete theme from a starting scale: it fixes colors, fonts and borders, derives base
 * sizes from the scale, and precomputes per-step tables for the radii. The tables hold one entry
 * per five-percent step up to 100, filled outward from the starting step by multiplying by 1.2
 * going up and 0.834 going down. These radii therefore grow geometrically, while the other sizes
 * in scaleData grow linearly with the scale. increaseScale and decreaseScale move the scale by
 * five, and scaleData then reads the table entry and recomputes the linear values.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.utils.Vector2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class BasicTheme extends AbstractDiagramTheme {
	/**
	 * Bounds and step of the scale give 20 table entries at index scale/5 - 1, so scale 5 maps to
	 * index 0 and scale 100 maps to index 19.
	 */
	private final int minScale;
	private final int maxScale;
	private final int scaleInicrease;
	private final double[] basicStateRadians;
	private final double[] stateCenterRadians;
	private final double[] stateSecondLineRadians;
	private final double[] transitionControlPointsRadians;
	private final Color[] specialTransitionColor;
	private final double[] specialRadiansOfCircularTransitions;

	/**
	 * factor is the starting scale. A factor of 0 throws ArithmeticException in the divisions
	 * below, and a factor that puts factor/5 - 1 outside 0 to 19 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BasicTheme(int factor) {
		this.minScale = 0;
		this.maxScale = 100;
		this.scaleInicrease = 5;
		this.increasePercentage=1.2;
		this.decreasePercentage=0.834;
		this.basicStateColor = new Color(255, 255, 0);
		this.stateBorderlineColor = new Color(0, 0, 0);
		this.basicTransitionColor = new Color(107, 107, 107);
		this.onMouseOverStateColor = new Color(255, 193, 31);
		this.onMouseOverTransitionColor = Color.BLACK;
		this.animationStateColor = new Color(255, 185, 15);
		this.rectangleColor = Color.GREEN;
		this.specialTransitionColor = new Color[] { new Color(255, 69, 0),
				Color.GREEN, };
		this.basicStateFont = new Font(DEFFONTTYPE, Font.PLAIN, 12);
		this.basicTransitionFont = new Font(DEFFONTTYPE, Font.PLAIN, 12);
		// A throwaway panel supplies its background color, so the 10-pixel outer matte margin of
		// each border matches the panel background.
		final JPanel p = new JPanel();
		final Border out = BorderFactory.createMatteBorder(10, 10, 10, 10,
				p.getBackground());
		this.acceptingBorder = BorderFactory.createCompoundBorder(out,
				BorderFactory.createBevelBorder(BevelBorder.LOWERED,
						new Color(118, 238, 0), new Color(69, 139, 0)));
		this.nonAcceptingBorder = BorderFactory.createCompoundBorder(out,
				BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.RED,
						new Color(139, 31, 0)));
		this.invalidBorder = BorderFactory.createCompoundBorder(out,
				BorderFactory.createBevelBorder(BevelBorder.LOWERED,
						Color.LIGHT_GRAY, Color.LIGHT_GRAY));
		//SCALE INDEPENDENT VALUES
		unscalableBasicLineWidthState = 100/factor;
		// Each base is a constant divided by factor, so at the starting scale base*scale/100 gives
		// about the same size whatever factor is: 2700/50 = 54, and 54*50/100 = 27. Integer
		// division truncates, so the mouse-over width 150.0/100 becomes 1.
		unscalableBasicLineWidthTransition = 100/factor;
		unscalableOnMouseOverLineWidthTransition = (int)(150.0/factor);
		unscalableAnimationLineWidthTransition = 200/factor;
		unscalableRectangleLineWidth = 100/factor;
		unscalableBasicStateFont = 1200/factor;
		unscalableBasicTransitionFont = 1200/factor;
		unscalableStateRadius = 2700/factor;
		unscalableStateCenterRadius = 1800/factor;
		unscalableStateSecondAcceptingLineRadius = 1800/factor;
		unscalableArrowLength = 1000/factor;
		unscalableArrowWidth = 700/factor;
		unscalableDistanceBetweenArrows = 2000/factor;
		unscalableRadiansOfCircularTransitions = 8000/factor;
		unscalableLengthOfStartStateArrow = 3000/factor;
		unscalableDistanceBetweenTransitionAndLabel = 500/factor;
		unscalableToleranceAreaOfTransition = 400/factor;	
		unscalableTransitionControlPointRadius = 500/factor;
		
		this.scale = factor;
		
		// Seeds the starting step with base*scale/100, so factor 100 puts 27.0 into
		// basicStateRadians[19].
		this.basicStateRadians = new double[this.maxScale/this.scaleInicrease];
		basicStateRadians[factor/this.scaleInicrease-1] = this.unscalableStateRadius*this.scale/100.0;
		this.stateCenterRadians = new double[this.maxScale/this.scaleInicrease];
		stateCenterRadians[factor/this.scaleInicrease-1] = this.unscalableStateCenterRadius*this.scale/100.0;
		this.stateSecondLineRadians = new double[this.maxScale/this.scaleInicrease];
		stateSecondLineRadians[factor/this.scaleInicrease-1] = this.unscalableStateSecondAcceptingLineRadius*this.scale/100.0;
		this.transitionControlPointsRadians = new double[this.maxScale/this.scaleInicrease];
		transitionControlPointsRadians[factor/this.scaleInicrease-1] = this.unscalableTransitionControlPointRadius*this.scale/100.0;
		this.specialRadiansOfCircularTransitions = new double[this.maxScale/this.scaleInicrease];
		specialRadiansOfCircularTransitions[factor/this.scaleInicrease-1] = this.unscalableRadiansOfCircularTransitions*this.scale/100.0;
		
		
		// Fills the steps above the start, each 1.2 times the one below it; with factor 50 the
		// radius is 27.0 at index 9 and 32.4 at index 10. Each value passes through a Vector2d
		// only to take its length.
		for (int i=factor/this.scaleInicrease; i < this.maxScale/this.scaleInicrease;i++) {
			Vector2d stateRadiusHelp = new Vector2d(this.basicStateRadians[i-1]*this.increasePercentage,0);
			Vector2d stateCenterRadiusHelp = new Vector2d(this.stateCenterRadians[i-1]*this.increasePercentage,0);
			Vector2d stateSecondAcceptingLineRadiusHelp = new Vector2d(this.stateSecondLineRadians[i-1]*this.increasePercentage,0);
			Vector2d transitionControlPointsRadiansHelp = new Vector2d(this.transitionControlPointsRadians[i-1]*this.increasePercentage,0);
			Vector2d radiansOfCircularTransitionsHelp = new Vector2d(this.specialRadiansOfCircularTransitions[i-1]*this.increasePercentage,0);
			
			this.basicStateRadians[i] = stateRadiusHelp.length();
			this.stateCenterRadians[i] = stateCenterRadiusHelp.length();
			this.stateSecondLineRadians[i] = stateSecondAcceptingLineRadiusHelp.length();
			this.transitionControlPointsRadians[i] = transitionControlPointsRadiansHelp.length();
			this.specialRadiansOfCircularTransitions[i] = radiansOfCircularTransitionsHelp.length();
		}
		// Fills the steps below the start down to index 0, each 0.834 times the one above it; with
		// factor 100, index 18 gets 27*0.834 = 22.518. Since 1.2*0.834 is 1.0008, stepping up and
		// then down does not return exactly to the same value.
		for (int i=factor/this.scaleInicrease-2; i >= this.minScale/this.scaleInicrease;i--) {
			Vector2d stateRadiusHelp = new Vector2d(this.basicStateRadians[i+1]*this.decreasePercentage,0);
			Vector2d stateCenterRadiusHelp = new Vector2d(this.stateCenterRadians[i+1]*this.decreasePercentage,0);
			Vector2d stateSecondAcceptingLineRadiusHelp = new Vector2d(this.stateSecondLineRadians[i+1]*this.decreasePercentage,0);
			Vector2d transitionControlPointsRadiansHelp = new Vector2d(this.transitionControlPointsRadians[i+1]*this.decreasePercentage,0);
			Vector2d radiansOfCircularTransitionsHelp = new Vector2d(this.specialRadiansOfCircularTransitions[i+1]*this.decreasePercentage,0);
			
			this.basicStateRadians[i] = stateRadiusHelp.length();
			this.stateCenterRadians[i] = stateCenterRadiusHelp.length();
			this.stateSecondLineRadians[i] = stateSecondAcceptingLineRadiusHelp.length();
			this.transitionControlPointsRadians[i] = transitionControlPointsRadiansHelp.length();
			this.specialRadiansOfCircularTransitions[i] = radiansOfCircularTransitionsHelp.length();
		}

		// Applies the starting scale to all derived fields.
		this.scaleData();
	}
	
	 @Override
	public void scaleData() {

			// Radii and the loop radius come from the tables at index scale/5 - 1. The rest scale
			// linearly as base*scale/100 with integer division, so arrow length 10 at scale 55
			// gives 5.
			this.stateRadius = this.basicStateRadians[this.scale/this.scaleInicrease-1];
			this.stateCenterRadius = this.stateCenterRadians[this.scale/this.scaleInicrease-1];
			this.stateSecondAcceptingLineRadius = this.stateSecondLineRadians[this.scale/this.scaleInicrease-1];
			// The font size never drops below 6: with base 12, scale 25 gives 3, which is raised
			// to 6.
			this.basicStateFont = new Font(this.basicStateFont.getName(), this.basicStateFont.getStyle(), Math.max(6,this.unscalableBasicStateFont * this.scale/100));		 
			this.basicLineWidthState = new BasicStroke((this.unscalableBasicLineWidthState * this.scale)/(float)100);
			this.arrowLength = this.unscalableArrowLength * this.scale / 100;
			this.arrowWidth = this.unscalableArrowWidth * this.scale / 100;
			this.lengthOfStartStateArrow = this.unscalableLengthOfStartStateArrow*this.scale/100;
			this.toleranceAreaOfTransition = this.unscalableToleranceAreaOfTransition*this.scale/100;
			this.basicLineWidthTransition = new BasicStroke((this.unscalableBasicLineWidthTransition*this.scale)/(float)100);
			this.onMouseOverLineWidthTransition= new BasicStroke((this.unscalableOnMouseOverLineWidthTransition*this.scale)/(float)100);
			this.basicTransitionFont = new Font(this.basicTransitionFont.getName(), this.basicTransitionFont.getStyle(), Math.max(6,this.unscalableBasicTransitionFont * this.scale/100));
			this.distanceBetweenArrows = this.unscalableDistanceBetweenArrows*this.scale/100;
			// The int cast truncates the table value toward zero.
			this.radiansOfCircularTransitions = (int)this.specialRadiansOfCircularTransitions[this.scale/this.scaleInicrease-1];
			this.transitionControlPointRadius = this.transitionControlPointsRadians[this.scale/this.scaleInicrease-1];
			// Dividing by 100.0 keeps the fractional part of the width.
			this.rectangleLineWidth = new BasicStroke((float)(this.unscalableRectangleLineWidth*this.scale/100.0));
			this.distanceBetweenTransitionAndLabel = this.unscalableDistanceBetweenTransitionAndLabel*this.scale/100;
	}

	@Override
	public boolean increaseScale(){
		// Allows the scale to reach exactly 100; at 100 it returns false and leaves the scale
		// unchanged. It does not call scaleData.
		if ((this.scale+this.scaleInicrease) <= this.maxScale) {
			this.scale = this.scale + this.scaleInicrease;
			return true;
		}
			return false;
	}
	@Override
	public boolean decreaseScale(){
		// The strict comparison stops at 5, the step that maps to index 0; at 5 it returns false.
		if ((this.scale-this.scaleInicrease) > this.minScale) {
			this.scale = this.scale - this.scaleInicrease;
			return true;
		}
			return false;
	}
	@Override
	public Color getTransitionColor(int index) {
		// Tags 1 and 2 pick the special colors at index tag - 1; zero, negative and larger tags
		// fall back to basicTransitionColor.
		if (index > 0 && index <= this.specialTransitionColor.length)
			return this.specialTransitionColor[index - 1];
		return this.basicTransitionColor;
	}


}
