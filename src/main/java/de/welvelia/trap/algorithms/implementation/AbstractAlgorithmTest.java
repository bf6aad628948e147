package de.welvelia.trap.algorithms.implementation;

import static junit.framework.Assert.assertEquals;
import static junit.framework.Assert.assertNotNull;
import static junit.framework.Assert.assertNotSame;
import static junit.framework.Assert.assertTrue;

import de.welvelia.trap.algorithms.AlgorithmConstants.MESSAGETYPE;
import de.welvelia.trap.algorithms.AlgorithmDummy;
import de.welvelia.trap.algorithms.BasicAlgorithmMessage;
import de.welvelia.trap.algorithms.TestListener;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.models.utilities.Epsilon;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Shared contract tests for every AbstractAlgorithm subclass. A subclass supplies the instance
 * under test and one parameter set that run accepts.
 */
public abstract class AbstractAlgorithmTest {

    /**
     * Test Object.<br>
     * Must be restored in <code>setUp()</code>
     */
    protected AbstractAlgorithm testObject;

    /**
     * Creates the Test Objekt.
     *
     * @return the algorithm under test
     */
    protected abstract AbstractAlgorithm createTestObject();

    /**
     * Sets any valid params into the algorithm.<br>
     * Used by various test methods
     *
     * @param algo
     *            Algorithm where the parameters are set
     */
    protected abstract void setAnyValidParams(AbstractAlgorithm algo);

    /**
     * Before Test Initialization
     */
    @Before
    public void setUp() throws Exception {
        // A fresh instance per test, so listeners, messages and results from one test never carry
        // over into the next.
        testObject = createTestObject();
    }

    /**
     * Base test, if names are set and set from the child
     */
    @Test
    public void testGetName() {
        assertNotNull(testObject.getName());
    }

    /**
     * Base test, if description is set and set from the child
     */
    @Test
    public void testGetDescription() {
        assertNotNull(testObject.getDescription());
    }

    /**
     * Tests if the Listeners are called after running the algorithm
     */
    @Test
    public void testAddListener() {
        TestListener l1 = new TestListener();
        TestListener l2 = new TestListener();

        testObject.addListener(l1);
        testObject.addListener(l2);

        setAnyValidParams(testObject);
        testObject.run();

        // Each registered listener gets exactly one finish notification per run.
        assertEquals(1, l1.getFinished());
        assertEquals(1, l2.getFinished());
        // Removing and then re-adding a listener must restore its notifications, so the second run
        // brings both counts to 2.
        testObject.removeListener(l1);
        testObject.addListener(l1);

        testObject.run();
        assertEquals(2, l1.getFinished());
        assertEquals(2, l2.getFinished());
    }

    /**
     * Runs an algorithm with wrong parameters.<br>
     * An exception must occur
     */
    @Test(expected = IllegalArgumentException.class)
    public void testRunException() {
        // The test requires run to throw IllegalArgumentException when slot 0 holds an Epsilon and
        // no valid parameter set was given.
        testObject.setParameter(new Epsilon(), 0);
        testObject.run();
    }

    /**
     * Tests the removeListener of the abstract algorithm
     */
    @Test
    public void testRemoveListener() {
        TestListener l1 = new TestListener();
        TestListener l2 = new TestListener();

        testObject.addListener(l1);
        testObject.addListener(l2);

        testObject.removeListener(l1);

        setAnyValidParams(testObject);
        testObject.run();

        assertEquals(0, l1.getFinished());
        assertEquals(1, l2.getFinished());
        // Reset so the checks below show that removeListener itself sends no notification.
        l2.setFinished(0);

        testObject.removeListener(l2);

        assertEquals(0, l1.getFinished());
        assertEquals(0, l2.getFinished());
    }

    /**
     * Tests if the type is != null
     */
    @Test
    public void testGetAlgorithmType() {
        assertNotNull(testObject.getAlgorithmType());
    }

    /**
     * Is the new Instance of the Correct class and not the same object?
     */
    @Test
    public void testGetNewInstance() {
        // Compares classes exactly, so an instance of a subclass or superclass fails. The second
        // check demands a distinct object.
        assertTrue(testObject.getNewInstance().getClass() == testObject
                .getClass());
        assertNotSame(testObject.getNewInstance(), testObject);
    }

    /**
     * Tests the return of Messages
     */
    @Test
    public void testGetMessages() {
        IAlgorithm algo = new AlgorithmDummy();
        // getMessages starts empty and returns the message texts in the order they were sent.
        assertEquals(0, testObject.getMessages().size());

        testObject.sendMessage(new BasicAlgorithmMessage("message", 100, algo,
                true), MESSAGETYPE.STATUS);
        assertEquals(1, testObject.getMessages().size());
        assertEquals("message", testObject.getMessages().get(0));

        testObject.sendMessage(new BasicAlgorithmMessage("another Message",
                100, algo, true), MESSAGETYPE.STATUS);
        assertEquals(2, testObject.getMessages().size());
        assertEquals("message", testObject.getMessages().get(0));
        assertEquals("another Message", testObject.getMessages().get(1));
    }

    /**
     * Tests the getTypesParameter to not be null and contains a class
     */
    @Test
    public void testGetTypesParameter() {
        // Each entry is one accepted sequence of parameter classes. The set and every list must be
        // non-empty, with no null class.
        Set<List<Class<?>>> types = testObject.getTypesParameter();

        assertTrue(types.size() > 0);
        for (List<Class<?>> list : types) {
            assertTrue(list.size() > 0);

            for (int i = 0; i < list.size(); i++) {
                assertNotNull(list.get(i));
            }
        }
    }

    /**
     * Tests that params are setable and calls an sample run to see if the
     * exceptiontest is passed
     */
    @Test
    public void testSetParameter() {
        setAnyValidParams(testObject);
        testObject.run();
        // The test passes as long as run throws nothing with the valid parameters.
        assertTrue(true);
    }

    /**
     * Tests if the Class Array is setted
     */
    @Test
    public void testGetTypesResultValue() {
        assertTrue(testObject.getTypesResultValue().length > 0);

        for (Class<?> t : testObject.getTypesResultValue()) {
            assertNotNull(t);
        }
    }

    /**
     * Tests, if the result has the same count as the type array.<br>
     * The Type must match the Object origin
     */
    @Test
    public void testGetResult() {
        setAnyValidParams(testObject);
        testObject.run();

        // Result slot i must match result type i. isInstance is false for null, so an unset result
        // slot fails.
        for (int i = 0; i < testObject.getTypesResultValue().length; i++) {
            Class<?> clazz = testObject.getTypesResultValue()[i];
            assertTrue(clazz.isInstance(testObject.getResult()[i]));
        }
    }

    /**
     * Test, if the message is send to all listeners
     */
    @Test
    public void testSendMessage() {
        IAlgorithm algo = new AlgorithmDummy();
        TestListener[] l = new TestListener[2];

        l[0] = new TestListener();
        l[1] = new TestListener();

        testObject.addListener(l[0]);
        testObject.addListener(l[1]);

        testObject.sendMessage(new BasicAlgorithmMessage("message", 100, algo,
                false), MESSAGETYPE.STATUS);
        for (int i = 0; i < l.length; i++) {
            // A STATUS message counts only as a status and an ERROR only as an exception. Neither
            // counts as finished.
            assertEquals(0, l[i].getException());
            assertEquals(1, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }

        testObject.sendMessage(new BasicAlgorithmMessage("message", 100, algo,
                false), MESSAGETYPE.ERROR);
        for (int i = 0; i < l.length; i++) {
            assertEquals(1, l[i].getException());
            assertEquals(1, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }
    }

    /**
     * Tests, if status message is send to listeners
     */
    @Test
    public void testStatusChanged() {
        IAlgorithm algo = new AlgorithmDummy();
        TestListener[] l = new TestListener[2];

        l[0] = new TestListener();
        l[1] = new TestListener();

        testObject.addListener(l[0]);
        testObject.addListener(l[1]);

        // Each call must add exactly one status notification per listener.
        testObject.statusChanged(new BasicAlgorithmMessage("message", 100,
                algo, false));
        for (int i = 0; i < l.length; i++) {
            assertEquals(0, l[i].getException());
            assertEquals(1, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }

        testObject.statusChanged(new BasicAlgorithmMessage("message", 100,
                algo, false));
        for (int i = 0; i < l.length; i++) {
            assertEquals(0, l[i].getException());
            assertEquals(2, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }
    }

    /**
     * Tests, if statusFinished message is send to listeners
     */
    @Test
    public void testStatusFinished() {
        IAlgorithm algo = new AlgorithmDummy();
        TestListener[] l = new TestListener[2];

        l[0] = new TestListener();
        l[1] = new TestListener();

        testObject.addListener(l[0]);
        testObject.addListener(l[1]);

        // statusFinished must reach listeners as a status notification. The finished count stays
        // 0.
        testObject.statusFinished(new BasicAlgorithmMessage("message", 100,
                algo, false));
        for (int i = 0; i < l.length; i++) {
            assertEquals(0, l[i].getException());
            assertEquals(1, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }

        testObject.statusFinished(new BasicAlgorithmMessage("message", 100,
                algo, false));
        for (int i = 0; i < l.length; i++) {
            assertEquals(0, l[i].getException());
            assertEquals(2, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }
    }

    /**
     * Tests, if statusException message is send to listeners
     */
    @Test
    public void testStatusException() {
        IAlgorithm algo = new AlgorithmDummy();
        TestListener[] l = new TestListener[2];

        l[0] = new TestListener();
        l[1] = new TestListener();

        testObject.addListener(l[0]);
        testObject.addListener(l[1]);

        // statusException raises only the exception count, once per call.
        testObject.statusException(new BasicAlgorithmMessage("message", 100,
                algo, false));
        for (int i = 0; i < l.length; i++) {
            assertEquals(1, l[i].getException());
            assertEquals(0, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }

        testObject.statusException(new BasicAlgorithmMessage("message", 100,
                algo, false));
        for (int i = 0; i < l.length; i++) {
            assertEquals(2, l[i].getException());
            assertEquals(0, l[i].getStatus());
            assertEquals(0, l[i].getFinished());
        }
    }

}
