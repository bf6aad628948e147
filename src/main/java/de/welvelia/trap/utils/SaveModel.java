/*
 * Serializes a visual automaton or a visual regular expression into an XML file and reports
 * success as a boolean instead of throwing. Each method builds a JDOM tree under a "model" root,
 * using the tag and attribute names from XMLUtils, then writes it as UTF-8 with three-space
 * indentation. For automata, the start state, states, transitions and alphabet go into one
 * automata element in that order. For regular expressions, the expression text and the alphabet go
 * under one element.
 */
package de.welvelia.trap.utils;

import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.models.utilities.CharToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Handles the saving of VisualModels as XML
 */
public final class SaveModel {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private SaveModel() {
	}

	/**
	 * Indentation applied to each nesting level of the written XML.
	 */
	private static final String INDENT = "   ";

	/**
	 * Saves a automate
	 * 
	 * @param ea
	 *            the automate
	 * @param file
	 *            the file
	 * @return true, if the saving is successful
	 */
	@SuppressWarnings("resource")
	public static boolean saveAutomata(VisualEA ea, File file) {
		// root element
		Document doc = new Document();
		Element root = new Element(XMLUtils.MODELTAG);
		doc.setRootElement(root);

		Element automat = new Element(XMLUtils.AUTOMATTAG);
		// The checks run in this order and the first matching type wins; if none matches, no type
		// attribute is written.
		if (ea.getEA() instanceof Dea) {
			automat.setAttribute(XMLUtils.AUTOMATATTRTYPE,
								 XMLUtils.AUTOMATATTRTYPEVALUEDEA);
		} else if (ea.getEA() instanceof Nea) {
			automat.setAttribute(XMLUtils.AUTOMATATTRTYPE,
								 XMLUtils.AUTOMATATTRTYPEVALUENEA);
		} else if (ea.getEA() instanceof ENea) {
			automat.setAttribute(XMLUtils.AUTOMATATTRTYPE,
								 XMLUtils.AUTOMATATTRTYPEVALUEENEA);
		}
		root.addContent(automat);

		// Only the start state's label is stored, so the label is what links it to the matching
		// state element written below.
		Element startState = new Element(XMLUtils.STARTSTATETAG);
		startState.setAttribute(XMLUtils.STATEATTRNAME, ea.getEA()
														  .getStartState()
														  .getLabel());
		automat.addContent(startState);

		Element states = new Element(XMLUtils.STATESTAG);
		for (VisualState s : ea.getStates()) {
			Element e = new Element(XMLUtils.STATETAG);
			e.setAttribute(XMLUtils.STATEATTRNAME, s.getMathState().getLabel());
			if (s.isAccepting()) {
				e.setAttribute(XMLUtils.STATEATTRACCEPTING, "true");
			} else {
				e.setAttribute(XMLUtils.STATEATTRACCEPTING, "false");
			}

			// The cast truncates toward zero, so a center of (12.7, -3.9) is saved as "12" and
			// "-3"; positions lose their fractional part.
			e.setAttribute(XMLUtils.ATTRXPOS, ((int) s.getCenter().x) + "");
			e.setAttribute(XMLUtils.ATTRYPOS, ((int) s.getCenter().y) + "");
			states.addContent(e);
		}

		automat.addContent(states);

		Element transitions = new Element(XMLUtils.TRANSITIONSTAG);
		for (VisualTransition t : ea.getTransitions()) {
			// Each token becomes its own transition element that repeats the start and end labels.
			// A transition with tokens a and b and two control points yields two elements, each
			// with two controlpoint children.
			for (int i = 0; i < t.getAllToken().size(); i++) {
				Element e = new Element(XMLUtils.TRANSITIONTAG);
				e.setAttribute(XMLUtils.TRANSITIONATTRSTART, t.getStartState()
															  .getMathState()
															  .getLabel());
				e.setAttribute(XMLUtils.TRANSITIONATTRTOKEN, t.getToken(i)
															  .toString());
				e.setAttribute(XMLUtils.TRANSITIONATTREND, t.getEndState()
															.getMathState()
															.getLabel());
				for (Vector2d v : t.getCtrlPoints()) {
					Element ctrlpoint = new Element(
							XMLUtils.TRANSITIONCONTROLPOINTTAG);
					ctrlpoint.setAttribute(XMLUtils.ATTRXPOS, ((int) v.x) + "");
					ctrlpoint.setAttribute(XMLUtils.ATTRYPOS, ((int) v.y) + "");

					e.addContent(ctrlpoint);
				}
				transitions.addContent(e);
			}
		}
		automat.addContent(transitions);

		Element sigma = new Element(XMLUtils.SIGMATAG);
		// Each alphabet symbol is saved as the text of its own token element.
		for (CharToken ch : ea.getEA().getSigma()) {
			Element e = new Element(XMLUtils.TOKENTAG);
			e.setText(ch.toString());
			sigma.addContent(e);
		}
		automat.addContent(sigma);

		// Output the XML
		XMLOutputter outputter = new XMLOutputter();
		// Setting expandEmptyElements to false writes childless elements as self-closing tags.
		Format f = outputter.getFormat();
		f.setIndent(INDENT);
		f.setExpandEmptyElements(false);
		outputter.setFormat(f);

		// Null until the writer exists, so the finally block closes only a writer that was
		// actually opened.
		OutputStreamWriter writer = null;
		try {
			FileOutputStream out = new FileOutputStream(file);
			writer = new OutputStreamWriter(out, "UTF-8");
			outputter.output(doc, writer);
			writer.flush();
		} catch (IOException e) {
			// Any write failure is reported through the return value instead of an exception.
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// A failure while closing also yields false, even when the write itself
					// succeeded.
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Saves a regex
	 * 
	 * @param vregex
	 *            the regex
	 * @param file
	 *            the file
	 * @return true, if the saving is successful
	 */
	@SuppressWarnings("resource")
	public static boolean saveRegEx(VisualRegEx vregex, File file) {
		// root element
		Document doc = new Document();
		Element root = new Element(XMLUtils.MODELTAG);
		doc.setRootElement(root);

		Element regex = new Element(XMLUtils.REGEXPRTAG);
		root.addContent(regex);

		Element expression = new Element(XMLUtils.REGEXPRSTRINGTAG);
		// The math model must be an IRegEx, otherwise this cast throws ClassCastException.
		expression.setText(((IRegEx) vregex.getMathModel())
				.getExpression());
		regex.addContent(expression);

		Element sigma = new Element(XMLUtils.SIGMATAG);
		for (CharToken ch : ((IRegEx) vregex
				.getMathModel()).getSigma()) {
			Element e = new Element(XMLUtils.TOKENTAG);
			e.setText(ch.toString());
			sigma.addContent(e);
		}
		regex.addContent(sigma);

		// Output the XML
		XMLOutputter outputter = new XMLOutputter();
		Format f = outputter.getFormat();
		f.setIndent(INDENT);
		f.setExpandEmptyElements(false);
		outputter.setFormat(f);

		OutputStreamWriter writer = null;
		try {
			FileOutputStream out = new FileOutputStream(file);
			writer = new OutputStreamWriter(out, "UTF-8");
			outputter.output(doc, writer);
			writer.flush();
		} catch (IOException e) {
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					return false;
				}
			}
		}

		return true;
	}
}
