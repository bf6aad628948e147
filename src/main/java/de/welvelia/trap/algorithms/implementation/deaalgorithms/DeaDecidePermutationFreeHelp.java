/*
 * Helpers that prepare and reshape automata for the permutation search.
 * berechneZusammenhangsKomponenten finds cycles through two or more states by depth-first search
 * and merges cycles that share a state into groups. For each group it builds a copy of the
 * automaton restricted to those states, drops unused letters and applies deterministic completion.
 * minimize builds a new automaton from the groups of states that table-filling does not tell
 * apart.
 */
package de.welvelia.trap.algorithms.implementation.deaalgorithms;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.StateState;
import de.welvelia.trap.models.automata.mathmodel.transitionfunction.Transition;
import de.welvelia.trap.models.utilities.CharToken;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeaDecidePermutationFreeHelp {
    private DeaDecidePermutationFreeHelp() {}

    /**
     * Cycles come first, then they are merged into state groups, then one sub-automaton is built
     * per group. An automaton without such a cycle yields an empty set.
     */
    protected static Set<Dea> berechneZusammenhangsKomponenten(Dea min) {
        Set<List<State>> m = berechneNichtTrivialeZyklen(min);
        Set<Set<State>> zyklenMenge = new HashSet<Set<State>>();


        zusammenhaengeZyklenVerschmelzen(zyklenMenge, m);
        Set<Dea> result = erstelleTeilDEA(min, zyklenMenge);

        return result;

    }

    /**
     * Each group works on its own copy of min. The original start state is kept if it belongs to
     * the group; otherwise an arbitrary member of the group becomes the start.
     */
    private static Set<Dea> erstelleTeilDEA(Dea min, Set<Set<State>> zyklenMenge) {
        Set<Dea> result = new HashSet<Dea>();

        for (Set<State> zyklus : zyklenMenge) {
            Dea dea = min.copy();
            if (!zyklus.contains(dea.getStartState())) {
                dea.setStartState(zyklus.iterator().next());
            }

            for (State s : min.getAllStates()) {
                if (!zyklus.contains(s)) {
                    dea.removeState(s);
                }
            }

            // The restricted copy first loses its unused letters. It is then completed by the
            // DEADETERMINISTICCOMPLETION algorithm, run synchronously, and that algorithm's first
            // result is added to the set.
            IAlgorithm deterministicCompletion = AlgorithmComponent
                    .getInstance().getAlgorithm(
                            AlgorithmConstants.ALGORITHMTYPE.DEADETERMINISTICCOMPLETION, 0);
            deterministicCompletion.setParameter(minimizeTokens(dea), 0);
            deterministicCompletion.run();



            result.add((Dea) deterministicCompletion.getResult()[0]);
        }

        return result;
    }

    /**
     * A cycle that shares a state with an existing group joins that group; otherwise it starts a
     * new one. When several groups match, they are all merged into one group.
     */
    private static void zusammenhaengeZyklenVerschmelzen(
            Set<Set<State>> zyklenMenge, Set<List<State>> m) {
        // Matching groups are removed through the iterator, and their union is added as a new set,
        // so no set is changed while it sits in the HashSet. Example: the groups {a, b} and {c, d}
        // with the cycle [b, c, b] become the single group {a, b, c, d}.
        for (List<State> list : m) {
            Set<State> joined = new HashSet<State>();
            Iterator<Set<State>> it = zyklenMenge.iterator();
            while (it.hasNext()) {
                Set<State> existing = it.next();
                for (State s : list) {
                    if (existing.contains(s)) {
                        joined.addAll(existing);
                        it.remove();
                        // Leaves the state loop once this group has matched; the outer loop goes
                        // on to the next group.
                        break;
                    }
                }
            }
            joined.addAll(list);
            zyklenMenge.add(joined);
        }
    }

    /**
     * Removes every letter of the alphabet that no transition uses, and returns the same automaton
     * it was given.
     */
    private static Dea minimizeTokens(Dea automaton) {
        Set<CharToken> toRemove = new HashSet<CharToken>();
        toRemove.addAll(automaton.getSigma());
        for (Transition t : automaton.getAllTransitions()) {
            if (toRemove.contains(t.getToken())) {
                toRemove.remove(t.getToken());
            }
        }
        for (CharToken ch : toRemove) {
            automaton.removeCharToken(ch);
        }
        return automaton;
    }

    /**
     * Successor sets are gathered over all letters first, so the search walks the plain state
     * graph. Colours: WHITE means unvisited, GRAY means on the current depth-first path, BLACK
     * means finished.
     */
    private static Set<List<State>> berechneNichtTrivialeZyklen(Dea min) {
        HashMap<State, Set<State>> nachfolger = new HashMap<State, Set<State>>();
        for (State state : min.getAllStates()) {
            Set<State> current = new HashSet<State>();
            for (CharToken ch : min.getSigma()) {
                current.addAll(min.getSuccessors(state, ch));
            }
            nachfolger.put(state, current);
        }
        HashMap<State, Color> farben = new HashMap<State, Color>();
        for (State state : min.getAllStates()) {
            farben.put(state, Color.WHITE);
        }

        Set<List<State>> cycles = new HashSet<List<State>>();
        // A new search starts only from states that no earlier search reached.
        for (State state : min.getAllStates()) {
            List<State> path = new ArrayList<State>();
            path.add(state);
            if (farben.get(state) == Color.WHITE) {
                berechneNichtTrivialeZyklenHilfe(min, nachfolger, state,
                        farben, cycles, path);
            }
        }
        return cycles;
    }

    private static void berechneNichtTrivialeZyklenHilfe(Dea min,
            HashMap<State, Set<State>> nachfolger, State state,
            HashMap<State, Color> farben, Set<List<State>> cycles,
            List<State> path) {
        farben.put(state, Color.GRAY);
        for (State succ : nachfolger.get(state)) {
            // Self-loops are skipped, so only cycles through at least two states are collected.
            if (!succ.equals(state)) {
                // A GRAY successor lies on the current path, so adding it closes a cycle. The path
                // is cut back to that cycle and then restored.
                if (farben.get(succ) == Color.GRAY) {
                    path.add(succ);
                    List<State> foundCycle = shortenPath(path);
                    // Duplicates are dropped by list equality; the same cycle started at a
                    // different state gives a different list.
                    if (!cycles.contains(foundCycle)) {
                        cycles.add(foundCycle);
                    }

                    path.remove(path.size() - 1);
                }
                else {
                    // Successors that are not GRAY, whether WHITE or BLACK, are descended into, so
                    // a state finished earlier can be walked again on another path.
                    path.add(succ);
                    berechneNichtTrivialeZyklenHilfe(min, nachfolger, succ,
                            farben, cycles, path);
                    path.remove(path.size() - 1);
                }

            }
        }
        farben.put(state, Color.BLACK);
    }

    /**
     * Keeps the path from the first occurrence of its last state onward. For example, [a, b, c, b]
     * gives [b, c, b], so each cycle list starts and ends with the same state.
     */
    private static List<State> shortenPath(List<State> path) {
        List<State> result = new ArrayList<State>();
        boolean inCycle = false;
        for (State state : path) {
            if (state.equals(path.get(path.size() - 1))) {
                inCycle = true;
            }
            if (inCycle) {
                result.add(state);
            }
        }
        return result;
    }

    /**
     * Table-filling: pairs that differ in acceptance are marked. An unmarked pair is then marked
     * when, on some letter, its successor pair is marked, and this repeats until a full pass
     * changes nothing. Unmarked pairs are joined into groups, and each group becomes a state named
     * p plus its index.
     */
    protected static Dea minimize(Dea parameter) {
        Dea localResult = new Dea();

        Map<StateState, Boolean> marker = new HashMap<StateState, Boolean>();

        for (State qi : parameter.getAllStates()) {
            for (State qj : parameter.getAllStates()) {
                if (parameter.isAccepting(qi) && !parameter.isAccepting(qj)
                        || !parameter.isAccepting(qi)
                        && parameter.isAccepting(qj)) {
                    marker.put(new StateState(qi, qj), true);
                }
            }
        }

        boolean changed = true;
        while (changed) {
            changed = false;
            for (State qi : parameter.getAllStates()) {
                for (State qj : parameter.getAllStates()) {
                    if (marker.get(new StateState(qi, qj)) == null) {
                        for (CharToken ch : parameter.getSigma()) {
                            Iterator<State> succqi = parameter.getSuccessors(
                                    qi, ch).iterator();
                            Iterator<State> succqj = parameter.getSuccessors(
                                    qj, ch).iterator();
                            // A letter on which either state has no successor cannot mark the
                            // pair.
                            if (succqi.hasNext() && succqj.hasNext()) {
                                StateState succpair = new StateState(succqi
                                        .next(), succqj.next());
                                if (marker.get(succpair) != null
                                        && marker.get(succpair).booleanValue()) {
                                    marker.put(new StateState(qi, qj), true);
                                    changed = true;
                                }
                            }

                        }
                    }
                }
            }
        }

        List<Set<State>> equivalentSets = new ArrayList<Set<State>>();
        Map<State, Boolean> setMapping = new HashMap<State, Boolean>();
        for (State qi : parameter.getAllStates()) {
            // Each state not yet placed starts a group with every state it is not marked apart
            // from; states already placed start none.
            if (setMapping.get(qi) == null) {
                Set<State> t = new HashSet<State>();
                t.add(qi);
                for (State qj : parameter.getAllStates()) {
                    if (marker.get(new StateState(qi, qj)) == null) {
                        t.add(qj);
                        setMapping.put(qj, true);
                    }
                }
                equivalentSets.add(t);
            }
        }


        for (CharToken ch : parameter.getSigma()) {
            localResult.addCharToken(ch);
        }
        for (int i = 0; i < equivalentSets.size(); i++) {
            localResult.addState(new State("p" + i));
        }

        // Transitions come from one representative per group, with the group containing its
        // successor as the target. The start state and the accepting states are carried over by
        // group index.
        for (Set<State> t : equivalentSets) {
            State q = t.iterator().next();
            int qindex = equivalentSets.indexOf(t);
            for (CharToken ch : parameter.getSigma()) {
                State p = parameter.getSuccessors(q, ch).iterator().next();
                for (Set<State> s : equivalentSets) {
                    if (s.contains(p)) {
                        int pindex = equivalentSets.indexOf(s);
                        localResult
                                .addTransition(new State("p" + qindex), ch,
                                        new State("p" + pindex));
                    }

                }
            }

            for (State state : t) {
                int stateindex = equivalentSets.indexOf(t);
                if (parameter.getStartState().equals(state)) {
                    localResult.setStartState(new State("p" + stateindex));
                }
                if (parameter.isAccepting(state)) {
                    localResult.addAcceptingState(new State("p" + stateindex));
                }

            }

        }
        // The new states are all named p followed by a number, so removing q0 never removes one of
        // them.
        localResult.removeState(new State("q0"));
        return localResult;
    }

}
