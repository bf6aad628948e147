/*
 * Saves a two-state NEA with moved states through SaveModel, reloads it through LoadModel, and
 * checks that its type, start state, accepting state, state count and drawn positions come back.
 * It also checks that a document with an unknown automaton type fails validation and loads as
 * null.
 */
package de.welvelia.trap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.AbstractEA;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.utilities.CharToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * File › Save writes a file the bundled schema accepts, File › Open reads it back.
 */
public class SaveLoadJobTest {

	@Test
	public void neaWithoutQ0LoadsAgainAtItsPlaces() throws IOException {
		State s = new State("s");
		State t = new State("t");
		CharToken a = new CharToken('a');
		Nea nea = new Nea();
		nea.addState(s);
		nea.addState(t);
		nea.setStartState(s);
		// Removes any state labelled q0, so the automaton holds only s and t, as the count of 2
		// after loading checks.
		nea.removeState(new State("q0"));
		nea.addAcceptingState(t);
		nea.addCharToken(a);
		nea.addTransition(s, a, t);
		nea.addTransition(t, a, t);
		VisualEA saved = new VisualEA("saved", nea);
		saved.getVisualState(s).getCenter().x = 40;
		saved.getVisualState(t).getCenter().y = 120;
		File f = File.createTempFile("trap", ".xml");
		f.deleteOnExit();

		assertTrue(SaveModel.saveAutomata(saved, f));
		// checkFile returns null for a file the schema accepts and a non-null result otherwise, as
		// the second test relies on.
		assertNull(LoadModel.checkFile(f));
		VisualEA loaded = (VisualEA) LoadModel.loadFile(f, ModelManager.getInstance());

		AbstractEA ea = loaded.getEA();
		assertEquals(Nea.class, ea.getClass());
		assertEquals("s", ea.getStartState().getLabel());
		assertEquals(2, ea.numberOfStates());
		assertTrue(ea.isAccepting(t));
		assertEquals(40, loaded.getVisualState(s).getCenter().x, 0);
		assertEquals(120, loaded.getVisualState(t).getCenter().y, 0);
		// Index 1 is a control point of the self-loop on t, which this test never sets, so the
		// saved value is whatever VisualEA placed there.
		Vector2d loop = saved.getVisualTransition(t, t).getCtrlPtAtIndex(1);
		Vector2d loopLoaded = loaded.getVisualTransition(t, t).getCtrlPtAtIndex(1);
		// The saved coordinate is cast to int before the exact comparison, so the file is expected
		// to keep whole numbers: a saved 57.8 must load as 57.
		assertEquals((int) loop.x, loopLoaded.x, 0);
		assertEquals((int) loop.y, loopLoaded.y, 0);
	}

	@Test
	public void fileAgainstTheSchemaIsRefused() throws IOException {
		File f = File.createTempFile("trap", ".xml");
		f.deleteOnExit();
		// Well-formed XML whose automata type, XEA, is one the schema does not accept.
		Files.write(f.toPath(), "<model><automata type=\"XEA\"/></model>".getBytes(StandardCharsets.UTF_8));

		assertNotNull(LoadModel.checkFile(f));
		assertNull(LoadModel.loadFile(f, ModelManager.getInstance()));
	}
}
