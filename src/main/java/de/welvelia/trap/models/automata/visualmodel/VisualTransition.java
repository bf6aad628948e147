/*
 * Keeps the on-screen geometry of one automaton transition and derives from it the drawn curve,
 * the arrowhead, the label position and the areas used for mouse hits. The control point list
 * starts with the start state's center and ends with the end state's center, and the points
 * between them shape the curve. getPath rebuilds path, hp1, labelPos and startPointToDrawArrowhead
 * in one pass: a straight line, or a Bezier curve sampled by de Casteljau, with self-loops first
 * turned to follow their state. getArrowHead, getLabelPos and isOnTransition then read what that
 * pass left, so getPath must run first. The hit tests isOnCtrlPoint and isOnCtrlPolygonLine record
 * their result in marked and markedLine.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.utils.Vector2d;

import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Visual representation of a transition between two states of an automaton.
 * A transition may have control points which are handled in this class.
 * Control points describe the visual area or the shape of a transition, not
 * the behavior of automaton.
 * 
 */
public class VisualTransition {

	private final VisualState startState;
	private final VisualState endState;
	/**
	 * Labels of this transition; the constructor fills it with one token, and duplicates are
	 * allowed.
	 */
	private final List<AbstractToken> token;

	private boolean mouseOver;
	private int animationState;
	
	private boolean ctrlPtsHighlighted;
	
		
	// zeichnen
	private ArrayList<Vector2d> ctrlPoints;
	
	// General shape of a transition between state
	private Path2D path;
	/**
	 * Closed band of half-width toleranceAreaOfTransition around the drawn path, used only for hit
	 * testing; it stays null until getPath has run once.
	 */
	private Path2D hp1;
	private Path2D arrowHead;
	
	// theme
	private final AbstractDiagramTheme theme;
	
	// labeling
	private Vector2d labelPos;

	/**
	 * Last sampled path point that lies outside the arrow area around the end state; the arrowhead
	 * points from here toward the end state's center.
	 */
	private final Vector2d startPointToDrawArrowhead;
	
	/**
	 * Index of the inner control point under the mouse, or -1.
	 */
	private int marked;
	/**
	 * Index i of the control polygon segment from point i-1 to point i under the mouse, or -1.
	 */
	private int markedLine;
	/**
	 * Direction used for the self-loop at the last layout; the next layout turns the inner points
	 * by the angle from this direction to the new one.
	 */
	private Vector2d posToDrawSlefTransition;

	public VisualTransition(final VisualState start, final AbstractToken token,
			final VisualState end,
			final AbstractDiagramTheme theme) {
		this.startState = start;
		this.endState = end;
		this.token = new LinkedList<AbstractToken>();
		this.token.add(token);
		this.ctrlPoints = new ArrayList<Vector2d>();
		this.theme=theme;
		this.labelPos = new Vector2d();
		this.startPointToDrawArrowhead = new Vector2d();
		this.marked = -1;
		this.markedLine = -1;
		this.posToDrawSlefTransition = new Vector2d();
		if(!this.startState.getMathState().equals(this.endState.getMathState())){
			Vector2d direction = Vector2d.getDirectionVector(start.getCenter(), end.getCenter());
			int length = (int) (direction.length()/2);
			direction.normalize();
			direction.scale(length);
			direction.add(start.getCenter());
			// A transition between different states begins with just the two state centers;
			// calculateBezirTransition inserts a middle point when it needs one.
			ctrlPoints.add(startState.getCenter());
			ctrlPoints.add(endState.getCenter());
		}
		else{
			// A self-loop needs two inner points so that the curve can leave the state and come
			// back to it.
			this.initializeSelfTransition();
		}

	}
	
	/**
	 * Da die ArrowHead noch bei Bedarf rotiert wird muss erst diese Methode
	 * initialisiert werden.
	 * 
	 * @return Path2D
	 */
	public Path2D getArrowHead() {
		this.initializeArrowHead();
		return arrowHead;
	}

	/**
	 * Rebuilt on every call from startPointToDrawArrowhead, so getPath must have run first to
	 * place that point. Example: with start point (0,0), end center (100,0) and state radius 20,
	 * the tip lands at (80,0) on the end state's rim. The base sits one arrow length back from the
	 * tip, with its corners one arrow width to either side.
	 */
	private void initializeArrowHead() {
		this.arrowHead = new Path2D.Double(Path2D.WIND_NON_ZERO);
		Vector2d directionVector = new Vector2d(endState.getCenter().x - startPointToDrawArrowhead.x,
				
				endState.getCenter().y - startPointToDrawArrowhead.y);
		int lengthOfTransition = (int) (directionVector.length() - ModelManager
				.getInstance().getCurrentModel().getTheme().getStateRadius());

		directionVector.normalize();
		Vector2d offsetArrow = new Vector2d(directionVector);
		offsetArrow.scale(theme.getArrowLength());

		directionVector.scale(lengthOfTransition);
		directionVector.add(startPointToDrawArrowhead);

		arrowHead.moveTo(directionVector.x, directionVector.y);

		directionVector.sub(offsetArrow);
		offsetArrow.normalize();
		offsetArrow.scale(theme.getArrowWidth());
		// rotate the offset by 90 degrees
		double oldX = offsetArrow.x;
		// Turns the offset by 90 degrees, since (x,y) becomes (-y,x).
		offsetArrow.x = -offsetArrow.y;
		offsetArrow.y = oldX;						
		directionVector.add(offsetArrow);

		arrowHead.lineTo(directionVector.x, directionVector.y);
		// Subtracted twice to move from one side of the base, across the axis, to the other side.
		directionVector.sub(offsetArrow);
		directionVector.sub(offsetArrow);
		arrowHead.lineTo(directionVector.x, directionVector.y);
		arrowHead.closePath();
	}
	
	/**
	 * Example: if the flipped best direction is (1,0) and radiansOfCircularTransitions is 30,
	 * normale is (0,-30). Then p1 is center+(30,-30) and p2 is center+(30,30), which gives a loop
	 * on the right of the state.
	 */
	private void initializeSelfTransition() {
		this.ctrlPoints.clear();
		Vector2d point = startState.calculateBestAngleBetweenTransitions(false);
		point.y = -1 * point.y; // y axis of the screen points downwards
		Vector2d normale = new Vector2d(point.y, -1 * point.x);
		normale.normalize();
		normale.scale(theme.radiansOfCircularTransitions);
		point.normalize();
		point.scale(theme.radiansOfCircularTransitions);
		this.ctrlPoints.add(startState.getCenter());
		Vector2d p1 = new Vector2d(startState.getCenter());
		p1.add(point);
		p1.add(normale);
		this.ctrlPoints.add(p1);
		Vector2d p2 = new Vector2d(p1);
		p2.sub(normale);
		p2.sub(normale);
		this.ctrlPoints.add(p2);
		this.ctrlPoints.add(this.endState.getCenter());	
	}

	/**
	 * Gibt index vom nächsten ControlPoint zurück 
	 */
	public int findNearestCtrlPt(final Vector2d pt) {
		// Checks inner points within their radius first; this also updates marked.
		int idx = this.isOnCtrlPoint(pt.x, pt.y);
		if(idx > -1) {
			return idx; // Punkt liegt direkt auf einem ControlPoint
		}else {
			int nearest = -1;
			double nearestDistance = Double.MAX_VALUE;
			// Falls back to the plain nearest point by Euclidean distance, endpoints included, so
			// the result is -1 only when the list is empty.
			for(int i=0; i<this.ctrlPoints.size(); i++) {
				Vector2d direction = Vector2d.getDirectionVector(this.ctrlPoints.get(i), pt);
				double distance = direction.length();
				if(distance < nearestDistance) {
					nearestDistance = distance;
					nearest = i;
				}
			}
			return nearest;
		}
	}

	/**
	 * Tests each segment against a rectangle reaching tolerance on both sides of it. The return
	 * value i is the index of the segment's end point, so addCtrlPoint(pt, i) inserts the new
	 * point inside that segment.
	 */
	public int isOnCtrlPolygonLine(final Vector2d pt) {
		double tolerance = this.theme.getToleranceAreaOfTransition();
		for(int i=1; i<this.ctrlPoints.size(); i++) {
			Vector2d a = new Vector2d(ctrlPoints.get(i-1));
			Vector2d b = new Vector2d(ctrlPoints.get(i));
			Vector2d direction = Vector2d.getDirectionVector(a, b);
			Vector2d normale = new Vector2d(direction.y, -1*direction.x);
			normale.normalize();
			normale.scale(tolerance);
			Path2D p = new Path2D.Double();
			p.moveTo(a.x + normale.x, a.y + normale.y);
			p.lineTo(b.x + normale.x, b.y + normale.y);
			p.lineTo(b.x - normale.x, b.y - normale.y);
			p.lineTo(a.x - normale.x, a.y - normale.y);
			p.closePath();
			if(p.contains(pt.x, pt.y)) {
				this.markedLine = i;
				return i;
			}
		}
		this.markedLine = -1;
		return -1;
	}
	
	/**
	 * Gibt die Position des Labels dieser Transition zurueck
	 */
	public Vector2d getLabelPos() {
		return labelPos;
	}

	public void setCtrlPtsHighlighted(final boolean ctrlPtsHighlighted) {
		this.ctrlPtsHighlighted = ctrlPtsHighlighted;
	}

	public boolean isCtrlPtsHighlighted() {
		return ctrlPtsHighlighted;
	}

	/**
	 * Gibt eine Referenz auf Liste mit ControlPoints zurück
	 */
	public ArrayList<Vector2d> getCtrlPoints() {
		// The live list: changes made through it reshape the transition at the next getPath.
		return ctrlPoints;
	}

	/**
	 * Liste mit ControlPoints wird erweitert um Punkt pt an index
	 */
	public void addCtrlPoint(final Vector2d pt, int index) {
		this.ctrlPoints.add(index, pt);
		this.marked = index;
		this.markedLine = -1;
	}

	/**
	 * Entfernt ControlPoint an index aus ControlPoints
	 */
	public void removeCtrlPoint(final int index) {
		// Self-loops keep at least their four points; other transitions have no lower bound here.
		if(!this.startState.getMathState().equals(this.endState.getMathState())) {
			this.ctrlPoints.remove(index);
		}
		else {
			if(this.ctrlPoints.size() > 4)
			this.ctrlPoints.remove(index);
		}
	}

	/**
	 * Verschiebt ControlPoint an index
	 */
	public void moveCtrlPt(final double x, final double y, final int index) {
		this.ctrlPoints.get(index).x = x;
		this.ctrlPoints.get(index).y = y;		
	}

	public Vector2d getCtrlPtAtIndex(final int idx) {
		return this.ctrlPoints.get(idx);
	}

	/**
	 * Entfernt ControlPoints
	 */
	public void removeAllCtrlPts() {
		// A new list is used, so references from an earlier getCtrlPoints call no longer track
		// this transition.
		this.ctrlPoints = new ArrayList<Vector2d>();
		this.ctrlPoints.add(this.startState.getCenter());
		this.ctrlPoints.add(this.endState.getCenter());
		if(this.startState.getMathState().equals(this.endState.getMathState())){
			this.initializeSelfTransition();
		}
	}
	
	public int getNumberOfCtrlPoints(){
		return ctrlPoints.size();
	}

	/**
	 * VisualTransition verschieben
	 */
	public void movePath(final double dx, final double dy) {
		// Only inner points move, so the ends stay on the state centers.
		for(int i=1; i<this.ctrlPoints.size()-1; i++) {
			this.ctrlPoints.get(i).x += dx;
			this.ctrlPoints.get(i).y += dy;
		}
	}

	/**
	 * Verschiebt einen Teil des Pfads. pointA ist außen pointC ist der Teil den
	 * wir verschieben
	 */
	public void movePartOfPath(final Vector2d pointA, final Vector2d pointCOld,
			final Vector2d pointCnew) {

		// Rescales by the ratio of the new distance from pointA to pointCnew over the distance
		// between the two state centers. Example: with an old distance of 40 from pointCOld,
		// centers 200 apart and a new distance of 300, the point ends up 40/200*300 = 60 from
		// pointCnew.
		final Vector2d directionAB = Vector2d.getDirectionVector(
				endState.getCenter(), startState.getCenter());
		final double directionABLength = directionAB.length();
		final double newABLength = Vector2d.getDirectionVector(pointA,
				pointCnew).length();

		// hier speichern wir die Laengen AC
		final ArrayList<Double> lengthsAC = new ArrayList<Double>();
		final ArrayList<Double> alphas = new ArrayList<Double>();

		// Für jeden ControlPoint Winkel und Länge merken
		for (int i = 1; i < this.ctrlPoints.size() - 1; i++) {
			final Vector2d directionAC = Vector2d.getDirectionVector(
					this.ctrlPoints.get(i), pointCOld);

			// The angle at pointCOld between pointA and the control point is converted with
			// toRadians, so it is taken to be in degrees.
			double alpha = Vector2d.getAngleInBetween(pointA, pointCOld,
					this.ctrlPoints.get(i));
			alpha = Math.toRadians(alpha);

			// hier wird eine Temporaere speicherung ausgefuehrt
			alphas.add(alpha);
			lengthsAC.add(directionAC.length());
		}

		for (int i = 1; i < this.ctrlPoints.size() - 1; i++) {
			// Each point is rebuilt as the direction from pointCnew toward pointA, turned by that
			// point's recorded angle and then scaled to the new length.
			Vector2d tmpCenter = Vector2d.getDirectionVector(pointCnew, pointA);
			final Vector2d erg = new Vector2d(
					Math.cos(alphas.get(i - 1)) * tmpCenter.x
							- Math.sin(alphas.get(i - 1)) * tmpCenter.y,
					Math.sin(alphas.get(i - 1)) * tmpCenter.x
							+ Math.cos(alphas.get(i - 1)) * tmpCenter.y);

			// ac * ab(new)/ab(current)
			final double aCLength = lengthsAC.get(i - 1) / directionABLength
					* newABLength;
			erg.normalize();
			erg.scale(Math.abs(aCLength));
			moveCtrlPt(pointCnew.x + erg.x, pointCnew.y + erg.y, i);

		}
	}

	/**
	 * Berechnet Shape von Transition und LabelPos des Transitionslabels
	 */
	private void calculateShapeOfTransition(final Vector2d off) {
		// Fall 1: Keine ControlPoints und nicht von einem State auf den gleichen State
		ArrayList<Vector2d> helpPoints;
		// Case 1 needs no inner points, no offset and two different states; anything else becomes
		// a Bezier curve.
		if(ctrlPoints.size() == 2 && off.x == 0 && off.y == 0 && 
				!startState.getMathState().equals(endState.getMathState())){
			helpPoints = calculateLinedTransition();
			calculateLabelPosLine(off, helpPoints);
		}else if(startState.getMathState().equals(endState.getMathState())) {
			// Self transitions
			this.calculateCtrlPtsOfSelftransition();
			// Turned before sampling so the loop follows the state's current best free direction.
			helpPoints = calculateBezirTransition(off);
			this.calculateLabelPosSelfTransition(helpPoints, this.getStartState().getCenter());
		}else{
			helpPoints = calculateBezirTransition(off);
			calculateLabelPosBezir(off, helpPoints);
		}
		
		
		// The far-side points are added in reverse so the outline runs out along one edge and back
		// along the other, closing a band around the curve.
		for (int i=helpPoints.size()-1; i>=0; i--)
		{
			Vector2d coords = helpPoints.get(i);
			hp1.lineTo(coords.x, coords.y);
		}

		hp1.closePath();
		
	}

	/**
	 * Turns every inner point about the state center by the change in best direction since the
	 * last layout, and then stores the new direction as the reference.
	 */
	private void calculateCtrlPtsOfSelftransition() {
		Vector2d center = this.startState.getCenter();
		// Calculate Drehwinkel
		double oldAngle = Vector2d.getBaseAngle(center, Vector2d.add(center, this.posToDrawSlefTransition));
		this.posToDrawSlefTransition = this.startState.calculateBestAngleBetweenTransitions(false);
		double newAngle = Vector2d.getBaseAngle(center, Vector2d.add(center, this.posToDrawSlefTransition));
		double grad = Math.toRadians(newAngle-oldAngle);
		// Drehwinkel ist jetzt bekannt, innere ControlPoints um den State drehen
		for(int i=1; i<this.ctrlPoints.size()-1; i++){
			Vector2d tmpCenter = this.ctrlPoints.get(i);
			// sub changes the control point in place; moveCtrlPt then overwrites it with the
			// rotated absolute position.
			tmpCenter.sub(center);
			this.moveCtrlPt(Math.cos(grad)*tmpCenter.x - Math.sin(grad)*tmpCenter.y + center.x, 
					Math.sin(grad)*tmpCenter.x + Math.cos(grad)*tmpCenter.y + center.y, i);
		}
	}

	/**
	 * The path bends through a vertex about 1/2.3 of the way along the line, shifted by the
	 * tolerance to one side. The hp1 band is built from the two lines offset by the tolerance on
	 * either side.
	 */
	private ArrayList<Vector2d> calculateLinedTransition() {

		path = new Path2D.Double(Path2D.WIND_NON_ZERO);
		path.moveTo(ctrlPoints.get(0).x,ctrlPoints.get(0).y);
		hp1 = null;
		ArrayList<Vector2d> hp2 = null;
		Vector2d normale = new Vector2d(ctrlPoints.get(1).y - ctrlPoints.get(0).y, -1*(ctrlPoints.get(1).x - ctrlPoints.get(0).x));
		normale.normalize();
		normale.scale(theme.getToleranceAreaOfTransition());
		Vector2d labelHelp = Vector2d.getDirectionVector(ctrlPoints.get(0),ctrlPoints.get(1));
		double length = labelHelp.length();
		labelHelp.normalize();
		labelHelp.scale(Math.abs(length)/2.3);
		// init helppath 1
		hp1 = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		// init helppoints 2
		hp2 = new ArrayList<Vector2d>();
		
		path.lineTo(ctrlPoints.get(0).x+labelHelp.x-normale.x,ctrlPoints.get(0).y+labelHelp.y-normale.y);
		path.lineTo(ctrlPoints.get(1).x,ctrlPoints.get(1).y);
		hp1.moveTo(ctrlPoints.get(0).x-normale.x , ctrlPoints.get(0).y-normale.y);
		hp1.lineTo(ctrlPoints.get(1).x-normale.x , ctrlPoints.get(1).y-normale.y);
		hp2.add(new Vector2d(ctrlPoints.get(0).x+normale.x, ctrlPoints.get(0).y+normale.y));
		hp2.add(new Vector2d(ctrlPoints.get(0).x+labelHelp.x+normale.x,ctrlPoints.get(0).y+labelHelp.y+normale.y));
		hp2.add(new Vector2d(ctrlPoints.get(1).x+normale.x, ctrlPoints.get(1).y+normale.y));
		
		// The arrowhead on a straight line is aimed from the start center, so it lies along the
		// line.
		startPointToDrawArrowhead.x = startState.getCenter().x;
		startPointToDrawArrowhead.y = startState.getCenter().y;
		
		return hp2;
	}
	
	private ArrayList<Vector2d> calculateBezirTransition(final Vector2d off) {
		this.path = new Path2D.Double(Path2D.WIND_NON_ZERO);
		this.path.moveTo(this.ctrlPoints.get(0).x, this.ctrlPoints.get(0).y);
		this.hp1 = null;
		ArrayList<Vector2d> hp2 = null;
		// A two-point curve gets a middle point at the midpoint plus off, which is how a drag
		// offset bends it. This also sets marked to 1 through addCtrlPoint.
		if(this.ctrlPoints.size() == 2) {
			Vector2d direction = Vector2d.getDirectionVector(this.ctrlPoints.get(0), this.ctrlPoints.get(1));
			double length = direction.length()/2.0;
			direction.normalize();
			direction.scale(length);
			direction.add(off);
			direction.add(this.ctrlPoints.get(0));
			this.addCtrlPoint(direction, 1);
		}
		// Samples closer to the end center than this are treated as lying under the arrowhead or
		// inside the state.
		double arrowArea= theme.getArrowLength() + theme.getStateRadius();
		// Bezier curve of degree n-1, evaluated with de Casteljau
		int n = this.ctrlPoints.size();
		// The step shrinks as points are added, giving about 40 samples per control point; with 3
		// points, delta is about 0.0083.
		double delta = 0.025/n;		
		double[] px=new double[n];
		double[] py=new double[n];
		for (int i=0;i<n;i++)
		{
			px[i]=(double)this.ctrlPoints.get(i).x;
			py[i]=(double)this.ctrlPoints.get(i).y;
		}		
		int xa=(int)ctrlPoints.get(0).x;
		int ya=(int)ctrlPoints.get(0).y;
		// The bound of 1 plus half a step makes sure the sample at t close to 1 is taken even when
		// adding delta up builds rounding error.
		for (double t=delta;t<1.0+delta/2;t+=delta)
		{
			double[] ptx=px;
			double[] pty=py;
			double tm1=1.0-t;
			// Each round blends neighbours at t and keeps one point fewer, until ptx[0] and pty[0]
			// hold the curve point.
			for (int m=1;m<n;m++)
			{
				double[] pxn=new double[n-m];
				double[] pyn=new double[n-m];
				for (int j=0;j<n-m;j++)
				{
					pxn[j]=tm1*ptx[j]+t*ptx[j+1];
					pyn[j]=tm1*pty[j]+t*pty[j+1];
				}
				ptx=pxn;
				pty=pyn;
			}
			// Sample coordinates are cut to whole pixels.
			int xn=(int)ptx[0];
			int yn=(int)pty[0];
			path.lineTo(xn,yn);
			
			
			Vector2d distance = Vector2d.getDirectionVector(getEndState().getCenter(), new Vector2d(xn, yn));
			// Overwritten on each sample farther out than the arrow area, so it ends as the last
			// such sample along the curve.
			if(arrowArea < Math.abs(distance.length())){
				startPointToDrawArrowhead.x = xn;
				startPointToDrawArrowhead.y = yn;
			}
			// Perpendicular to the segment from the previous sample, scaled to the tolerance; hp1
			// follows the minus side and hp2 the plus side.
			Vector2d normale = new Vector2d(yn-ya, -1*(xn-xa));
			normale.normalize();
			normale.scale(theme.toleranceAreaOfTransition);
			
			if(hp1 == null) {
				hp1 = new Path2D.Double(Path2D.WIND_EVEN_ODD);
				hp2 = new ArrayList<Vector2d>();
				
				hp1.moveTo(xa-normale.x , ya-normale.y);
				hp1.lineTo(xn-normale.x , yn-normale.y);
				hp2.add(new Vector2d(xa+normale.x, ya+normale.y));
				hp2.add(new Vector2d(xn+normale.x, yn+normale.y));
			}else {
				hp1.lineTo(xn-normale.x , yn-normale.y);
				hp2.add(new Vector2d(xn+normale.x, yn+normale.y));
			}
			
			xa=xn;
			ya=yn;
		}
		
		
		return hp2;
	}

	/**
	 * Segment 0 is the moveTo, and each later index is one lineTo vertex whose point sits in
	 * coords[0..1]. The result is null if the index is past the end.
	 */
	private Vector2d getPointInPath(Path2D p, int index) {
		Vector2d posInPath = null;
		PathIterator i = p.getPathIterator(null);
		int step = 0;
		while(!i.isDone()) {
			if(step == index) {
				double[] coords = new double[6];
				
				// returnValueOfCurrentSegment = {SEG_MOVETO, SEG_LINETO, SEG_QUAD, SEG_CUBIC, SEG_CLOSE};
				i.currentSegment(coords);
				posInPath = new Vector2d(coords[0], coords[1]);
				return posInPath;
			}
			step++;
			i.next();
		}
		return posInPath;
	}

	private void calculateLabelPosBezir(Vector2d off, ArrayList<Vector2d> hp2) {
		// The path has one vertex per hp2 entry, and entry k in hp2 is vertex k shifted to the
		// plus side. The difference therefore points to the minus side, and the label goes there,
		// about 3/7 along the curve.
		Vector2d posInPath = getPointInPath(this.path, (int)(hp2.size()*3/7.0));
		Vector2d difference = Vector2d.sub(posInPath, hp2.get((int)(hp2.size()*3/7.0)));
		difference.normalize();
		difference.scale(theme.getDistanceBetweenTransitionAndLabel()*1.3); // 1.3 ist Sache des glaubens...
		posInPath.add(difference);
		labelPos = posInPath;
	}

	private void calculateLabelPosSelfTransition(ArrayList<Vector2d> hp2, Vector2d centerState) {
		// The label is pushed straight out from the state center, away from the loop.
		Vector2d posInPath = getPointInPath(this.path, (int)(hp2.size()*3/7.0));
		Vector2d difference = Vector2d.getDirectionVector(centerState, posInPath);
		difference.normalize();
		difference.scale(theme.getDistanceBetweenTransitionAndLabel()*1.3);
		posInPath.add(difference);
		labelPos = posInPath;
	}

	private void calculateLabelPosLine(Vector2d off, ArrayList<Vector2d> hp2) {
		// hp2 has three points here, so the index is (int)(9/7.0) = 1, the middle vertex of the
		// path. The label is pushed away from the plus side by 0.8 times the label distance.
		Vector2d posInPath = getPointInPath(this.path, (int)(hp2.size()*3/7.0));
		Vector2d difference = Vector2d.sub(posInPath, hp2.get((int)(hp2.size()*3/7.0)));
		difference.normalize();
		difference.scale(theme.getDistanceBetweenTransitionAndLabel()*0.8);
		posInPath.add(difference);
		labelPos = posInPath;
	}

	/**
	 * Endpoints are skipped because they are state centers. The hit circle includes its rim. On a
	 * miss only marked is reset, and markedLine keeps its value.
	 */
	public int isOnCtrlPoint(double xPos, double yPos) {
		
		double radius = theme.getTransitionControlPointRadius();
		for (int i=1;i<ctrlPoints.size()-1;i++)
		{
			Vector2d ctrlPt = ctrlPoints.get(i);
			double x = xPos - ctrlPt.x;
			double y = yPos - ctrlPt.y;
			if ((x*x+y*y)<=radius * radius)
			{
				this.marked = i;
				this.markedLine = -1;
				return i;
			}
		}
		this.marked = -1;
		return -1;
	
	}
	
	/**
	 * The unsigned angle to the x axis is mirrored to 360 minus itself when the end lies lower on
	 * screen, so angles run counterclockwise as seen. Example: an end straight below gives 90,
	 * then 270.
	 */
	public static int getAngle(VisualState baseState, VisualState endStateOfTransition) {
		final Vector2d transition = new Vector2d(endStateOfTransition.getCenter());
		transition.sub(baseState.getCenter());
		Vector2d baseline = new Vector2d(20,0);
		double alpha = baseline.angle(transition); // RAD! -> alphaSmallOne
		alpha = Math.toDegrees(alpha);
		if(endStateOfTransition.getCenter().y > baseState.getCenter().y) alpha = 360 - alpha;
		return (int)alpha;
	}
	
	/**
	 * The shared state is found by comparing math states in a fixed order: start-start, start-end,
	 * end-start, end-end. Result values are 0 to 359. Example: 30 - 300 = -270 becomes 90. Throws
	 * if the two transitions share no state.
	 */
	public static int getAngleInBetween(VisualTransition vt1, VisualTransition vt2){
		VisualState baseState, vt1End, vt2End; 
		if(vt1.getStartState().getMathState().equals(vt2.getStartState().getMathState())) {
			baseState = vt1.getStartState();
			vt1End = vt1.getEndState();
			vt2End = vt2.getEndState();
		} else if(vt1.getStartState().getMathState().equals(vt2.getEndState().getMathState())) {
			baseState = vt1.getStartState();
			vt1End = vt1.getEndState();
			vt2End = vt2.getStartState();
		} else if(vt1.getEndState().getMathState().equals(vt2.getStartState().getMathState())) {
			baseState = vt1.getEndState();
			vt1End = vt1.getStartState();
			vt2End = vt2.getEndState();
		} else if(vt1.getEndState().getMathState().equals(vt2.getEndState().getMathState())) {
			baseState = vt1.getEndState();
			vt1End = vt1.getStartState();
			vt2End = vt2.getStartState();
		} else {
			throw new IllegalArgumentException("Can not compare transitions which have no common state.");
		}
		
		final double alphaT1 = getAngle(baseState, vt1End);
		final double alphaT2 = getAngle(baseState, vt2End);
		
		int result = (int)(alphaT1 - alphaT2);
		result = (result < 0)?360-Math.abs(result):result;
		
		return result;
	}
	
	public AbstractToken getToken(int index) {
		return this.token.get(index);
	}
	
	public List<AbstractToken> getAllToken() {
		return Collections.unmodifiableList(this.token);
	}

	@Override
	public String toString () {
		// Joins the token characters with commas, for example "a,b".
		final StringBuffer labelBuffer = new StringBuffer();
		int i = 1;
		for(AbstractToken t:token) {
			labelBuffer.append(t.getCh());
			if(i++<token.size()) labelBuffer.append(",");
		}
		return labelBuffer.toString();
	}
		
	public void addToken(AbstractToken t) {
			this.token.add(t);
	}
	
	public void removeToken(AbstractToken t){
		// Removes only the first equal token.
		this.token.remove(t);
	}
	
	public int getNumberOfToken(){
		return token.size();
	}



	public boolean isOnTransition(final Vector2d pos) {
		if(this.hp1 != null) {
			// The cheap bounds check comes first, and only then the exact polygon test.
			Rectangle rect1 = hp1.getBounds();
				if(rect1.contains(pos.x, pos.y)) {
				if(this.hp1.contains(pos.x, pos.y)) {
					return true;
				}
			}
		}
		// Hits the arrowhead only as it was built by the last getArrowHead call.
		if(arrowHead != null && arrowHead.contains(pos.x, pos.y)) {
			return true;
		}
		
		return false;
	}
	
	public Vector2d getStartPointToDrawArrowhead() {
		return startPointToDrawArrowhead;
	}
	
	public Path2D getPath(final Vector2d o) {
		// Besides returning the curve, this may add a middle point, turn a self-loop, and reset
		// hp1, labelPos and the arrowhead start point.
		this.calculateShapeOfTransition(o);
		return path;
	}

	public VisualState getStartState() {
		return startState;
	}

	public VisualState getEndState() {
		return endState;
	}
	
	public boolean isMouseOver() {
		return mouseOver;
	}

	public void setMouseOver(final boolean mouseOver) {
		this.mouseOver = mouseOver;
	}

	public int getAnimation() {
		return animationState;
	}

	public void setAnimation(final int state) {
		this.animationState = state;
	}	
	
	/**
	 * Built from both states and the token list in order, matching equals; control points and
	 * display flags are not included.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((endState == null) ? 0 : endState.hashCode());
		result = prime * result
				+ ((startState == null) ? 0 : startState.hashCode());
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		return result;
	}
	
	public int getMarked(){
		return this.marked;
	}
	
	public int getMarkedLine(){
		return this.markedLine;
	}
	
	public void setMarked(final int mark){
		this.marked = mark;
	}
	
	public void setMarkedLine(final int idx){
		this.markedLine = idx;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		VisualTransition other = (VisualTransition) obj;
		if (endState == null) {
			if (other.endState != null) {
				return false;
			}
		} else if (!endState.equals(other.endState)) {
			return false;
		}
		if (startState == null) {
			if (other.startState != null) {
				return false;
			}
		} else if (!startState.equals(other.startState)) {
			return false;
		}
		if (token == null) {
			if (other.token != null) {
				return false;
			}
		} else if (!token.equals(other.token)) {
			return false;
		}
		return true;
	}

	public void setPosToDrawSlefTransition(final Vector2d posToDrawSlefTransition) {
		// Becomes the reference direction that the next layout's self-loop rotation is measured
		// from.
		this.posToDrawSlefTransition = posToDrawSlefTransition;
	}
}
