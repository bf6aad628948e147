/*
 * Gives a VisualEA whose overridden queries return values supplied through its setGet setters and
 * whose overridden editing, listener and event methods do nothing. The no-argument constructor
 * builds the inherited parts from a fresh Dea. The constructor taking an EA also fills the states
 * and transitions lists directly from that EA. Calls to showMessage are kept, so getMessage and
 * getMessageColor can read back the last message and colour.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.TestArea;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTextArea;

public class VisualEADummy extends VisualEA {

    /**
     * Each field holds the answer of the overriding getter with the same name and stays null until
     * its setter runs. The exceptions are getTransitions, filled by both constructors, and getEA,
     * getMathModel and getStates, filled by the constructor taking an EA.
     */
    private Arrow getArrow;
    private Vector2d getCenterOfAutomata;
    private AbstractEA getEA;
    private Object getMathModel;
    private VisualTransition getTopTransition;
    private Rectangle getViewBounds;
    private JTextArea getConsoleTextArea;
    private TestArea getTestArea;
    private String toString;
    private VisualState getTopState;
    private ICharTokenSet getSigma;
    private List<String> getTestWords;
    private List<VisualState> getStates;
    private List<VisualTransition> getTransitions;
    /**
     * Hold the arguments of the latest showMessage call, or null if none was made.
     */
    private String message;
    private Color messageColor;

    /**
     * VisualEA's constructor calls addViewListener and fireViewChanged on this object, and those
     * land on the empty overrides below. getStates stays null after this constructor alone.
     */
    public VisualEADummy() {
        super("", new Dea());
        // A self-transition built before setGetTransitions asks the dummy for its transitions.
        getTransitions = new ArrayList<VisualTransition>();
    }

    /**
     * Fills the lists from ea without touching the inherited stateToVState and statesToVTrans
     * maps. Every visual state is placed at (30, 30).
     */
    public VisualEADummy(final AbstractEA ea) {
        this();

        getMathModel = ea;

        getEA = ea;
        getStates = new ArrayList<VisualState>();
        // Replaces the list created by this(), so the transitions built below go into a fresh
        // list.
        getTransitions = new ArrayList<VisualTransition>();

        // copied from VisualEA
        final Set<Transition> transitions = ea.getAllTransitions();
        for(final Transition transition : transitions) {
            // create states
            VisualState s1 = new VisualState(this, transition.getStartState(), ea.isAccepting(transition.getStartState()),
                    transition.getStartState().equals(ea.getStartState()), new Vector2d(30.0, 30.0));
            VisualState s2 = new VisualState(this, transition.getEndState(), ea.isAccepting(transition.getEndState()),
                    transition.getEndState().equals(ea.getStartState()), new Vector2d(30.0, 30.0));

            int localIndex = getStates.indexOf(s1);
            if (localIndex == -1) {
                getStates.add(s1);
            } else {
                s1 = getStates.get(localIndex);
            }

            localIndex = getStates.indexOf(s2);
            if (localIndex == -1) {
                getStates.add(s2);
            } else {
                s2 = getStates.get(localIndex);
            }

            // see if there is already a visual transition
            VisualTransition newVisualTransition = null;
            // Merges tokens by start and end math state, as VisualEA's constructor does. For
            // example, p -a-> q and p -b-> q become one VisualTransition carrying a and b.
            for(VisualTransition trans : getTransitions){
                if(trans.getStartState().getMathState().equals(transition.getStartState())
                        && trans.getEndState().getMathState().equals(transition.getEndState())){
                    newVisualTransition = trans;
                    newVisualTransition.addToken(transition.getToken());
                    break;
                }
            }

            if(newVisualTransition == null){
                // create new visual transition
                newVisualTransition = new VisualTransition(s1, transition.getToken(), s2, new BasicTheme(20));
                getTransitions.add(newVisualTransition);
            }
        }

        // add the states that have no transitions
        boolean alreadyAdded = false;
        // States without transitions never appear in the loop above. The size check skips the scan
        // when every state has already been collected. For example, with 3 states and 2 collected,
        // the scan adds the missing one at (30, 30).
        if (ea.getAllStates().size() > getStates.size()) {
            for (final State s : ea.getAllStates()) {
                alreadyAdded = false;
                for (final VisualState vs : getStates) {
                    if (vs.getMathState().equals(s)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    getStates.add(new VisualState(this, s, ea.isAccepting(s), ea.getStartState().equals(s), new Vector2d(30.0, 30.0)));
                }
            }
        }
    }

    /**
     * The editing overrides change neither the EA nor the lists. Values put in through the setters
     * therefore stay as given, whatever the calling code tries to edit.
     */
    @Override
    public void addCharToken(final CharToken charToken) {

    }

    @Override
    public void addState(final String label, final int x, final int y) {

    }

    @Override
    public void addTransition(final VisualState state1, final AbstractToken token, final VisualState state2) {

    }

    @Override
    public Arrow getArrow() {
        return getArrow;
    }

    @Override
    public Vector2d getCenterOfAutomata() {
        return getCenterOfAutomata;
    }

    @Override
    public AbstractEA getEA() {
        return getEA;
    }

    @Override
    public Object getMathModel() {
        return getMathModel;
    }

    /**
     * Ignores the coordinates and returns the stored transition, or null if none was set.
     */
    @Override
    public VisualTransition getTopTransition(final int x, final int y) {
        return getTopTransition;
    }

    @Override
    public Rectangle getViewBounds() {
        return getViewBounds;
    }

    @Override
    public void removeCharToken(final CharToken token) {

    }

    @Override
    public void removeState(final VisualState state) {

    }

    @Override
    public void removeTransition(final VisualTransition t) {
    }


    @Override
    public void removeTransitionWithToken(final VisualState s1, final AbstractToken t, final VisualState s2) {

    }

    @Override
    public void setAccepting(final VisualState state, final boolean isAccepting) {

    }

    @Override
    public void setArrow(final Arrow arrow) {

    }

    @Override
    public void setAutomataToCenter() {

    }

    @Override
    public void setStartState(final VisualState state) {

    }

    @Override
    public void setStateOnTop(final VisualState state) {

    }

    @Override
    public JTextArea getConsoleTextArea() {
        return getConsoleTextArea;
    }

    @Override
    public ICharTokenSet getSigma() {
        return getSigma;
    }

    public void setGetSigma(final ICharTokenSet getSigma){
        this.getSigma = getSigma;
    }

    @Override
    public TestArea getTestArea() {
        return getTestArea;
    }

    @Override
    public List<String> getTestWords() {
        return getTestWords;
    }

    /**
     * Returns null until setToString has been called.
     */
    @Override
    public String toString() {
        return toString;
    }

    public void setGetTestWords(List<String> getTestWords){
        this.getTestWords = getTestWords;
    }

    /**
     * Ignores the coordinates, as getTopTransition does.
     */
    @Override
    public VisualState getTopState(int x, int y) {
        return getTopState;
    }

    public void setGetArrow(Arrow getArrow){
        this.getArrow = getArrow;
    }

    public void setGetCenterOfAutomata(Vector2d getCenterOfAutomata){
        this.getCenterOfAutomata = getCenterOfAutomata;
    }

    public void setGetEA(final AbstractEA getEA){
        this.getEA = getEA;
    }

    public void setGetMathModel(Object getMathModel){
        this.getMathModel = getMathModel;
    }

    public void setGetTopTransition(VisualTransition getTopTransition){
        this.getTopTransition = getTopTransition;
    }

    public void setGetViewBounds(final Rectangle getViewBounds){
        this.getViewBounds = getViewBounds;
    }

    public void setGetConsoleTextArea(JTextArea getConsoleTextArea){
        this.getConsoleTextArea = getConsoleTextArea;
    }

    public void setToString(final String toString){
        this.toString = toString;
    }

    public void setGetTopState(final VisualState getTopState){
        this.getTopState = getTopState;
    }

    public void setGetTestArea(final TestArea getTestArea){
        this.getTestArea = getTestArea;
    }

    /**
     * Returns the list itself rather than VisualEA's unmodifiable view, so changes made by callers
     * remain in the dummy.
     */
    @Override
    public List<VisualState> getStates() {
        return getStates;
    }

    public void setGetStates(List<VisualState> getStates){
        this.getStates = getStates;
    }

    @Override
    public List<VisualTransition> getTransitions() {
        return getTransitions;
    }

    @Override
    public void disableRectangle() {

    }

    @Override
    public void addStructureListener(final ITransitionDiagramViewStructureChangeListener listener) {

    }

    @Override
    public void addViewListener(final ITransitionDiagramViewChangeListener listener) {

    }

    /**
     * Unlike VisualEA's override, this does not stop an animation, clear the stored algorithm
     * results or notify any listeners.
     */
    @Override
    public void fireStructureChanged() {

    }

    @Override
    public void fireViewChanged() {

    }

    /**
     * Stores the message and colour instead of passing them on, so they can be checked afterwards.
     */
    @Override
    public void showMessage(final String m, final Color color) {
        this.message = m;
        this.messageColor = color;
    }

    public String getMessage() {
        return message;
    }

    public Color getMessageColor() {
        return messageColor;
    }

    /**
     * Replaces the list. States and transitions built by the constructor are not changed by this.
     */
    public void setGetTransitions(final List<VisualTransition> getTransitions) {
        this.getTransitions = getTransitions;
    }
}
