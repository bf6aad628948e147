/*
 * Lays out the states of a visual automaton evenly on a circle centred in its diagram panel, with
 * a radius of 40% of the panel's shorter side. The one parameter, a VisualEA, must be set before
 * checkPrecondition or run, since both read parameter[0]. run moves each state's centre, sends a
 * status message per state, then signals the view change and a finish message.
 */
package de.welvelia.trap.algorithms.implementation.graphalgorithms;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IGraphicAlgorithm;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.utils.Vector2d;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class CircleGraph extends AbstractAlgorithm implements IGraphicAlgorithm{

	public CircleGraph() {
		super(1,0);
		this.name = "CircleGraph";
		this.description = "Ordnet die Zust\u00e4nde auf einem Kreis an. " +
				"Geeignet f\u00fcr weniger als 10 Zust\u00e4nde.";
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(VisualEA.class);
		this.typesParameter.add(types);
		this.type = AlgorithmConstants.ALGORITHMTYPE.GRAPHALGORITHM;
	}

	@Override
	public void stop() {

	}

	@Override
	public void run() {
		// With zero states partAngle becomes infinite, but the loop never runs, so only the view
		// change and finish message happen.
		VisualEA param = (VisualEA)this.parameter[0];
		JPanel transitionDiagramView = param.getDiagramView();
		int diagramHeight = transitionDiagramView.getHeight();
		int diagramWidth = transitionDiagramView.getWidth();

		Vector2d mid = new Vector2d(diagramWidth/2.,diagramHeight/2.);

		// For a 400 by 300 panel the radius is (int)(300*0.4) = 120.
		int radius = (int) (Math.min(diagramHeight, diagramWidth)*0.4);
		// Dividing 2*PI spreads the states over the full circle. With 4 states the
		// steps are 90 degrees, and the first state sits at (80,150).
		double partAngle = 2*Math.PI/param.getStates().size();
		double currentAngle = 0;
		int i=0;
		for (VisualState vs : param.getStates()) {
			// Positive sine moves states downward in Swing coordinates, so the states follow
			// the circle counterclockwise on screen, starting at the left.
			Vector2d position = new Vector2d(-Math.cos(currentAngle) * radius,
					Math.sin(currentAngle)*radius);
			position.add(mid);
			vs.getCenter().x = position.x;
			vs.getCenter().y = position.y;
			currentAngle += partAngle;
			// i is read before it is incremented, so 4 states report 0, 25, 50 and 75; 100 arrives
			// only with the finish message.
			BasicAlgorithmMessage message = new BasicAlgorithmMessage("running", (int) (100. * i/param.getStates().size()), this, false);
			this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.STATUS);
			i++;
		}
		param.fireViewChanged();
		BasicAlgorithmMessage message = new BasicAlgorithmMessage("finished", 100, this, true);
		this.sendMessage(message, AlgorithmConstants.MESSAGETYPE.FINISH);

	}

	@Override
	public boolean checkPrecondition() {
		// The limit is inclusive: 10 states pass, 11 fail, counted on the underlying EA rather
		// than the visual states.
		if(((VisualEA)this.parameter[0]).getEA().numberOfStates() <= 10){
			return true;
		}
		return false;
	}
}
