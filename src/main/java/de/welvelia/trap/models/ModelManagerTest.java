/*
 * Tests the ModelManager singleton by adding automata and regular expression models, then checking
 * list order, which model is current after removals, validity checks, word tests and listener
 * notifications. Each test works on the same shared instance, so setUp and tearDown both remove
 * every model to keep tests from seeing each other's models. Listeners added through
 * addModelChangeListener are never removed, so they stay registered for every later test that runs
 * in the same JVM.
 */
package de.welvelia.trap.models;

import de.welvelia.trap.TestData;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;

import junit.framework.Assert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests the functions of the model manager.
 */
public class ModelManagerTest {

	/**
	 * Holds the process-wide singleton, so models and listeners survive from one test to the next.
	 */
	private ModelManager manager;

	@Before
	public void setUp() throws InterruptedException {
		manager = ModelManager.getInstance();
		// Remove all models
		for (AbstractVisualModel vm : manager.getModels().clone()) {
			manager.removeModel(vm);
		}
		Thread.sleep(100);
	}

	@After
	public void tearDown() throws InterruptedException {
		// remove all models
		for (AbstractVisualModel vm : manager.getModels().clone()) {
			manager.removeModel(vm);
		}
	}

	@SuppressWarnings("deprecation")
	@Test
	public void testAddAutomataModel() {
		VisualEA vea = new VisualEA("x", TestData.dea0());
		VisualEA vea2 = new VisualEA("x", TestData.dea1());
		// The count starts at zero only because setUp emptied the list.
		Assert.assertEquals(0, manager.getModels().length);
		// Passing false for layouting and animation skips the layout path, so no confirm dialog or
		// layout thread is started.
		manager.addAutomataModel(vea, false, false);
		Assert.assertEquals(1, manager.getModels().length);
		Assert.assertEquals(vea, manager.getModels()[0]);
		manager.addAutomataModel(vea2, false, false);
		Assert.assertEquals(2, manager.getModels().length);
		Assert.assertEquals(vea, manager.getModels()[0]);
		// Models come back in the order they were added, because addAutomataModel appends to the
		// list.
		Assert.assertEquals(vea2, manager.getModels()[1]);
		// remove automata
		manager.removeModel(vea);

		manager.removeModel(vea2);
	}

	@Test
	public void testAddRegExModel() {
		VisualRegEx vRegEx = new VisualRegEx("x", TestData.regEx0());
		VisualRegEx vRegEx2 = new VisualRegEx("y", TestData.regEx1());
		Assert.assertEquals(0, manager.getModels().length);
		// Besides adding the model, addRegExModel runs checkIfCurrentModelIsValid(true), which
		// clears the console and writes the result to it.
		manager.addRegExModel(vRegEx);
		Assert.assertEquals(1, manager.getModels().length);
		Assert.assertEquals(vRegEx, manager.getModels()[0]);
		manager.addRegExModel(vRegEx2);
		Assert.assertEquals(2, manager.getModels().length);
		Assert.assertEquals(vRegEx, manager.getModels()[0]);
		Assert.assertEquals(vRegEx2, manager.getModels()[1]);
		// remove regex
		manager.removeModel(vRegEx);
		manager.removeModel(vRegEx2);
	}

	@Test
	public void testAddRegEx2() {
		IRegEx regEx0 = TestData.regEx0();
		IRegEx regEx1 = TestData.regEx1();
		Assert.assertEquals(0, manager.getModels().length);
		manager.addRegExModel("MyRegEx", regEx0);
		Assert.assertEquals(1, manager.getModels().length);
		// The name and expression overload wraps the given IRegEx in a new VisualRegEx, and this
		// checks that the very same object comes back as the math model.
		Assert.assertSame(regEx0, manager.getModels()[0].getMathModel());
		manager.addRegExModel("MyRegEx2", regEx1);
		Assert.assertEquals(2, manager.getModels().length);
		Assert.assertSame(regEx0, manager.getModels()[0].getMathModel());
		Assert.assertSame(regEx1, manager.getModels()[1].getMathModel());
	}

	@Test
	public void testRemoveModel() {
		VisualRegEx vRegEx = new VisualRegEx("x", TestData.regEx0());
		VisualRegEx vRegEx2 = new VisualRegEx("y", TestData.regEx1());
		VisualEA vea = new VisualEA("x", TestData.dea0());
		VisualEA vea2 = new VisualEA("x", TestData.dea1());

		manager.addAutomataModel(vea, false, false);
		// Removing the only model takes the branch that sets currentModel to null and notifies no
		// listener.
		manager.removeModel(vea);
		Assert.assertEquals(0, manager.getModels().length);
		Assert.assertNull(manager.getCurrentModel());

		manager.addAutomataModel(vea, false, false);
		manager.addAutomataModel(vea2, false, false);
		manager.addRegExModel(vRegEx);
		manager.setCurrentModel(vRegEx);
		// With three models, removing the current one makes models.get(0), here vea, current
		// through setCurrentModel.
		manager.removeModel(vRegEx);
		Assert.assertEquals(2, manager.getModels().length);
		Assert.assertEquals(vea, manager.getModels()[0]);
		Assert.assertEquals(vea2, manager.getModels()[1]);
		Assert.assertNotNull(manager.getCurrentModel());

		manager.addRegExModel(vRegEx2);
		manager.setCurrentModel(vRegEx2);
		// vea2 is not the current model, so vRegEx2 stays current and listeners only get
		// currentModelChanged.
		manager.removeModel(vea2);
		Assert.assertEquals(2, manager.getModels().length);
		Assert.assertEquals(vea, manager.getModels()[0]);
		Assert.assertEquals(vRegEx2, manager.getModels()[1]);
		Assert.assertNotNull(manager.getCurrentModel());

		manager.addAutomataModel(vea2, false, false);
		manager.setCurrentModel(vea);
		// vea is current and first, so after removal the new first model, vRegEx2, becomes
		// current.
		manager.removeModel(vea);
		Assert.assertEquals(2, manager.getModels().length);
		Assert.assertEquals(vRegEx2, manager.getModels()[0]);
		Assert.assertEquals(vea2, manager.getModels()[1]);
		Assert.assertNotNull(manager.getCurrentModel());
		// clear
		manager.removeModel(vea2);
		manager.removeModel(vRegEx2);
	}

	@Test
	public void testGetAndSetCurrentModel() {
		// The current model is null here because removing the last model in setUp cleared it.
		Assert.assertNull(manager.getCurrentModel());
		VisualRegEx vRegEx = new VisualRegEx("b", TestData.regEx0());
		manager.addRegExModel(vRegEx);
		manager.setCurrentModel(vRegEx);
		Assert.assertSame(vRegEx, manager.getCurrentModel());

		VisualEA vea = new VisualEA("x", TestData.dea0());
		VisualEA vea2 = new VisualEA("x", TestData.dea1());
		manager.addAutomataModel(vea, false, false);
		manager.addAutomataModel(vea2, false, false);
		manager.setCurrentModel(vea);
		Assert.assertSame(vea, manager.getCurrentModel());

	}

	@Test
	public void testCheckIfCurrentModelIsValid() {
		// Test default:
		VisualEA vea = new VisualEA("x", TestData.dea0());
		manager.addAutomataModel(vea, false, false);
		manager.setCurrentModel(vea);
		// Passing false skips clearing the console and attaching an AlgorithmListener, so only the
		// boolean result is checked.
		Assert.assertTrue(manager.checkIfCurrentModelIsValid(false));
		// test false:
		vea.addState("xyz", 0, 0);
		// The test expects the added unconnected state to make the validation algorithm report the
		// model as invalid.
		Assert.assertFalse(manager.checkIfCurrentModelIsValid(true));
		// another valid model:
		VisualEA vea2 = new VisualEA("x", TestData.dea11());
		manager.addAutomataModel(vea2, false, false);
		manager.setCurrentModel(vea2);
		Assert.assertTrue(manager.checkIfCurrentModelIsValid(false));

		// same with RegEx:
		// Test default:
		VisualRegEx vRegEx = new VisualRegEx("b", TestData.regEx0());
		manager.addRegExModel(vRegEx);
		manager.setCurrentModel(vRegEx);
		Assert.assertTrue(manager.checkIfCurrentModelIsValid(false));
	}

	@Test
	public void testTestWord0() {
		// With no models, preconditionTestWord returns false before it reads the current model.
		Assert.assertFalse(manager.preconditionTestWord("00"));

		VisualEA vea = new VisualEA("test", TestData.nea1());
		manager.addAutomataModel(vea, false, false);
		manager.setCurrentModel(vea);
		// testWord hands the algorithm a copy of the EA, so running it leaves vea's own automaton
		// unchanged.
		Assert.assertTrue(manager.testWord("11"));
		// testWord returns false both when the precondition fails and when the run gives a
		// negative result, so this does not show which case applied.
		Assert.assertFalse(manager.testWord("0xx010"));
		Assert.assertFalse(manager.testWord(""));
	}

	@Test
	public void testTestWord1() {
		VisualRegEx vRegEx = new VisualRegEx("b", TestData.regEx0());
		manager.addRegExModel(vRegEx);
		manager.setCurrentModel(vRegEx);
		// For a regex model, testWord uses the regex word-test algorithm and passes it the math
		// model itself, not a copy.
		Assert.assertTrue(manager.testWord("a"));
		Assert.assertTrue(manager.testWord("b"));
		Assert.assertFalse(manager.testWord("ab"));
		Assert.assertFalse(manager.testWord(""));
		Assert.assertFalse(manager.testWord("x"));
	}

	@Test
	public void testAddModelChangeListener() {
		ModelChageListenerDummy listener1 = new ModelChageListenerDummy();

		ModelChageListenerDummy listener2 = new ModelChageListenerDummy();

		// Test without current model change;
		manager.addModelChangeListener(listener1);
		manager.addModelChangeListener(listener2);
		// Registering a listener does not notify it; only a change of the current model does.
		Assert.assertEquals(0, listener1.getcounter());
		Assert.assertEquals(0, listener2.getcounter());

		// Test by regex model:
		VisualRegEx vRegEx1 = new VisualRegEx("b", TestData.regEx0());
		VisualRegEx vRegEx2 = new VisualRegEx("b", TestData.regEx0());

		manager.addRegExModel(vRegEx1);
		// Each addRegExModel call notifies every listener once through currentModelChanged.
		Assert.assertEquals(1, listener1.getcounter());
		Assert.assertEquals(1, listener2.getcounter());
		manager.addRegExModel(vRegEx2);
		Assert.assertEquals(2, listener1.getcounter());
		Assert.assertEquals(2, listener2.getcounter());
		// setCurrentModel notifies because the list is not empty.
		manager.setCurrentModel(vRegEx1);
		Assert.assertEquals(3, listener1.getcounter());
		Assert.assertEquals(3, listener2.getcounter());
		// remove model:
		manager.removeModel(vRegEx1);
		// Removing the current vRegEx1 while two models remain goes through
		// setCurrentModel(vRegEx2), which gives exactly one more notification.
		Assert.assertEquals(4, listener1.getcounter());
		Assert.assertEquals(4, listener2.getcounter());

	}

}
