/*
 * Modal dialog that stacks a logo, a panel with program information and one credit panel for each
 * bundled component, each with a titled border. Captions come from Properties by key, and values
 * are fixed strings inside HTML table labels. The dialog is sized to its packed size, centred on
 * the application and shown from within the constructor, so creating it is enough to display it.
 */
package de.welvelia.trap.views;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class About extends JDialog {

	private static final long serialVersionUID = 1L;

	public About() {
		// The main frame is the owner, so the dialog stays tied to that window.
		super(MainFrame.getInstance());

		super.setTitle(Properties.getString("About.0")); //$NON-NLS-1$

		// A vertical BoxLayout puts the panels top to bottom in the order they are added below.
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		setModal(true); // nicht klicken eh klar
		// The dialog is disposed when closed, so each call creates a new dialog.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Both images are loaded from the classpath by ImagePainter and shown at their natural
		// size.
		ImagePainter logoFH = new ImagePainter("LogoFH-TrierTransparent.png"); //$NON-NLS-1$
		ImagePainter logo = new ImagePainter("Logo2.png"); //$NON-NLS-1$

		add(logoFH);

		JPanel trap = new JPanel();
		trap.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Each panel uses the same titled border with a plain 16-point Dialog font; a new panel
		// should copy this to match.
		Border trapBorder = BorderFactory.createTitledBorder(null, "TrAP", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 16));        //$NON-NLS-1$
		trap.setBorder(trapBorder);

		// JLabel renders text starting with html as HTML, so the rows show as a two-column table.
		JLabel version = new JLabel("<html>" //$NON-NLS-1$
				+ "<table >" //$NON-NLS-1$
				+ "<tr>" + Properties.getString("About.7") + "<td>3.0 Build 1321</td>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</tr><tr>" + Properties.getString("About.11") //$NON-NLS-1$
				+ Properties.getString("About.12") + "</td>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<tr>" + Properties.getString("About.15") //$NON-NLS-1$
				+ "<td>http://www.toolkit.example</th>" //$NON-NLS-1$
				+ "</td>" + "</table>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</html>"); //$NON-NLS-1$
		// Within this panel, FlowLayout LEFT places the logo to the right of the text when there
		// is room.
		trap.add(version);
		trap.add(logo);

		add(trap);

		// This and the next panels differ only in title and label text, giving name, license and
		// source rows for each bundled component.
		JPanel docking = new JPanel();
		docking.setLayout(new FlowLayout(FlowLayout.LEFT));
		Border dockingBorder = BorderFactory.createTitledBorder(null, "Docking Framework", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 16));        //$NON-NLS-1$
		docking.setBorder(dockingBorder);

		JLabel dockingText = new JLabel("<html>" //$NON-NLS-1$
				+ "<table >" //$NON-NLS-1$
				+ "<tr>"
				+ "<td ALIGN=\"LEFT\">Name</td>" + "<td>Docking Frames</td>" + "</tr>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<tr>" + Properties.getString("About.27") + "<td>LGPL 2.1</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "<tr>" + Properties.getString("About.31") + "<td>http://dock.javaforge.com</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "<tr>" + Properties.getString("About.64") + "<td>https://github.com/Benoker/DockingFrames</th>" //$NON-NLS-1$//$NON-NLS-2$
				+ "</td>" + "</table>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</html>"); //$NON-NLS-1$
		docking.add(dockingText);

		add(docking);

		JPanel jdom = new JPanel();
		jdom.setLayout(new FlowLayout(FlowLayout.LEFT));
		Border jdomBorder = BorderFactory.createTitledBorder(null, "JDom", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",Font.PLAIN, 16));//$NON-NLS-1$       
		jdom.setBorder(jdomBorder);

		JLabel jdomText = new JLabel("<html>" //$NON-NLS-1$
				+ "<table >" //$NON-NLS-1$
				+ "<tr>"
				+ "<td ALIGN=\"LEFT\">Name</td>" + "<td>JDom</td>" + "</tr>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<tr>" + Properties.getString("About.43") + "<td>Apache-style open source license</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "<tr>" + Properties.getString("About.47") //$NON-NLS-1$
				+ "<td>http://www.jdom.org/index.html</th>" + "</td>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<tr>" + Properties.getString("About.64") //$NON-NLS-1$
				+ "<td>http://www.jdom.org/downloads/source.html</th>" //$NON-NLS-1$
				+ "</td>" + "</table>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</html>"); //$NON-NLS-1$
		jdom.add(jdomText);

		add(jdom);

		JPanel itext = new JPanel();
		itext.setLayout(new FlowLayout(FlowLayout.LEFT));

		Border itextBorder = BorderFactory.createTitledBorder(null, "iText", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 16));        //$NON-NLS-1$
		itext.setBorder(itextBorder);

		JLabel itextText = new JLabel("<html>" //$NON-NLS-1$
				+ "<table >" //$NON-NLS-1$
				+ "<tr>"
				+ "<td ALIGN=\"LEFT\">Name</td>" + "<td>iText</td>" + "</tr>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<tr>" + Properties.getString("About.59") + "<td>MPL/LGPL</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "<tr>" + Properties.getString("About.63") + "<td>http://itextpdf.com</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "<tr>" + Properties.getString("About.64") //$NON-NLS-1$
				+ "<td>http://sourceforge.net/scm/?type=svn&group_id=15255</th>" //$NON-NLS-1$
				+ "</td>" + "</table>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</html>"); //$NON-NLS-1$
		itext.add(itextText);

		add(itext);

		// The title of this panel comes from Properties, unlike the fixed titles above.
		JPanel icons = new JPanel();
		icons.setLayout(new FlowLayout(FlowLayout.LEFT));

		Border iconsBorder = BorderFactory.createTitledBorder(null,  Properties.getString("About.67"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 16));        //$NON-NLS-1$
		icons.setBorder(iconsBorder);

		JLabel iconsText = new JLabel("<html>" //$NON-NLS-1$
				+ "<table >" //$NON-NLS-1$
				+ "<tr>"
				+ "<td ALIGN=\"LEFT\">Name</td>" + "<td>24x24 Free Application Icons</td>" + "</tr>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<tr>" + Properties.getString("About.75") + "<td>Creative Commons Attribution-Share Alike 3.0 License</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "<tr>" + Properties.getString("About.79") + "<td>http://www.aha-soft.com</th>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</td>" + "</table>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</html>"); //$NON-NLS-1$
		icons.add(iconsText);

		add(icons);

		// pack must come first, because the size it computes is used both as the minimum size and
		// for centring.
		pack();

		// Prevents the user from shrinking the dialog below its packed size.
		setMinimumSize(getSize());

		final Vector2d center = MainFrame.getCenterOfApplication();

		// Puts the dialog's centre on the application's centre. For example, a centre of (800,
		// 450) and a size of 400×300 give a location of (600, 300).
		setLocation((int) center.x - getWidth() / 2, (int) center.y
				- getHeight() / 2);

		// Called last because a modal dialog's setVisible(true) blocks until it is closed, so any
		// setup placed after it would run only then.
		setVisible(true);
	}
}
