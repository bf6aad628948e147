/*
 * Holds the element and attribute names, as string constants, that define the XML layout written
 * by SaveModel, plus a classpath path to an XML Schema file. Keeping them in one place keeps
 * writer and reader on the same names.
 */
package de.welvelia.trap.utils;

/**
 * Saves important Strings for the XML Reader and Writer
 */
public final class XMLUtils {

	/**
	 * Private, so the class serves only as a holder of constants.
	 */
	private XMLUtils() {
	}

	/**
	 * Relative resource path with no leading slash.
	 */
	public static final String PATHTOXSD = "de/welvelia/trap/TrAP.xsd";

	public static final String MODELTAG = "model";

	public static final String AUTOMATTAG = "automata";
	public static final String AUTOMATATTRTYPE = "type";
	public static final String AUTOMATATTRTYPEVALUENEA = "NEA";
	public static final String AUTOMATATTRTYPEVALUEDEA = "DEA";
	public static final String AUTOMATATTRTYPEVALUEENEA = "ENEA";


	public static final String STARTSTATETAG = "startState";

	public static final String STATETAG = "state";

	public static final String STATESTAG = "states";
	public static final String STATEATTRNAME = "name";
	public static final String STATEATTRACCEPTING = "accepting";

	public static final String ATTRXPOS = "PositionX";
	public static final String ATTRYPOS = "PositionY";

	public static final String TRANSITIONSTAG = "transitions";

	public static final String TRANSITIONTAG = "transition";
	public static final String TRANSITIONATTRSTART = "start";
	/**
	 * The same text as TOKENTAG, but used as an attribute on transition elements, while TOKENTAG
	 * names the alphabet's child elements.
	 */
	public static final String TRANSITIONATTRTOKEN = "token";
	public static final String TRANSITIONATTREND = "end";
	public static final String TRANSITIONCONTROLPOINTTAG = "controlpoint";

	public static final String SIGMATAG = "alphabet";

	public static final String TOKENTAG = "token";

	public static final String REGEXPRTAG = "regularExpression";
	public static final String REGEXPRSTRINGTAG = "expression";
}
