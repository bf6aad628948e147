package de.welvelia.trap.utils;

import java.util.Enumeration;
import java.util.ResourceBundle;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Tests for the resource bundles handling
 */
public class PropertiesTest {
	/**
	 * A not existing lang dll throws an IllegalArgumentException
	 */
	@Test(expected = IllegalArgumentException.class)
	public void testSetIllegalLanguage() {
		// A name that is not a known bundle base name must make setLanguage throw
		// IllegalArgumentException.
		Properties.setLanguage("Russisch");
	}

	/**
	 * The language is static state. This test expects the DE bundle at the start and switches back
	 * to it at the end so later checks still find DE.
	 */
	@Test
	public void testGetLanguage() {
		// Expect the standard DE lang dll loaded
		Assert.assertEquals("de.welvelia.trap.utils.PropertiesDE", Properties.getLanguage());
		// switch to other dll
		Properties.setLanguage("de.welvelia.trap.utils.PropertiesEN");
		Assert.assertEquals("de.welvelia.trap.utils.PropertiesEN", Properties.getLanguage());
		// switch back to the standard dll
		Properties.setLanguage("de.welvelia.trap.utils.PropertiesDE");
		Assert.assertEquals("de.welvelia.trap.utils.PropertiesDE", Properties.getLanguage());
	}

	/**
	 * Tests if property entries get values again and undefined get keys in escaped signs
	 */
	@Test
	public void testGetString() {
		Assert.assertEquals("Abbrechen", Properties.getString("NewHomomorphismDialog" + ".24"));
		Properties.setLanguage("de.welvelia.trap.utils.PropertiesEN");
		Assert.assertEquals("Abort", Properties.getString("NewHomomorphismDialog" + ".24"));
		// An undefined key does not throw. It comes back wrapped in exclamation marks.
		Assert.assertEquals("!xyz!", Properties.getString("xyz"));
		// switch back to the standard dll
		Properties.setLanguage("de.welvelia.trap.utils.PropertiesDE");
	}

	/**
	 * Compare if each string key is also in another language
	 */
	@Test
	public void testCompareBundles() {
		ResourceBundle german = ResourceBundle.getBundle("de.welvelia.trap.utils.PropertiesDE");
		ResourceBundle english = ResourceBundle.getBundle("de.welvelia.trap.utils.PropertiesEN");
		
		// This only checks German keys against English. The size check below then rules out extra
		// English keys.
		Enumeration<String> e = german.getKeys();
		while(e.hasMoreElements()) {
			String key = e.nextElement();
			Assert.assertTrue(key, english.containsKey(key));
		}
		// both bundles have the same size now
		Assert.assertEquals(german.keySet().size(), english.keySet().size());
		// there should be at least one entry
		Assert.assertTrue(german.keySet().size() > 0);
	}
}
