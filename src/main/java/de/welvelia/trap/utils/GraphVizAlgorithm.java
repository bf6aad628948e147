/*
 * Lists the GraphViz layout programs on offer; getExtension gives the program name that GraphViz
 * appends to the configured GraphViz directory.
 */
package de.welvelia.trap.utils;

public enum GraphVizAlgorithm
{
    DOT, FDP, SFDP, NEATO, TWOPI, CIRCO;

    public String getExtension()
    {
        switch (this)
        {
            case DOT:
                return "dot";
            case FDP:
                return "fdp";
            case SFDP:
                return "sfdp";
            case NEATO:
                return "neato";
            case TWOPI:
                return "twopi";
            case CIRCO:
                return "circo";
        }
        return null;
    }
}
