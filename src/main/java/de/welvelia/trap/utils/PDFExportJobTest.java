package de.welvelia.trap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import de.welvelia.trap.TestData;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * File › PDF writes the diagram, with the formal definition on an A4 page when the option
 * "PDF with text" is set and alone on a page of the diagram's size otherwise; an expression is
 * written as text.
 */
public class PDFExportJobTest {

	@Test
	public void pdfShowsTheModelAsTheOptionSays() throws IOException {
		MainFrame.getInstance();
		String withText = Options.getString(Options.EXPORTPDFWITHTEXT);
		File f = File.createTempFile("trap", ".pdf");
		f.deleteOnExit();
		VisualEA ea = new VisualEA("pdf", TestData.dea2());
		ea.getDiagramView().setSize(400, 300);
		try {
			Options.setOption(Options.EXPORTPDFWITHTEXT, "true");
			PDFExport.exportAutomata(f, ea);
			String text = text(f);
			assertTrue(text, text.contains("Q = {q0, q1}") && text.contains("F = {q1}"));

			Options.setOption(Options.EXPORTPDFWITHTEXT, "false");
			PDFExport.exportAutomata(f, ea);
			assertEquals(410, new PdfReader(f.getPath()).getPageSize(1).getWidth(), 0.5);

			PDFExport.exportRegEX(f, new VisualRegEx("rx", TestData.regEx0()));
			text = text(f);
			assertTrue(text, text.contains("rx = a+b") && text.contains("= {a, b}"));
		} finally {
			Options.setOption(Options.EXPORTPDFWITHTEXT, withText);
		}
	}

	private static String text(File f) throws IOException {
		return new PdfTextExtractor(new PdfReader(f.getPath())).getTextFromPage(1);
	}
}
