/*
 * Loads a saved model file into a visual model after validating it against the bundled XML schema.
 * loadFile validates with checkFile, parses with a JDOM builder whose entity resolver returns
 * empty content, and then dispatches on whether the root holds an automata or a regularExpression
 * element. An automaton is rebuilt by filling a mathematical automaton of the type named in the
 * file with states, alphabet and transitions, wrapping it in a VisualEA, and then copying the
 * stored state positions and control points onto the visual objects. A regular expression is
 * parsed from its text using the stored alphabet. Failures return null, and an
 * IllegalArgumentException also shows an error dialog.
 */
package de.welvelia.trap.utils;

import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.Epsilon;
import de.welvelia.trap.models.utilities.Pair;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The static functions of this class are used for loading a automata model from
 * a xml document. the model is created and returned as a VisualEA object.
 */
public final class LoadModel
{

    /**
     * The default constructor is private, so no instances of LoadModel can be
     * created, since it would be useless.
     */
    private LoadModel()
    {

    }

    /**
     * Test if the given file is a valid TrAP-XML-File against the TrAP-XML-Schema.
     * Returns null if the file is valid, otherwise a message describing the problem.
     */
    public static String checkFile(File file)
    {
        // Creates a W3C XML Schema factory; the schema itself is loaded from the class path.
        SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        Schema schema = null;
        try
        {
            // A schema that cannot be loaded is reported through its exception message, just like
            // an invalid file.
            schema = factory.newSchema(ClassLoader.getSystemResource("de/welvelia/trap/TrAP.xsd"));
        }
        catch (SAXException ex)
        {
            ex.printStackTrace();
            return ex.getMessage();
        }
        Validator validator = schema.newValidator();
        try
        {
            // Block access to external DTDs and entities of the validated file
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        }
        catch (SAXException ex)
        {
            // Property not supported by this validator implementation
        }
        Source source = new StreamSource(file);
        try
        {
            // Validation errors and read errors both become messages; null is returned only after
            // validation has passed.
            validator.validate(source);
        }
        catch (SAXException ex)
        {
            return "XML-File is not valid: " + ex.getMessage();
        }
        catch (IOException ex)
        {
            return "XML-File couldn't be read.";
        }

        return null;

    }

    /**
     * Analyses a given file and creates a corresponding model from this xml
     * definition.
     *
     * @param file
     *            the file which contains the automata model.
     */
    public static AbstractVisualModel loadFile(File file, ModelManager modelmanager)
    {
        // Any validation message stops loading, and the message itself is discarded here.
        if (checkFile(file) != null)
        {
            return null;
        }
        // the model is named after the file, without a trailing ".xml"
        String filename = file.getName();
        // Only a trailing .xml is removed: 'abc.xml' becomes 'abc', while 'abc.txt' stays as it
        // is.
        if (filename.endsWith(".xml"))
        {
            filename = filename.substring(0, filename.lastIndexOf(".xml"));
        }

        AbstractVisualModel result = null;

        Document doc = null;

        try
        {
            // Parse errors and read errors both return null without showing any message.
            doc = createBuilder().build(file);
        }
        catch (JDOMException e2)
        {
            return null;
        }
        catch (IOException e2)
        {
            return null;
        }

        try
        {

            // A root with neither child leaves result null.
            if (doc.getRootElement().getChild("automata") != null)
            {
                result = processAutomata(doc, modelmanager, filename);
            }
            else if (doc.getRootElement().getChild("regularExpression") != null)
            {
                result = processRegularExpression(doc, modelmanager, filename);
            }

        }
        catch (IllegalArgumentException e3)
        {
            // An IllegalArgumentException while building either model leaves result null and shows
            // an error dialog.
            JOptionPane.showMessageDialog(null, Properties.getString("LoadModel.1"), Properties
                            .getString("LoadModel.2"), JOptionPane.ERROR_MESSAGE);
        }

        return result;
    }

    /**
     * Creates the builder used for reading model files. External entities and
     * DTDs referenced by a file are resolved to empty content.
     */
    private static SAXBuilder createBuilder()
    {
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    private static VisualRegEx processRegularExpression(Document doc, ModelManager modelmanager, String filename)
    {
        String regulaeausdruck = doc.getRootElement().getChild("regularExpression").getChildText("expression");
        char[] sigma = new char[doc.getRootElement().getChild("regularExpression").getChild("alphabet")
                        .getChildren("token").size()];
        // Each token element adds its first character to the alphabet array, in document order.
        int i = 0;
        for (Object token : doc.getRootElement().getChild("regularExpression").getChild("alphabet").getChildren("token"))
        {
            sigma[i++] = ((Element) token).getValue().charAt(0);
        }

        RegExParser parser = new RegExParser();
        IRegEx regEx = null;

        try
        {
            // Either kind of parse failure returns null instead of a model.
            regEx = parser.parse(regulaeausdruck, sigma);
        }
        catch (IllegalArgumentException e)
        {

            return null;

        }
        catch (RegExParserException e)
        {

            return null;

        }

        return new VisualRegEx(filename, regEx);
    }

    /**
     * Used for deserializing an normal automata
     */
    private static VisualEA processAutomata(Document doc, ModelManager modelmanager, String filename)
    {
        Element automata = doc.getRootElement().getChild("automata");

        AbstractEA mathModell = null;

        // The type attribute chooses the automaton class; the three checks are independent, and at
        // most one can match.
        String automatatype = automata.getAttributeValue("type");
        if ("DEA".equals(automatatype))
        {
            mathModell = new Dea();
        }
        if ("NEA".equals(automatatype))
        {
            mathModell = new Nea();
        }
        if ("ENEA".equals(automatatype))
        {
            mathModell = new ENea();
        }
        // The start state is built from its name alone; later lookups such as coordinates.get rely
        // on separately created States with the same label being equal.
        State startState = new State(automata.getChild("startState").getAttributeValue("name"));

        Map<State, Vector2d> coordinates = new HashMap<State, Vector2d>();

        for (Object o : automata.getChild("states").getChildren("state"))
        {
            Element s = (Element) o;
            State state = new State(s.getAttributeValue("name"));
            // A state labelled q0 is never added here, yet it can still be marked accepting and
            // receives coordinates.
            if (!"q0".equals(state.getLabel())) // q0 handling
            {
                mathModell.addState(state);
            }
            // A missing accepting attribute parses as false.
            if (Boolean.parseBoolean(s.getAttributeValue("accepting")))
            {
                mathModell.addAcceptingState(state);
            }
            // A state missing either position attribute is placed at the origin.
            if (s.getAttributeValue("PositionX") != null && s.getAttributeValue("PositionY") != null)
            {
                coordinates.put(state, new Vector2d(Double.parseDouble(s.getAttributeValue("PositionX")), Double
                                .parseDouble(s.getAttributeValue("PositionY"))));
            }
            else
            {
                coordinates.put(state, new Vector2d(0, 0));
            }

        }
        // q0 handling
        if (!"q0".equals(startState.getLabel()))
        {
            // A start state is set only when it is not q0.
            mathModell.setStartState(startState);
        }
        // When the automaton holds more states than the file lists, q0 is removed; e.g. a file
        // listing q1 and q2 with a model holding q0, q1 and q2 keeps only q1 and q2.
        if (automata.getChild("states").getChildren("state").size() < mathModell.numberOfStates())
        {
            mathModell.removeState(new State("q0"));
        }

        Set<CharToken> sigma = new HashSet<CharToken>();
        for (Object token : automata.getChild("alphabet").getChildren("token"))
        {
            Element e = (Element) token;
            // Only the first character of each token element becomes a CharToken, and it is added
            // to the automaton's alphabet.
            CharToken ch = new CharToken(e.getText().charAt(0));
            sigma.add(ch);
            mathModell.addCharToken(ch);
        }

        Map<Pair<String, String>, List<Vector2d>> controlpoints = new HashMap<Pair<String, String>, List<Vector2d>>();

        for (Object o : automata.getChild("transitions").getChildren("transition"))
        {
            Element e = (Element) o;
            String start = e.getAttributeValue("start");
            String token = e.getAttributeValue("token");
            String end = e.getAttributeValue("end");

            // A token whose first character is the Greek small letter epsilon (U+03B5) becomes an
            // epsilon transition; any other first character becomes a CharToken.
            if ('\u03b5' != token.charAt(0))
            {
                mathModell.addTransition(new State(start), new CharToken(token.charAt(0)), new State(end));
            }
            else
            {
                mathModell.addTransition(new State(start), new Epsilon(), new State(end));
            }
            // Control points are kept per start and end label pair, and a list is stored only when
            // it is not empty.
            List<Vector2d> listofpoints = new LinkedList<Vector2d>();
            for (Object ctrl : e.getChildren("controlpoint"))
            {
                Element point = (Element) ctrl;
                String x = point.getAttributeValue("PositionX");
                String y = point.getAttributeValue("PositionY");

                listofpoints.add(new Vector2d(Double.parseDouble(x), Double.parseDouble(y)));

            }
            if ((listofpoints.size() > 0))
            {

                controlpoints.put(new Pair<String, String>(start, end), listofpoints);
            }
        }
        // Position of states handling
        VisualEA model = new VisualEA(filename, mathModell);

        // Stored coordinates are copied into each visual state's centre vector, which is changed
        // in place.
        List<VisualState> states = model.getStates();
        for (VisualState visualState : states)
        {

            {
                visualState.getCenter().x = coordinates.get(visualState.getMathState()).x;
                visualState.getCenter().y = coordinates.get(visualState.getMathState()).y;
            }

        }

        // Control Points handling
        for (VisualTransition v : model.getTransitions())
        {

            // Rebuilds the label pair key that was used while reading the transitions.
            Pair<String, String> p = new Pair<String, String>(v.getStartState().getMathState().getLabel(), v
                            .getEndState().getMathState().getLabel());

            List<Vector2d> list = controlpoints.get(p);
            if (list != null)
            {
                // For a self-loop, stored points 1 and 2 replace the existing control points 1 and
                // 2, each moved to the origin first and then to the stored position. Points from
                // index 3 to the second-to-last are inserted before the final point, and the
                // loop's drawing position is then recomputed from its state's transitions.
                if (v.getStartState().getMathState().equals(v.getEndState().getMathState()))
                {
                    Vector2d point = list.get(1);
                    v.moveCtrlPt(0, 0, 1);
                    v.moveCtrlPt(point.x, point.y, 1);
                    point = list.get(2);
                    v.moveCtrlPt(0, 0, 2);
                    v.moveCtrlPt(point.x, point.y, 2);
                    for (int i = 3; i < list.size() - 1; i++)
                    {
                        point = list.get(i);
                        v.addCtrlPoint(point, v.getCtrlPoints().size() - 1);
                    }
                    v.setPosToDrawSlefTransition(v.getStartState().calculateBestAngleBetweenTransitions(false));
                }
                else
                {
                    // For other transitions, only the inner stored points are inserted before the
                    // current last point; a stored list of four points adds points 1 and 2.
                    for (int i = 1; i < list.size() - 1; i++)
                    {
                        Vector2d point = list.get(i);
                        v.addCtrlPoint(point, v.getCtrlPoints().size() - 1);
                    }
                }
            }

        }

        // Views are notified once all positions and control points are set.
        model.fireViewChanged();
        return model;
    }

}
