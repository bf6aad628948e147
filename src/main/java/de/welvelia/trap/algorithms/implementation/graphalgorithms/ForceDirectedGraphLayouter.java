package de.welvelia.trap.algorithms.implementation.graphalgorithms;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.implementation.AbstractAlgorithm;
import de.welvelia.trap.algorithms.interfaces.IGraphicAlgorithm;
import de.welvelia.trap.models.automata.visualmodel.AbstractDiagramTheme;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.EventQueue;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class represents the force-directed graph layout.
 */
public class ForceDirectedGraphLayouter extends AbstractAlgorithm implements IGraphicAlgorithm
{
    /**
	 * centralised connection of components
	 */
    public static final String CENTRALISED_ALGO = "ForceDirectedGraphLayouterCentralised";
    public static final String DIVIDED_ALGO = "ForceDirectedGraphLayouterDivided";

    /**
	 * This comparator is used for sorting components by their size.
	 */
    private static class SizeComparator implements Comparator<Set<Integer>>, Serializable
	{
		private static final long serialVersionUID = 8826993603589645729L;

		/**
		 * Simple constructor.
		 */
	    public SizeComparator()
	    {
	    }

	    @Override
		public int compare(Set<Integer> o1, Set<Integer> o2)
	    {
		    if (o1.size() > o2.size())
			    return -1;
		    else if (o1.size() == o2.size())
			    return 0;
		    return 1;
	    }

    }

    /**
     * Contains the reference to the automaton.
     */
    protected VisualEA ea;

    /**
     * Inits this algorithm.
     */
    public ForceDirectedGraphLayouter()
    {
        super(3, 0);
        name = Properties.getString("ForceDirectedGraphLayouter.0");
        description = Properties.getString("ForceDirectedGraphLayouter.1");
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(VisualEA.class);
        types.add(Boolean.class);
        types.add(Boolean.class);
        typesParameter.add(types);
        type = AlgorithmConstants.ALGORITHMTYPE.GRAPHALGORITHM;
    }

    @Override
    public void stop()
    {
        // don't need this, we will just let him run and show the results.
    }

    @Override
    public boolean checkPrecondition()
    {
        // parameter[1] and [2] must be exactly Boolean, because run unboxes them without a check.
        if (parameter[0] == null || !(parameter[0] instanceof VisualEA))
            return false;
        else if (parameter[1] == null || !parameter[1].getClass().equals(Boolean.class))
        	return false;
        else if (parameter[2] == null || !parameter[2].getClass().equals(Boolean.class))
        	return false;
        return true;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void run()
    {
        ea = (VisualEA) parameter[0];
        // Animation is limited to fewer than 150 states. The same test is repeated in layout and
        // in the event-queue task, so all three must stay in agreement.
        final boolean animated = (Boolean) parameter[1] &&ea.getStates().size() < 150;
        final boolean centralised = (Boolean) parameter[2];
        // The controller stays locked while nodes move and is set back to basic mode on the event
        // thread after the layout ends.
        ea.getController().setModeToLockedMode();

        // get all states and transitions
        List<VisualState> states = ea.getStates();
        int numberOfStates = states.size();
        List<VisualTransition> transitions = ea.getTransitions();
        
        // do everything only if we have at least two nodes
        if (numberOfStates > 1)
        {
        
	        // build edges for algorithm
	        ArrayList<Set<Integer>> edges = new ArrayList<Set<Integer>>();
	        // One neighbour set per state, indexed like the states list. Edges are stored in both
	        // directions, so the graph is undirected. Parallel transitions collapse into one
	        // entry, and self-loops are skipped.
	        for (int i = 0; i < numberOfStates; i++)
	        {
	        	edges.add(new HashSet<Integer>());
	        }
	        for (VisualTransition visualTransition : transitions)
	        {
	            VisualState start = visualTransition.getStartState();
	            VisualState end = visualTransition.getEndState();
	            int startIndex = states.indexOf(start);
	            int endIndex = states.indexOf(end);
	            if (startIndex != endIndex)
	            {
	                edges.get(startIndex).add(endIndex);
	                edges.get(endIndex).add(startIndex);
	            }
	        }
	        
	        // if we have two or more partitions, fuse them (centralised or divided)
	        // try to fuse them by transpiercing nodes with the fewest edges
	        // to reduce the length of the edges between them
	        List<Set<Integer>> components = findComponents(edges);
	        // Sorting puts the largest component first, since the comparator orders by descending
	        // size; index 0 is then the partition every other one is joined to. Components of
	        // equal size keep their order from findComponents.
	        Collections.sort(components, new SizeComparator());
	        if (components.size() > 1)
			{
				if (centralised)
				{
					// get a node with few edges from the largest partition
					int smallestNodeOfLargestPartition = ForceDirectedGraphLayouter.findSmallestNode(components.get(0), edges);
			        
					// connect every other partition with largest one
					for (int i = 1; i < components.size(); i++)
					{
						int smallestNodeOfPartitionI = ForceDirectedGraphLayouter.findSmallestNode(components.get(i), edges);
						edges.get(smallestNodeOfLargestPartition).add(smallestNodeOfPartitionI);
						edges.get(smallestNodeOfPartitionI).add(smallestNodeOfLargestPartition);
					}
				}
				else
				{
					for (int i = 1; i < components.size(); i++)
					{
						// get node with few edges from the largest partition and from partition i
						int smallestNodeOfLargestPartition = ForceDirectedGraphLayouter.findSmallestNode(components.get(0), edges);
						int smallestNodeOfPartitionI = ForceDirectedGraphLayouter.findSmallestNode(components.get(i), edges);
						edges.get(smallestNodeOfLargestPartition).add(smallestNodeOfPartitionI);
						edges.get(smallestNodeOfPartitionI).add(smallestNodeOfLargestPartition);
					}
				}
			}
	        
	        // build list with positions of the nodes
	        Vector2d[] vertices = new Vector2d[numberOfStates];
	        for (int i = 0; i < numberOfStates; i++)
	        {
	            vertices[i] = new Vector2d(states.get(i).getCenter());
	        }
	        
	        // do the layout. the methods will be using the ptr-array so we can
	        // handle this as passed by reference, not by value
	        if (animated)
			{
				changeColor(true, states);
			}
			AbstractDiagramTheme theme = ea.getTheme();
			// Wanted edge length is five state radii; a radius of 20 gives 100. Connected nodes
			// closer than this feel no attraction.
			int factor = (int) (theme.getStateRadius() * 5);
	        if (!animated)
	        {
	        	// Two passes: a coarse one with a looser tolerance, then a finer one started from
	        	// its result. layout moves the given array in place and returns that same array.
	        	applyChangesOnNodes(layout(300, (layout(50, vertices, edges, factor, 7)), edges, factor, 0.8));
	        }
	        else
	        {
	        	// When animated, the tolerance grows with the node count so large graphs settle
	        	// sooner. For 50 states it is max(15, 7) = 15 in the first pass and max(5, 1) = 5
	        	// in the second.
	        	layout(100, (layout(20, vertices, edges, factor, (int)Math.max(edges.size() * 0.3,7))), edges, factor, (int)(Math.max(edges.size() * 0.1,1)));
	        }
	        rotateGraph(ea.getStates(), animated);
        } 
        else
		{
        	ea.setAutomataToCenter();
		}
        // Update visual representation asynchronously
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if ((Boolean) parameter[1] && ea.getStates().size() < 150)
                {
                	changeColor(false, states);
                }
                ea.getController().setModeToBasicMode();
                ea.getController().checkCurrMousePos();
                ((VisualEA) parameter[0]).fireStructureChanged();
            }
        });
    }

    protected void rotateGraph(List<VisualState> states, boolean animated)
	{
    	// Rotation is skipped for a single state or when the first two states share a center,
    	// because no direction can be derived.
    	if (states.size() <= 1 || (states.get(0).getCenter().x == states.get(1).getCenter().x && states.get(0).getCenter().y == states.get(1).getCenter().y))
		{
			return;
		}

        // search start state
        VisualState start = null;
        Vector2d startPos = new Vector2d();
        for (VisualState visualState : states)
        {
        	if (visualState.isStartState())
			{
				start = visualState;
				startPos = start.getCenter();
				break;
			}
        }

        // get the state furthest away from the start
        VisualState stateFurthestAway = new VisualState(null, null, null);
        double distance = 0.0;
        for (VisualState visualState : states)
        {
        	if (!visualState.getMathState().equals(start.getMathState()))
			{
				Vector2d centerTmp = new Vector2d(visualState.getCenter());
				centerTmp.sub(startPos);
				double distanceTmp = centerTmp.length();
				if (Math.abs(distance) < Math.abs(distanceTmp))
				{
					stateFurthestAway = visualState;
					distance = distanceTmp;
				}
			}
        }

        // calculate touchpoint with the hull of the graph and set the center to this point
        Vector2d center = new Vector2d(startPos);
        center.sub(stateFurthestAway.getCenter());
        center.normalize();
        center.scale(distance / 2);
        center.x = stateFurthestAway.getCenter().x + center.x;
        center.y = stateFurthestAway.getCenter().y + center.y;
        
        int alpha = VisualTransition.getAngle(start, stateFurthestAway);
        if (animated)
		{
        	int step = 1;
        	// step to right or left to avoid flipping
        	if (alpha > 180)
			{
        		step = -1;
        		alpha = 360 - alpha;
			}
        	// At least one step runs, so the graph is still moved toward the view center.
        	if (alpha == 0)
			{
	        	alpha = 1;
			}
        	Vector2d centerOfView = new Vector2d(ea.getViewBounds().getCenterX(), ea.getViewBounds().getCenterY());
        	for (int i = 0; i < alpha; i++)
			{
				Vector2d centerOfGraph = ea.getCenterOfAutomata();
				Vector2d direction = Vector2d.getDirectionVector(centerOfGraph, centerOfView);
				// The remaining offset is split over the remaining steps. An offset of 90 with 3
				// steps left moves 30 now, and the graph arrives at the view center on the last
				// step.
				double stepSize = direction.length() / (alpha - i);
				direction.normalize();
				direction.scale(stepSize);
				ea.rotateGraph(step, center, direction);
				try
	        	{
	                Thread.sleep(25);
	            }
	            catch (InterruptedException e)
	            {
	                e.printStackTrace();
	            }
			}
		}
        else
		{
            ea.rotateGraph(alpha, center, new Vector2d());
        	ea.setAutomataToCenter();
		}
    }

    /**
     * Finds the index in {@code edges} of the {@link VisualState} which has the fewest connections to other {@link VisualState}s. 
     * @param states the {@link VisualState}s whose edges are considered
     * @param edges the edges to consider
     * @return index in {@code edges} of {@code states} member with the fewest edges
     */
    protected static Integer findSmallestNode(Set<Integer> states, ArrayList<Set<Integer>> edges)
	{
		int smallest = Integer.MAX_VALUE;
		Integer indexOfSmallest = null;
		// search node with fewest edges
		for (Integer index : states)
		{
			if (edges.get(index).size() < smallest)
			{
				indexOfSmallest = index;
				smallest = edges.get(index).size();
			}
		}
		return indexOfSmallest;
	}

	/**
     * Runs the algorithm which layouts this graph layout with the specified properties.
     * @param numberOfIterations number of iterations
     * @param vertices set of vertices {@link VisualState}(all nodes of the graph)
     * @param edges list of edges (represented by nodes)
     * @return list of vertices
     */
    private Vector2d[] layout(int numberOfIterations, Vector2d[] vertices, ArrayList<Set<Integer>> edges, final int minNodeDistance, double tolerance)
    {
    	final boolean animated = (Boolean) parameter[1] &&ea.getStates().size() < 150;
    	
    	// REMARK: for a good layout, make sure we have 
    	// (exterior)node-neighbor-length > charge-value.
    	
        int numberOfStates = vertices.length;
        double charge = 170;
        double attraction = 0.1;
        double deceleration = 0.88;
        double threshold = 100;
        double nodeCharge = Math.max(0.5, 5 * ((VisualEA) parameter[0]).getTheme().getScaleFactor());

        Vector2d u;
        Vector2d forceOnNode = new Vector2d(0.0, 0.0);
        Vector2d[] velocity = new Vector2d[numberOfStates];
        for (int i = 0; i < numberOfStates; i++)
        {
            velocity[i] = new Vector2d(0.0, 0.0);
        }
        
        for (int t = 0; t < numberOfIterations; t++)
        {
            boolean isSystemInBalance = true;
            for (int i = 0; i < numberOfStates; i++)
            {
                Vector2d v = vertices[i];
                u = null;
                forceOnNode.x = 0.0;
                forceOnNode.y = 0.0;
                
                // calculate the sum of forces affecting node v
                // (forces are repulsing fields of charges, with size proportional to 1/distance)
                for (int j = 0; j < numberOfStates; j++)
                {
                    if (i == j)
                    {
                        continue;
                    }
                    u = vertices[j];
                    Vector2d delta = new Vector2d(v.x - u.x, v.y - u.y);
                    // if points are exactly identical, move them slightly
                    if (delta.x == 0)
					{
						delta.x = (Math.random() * 0.001) + 0.0001;
					}
                    if (delta.y == 0)
					{
						delta.y = (Math.random() * 0.001) + 0.0001;
					}
                    double squaredLength = delta.x * delta.x + delta.y * delta.y;
                    // force is inverse proportional to distance, affecting direction of delta vector
                    forceOnNode.x += charge * nodeCharge * nodeCharge * delta.x / squaredLength;
                    forceOnNode.y += charge * nodeCharge * nodeCharge * delta.y / squaredLength;

                }
                // calculate forces induced by the connectivity
                for (Integer j : edges.get(i))
                {
                    u = vertices[j];
                    Vector2d delta = new Vector2d(u.x - v.x, u.y - v.y);
                    // distance greater than selected edge length -> move the nodes according to their weight
                    if (delta.length() > minNodeDistance)
					{
						forceOnNode.x += attraction * delta.x;
						forceOnNode.y += attraction * delta.y;
					}
                }
                if (forceOnNode.x != 0.0 && forceOnNode.y != 0.0)
                {
                	// The force added to the velocity is capped at length threshold (100). This
                	// keeps near-coincident nodes from jumping across the view.
                	Vector2d normalized = new Vector2d(forceOnNode);
                	normalized.normalize();
                	normalized.scale(threshold);
                	if (normalized.length() < forceOnNode.length())
					{
						velocity[i].y = (velocity[i].y + normalized.y) * deceleration;
						velocity[i].x = (velocity[i].x + normalized.x) * deceleration;
					}
                	else
					{
						velocity[i].y = (velocity[i].y + forceOnNode.y) * deceleration;
						velocity[i].x = (velocity[i].x + forceOnNode.x) * deceleration;
					}
                }
                
                // Iteration stops early once no node feels a force above tolerance.
                if (forceOnNode.length() > tolerance)
				{
					isSystemInBalance = false;
				}
            }
            
            // apply forces to nodes
            for (int i = 0; i < numberOfStates ; i++)
			{
				// Positions are moved only after all forces of this round are computed, so every
				// node sees the same snapshot.
				vertices[i].add(velocity[i]);
			}
            
            // update visualization if animated
            if (animated)
			{
				applyChangesOnNodes(vertices);
				try
				{
					Thread.sleep(80);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
            // decelerate to get stable system after some iterations
            deceleration = Math.max(0.1, deceleration - 0.01);
            if (isSystemInBalance)
			{
				break;
			}
        }
        // apply all changes to states if not already done
        if (!animated)
		{
			applyChangesOnNodes(vertices);
		}
        return vertices;
    }

    private void applyChangesOnNodes(Vector2d[] newPositions) 
    {
    	List<VisualState> states = ((VisualEA) parameter[0]).getStates();
        for (int i = 0; i < newPositions.length; i++)
		{
			Vector2d newCenter = new Vector2d(newPositions[i].x, newPositions[i].y);
			states.get(i).getCenter().x = newCenter.x;
			states.get(i).getCenter().y = newCenter.y;
		}
        EventQueue.invokeLater(new Repainter((VisualEA) parameter[0], false));
    }

    /**
	 * Find disconnected components.
	 * 
	 * @param edges
	 *            all edges of the graph
	 * @return list of components
	 */
    protected static List<Set<Integer>> findComponents(ArrayList<Set<Integer>> edges)
    {
        // Components are built in one pass over the nodes. numberOfSet[n] is the position in
        // components of the set holding node n. When an edge joins two sets already started, the
        // smaller set is merged into the larger one and removed from the list.
        boolean[] reached = new boolean[edges.size()];
        int[] numberOfSet = new int[edges.size()];
        List<Set<Integer>> components = new LinkedList<Set<Integer>>();
        Set<Integer> set = null;

        for (int i = 0; i < edges.size(); i++)
        {
            if (!reached[i])
            {
                reached[i] = true;
                set = new HashSet<Integer>();
                set.add(i);
                components.add(set);
                numberOfSet[i] = components.size() - 1;
            }

            for (Integer k : edges.get(i))
            {
                if (!reached[k])
                {
                    reached[k] = true;
                    numberOfSet[k] = numberOfSet[i];
                    components.get(numberOfSet[k]).add(k);
                }
                else if (numberOfSet[k] != numberOfSet[i])
                {
                    Set<Integer> largeSet;
                    Set<Integer> smallerSet;
                    if (components.get(numberOfSet[k]).size() > components.get(numberOfSet[i]).size())
                    {
                        largeSet = components.get(numberOfSet[k]);
                        smallerSet = components.get(numberOfSet[i]);
                    }
                    else
                    {
                        largeSet = components.get(numberOfSet[i]);
                        smallerSet = components.get(numberOfSet[k]);
                    }

                    // Both positions are read from a member of each set before any entry of
                    // numberOfSet is overwritten.
                    int numberOfListOfLargerSet = numberOfSet[largeSet.iterator().next()];
                    int listPosOfSmallerSet = numberOfSet[smallerSet.iterator().next()];

                    for (Integer integer : smallerSet)
                    {
                        numberOfSet[integer] = numberOfListOfLargerSet;
                    }

                    components.get(numberOfListOfLargerSet).addAll(smallerSet);
                    // Removing the smaller set shifts every later list position down by one, so
                    // the loop below must decrement each stored position above the removed one.
                    // Otherwise numberOfSet would point one set too far.
                    components.remove(listPosOfSmallerSet);

                    for (int k1 = 0; k1 < numberOfSet.length; k1++)
                    {
                        if (numberOfSet[k1] > listPosOfSmallerSet)
                        {
                            numberOfSet[k1]--;
                        }
                    }
                }
            }
        }
        return components;
    }
    
	/**
	 * Update visual representation asynchronously
	 * 
	 * @param animated
	 *            animation state
	 * @param states
	 *            states
	 */
    private void changeColor(boolean animated, List<VisualState> states)
    {
    	for (int i = 0; i < states.size(); i++)
		{
			states.get(i).setAnimated(animated);
		}
        EventQueue.invokeLater(new Repainter((VisualEA) parameter[0], false));
    }

	private static class Repainter implements Runnable 
	{

		private final VisualEA vEA;
		private final boolean setToCenter;

		public Repainter(VisualEA ea, boolean setToCenter) 
		{
			this.vEA = ea;
			this.setToCenter = setToCenter;
		}

		@Override
		public void run() 
		{
			// Control points are cleared because they were placed for the old node positions.
			for (VisualTransition t : vEA.getTransitions()) {
				t.removeAllCtrlPts();
			}
			if (setToCenter) {
				vEA.setAutomataToCenter();
			}
			vEA.fireViewChanged();
		}
	}

}
