package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.automata.TransitionDiagramController;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.Pair;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.TestArea;
import de.welvelia.trap.views.automata.TransitionDiagramView;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * provides the model for a visual EA by using the mathematical EA and its own <code>VisualState</code>s and
 * <code>VisualTransition</code>s
 */
public class VisualEA extends AbstractVisualModel {

    /**
     * The mathematical EA behind the visual EA
     */
    private final AbstractEA ea;

    /**
     * the states of the ea
     */
    private final List<VisualState> visualStates;

    /**
     * the transitions of the ea
     */
    private final List<VisualTransition> visualTransitions;

    /**
     * a map to get the visual counterpart of a state
     */
    private final Map<State, VisualState> stateToVState;

    /**
     * a map to get the visual counterpart of a transition
     */
    private final Map<Pair<State, State>, VisualTransition> statesToVTrans;

    /**
     * indicator if the word is animated at the moment
     */
    private boolean animated;

    /**
     * the transition the user adds at the moment
     */
    private Arrow unfinishedTransition;

    /**
     * values of the rectangle that indicates the active selection
     */
    private int[] rectangle;

    /**
     * animation string that will be shown when the word is animated
     */
    private String animationString;

    /**
     * index of the animation
     */
    private int index;

    /**
     * the states that are marked
     */
    private List<Set<VisualState>> markedStates;

    private final TransitionDiagramController controller;

    /**
     * map to store algorithm results. so dont have to calculate again and again when task panels are selected
     */
    private final Map<AlgorithmConstants.ALGORITHMTYPE, String> algoResults;

    /**
     * creates a visual EA. this EA is compleat finished and build.
     *
     * @param title title to show
     * @param iEa   the math ea as base
     */
    public VisualEA(final String title, final AbstractEA iEa) {
        super(title);

        testArea = new TestArea(this);
        animationString = "";
        rectangle = null;

        visualStates = new LinkedList<VisualState>();
        visualTransitions = new LinkedList<VisualTransition>();

        // The view takes the controller, so the controller is built first. The view must implement
        // ITransitionDiagramViewChangeListener, or the cast below throws ClassCastException.
        controller = new TransitionDiagramController(this);
        paintingArea = new TransitionDiagramView(this, controller);

        addViewListener((ITransitionDiagramViewChangeListener) paintingArea);

        algoResults = new HashMap<AlgorithmConstants.ALGORITHMTYPE, String>();

        stateToVState = new HashMap<State, VisualState>();
        statesToVTrans = new HashMap<Pair<State, State>, VisualTransition>();

        ea = iEa;
        final Set<Transition> transitions = ea.getAllTransitions();

        // create visual states
        for (final State s : iEa.getAllStates()) {
            // All visual states are built before any transition, so that the stateToVState lookups
            // below find both ends. Every state starts at (0, 0).
            final VisualState s1 = new VisualState(this, s, ea.isAccepting(s), s.equals(ea.getStartState()), new Vector2d(
                    0.0, 0.0));
            stateToVState.put(s, s1);
            visualStates.add(s1);
        }

        // create visual transitions
        for(final Transition transition : transitions){
            // get end and start-state
            final VisualState s1 = stateToVState.get(transition.getStartState());
            final VisualState s2 = stateToVState.get(transition.getEndState());

            // see if there is already a visual transition
            VisualTransition newVisualTransition = null;
            // Several math transitions between the same ordered pair of states share one visual
            // transition that collects their tokens. For example, A-a->B and A-b->B give one arrow
            // from A to B with tokens a and b, while B-a->A gets its own arrow.
            for(VisualTransition trans : visualTransitions){
                if(trans.getStartState().getMathState().equals(transition.getStartState()) && trans.getEndState().getMathState().equals(transition.getEndState())){
                    newVisualTransition = trans;
                    newVisualTransition.addToken(transition.getToken());
                    break;
                }
            }

            if(newVisualTransition == null){
                // create new visual transition
                newVisualTransition = new VisualTransition(s1, transition.getToken(), s2, theme);
                visualTransitions.add(newVisualTransition);
            }

            // For a merged transition this overwrites the entry with the same object, so the map
            // keeps one entry per ordered pair.
            statesToVTrans.put(new Pair<State, State>(s1.getMathState(), s2.getMathState()), newVisualTransition);
        }

        // Listeners are notified before the model is handed to the main frame for display.
        fireViewChanged();

        MainFrame.getInstance().openNewMultiDockable(title, this);
    }

    /**
     * returns the algorithm result with given algorithm typ.
     * @param algo algorithm typ
     * @return result string
     */
    public String getAlgoResult(final AlgorithmConstants.ALGORITHMTYPE algo){
        // Returns null when no result is cached. Every structural change clears the cache.
        return algoResults.get(algo);
    }

    /**
     * sets the result string for given algorithm
     * @param algo algorithm typ
     * @param result textual result of algorithm
     */
    public void setAlgoResult(final AlgorithmConstants.ALGORITHMTYPE algo, final String result){
        algoResults.put(algo, result);
    }

    public final TransitionDiagramController getController() {
        return controller;
    }

    /**
     * Returns the animation string.
     *
     * @return The animation string.
     */
    public final String getAnimationString() {
        return animationString;
    }

    /**
     * Sets the animation string.
     *
     * @param animationString The animation string to set.
     */
    public final void setAnimationString(final String animationString) {
        this.animationString = animationString;
    }

    /**
     * Returns the current index.
     *
     * @return The current index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     *
     * @param index The index to set.
     */
    public final void setIndex(final int index) {
        this.index = index;
    }

    /**
     * Returns the marked states.
     *
     * @return The marked states.
     */
    public final List<Set<VisualState>> getMarkedStates() {
        return markedStates;
    }

    /**
     * Sets the marked states.
     *
     * @param markedStates The marked states to set.
     */
    public final void setMarkedStates(final List<Set<VisualState>> markedStates) {
        this.markedStates = markedStates;
    }

    /**
     * Returns the rectangle.
     *
     * @return The rectangle.
     */
    public final int[] getRectangle() {
        return rectangle;
    }

    /**
     * Sets the rectangle.
     *
     * @param x1 The x1 coord of the rectangle.
     * @param y1 The y1 coord of the rectangle.
     * @param x2 The x2 coord of the rectangle.
     * @param y2 The y2 coord of the rectangle.
     */
    public final void setRectangle(final int x1, final int y1, final int x2, final int y2) {
        // A fresh array is made on each call, ordered x1, y1, x2, y2. getRectangle returns this
        // array itself, and null means no selection rectangle is shown.
        rectangle = new int[4];
        rectangle[0] = x1;
        rectangle[1] = y1;
        rectangle[2] = x2;
        rectangle[3] = y2;
    }

    public void disableRectangle() {
        rectangle = null;
    }

    public void addTransition(final VisualState state1, final AbstractToken token, final VisualState state2) {
        // create vtransition or add token
        if (ea.getTransitionTokens(state1.getMathState(), state2.getMathState()).size() != 0) {
            for (final VisualTransition transition : visualTransitions) {
                if (transition.getStartState().getMathState().equals(state1.getMathState())
                        && transition.getEndState().getMathState().equals(state2.getMathState())) {
                    transition.addToken(token);
                }
            }
        } else {
            final VisualTransition vt = new VisualTransition(state1, token, state2, theme);
            visualTransitions.add(vt);
            statesToVTrans.put(new Pair<State, State>(vt.getStartState().getMathState(), vt.getEndState().getMathState()), vt);
        }

        ea.addTransition(state1.getMathState(), token, state2.getMathState());
        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * is used to add a new charToken.
     *
     * @param charToken the new charToken
     */
    public void addCharToken(final CharToken charToken) {
        ea.addCharToken(charToken);
        fireStructureChanged();
    }

    /**
     * calls the getEA method of the visual EA and returns the EA
     *
     * @return the visual EA's EA
     */
    public AbstractEA getEA() {
        return ea;
    }

    /**
     * Returns the top transition of the visual ea or null if no transition is at the clickPoint.
     *
     * @param x location of the click on the drawing panel
     * @param y location of the click on the drawing panel
     * @return the transition the user clicked on
     */
    public VisualTransition getTopTransition(final int x, final int y) {
        final Vector2d pos = new Vector2d(x, y);

        // The search runs from the end of the list, so where transitions overlap, the one added
        // last is returned.
        for (int i = visualTransitions.size() - 1; i >= 0; i--) {
            final VisualTransition transition = visualTransitions.get(i);
            if (transition.isOnTransition(pos)) {
                return transition;
            }
        }
        return null;
    }

    /**
     * returns a collection of all transitions that are part of the multigraph
     *
     * @return all transitions
     */
    public List<VisualTransition> getTransitions() {
        // The live list is returned, unlike in getStates. Changes made through it bypass the pair
        // map and the listeners.
        return visualTransitions;
    }

    /**
     * returns an immutable collection of all visual states of the visual ea
     *
     * @return the ea's visual states
     */
    public List<VisualState> getStates() {
        return Collections.unmodifiableList(visualStates);
    }

    /**
     * adds a new VisualState to the Visual ea.
     *
     * @param label the label of the new state
     * @param x the x coordinate of the center of the new visual state
     * @param y the y coordinate of the center of the new visual state
     */
    public void addState(final String label, final int x, final int y) {
        // New states are never accepting or start states; setAccepting and setStartState change
        // that afterwards.
        final State state = new State(label);
        ea.addState(state);

        final VisualState vState = new VisualState(this, state, false, false, new Vector2d(x, y));
        visualStates.add(vState);
        stateToVState.put(state, vState);

        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * removes the visual state and all its belonging visual transitions from the visual model and from the math model
     *
     * @param state the state to remove
     */
    public void removeState(final VisualState state) {
        ea.removeState(state.getMathState());

        final List<VisualTransition> transitionsToRemove = new LinkedList<VisualTransition>();
        for (final VisualTransition vt : visualTransitions) {
            // Transitions are matched by state label, not by State identity. They are removed
            // after the loop, because removing from visualTransitions while iterating it would
            // throw ConcurrentModificationException.
            if (vt.getStartState().getMathState().getLabel().equals(state.getMathState().getLabel())
                    || vt.getEndState().getMathState().getLabel().equals(state.getMathState().getLabel())) {
                transitionsToRemove.add(vt);
                statesToVTrans.remove(new Pair<State, State>(vt.getStartState().getMathState(), vt.getEndState()
                        .getMathState()));
            }
        }

        visualTransitions.removeAll(transitionsToRemove);
        visualStates.remove(state);
        stateToVState.remove(state.getMathState());

        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * returns the state that is on the point specified by coordinates x and y.
     *
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     * @return the state
     */
    public VisualState getTopState(final int x, final int y) {
        // The search runs from the end, which setStateOnTop uses as the top of the drawing order.
        // Of several overlapping states, the topmost is returned. A hit is decided by
        // isWithinRadius with theme.stateRadius.
        for (int i = visualStates.size() - 1; i >= 0; i--) {
            final VisualState state = visualStates.get(i);
            if (state.isWithinRadius(new Vector2d(x, y), theme.stateRadius)) {
                return state;
            }
        }
        return null;
    }

    /**
     * moves the state to the top of the drawing order.
     *
     * @param state to set on top
     */
    public void setStateOnTop(final VisualState state) {
        // Moving the state to the end of the list makes getTopState find it first.
        visualStates.remove(state);
        visualStates.add(state);
        fireViewChanged();
    }

    /**
     * removes the transition with the given token between the two states.
     *
     * @param s1 the start state of the transition
     * @param t the token to remove
     * @param s2 the end state of the transition
     */
    public void removeTransitionWithToken(final VisualState s1, final AbstractToken t, final VisualState s2) {

        // The math model is changed first. A visual transition holding more than one token then
        // loses only this token, and one holding a single token is removed whole. If no visual
        // transition joins s1 to s2, nothing changes visually.
        ea.removeTransition(s1.getMathState(), t, s2.getMathState());

        // remove the transition if it does not execute any tokens
        VisualTransition vt = null;
        for (final VisualTransition transition : visualTransitions) {
            if (transition.getStartState().getMathState().equals(s1.getMathState())
                    && transition.getEndState().getMathState().equals(s2.getMathState())) {
                vt = transition;
                break;
            }
        }

        if (vt != null) {
            if (vt.getNumberOfToken() > 1) {
                vt.removeToken(t);
            } else {
                visualTransitions.remove(vt);
                statesToVTrans.remove(new Pair<State, State>(s1.getMathState(), s2.getMathState()));
            }
        }

        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * deletes the transition that only exists between the two given states.
     *
     * @param t
     *            the transition to delete
     */
    public void removeTransition(final VisualTransition t) {
        // Every token of the visual transition is removed from the math model before the arrow
        // itself is dropped.
        for (int i = 0; i < t.getNumberOfToken(); i++) {
            ea.removeTransition(t.getStartState().getMathState(), t.getToken(i), t.getEndState().getMathState());
        }
        visualTransitions.remove(t);
        statesToVTrans.remove(new Pair<State, State>(t.getStartState().getMathState(), t.getEndState().getMathState()));
        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * is used to remove a charToken.
     *
     * @param token the charToken to remove
     */
    public void removeCharToken(final CharToken token) {
        ea.removeCharToken(token);

        final List<VisualTransition> transitionsToRemove = new LinkedList<VisualTransition>();
        // A transition carrying other tokens just loses this one. One carrying only this token is
        // removed, together with its map entry, after the loop.
        for (final VisualTransition transition : visualTransitions) {
            for (int i = 0; i < transition.getNumberOfToken(); i++) {
                if (transition.getToken(i).equals(token)) {
                    if (transition.getNumberOfToken() > 1) {
                        transition.removeToken(token);
                    } else {
                        transitionsToRemove.add(transition);
                        statesToVTrans.remove(new Pair<State, State>(transition.getStartState().getMathState(),
                                transition.getEndState().getMathState()));
                    }
                }
            }
        }
        visualTransitions.removeAll(transitionsToRemove);

        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * sets the visual state to accepting and also the math ea
     *
     * @param state       the state to set accepting
     * @param isAccepting if its accepting or not
     */
    public void setAccepting(final VisualState state, final boolean isAccepting) {
        if (isAccepting) {
            ea.addAcceptingState(state.getMathState());
        } else {
            ea.removeAcceptingState(state.getMathState());
        }

        stateToVState.get(state.getMathState()).setAccepting(isAccepting);
        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * sets the visual state to startstate and also the math ea
     *
     * @param state the state to set as startstate
     */
    public void setStartState(final VisualState state) {
        if (state.isStartState()) {
            return;
        }

        // The old start state must be cleared before ea.setStartState below, because
        // ea.getStartState() names it only until then. This requires ea to have a start state
        // whose visual counterpart is in stateToVState; otherwise get returns null and the call
        // throws NullPointerException.
        stateToVState.get(ea.getStartState()).setStartState(false);

        stateToVState.get(state.getMathState()).setStartState(true);
        ea.setStartState(state.getMathState());
        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * sets the arrow when the user adds a transition in an ea.
     *
     * @param arrow the arrow to set
     */
    public void setArrow(final Arrow arrow) {
        unfinishedTransition = arrow;
    }

    /**
     * returns the arrow that the user edits at the moment
     *
     * @return the arrow that the user edits
     */
    public Arrow getArrow() {
        return unfinishedTransition;
    }

    /**
     * Returns the bounds of the whole diagram view.
     *
     * @return the bounds of the diagram view
     */
    @Override
    public Rectangle getViewBounds() {
        return getDiagramView().getBounds();
    }

    /**
     * sets the whole automata to the center of the window
     */
    public void setAutomataToCenter() {

        // Every state and every inner control point is shifted by the difference of the two
        // centers. For example, an 800 x 600 view has its center at (400, 300); with the automaton
        // centered at (100, 50), a state at (120, 50) moves to (420, 300).
        final Vector2d centerOfAutomata = getCenterOfAutomata();

        final Rectangle bounds = getViewBounds();
        final Vector2d centerOfScreen = new Vector2d(bounds.getWidth() / 2, bounds.getHeight() / 2);

        final Vector2d direction = new Vector2d();
        for (final VisualState state : visualStates) {
            direction.x = state.getCenter().x - centerOfAutomata.x;
            direction.y = state.getCenter().y - centerOfAutomata.y;

            state.getCenter().x = centerOfScreen.x + direction.x;
            state.getCenter().y = centerOfScreen.y + direction.y;

        }
        for (final VisualTransition t : visualTransitions) {
            final List<Vector2d> ctrlPts = t.getCtrlPoints();
            // The first and last control points are not moved by this loop.
            for (int i = 1; i < ctrlPts.size() - 1; i++) {

                direction.x = ctrlPts.get(i).x - centerOfAutomata.x;
                direction.y = ctrlPts.get(i).y - centerOfAutomata.y;

                t.moveCtrlPt(centerOfScreen.x + direction.x, centerOfScreen.y + direction.y, i);
            }
        }
        fireViewChanged();
    }

    /**
     * rotates the whole automata by alpha degrees around center and moves it by offset
     */
    public void rotateGraph(final int alpha, final Vector2d center, final Vector2d offset) {
        // Each point is rotated relative to center using x' = x cos a - y sin a and y' = x sin a +
        // y cos a, and then offset is added. For example, alpha 90 with center and offset at (0,
        // 0) maps a state at (10, 0) to about (0, 10).
        final double grad = Math.toRadians(alpha);

        for (final VisualState state : visualStates) {
            final Vector2d tmpCenter = new Vector2d(state.getCenter());

            tmpCenter.sub(center);

            state.getCenter().x = Math.cos(grad) * tmpCenter.x - Math.sin(grad) * tmpCenter.y + center.x + offset.x;
            state.getCenter().y = Math.sin(grad) * tmpCenter.x + Math.cos(grad) * tmpCenter.y + center.y + offset.y;
        }
        for (final VisualTransition t : visualTransitions) {
            final List<Vector2d> ctrlPts = t.getCtrlPoints();
            // As in setAutomataToCenter, only the inner control points are moved.
            for (int i = 1; i < ctrlPts.size() - 1; i++) {
                final Vector2d tmpCenter = ctrlPts.get(i);
                tmpCenter.sub(center);

                t.moveCtrlPt(
                        Math.cos(grad) * tmpCenter.x - Math.sin(grad) * tmpCenter.y + center.x + offset.x,
                        Math.sin(grad) * tmpCenter.x + Math.cos(grad) * tmpCenter.y + center.y + offset.y
                        , i);
            }
        }

        fireViewChanged();
    }

    /**
     * calculate center of automata as the mean of the state centers
     *
     * @return the center of shape vector
     */
    public Vector2d getCenterOfAutomata() {

        // The sums start at 0.01 rather than 0, so the result is shifted by 0.01 divided by the
        // number of states. For example, states at (0, 0) and (100, 100) give (50.005, 50.005).
        // With no states, both divisions are by zero and give infinite coordinates.
        double centerX = 0.01;
        double centerY = 0.01;
        for (final VisualState state : visualStates) {
            centerX += state.getCenter().x;
            centerY += state.getCenter().y;
        }

        centerX /= visualStates.size();
        centerY /= visualStates.size();

        return new Vector2d(centerX, centerY);
    }

    /*
     * returns the underlying math model
     */
    @Override
    public Object getMathModel() {
        return ea;
    }

    /**
     * returns the alphabet of the automata.
     *
     * @return the alphabet
     */
    @Override
    public ICharTokenSet getSigma() {
        // A new set is built on every call, so adding to the returned set leaves the set from
        // ea.getSigma() unchanged. The tokens themselves are shared.
        final CharTokenSet ts = new CharTokenSet();
        final Set<CharToken> set = ea.getSigma();
        for (final CharToken token : set) {
            ts.addCharToken(token);
        }
        return ts;
    }

    /**
     * changes the label of the given state and sets the new math state in the visual state.
     *
     * @param label the new label
     * @param state the state to change the label
     */
    public void changeLabelOfState(final String label, final VisualState state) {
        // The State returned by ea.changeLabel replaces the old one as a key in both maps. The
        // visual state object stays the same; only its math state changes.
        final State oldState = state.getMathState();
        final State newState = ea.changeLabel(oldState, label);

        state.setMathState(newState);
        stateToVState.remove(oldState);
        stateToVState.put(newState, state);

        {
            // change referring transition
            final Set<Pair<State, State>> keys = new HashSet<Pair<State, State>>();
            // Keys are collected first, because changing statesToVTrans while iterating its keySet
            // would throw ConcurrentModificationException. A self-loop key (old, old) becomes
            // (new, new).
            for (final Pair<State, State> key : statesToVTrans.keySet()) {
                if (key.getObj1().equals(oldState) || key.getObj2().equals(oldState)) {
                    keys.add(key);
                }
            }

            for (final Pair<State, State> key : keys) {
                final VisualTransition trans = statesToVTrans.remove(key);
                final State s1 = key.getObj1().equals(oldState) ? newState : key.getObj1();
                final State s2 = key.getObj2().equals(oldState) ? newState : key.getObj2();
                statesToVTrans.put(new Pair<State, State>(s1, s2), trans);
            }
        }

        fireViewChanged();
        fireStructureChanged();
    }

    /**
     * returns the corresponding visual state to the math state
     *
     * @param state the math state to get the visual one
     * @return the corresponding visual state
     */
    public VisualState getVisualState(final State state) {
        return stateToVState.get(state);
    }

    /**
     * returns the visual transition between the two math states
     *
     * @param from the start state of the transition
     * @param to the end state of the transition
     * @return the corresponding visual transition
     */
    public VisualTransition getVisualTransition(final State from, final State to) {
        return statesToVTrans.get(new Pair<State, State>(from, to));
    }

    /**
     * returns if this automata is now animated or not.
     *
     * @return animated
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * sets if this automata is now animated or not. if set to false stops an animation
     *
     * @param animated if it is animated or not
     */
    public void setAnimated(final boolean animated) {
        // Stopping resets every transition and state animation and repaints. Starting only sets
        // the flag.
        if (!animated) {
            for (final VisualTransition vt : visualTransitions) {
                vt.setAnimation(0);
            }
            for (final VisualState vs : visualStates) {
                vs.setAnimated(false);
            }
            fireViewChanged();
        }
        this.animated = animated;
    }

    /*
     * stops the animation on a change to prevent the animation paint methods to work on a non existing transition
     * and clears the stored algorithm results
     *
     * @see
     * de.welvelia.trap.models.AbstractVisualModel#fireStructureChanged()
     */
    @Override
    public void fireStructureChanged() {
        if (animated) {
            setAnimated(false);
        }

        // Cleared on every structural change, including token and accepting-state changes, so
        // results must be set again afterwards.
        algoResults.clear();

        super.fireStructureChanged();
    }

    /**
     * removes the given listener from the structure listeners
     *
     * @param l listener to remove
     */
    public void removeStructureListener(final ITransitionDiagramViewStructureChangeListener l) {
        structureListener.remove(l);
    }

}
