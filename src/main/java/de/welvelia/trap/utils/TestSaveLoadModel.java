/*
 * Round-trip tests for the XML persistence. Each test model is saved to one shared temporary file
 * and read back through LoadModel into the ModelManager singleton. The loaded result is then taken
 * as the manager's current model and compared with the original. Both models are removed on the
 * AWT event thread and the file is deleted before the next model.
 */
package de.welvelia.trap.utils;

import de.welvelia.trap.TestData;
import de.welvelia.trap.algorithms.implementation.graphalgorithms.ForceDirectedGraphLayouter;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Tests if structures can be loaded and saved
 */
public class TestSaveLoadModel {

	/**
	 * Test automata in all possible types...
	 * @throws IOException 
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 */
	@Test
	public void testAutomata() throws IOException, InterruptedException, InvocationTargetException {
		// Test all types (Dea, Nea, ENea)
		final ModelManager m = ModelManager.getInstance();
		
		// One temp file serves every iteration; each save recreates it after the previous delete.
		final File f = File.createTempFile("Trap", "test");
		for (final ENea ea : TestData.eneas()) {
			final VisualEA vea = new VisualEA("test", ea);
			ForceDirectedGraphLayouter layouter = new ForceDirectedGraphLayouter();
			layouter.setParameter(vea, 0);
			layouter.setParameter(false, 0);
			layouter.setParameter(vea, 0);
			SaveModel.saveAutomata(vea, f);
			LoadModel.loadFile(f, m);
			// Assumes loadFile makes the loaded model the manager's current one.
			final VisualEA reloaded = (VisualEA) m.getCurrentModel();
			Assert.assertTrue(compare(vea,reloaded));
			// invokeAndWait blocks until both removals have run on the event thread, so the next
			// iteration starts with the models gone.
			EventQueue.invokeAndWait(new Runnable() {				
				@Override
				public void run() {
					m.removeModel(vea);
					m.removeModel(reloaded);		
				}
			});
		
			f.delete();
		}
		
		for (final Dea ea : TestData.deas()) {
			final VisualEA vea = new VisualEA("test", ea);
			ForceDirectedGraphLayouter layouter = new ForceDirectedGraphLayouter();
			layouter.setParameter(vea, 0);
			layouter.setParameter(false, 0);
			layouter.setParameter(vea, 0);
			SaveModel.saveAutomata(vea, f);
			LoadModel.loadFile(f, m);
			final VisualEA reloaded = (VisualEA) m.getCurrentModel();
			Assert.assertTrue(compare(vea,reloaded));
			EventQueue.invokeAndWait(new Runnable() {				
				@Override
				public void run() {
					m.removeModel(vea);
					m.removeModel(reloaded);		
				}
			});
			f.delete();
		}
	}
	
	/**
	 * The transition count must match and every original transition must be found in the reloaded
	 * list. States are checked one way only: each original state must appear in the reloaded
	 * states, and the state counts are not compared. Matching relies on the equals methods of
	 * VisualTransition and VisualState.
	 */
	private boolean compare(VisualEA vea, VisualEA reloaded) {
		if(vea.getTransitions().size() != reloaded.getTransitions().size()) {
			return false;
		}
		
		for(VisualTransition t : vea.getTransitions()) {
			if(!reloaded.getTransitions().contains(t)) {
				return false;
			}
		}
		for(VisualState s : vea.getStates()) {
			if(!reloaded.getStates().contains(s)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Test all regular expressions
	 * @throws IOException 
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 */
	@Test
	public void testRegEx() throws IOException, InterruptedException, InvocationTargetException {
		final ModelManager m = ModelManager.getInstance();
		
		final File f = File.createTempFile("Trap", "test");
		for (final IRegEx regex : TestData.regExArray()) {
			final VisualRegEx vregex = new VisualRegEx("test", regex);		
			SaveModel.saveRegEx(vregex, f);
			LoadModel.loadFile(f, m);
			final VisualRegEx reloaded = (VisualRegEx) m.getCurrentModel();
			// Only the expression string is compared; the alphabet is not checked.
			Assert
					.assertEquals(regex.getExpression(),
								  ((IRegEx) reloaded.getMathModel())
										  .getExpression());
			EventQueue.invokeAndWait(new Runnable() {				
				@Override
				public void run() {
					m.removeModel(vregex);
					m.removeModel(reloaded);		
				}
			});
			f.delete();

		}
	}

}
