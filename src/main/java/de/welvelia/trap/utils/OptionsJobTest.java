/*
 * Checks that writeOptions stores all five options in the options file so that loadOptions reads
 * them back, and that the last-used paths already in the file survive the write. It also checks
 * that a rejected language leaves the layout option unchanged. The file's bytes are saved first,
 * restored in finally and then reloaded, so the test leaves the user's options as it found them.
 */
package de.welvelia.trap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.welvelia.trap.application.MainFrame;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Tools › Options › Ok keeps the options in .TrAP/Options.properties for the next start,
 * together with the last paths an earlier start left there.
 */
public class OptionsJobTest {

	@Test
	public void optionsAreReadAgainAtTheNextStart() throws IOException {
		MainFrame.getInstance();
		Path file = Paths.get(Options.PATHTOOPTIONSFILE);
		byte[] kept = Files.readAllBytes(file);
		try {
			// left by an earlier start
			Files.write(file, ("LastLoadSavePath=/earlier/a.xml\nLastPDFExportpath=/earlier/a.pdf\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			Options.loadOptions();
			Options.writeOptions(Properties.ENGLISH, "/usr/bin", false, "circo", false);
			Options.loadOptions();

			assertEquals(Properties.ENGLISH, Options.getString(Options.LANGUAGE));
			assertEquals("/usr/bin", Options.getString(Options.PATHTOGRAPHVIZ));
			assertEquals("false", Options.getString(Options.ANIMATEALGO));
			assertEquals("circo", Options.getString(Options.DEFLAYOUTAALGO));
			assertEquals("false", Options.getString(Options.EXPORTPDFWITHTEXT));
			assertEquals("/earlier/a.xml", Options.getString(Options.LASTLOADSAVEPATHKKEY));
			assertEquals("/earlier/a.pdf", Options.getString(Options.LASTPDFEXPORTPATHKEY));

			try {
				// This language value is rejected with IllegalArgumentException; the catch then
				// checks that circo, from the earlier write, is still set.
				Options.writeOptions("de.welvelia.trap.utils.PropertiesFR", "/x", true, "dot", true);
				fail();
			} catch (IllegalArgumentException e) {
				assertEquals("circo", Options.getString(Options.DEFLAYOUTAALGO));
			}
		} finally {
			Files.write(file, kept);
			Options.loadOptions();
		}
	}
}
