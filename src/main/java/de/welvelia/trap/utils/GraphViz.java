/*
 * Lays out a visual automaton by running an external GraphViz layout program on the DOT text built
 * by DotGraph, then writes the resulting coordinates back into the model. layoutGraphToVisualEA
 * builds the DotGraph. applyChangesOnGraph calls layout to run the program and collect its xdot
 * output as statements, then moves state centres and replaces transition control points from them.
 * The DotGraph's label maps link output statements back to VisualState and VisualTransition
 * objects, so the same DotGraph instance must serve for both writing the source and reading the
 * results. Y values are flipped against the view height because GraphViz puts the origin at the
 * bottom.
 */
package de.welvelia.trap.utils;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.views.ImagePainter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class handles the access to the GraphViz framework. It uses an external
 * program that analyzes the graph.
 */
public final class GraphViz
{
    /**
     * The last argument from a GraphViz parsed line is terminated with a ];.
     */
    private static String endOfDotLine = "];";

    /**
     * This string indicates when GraphViz is giving us the information where to
     * put the states.
     */
    private static String position = "pos=\"";

    private GraphViz()
    {
    }

    /**
     * This method layouts an already given VisualEA with GraphViz algorithmen
     * and applies the changes to the visual model.
     */
    public static void layoutGraphToVisualEA(GraphVizAlgorithm algo, VisualEA ea)
    {
        // The DotGraph fills its label maps while it is constructed, so it must exist before
        // layout runs and results are mapped back.
        DotGraph graph = new DotGraph(ea);
        applyChangesOnGraph(algo, ea, graph);
        // Views are notified only after every state and transition has been moved.
        ea.fireViewChanged();
    }

    /**
     * This method layouts a given DotGraph with the given algorithmen.
     */
    private static List<String> layout(GraphVizAlgorithm algo, DotGraph graph)
    {
        // The loop repeats only after an IOException, once the user has been asked for the
        // GraphViz path again; every other path returns.
        while (true)
        {
            File dot = null;
            // Each attempt writes a fresh DOT file, and the finally block deletes it after that
            // attempt, retries included.
            dot = graph.writeDotSourceToFile();
            try
            {
                // Despite the .dot suffix, this temporary file receives the program's xdot output.
                File img = File.createTempFile("graph_", ".dot", null);
                Runtime rt = Runtime.getRuntime();
                // Builds the command from the GraphViz directory in Options and the algorithm's
                // program name, requesting xdot output from the DOT file into the temp file; with
                // DOT and a directory P this runs P/dot.
                String[] args =
                                { Options.getString("PathToGraphViz") + File.separator
                                                + algo.getExtension(), "-Txdot", dot.getAbsolutePath(), "-o",
                                                img.getAbsolutePath() };
                Process p = rt.exec(args);
                // Waits for the program to exit so the output file is complete before it is read.
                p.waitFor();

                // Parse the output.
                List<String> statestrings = new ArrayList<String>();
                // Node and edge statements are collected separately and then joined with all node
                // statements first, which is the order applyChangesOnGraph reads them in.
                List<String> transitionstrings = new ArrayList<String>();

                BufferedReader r = new BufferedReader(new FileReader(img.getAbsolutePath()));
                String line = "";
                String continuesLine = "";
                // Each pass yields one logical statement, joining physical lines until one
                // containing ]; is reached.
                while ((line = r.readLine()) != null)
                {
                    // A line without ]; is continued: each following line is appended after a
                    // trailing backslash is dropped from the text so far, until the line holding
                    // ]; has been appended too.
                    if (!line.contains(endOfDotLine))
                    {
                        // a long value is continued after a backslash at the end of the line
                        while ((continuesLine = r.readLine()) != null && !continuesLine.contains(endOfDotLine))
                        {
                            line = line.replaceFirst("\\\\$", "") + continuesLine;
                        }
                        line = line.replaceFirst("\\\\$", "") + continuesLine;
                    }
                    // Tabs become spaces, so an indented statement starts with a single space;
                    // this is why applyChangesOnGraph starts its label substrings at index 1.
                    line = line.replaceFirst("\t", " ");
                    line = line.replaceAll("\t", " ");
                    // A statement is a node when it has a [ and the text before it holds no ->;
                    // anything else, including lines without [ such as the closing brace, goes to
                    // the edge list. Example: ' q0 [pos=...' is a node, ' q0 -> q1 [pos=...' an
                    // edge.
                    if (line.contains("[")
                                    && !line.substring(0, line.indexOf("[") - 1).contains("->"))
                    {
                        statestrings.add(line);
                    }
                    else
                    {
                        transitionstrings.add(line);
                    }
                }
                if (r != null)
                {
                    r.close();
                }
                // The output is no longer needed once read; a failed delete only logs a warning.
                if (!img.delete())
                {
                    System.err.println("Warning: " + img.getAbsolutePath() + " could not be deleted!");
                }

                // Edge statements follow all node statements in the returned list.
                for (String trans : transitionstrings)
                {
                    statestrings.add(trans);
                }

                return statestrings;
            }
            catch (IOException ioe)
            {
                // A result of -1 gives up and returns null, so nothing is applied; any other
                // result retries with the newly chosen path.
                int erg = MainFrame.getInstance().setPathToGraphViz(true);
                if (erg == -1)
                {
                    return null;
                }
                continue;

            }
            catch (InterruptedException ie)
            {
                // An interrupted wait shows a warning and returns null, leaving the model
                // unchanged.
                JOptionPane.showMessageDialog(null, Properties.getString("GraphViz.ErrorWhileUsingGraphViz"), Properties
                                .getString("GraphViz.Error"), JOptionPane.WARNING_MESSAGE,
                                new ImagePainter("Warning.png").getIcon());
                return null;
            }
            finally
            {
                // Runs on every exit, continue included, so no attempt leaves its DOT file behind.
                if (dot != null && !dot.delete())
                {
                    System.err.println("Warning: " + dot.getAbsolutePath() + " could not be deleted!");
                }
            }
        }
    }

    /**
     * Removes all control points of a transition whose inner points all lie within 10 units of the
     * straight line from its first to its last point, so near-straight edges are drawn without
     * bends. Example: points (0,0), (50,4), (100,0) give the middle point a distance of 4, so all
     * are removed. Fewer than three points are left untouched.
     */
    private static void removeUnnecessaryCtrlPts(VisualTransition t)
    {
        List<Vector2d> ctrlPts = t.getCtrlPoints();
        if (ctrlPts.size() > 2)
        {
            boolean removeAll = true;
            Vector2d start = ctrlPts.get(0);
            Vector2d end = ctrlPts.get(ctrlPts.size() - 1);
            for (int i = 1; i < ctrlPts.size() - 1; i++)
            {
                if (Math.abs(Vector2d.getDistancePointToLine(start, end, ctrlPts.get(i))) > 10)
                {
                    removeAll = false;
                    break;
                }
            }
            if (removeAll)
            {
                t.removeAllCtrlPts();
            }
        }
    }

    /**
     * This method applies the given changes to the visual model. Before calling
     * this method, layout() has to be called with the according DotGraph.
     */
    private static void applyChangesOnGraph(GraphVizAlgorithm algo, VisualEA ea, DotGraph graph)
    {
        // The view height turns GraphViz's upward y axis into the view's downward one.
        int height = ea.getViewBounds().height;
        HashMap<String, VisualState> dotToVisualState = graph.getStateMapping();
        HashMap<String, VisualTransition> dotToVisualTransition = graph.getTransitionMapping();
        // A null result means the program could not be run; the model is then left unchanged.
        List<String> erg = layout(algo, graph);
        if (erg != null)
        {
            // Finds the first statement carrying a pos attribute; the states are read from there
            // as consecutive statements.
            int begin = -1;
            for (int i = 0; i < erg.size(); i++)
            {
                String column = erg.get(i);
                if (column.contains(position))
                {
                    begin = i;
                    break;
                }
            }

            String column;
            // Reads one node statement per state; an entry still lacking ]; is joined with the
            // entries that follow it, and i advances with them.
            for (int i = 0; i < ea.getStates().size(); i++)
            {
                column = erg.get(i + begin);
                StringBuffer buffer = new StringBuffer(column);
                while (!column.contains(endOfDotLine))
                {
                    i++;
                    buffer.append(erg.get(i + begin));
                    column = buffer.toString();
                }
                column = buffer.toString();
                // pos=" has five characters, so start points at x, which runs to the comma, and y
                // runs to the closing quote. Example: ' q1 [pos="27,90"' with view height 300
                // gives x 27 and y 300 - 90 = 210.
                int start = column.indexOf(position) + 5;
                int end1 = column.indexOf(',', start);
                int end2 = column.indexOf('\"', end1);
                double x = Double.parseDouble(column.substring(start, end1));
                double y = height - Double.parseDouble(column.substring(end1 + 1, end2));
                int emptyLine = column.indexOf(" [");
                // The label between the leading space and ' [', such as q1, selects the
                // VisualState through the DotGraph map, and its centre vector is changed in place.
                String stateCenter = column.substring(1, emptyLine);
                Vector2d state = dotToVisualState.get(stateCenter).getCenter();
                state.x = x;
                state.y = y;
            }

            // Edge statements follow the node statements; the loop bound leaves out the last
            // entry, the closing brace.
            for (int i = ea.getStates().size() + begin; i < erg.size() - 1; i++)
            {
                column = erg.get(i);
                // An entry still lacking ]; has its last character cut and the next entry
                // appended.
                while (!column.contains(endOfDotLine))
                {
                    i++;
                    column = column.substring(0, column.length() - 1) + erg.get(i);
                }
                // The spline data follows the first 'B': skipping it and the space leaves a count
                // and then coordinate pairs, up to the next quote, e.g. '4 27 71 27 60 27 50 27
                // 40'.
                int start = column.indexOf('B') + 2;
                int end = column.indexOf('\"', start);
                String area = column.substring(start, end);
                String[] values = area.split(" ");
                end = column.indexOf('[') - 1;
                // Text from index 1 to just before ' [' is the edge key such as 'q0 -> q1', the
                // same string DotGraph used for its transition map.
                String dot = column.substring(1, end);

                VisualTransition t = dotToVisualTransition.get(dot);

                // Statements without a matching key are skipped, such as the self-loops DotGraph
                // adds for states that have no transitions.
                if (t != null)
                {
                    t.removeAllCtrlPts();
                    // values[0] is the count, so pairs start at index 1; each point is flipped in
                    // y and inserted before the current last control point. With height 300, '4 27
                    // 71 ...' first adds (27, 229).
                    for (int j = 1; j < values.length; j += 2)
                    {
                        t.addCtrlPoint(
                                        new Vector2d(Double.parseDouble(values[j]), height - Double.parseDouble(values[j + 1])),
                                        t.getNumberOfCtrlPoints() - 1);
                    }
                    removeUnnecessaryCtrlPts(t);
                }
            }
        }

    }

}
