package de.welvelia.trap.utils;

import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.views.ImagePainter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Instances of this class handle all the preliminaries for drawing a graph with GraphViz
 * like naming all states and transitions. Only after this mapping it is possible to obtain
 * the result from the program.
 */
public class DotGraph
{
    private static final String ARROW = " -> ";
    private static final String SEMICOLON = ";";

    private final StringBuilder graph = new StringBuilder();
    private final HashMap<String, VisualTransition> dotToVisualTransition;
    private final HashMap<String, VisualState> dotToVisualState;

    /**
     * Constructs a new DotGraph that is associated with the given VisualEA.
     * @param ea
     */
    public DotGraph(VisualEA ea)
    {
        List<VisualTransition> trans = ea.getTransitions();
        Set<VisualState> transHelp = new HashSet<VisualState>();
        dotToVisualTransition = new HashMap<String, VisualTransition>();
        dotToVisualState = new HashMap<String, VisualState>();

        // Radius for the circles
        double radius = ea.getTheme().getStateRadius() * 0.04;

        // Building map with all state mapped.
        HashMap<VisualState, String> visualStateToDot = new HashMap<VisualState, String>();
        int i = 0;
        for (VisualState s : ea.getStates())
        {
            visualStateToDot.put(s, "q" + i++);
        }

        // Build GraphViz Source.
        addln(startGraph());
        addln("node[width=" + radius + ",height=" + radius + ",fontsize=9]");
        for (VisualTransition vt : trans)
        {
            String line = visualStateToDot.get(vt.getStartState()) + ARROW + visualStateToDot.get(vt.getEndState());
            addln(line + SEMICOLON);
            dotToVisualTransition.put(line, vt);
            transHelp.add(vt.getStartState());
            transHelp.add(vt.getEndState());
        }
        for (VisualState s : ea.getStates())
        {
            String label = visualStateToDot.get(s);
            dotToVisualState.put(label, s);
            if (!transHelp.contains(s))
            {
                addln(label + ARROW + label + SEMICOLON);
            }
        }
        addln(endGraph());
    }

    private String startGraph()
    {
        return "digraph G {";
    }

    private String endGraph()
    {
        return "}";
    }

    private void addln(String line)
    {
        graph.append(line + "\n");
    }

    /**
     * Returns the map, which makes it possible to identify the transition parsed by GraphViz.
     */
    public HashMap<String, VisualTransition> getTransitionMapping()
    {
        return dotToVisualTransition;
    }

    /**
     * Returns the map, which makes it possible to identify the state parsed from GraphViz.
     */
    public HashMap<String, VisualState> getStateMapping()
    {
        return dotToVisualState;
    }

    /**
     * Returns the DOT-representation of the source.
     */
    public String getDotSource()
    {
        return graph.toString();
    }

    /**
     * Writes the DOT-representation to a file and returns a reference to the newly created File.
     */
    public File writeDotSourceToFile()
    {
        try
        {
            File temp = File.createTempFile("graph_", ".dot.tmp", null);
            FileWriter fout = new FileWriter(temp);
            try
            {
                fout.write(this.graph.toString());
            }
            finally
            {
                fout.close();
            }

            return temp;
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null, "IO-Fehler",
                            "Fehler", JOptionPane.WARNING_MESSAGE,
                            new ImagePainter("Warning.png").getIcon());
        }
        return null;
    }

}
