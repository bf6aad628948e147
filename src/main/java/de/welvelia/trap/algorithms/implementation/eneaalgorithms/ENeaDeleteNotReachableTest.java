package de.welvelia.trap.algorithms.implementation.eneaalgorithms;

import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Unittest für den Algorithmus ENeaDeleteNotReachable. */
public class ENeaDeleteNotReachableTest {
    /** Automat von dem die nicht erreichbaren Zustände gelöscht werden sollen. */
    private ENea nea;
    /** Erwartete Ergebnis nach dem Löschen. */
    private ENea expected;
    /** Dummy-Listener. */
    private TestListener listener;
    /** Zustände im Automaten. */
    private State q0, q1, q2;
    /** Token im Automaten. */
    private CharToken t0, t1;
    /** Der Algorithmus. */
    private IAlgorithm algorithm;

    /**
     * Initialisiert die Attribute vor jedem Test nach dem folgenden Schema.
     * Start ->|q0|--t0-->|q1|--t0,--1-->|q1|
     */
    @Before
    public void beforeEachTest() {
        // Instanzierung des Automaten und des Algorithmus
        nea = new ENea();
        algorithm = new ENeaDeleteNotReachable();
        expected = new ENea();
        listener = new TestListener();
        algorithm.addListener(listener);
        // Zustände und Token hinzufügen
        q0 = nea.getStartState();
        q1 = new State("q1");
        q2 = new State("q2");
        nea.addState(q1);
        // A new State named "q0" is made accepting. executeTest asserts isAccepting(q0) and
        // expects it to count as the start state.
        nea.addAcceptingState(new State("q0"));
        t0 = new CharToken('0');
        t1 = new CharToken('1');
        // Daten für den Vergleich
        expected.addState(q1);
        expected.addAcceptingState(q0);
        expected.addCharToken(t0);
        expected.addCharToken(t1);
        expected.addTransition(q0, t0, q1);
        expected.addTransition(q0, t1, q1);
        expected.addTransition(q1, t0, q1);
        expected.addTransition(q1, t1, q1);
    }

    /**
     * Meldet den Listener nach jedem Test ab.
     */
    @After
    public void afterEachTest() {
        algorithm.removeListener(listener);
    }

    /**
     * Prüft, ob die Vorbedingungen für das Ausführen des Algorithmus erfolgreich geprüft werden.
     */
    @Test
    public void checkPreconditionTest() {
        algorithm.setParameter(nea, 0);
        // Bedingungen prüfen
        Assert.assertEquals(false, algorithm.checkPrecondition());
        // Einen CharToken hinzufügen
        nea.addCharToken(t0);
        // The first check fails with an empty alphabet. With one CharToken added, the model passes
        // validation.
        Assert.assertEquals(true, algorithm.checkPrecondition());
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q1, t0, q0);
        // The cycle q0 -> q1 -> q0 keeps the model valid.
        Assert.assertEquals(true, algorithm.checkPrecondition());
    }

    /**
     * Prüft, ob eine IllegalArgumentException geworfen wird, wenn keine oder falsche Paramter anliegen.
     */
    @Test(expected = IllegalArgumentException.class)
    public void executeExceptionTest() {
        // Vorbedingungen prüfen
        algorithm.setParameter(nea, 0);
        // The alphabet is still empty, so run must throw IllegalArgumentException. Assert.fail is
        // reached only if it does not.
        Assert.assertEquals(false, algorithm.checkPrecondition());
        // Algorithmus ausführen -> Exception
        algorithm.run();
        Assert.fail();
    }

    /**
     * Prüft, ob der Algorithmus die nicht erreichbaren Zustände korrekt löscht.
     */
    @Test
    public void executeTest() {
        // Weitere Zustände, Token und Transitionen hinzufügen
        nea.addState(q2);
        nea.addCharToken(t0);
        nea.addCharToken(t1);
        nea.addTransition(q0, t0, q1);
        nea.addTransition(q0, t1, q1);
        nea.addTransition(q1, t1, q1);
        nea.addTransition(q1, t0, q1);
        // q2 has outgoing transitions only and nothing leads into it, so it is the one unreachable
        // state.
        nea.addTransition(q2, t0, q1);
        nea.addTransition(q2, t1, q0);

        algorithm.setParameter(nea, 0);
        Assert.assertEquals(true, algorithm.checkPrecondition());
        // Algorithmus ausführen
        algorithm.run();
        try {
            Thread.currentThread().sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ENea result = (ENea) algorithm.getResult()[0];
        // Teste, ob die nicht erreichbaren Zustände gelöscht wurden
        Assert.assertEquals(1, result.numberOfAcceptingStates());
        // 3 states minus q2 leaves 2. 6 transitions minus q2's two leaves 4.
        Assert.assertEquals(2, result.numberOfStates());
        Assert.assertEquals(4, result.numberOfTransitions());
        Assert.assertEquals(2, result.numberOfCharToken());
        Assert.assertEquals(true, result.getStartState().equals(q0));
        Assert.assertEquals(true, result.isAccepting(q0));
        Assert.assertEquals(false, result.isAccepting(q1));
        Assert.assertEquals(false, result.containsState(q2));
        Assert.assertEquals(true, result.getSigma().equals(expected.getSigma()));
        Assert.assertEquals(true, result.getAllTransitions().equals(expected.getAllTransitions()));
        Assert.assertEquals(true, result.getAllStates().equals(expected.getAllStates()));
        Assert.assertEquals(true, result.getStartState().equals(expected.getStartState()));
        System.out.println("Name: " + algorithm.getName() + " Description: " + algorithm.getDescription());
    }
}
