/*
 * Writes PDF files with the iText library. exportAutomata renders an automaton's diagram view,
 * optionally preceded by its formal definition, and exportRegEX writes a regular expression and
 * its alphabet as text. Each entry point binds a PdfWriter to the Document before opening it, then
 * adds metadata and content and closes the document at the end. Failures are reported in error
 * dialogs and end the export early. For automata, the EXPORTPDFWITHTEXT option decides both
 * whether text is written and the page size.
 */
package de.welvelia.trap.utils;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.models.utilities.AbstractToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * This class lets you export visual models into PDF.
 * 
 */

public final class PDFExport {

	/**
	 * Only static methods very class can't be instantiated. This is why the
	 * constructor is private.
	 */
	private PDFExport() {
	}

	/**
	 * This method exports the current drawn automata onto the selected file.
	 * 
	 * @param file
	 *            File which the automata will be exported to
	 * @param ea
	 *            Automata the should be exported to pdf
	 */
	public static void exportAutomata(File file, VisualEA ea) {
		// need the Document
		Document doc = null;

		// With text, the page is A4 with the default margins. Otherwise it is the diagram size
		// plus 10 points each way with zero margins; for example, a 400x300 view gives the string
		// "410 310", which PageSize.getRectangle reads as width and height.
		if (Boolean.parseBoolean(Options.getString(Options.EXPORTPDFWITHTEXT)))
			// with text
			doc = new Document(PageSize.A4);
		else {
			int width = ea.getDiagramView().getWidth();
			int heigth = ea.getDiagramView().getHeight();
			doc = new Document(PageSize.getRectangle(width + 10 + " "
					+ (heigth + 10)));
			doc.setMargins(0, 0, 0, 0);
		}

		PdfWriter out = null;
		try {
			// The writer must be attached before doc.open. It is kept because exportImage reads
			// the page size from it.
			out = PdfWriter.getInstance(doc, new FileOutputStream(file));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, Properties.getString("PDFExport.1") + file.getName()
					+ Properties.getString("PDFExport.2"), Properties.getString("PDFExport.3"),
					JOptionPane.ERROR_MESSAGE);
			return;
		} catch (DocumentException e) {
			JOptionPane.showMessageDialog(null, Properties.getString("PDFExport.4"), Properties.getString("PDFExport.5"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		doc.open();

		// add data to the Document
		doc
				.addTitle(Properties.getString("PDFExport.6") + " " + ea.toString());
		doc.addCreationDate();
		doc.addCreator(Properties.getString("PDFExport.7"));
		doc.addProducer();
		doc.addAuthor(Properties.getString("PDFExport.8"));

		try {

			// The option is read again here. The text is added first so the definition sits above
			// the image.
			if (Boolean.parseBoolean(Options
					.getString(Options.EXPORTPDFWITHTEXT)))
				writeText(doc, ea);
			exportImage(ea, doc, out);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, Properties.getString("PDFExport.9"),
					Properties.getString("PDFExport.10"), JOptionPane.ERROR_MESSAGE);
			return;
		} catch (DocumentException e) {
			e.printStackTrace();
			JOptionPane
					.showMessageDialog(null, Properties.getString("PDFExport.11"),
							Properties.getString("PDFExport.12"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// close Document
		doc.close();

	}

	/**
	 * Draws the automata into an image scaled to the document width and adds
	 * it to the document.
	 */
	private static void exportImage(VisualEA ea, Document doc, PdfWriter out)
			throws IOException, DocumentException {
		// The view is printed into an image of its own size, so its width and height must be
		// positive or the BufferedImage constructor throws.
		BufferedImage image = new BufferedImage(
				ea.getDiagramView().getWidth(), ea.getDiagramView()
						.getHeight(), BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d = image.createGraphics();

		ea.getDiagramView().print(g2d);
		g2d.dispose();
		// get size of paper
		float width = out.getPageSize().getWidth();
		// The scale factor fits the image to the printable width. On A4 (595 points wide, 36-point
		// default margins), an 800x600 view gives 523/800 = 0.65375 and an image of 523x392. On
		// the page without text the factor is (w+10)/w, a slight enlargement.
		double freieBreite = (double) width - doc.leftMargin() - doc.rightMargin();
		double faktor = freieBreite / ea.getDiagramView().getWidth();
		int imageWidth = (int) (faktor * ea.getDiagramView().getWidth());
		int imageHeight = (int) (faktor * ea.getDiagramView().getHeight());

		// scale to the document size
		BufferedImage scaledImage = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics2D = scaledImage.createGraphics();
		// Bicubic interpolation and antialiasing smooth the resampling.
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		graphics2D.drawImage(image, 0, 0, imageWidth, imageHeight, null);
		graphics2D.dispose();

		Paragraph p = new Paragraph();
		// now add the image to the Document

		Image itextimage = Image.getInstance(scaledImage, Color.BLACK, false);
		// Wrapping the image in a paragraph places it in the text flow, after any definition.
		p.add(itextimage);

		doc.add(p);
	}

	/**
	 * Writes the formal definition of the automata into the document.
	 */
	private static void writeText(Document doc, VisualEA ea)
			throws DocumentException, IOException {
		// Create fonts
		Font standartFont = new Font(Font.BOLD);
		// In the Symbol font the characters 'S' and 'd' render as capital sigma and small delta,
		// giving the heading name=(Q,Σ,δ,q0,F).
		Font symbolFont = new Font(FontFactory.getFont(FontFactory.SYMBOL));

		// Text
		Paragraph p = new Paragraph(ea.toString() + "=(Q,", standartFont);
		p.add(new Chunk('S', symbolFont));
		p.add(new Chunk(",", standartFont));
		p.add(new Chunk('d', symbolFont));
		p.add(new Chunk(",q0,F)", standartFont));
		doc.add(p);
		doc.add(new Paragraph(Properties.getString("PDFExport.16"), standartFont));
		StringBuffer states = new StringBuffer();
		states.append("{");
		StringBuffer accepting = new StringBuffer();
		accepting.append("{");

		// Each label is followed by ", ", and the last two characters are cut afterwards, so
		// states q0 and q1 give {q0, q1}. The cut requires at least one state.
		for (State q : ea.getEA().getAllStates()) {
			states.append(q.getLabel());
			states.append(", ");
			if (ea.getEA().isAccepting(q)) {
				accepting.append(q.getLabel());
				accepting.append(", ");
			}
		}
		states.deleteCharAt(states.length() - 1);
		states.deleteCharAt(states.length() - 1);
		states.append("}");

		// The accepting set is trimmed only when it has members, so an automaton with no accepting
		// states prints {}.
		if (ea.getEA().numberOfAcceptingStates() > 0) {
			accepting.deleteCharAt(accepting.length() - 1);
			accepting.deleteCharAt(accepting.length() - 1);
		}
		accepting.append("}");

		StringBuffer sigma = new StringBuffer();
		sigma.append("{");
		// The alphabet is trimmed only when numberOfCharToken reports tokens, so an empty alphabet
		// prints {}.
		if (ea.getEA().numberOfCharToken() > 0) {
			for (AbstractToken ch : ea.getEA().getSigma()) {
				sigma.append(ch);
				sigma.append(", ");
			}
			sigma.deleteCharAt(sigma.length() - 1);
			sigma.deleteCharAt(sigma.length() - 1);
		}
		sigma.append("}");

		doc.add(new Paragraph("Q = " + states.toString(), standartFont));

		p = new Paragraph();
		p.add(new Chunk('S', symbolFont));
		p.add(new Chunk(" = " + sigma.toString(), standartFont));
		doc.add(p);

		p = new Paragraph();
		p.add(new Chunk('d', symbolFont));

		// The transitions themselves are not listed; only the localized text PDFExport.28 follows
		// the delta.
		p.add(new Chunk(Properties.getString("PDFExport.28"), standartFont));
		doc.add(p);

		doc.add(new Paragraph("q0 = " + ea.getEA().getStartState().getLabel(),
				standartFont));
		doc.add(new Paragraph("F = " + accepting.toString(), standartFont));
		// An empty paragraph leaves a gap before the image that exportImage adds next.
		doc.add(new Paragraph());

	}

	/**
	 * This method lets you export a regular expression onto the selected file.
	 * 
	 * @param selectedFile
	 *            File which the regular expression will be exported to
	 * @param avm
	 *            Regular Expression should be exported to pdf
	 */
	public static void exportRegEX(File selectedFile, VisualRegEx avm) {
		// need the Document
		Document doc = null;
		// Regular expressions are always exported as text only on an A4 page, so the writer is not
		// kept.
		Font standartFont = new Font(Font.BOLD);
		Font symbolFont = new Font(FontFactory.getFont(FontFactory.SYMBOL));
		doc = new Document(PageSize.A4);

		try {
			PdfWriter.getInstance(doc, new FileOutputStream(selectedFile));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, Properties.getString("PDFExport.31")
					+ selectedFile.getName() + Properties.getString("PDFExport.32"), Properties.getString("PDFExport.33"),
					JOptionPane.ERROR_MESSAGE);

			return;
		} catch (DocumentException e) {
			JOptionPane.showMessageDialog(null, Properties.getString("PDFExport.34"), Properties.getString("PDFExport.35"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		doc.open();

		// add data to the Document
		doc.addTitle(Properties.getString("PDFExport.36") + avm.toString());
		doc.addCreationDate();
		doc.addCreator(Properties.getString("PDFExport.37"));
		doc.addProducer();
		doc.addAuthor(Properties.getString("PDFExport.38"));

		try {

			doc.add(new Paragraph(avm.toString() + " = "
					+ ((IRegEx) avm.getMathModel()).getExpression(),
					standartFont));
			doc.add(new Paragraph(Properties.getString("PDFExport.40"), standartFont));
			StringBuffer sigma = new StringBuffer();
			sigma.append("{");
			// The alphabet is taken from avm.getSigma, but it is listed and trimmed only for a
			// non-empty expression; an empty expression prints {}.
			if (((IRegEx) avm.getMathModel()).getExpression().length() > 0) {
				for (AbstractToken ch : avm.getSigma()) {
					sigma.append(ch);
					sigma.append(", ");
				}
				sigma.deleteCharAt(sigma.length() - 1);
				sigma.deleteCharAt(sigma.length() - 1);
			}
			sigma.append("}");
			Paragraph p = new Paragraph();
			p.add(new Chunk('S', symbolFont));
			p.add(new Chunk(" = " + sigma.toString(), standartFont));
			doc.add(p);
			doc.add(new Paragraph());

		} catch (DocumentException e1) {
			JOptionPane.showMessageDialog(null, Properties.getString("PDFExport.45"), Properties.getString("PDFExport.46"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// close Document
		doc.close();

	}

}
