/*
 * Shows a modal settings dialog and keeps the program's options in one static java.util.Properties
 * table, which is mirrored to a properties file under the working directory. loadOptions must run
 * first, because every static accessor and the dialog constructor read or write that table. The
 * dialog fills its controls from getString. On Ok it hands their values to writeOptions, which
 * rebuilds the table and saves it through saveOptions. The last load/save path and the last PDF
 * export path are also kept in static fields, so writeOptions can restore them after clearing the
 * table; their setters update field and table together and save at once.
 */
package de.welvelia.trap.utils;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.views.ImagePainter;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Class which represents the Options-Dialog of the Application. Furthermore
 * static methods to access the options.
 * 
 */
public class Options extends JDialog implements ActionListener {

	/**
	 * Action commands set on the dialog's buttons; actionPerformed tells the buttons apart by
	 * comparing the event's command with these.
	 */
	public final static String BROWSE_EVENT = "browse";
	public final static String OK_EVENT = "ok";
	public final static String ABORT_EVENT = "abort";
	
	
	//Properties-Keys
	public final static String ANIMATEALGO="AnimateAlgo";
	/**
	 * Holds the GraphViz directory, or the literal string "null" when none is set; the dialog
	 * tests for that text, not for a Java null.
	 */
	public final static String PATHTOGRAPHVIZ="PathToGraphViz";
	public final static String LANGUAGE="Language";
	public final static String DEFLAYOUTAALGO="DefaultLayoutAlgo";
	public final static String EXPORTPDFWITHTEXT = "EXPORTPDFWITHTEXT";
	
	//path to the options-file
	public final static String PATHTOOPTIONSFILE = ".TrAP"+ System.getProperty("file.separator")+"Options.properties";
	//path to the first-run options-file
	public final static String PATHTOFIRSTRUNOPTION= "de/welvelia/trap/utils/Options.properties";
	
	/**
	 * Keys under which the two last-used paths are stored; loadOptions reads them with an
	 * empty-string default.
	 */
	public final static String LASTLOADSAVEPATHKKEY = "LastLoadSavePath";
	public final static String LASTPDFEXPORTPATHKEY = "LastPDFExportpath";
	
	/**
	 * Filled by loadOptions and by setPATHLASTLOADSAVE and setPATHLASTPDFEXPORT.
	 * writeOptions copies them back after clearing the properties.
	 */
	private static String PATHLASTLOADSAVE = "";
	private static String PATHLASTPDFEXPORT = "";

	private static final long serialVersionUID = 1L;

	/**
	 * Null until loadOptions runs, and each static method below dereferences it.
	 */
	private static java.util.Properties properties;
	/**
	 * Checkbox for choosing if the algorithms should be visualized
	 */
	private final JCheckBox automatic;
	/**
	 * Combobox for choosing the layout algorithm
	 */
	private JComboBox algorithms;
	/**
	 * Label which hold the path to GraphViz
	 */
	private JLabel olpPath;
	/**
	 * Combobox for choosing the language
	 */
	private final JComboBox languageCombobox;
	/**
	 * Checkbox for the EXPORTPDFWITHTEXT option. PDFExport reads that option to choose between an
	 * A4 page with the formal definition and a page sized to the diagram.
	 */
	private final JCheckBox exportWithText;
	
	/**
	 * Constructor builds the options dialog.
	 */
	public Options() {
		// The main frame owns the dialog. Because the dialog is modal (set below), the setVisible
		// call at the end of this constructor does not return until the dialog is disposed.
		super(MainFrame.getInstance());
		setTitle(Properties.getString("Options.10"));
		getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		//graph-drawing section
		JPanel graphDrawing=new JPanel();
		// Three rows of label and control: animation, default layout algorithm and GraphViz path.
		graphDrawing.setLayout(new GridLayout(3,2));
		
		Border dockingBorder = BorderFactory.createTitledBorder(null, Properties.getString("Options.11"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 16));
		graphDrawing.setBorder(dockingBorder);
		
		JLabel automaticLabel=new JLabel(Properties.getString("Options.12"));
		automatic=new JCheckBox(Properties.getString("Options.13"));
		// Selected only when the stored value is exactly "true"; a missing key yields null and
		// leaves the box unchecked.
		automatic.setSelected("true".equals(Options.getString(ANIMATEALGO)));
		
		graphDrawing.add(automaticLabel);
		graphDrawing.add(automatic);
		
		
		JLabel defaultAlgo=new JLabel(Properties.getString("Options.15"));
		graphDrawing.add(defaultAlgo);
		String pathToGraphViz= Options.getString(PATHTOGRAPHVIZ);
		// The GraphViz layouts are offered only when a path is stored. Each item has a fixed
		// index: the two force-directed layouters are 0 and 1, then DOT 2, FDP 3, SFDP 4, CIRCO 5,
		// NEATO 6 and TWOPI 7. The chain below tests them in another order but maps each to its
		// own index. A stored value that matches nothing falls back to index 0.
		if(!"null".equals(pathToGraphViz)) {
			String[] items={"ForceDirectedGraphLayouterCentralised","ForceDirectedGraphLayouterDivided",GraphVizAlgorithm.DOT.getExtension(),GraphVizAlgorithm.FDP.getExtension(),GraphVizAlgorithm.SFDP.getExtension(),GraphVizAlgorithm.CIRCO.getExtension(),GraphVizAlgorithm.NEATO.getExtension(),GraphVizAlgorithm.TWOPI.getExtension()};
			algorithms = new JComboBox(items);
			int selectedIndex=0;
			String algo=Options.getString(DEFLAYOUTAALGO);
			if(algo.equals("ForceDirectedGraphLayouterDivided")) {
				selectedIndex=1;
			}else if(GraphVizAlgorithm.DOT.getExtension().equals(algo)){
				selectedIndex=2;
			}else if(GraphVizAlgorithm.FDP.getExtension().equals(algo)){
				selectedIndex=3;
			}else if(GraphVizAlgorithm.SFDP.getExtension().equals(algo)){
				selectedIndex=4;
			}else if(GraphVizAlgorithm.NEATO.getExtension().equals(algo)){
				selectedIndex=6;
			}else if(GraphVizAlgorithm.TWOPI.getExtension().equals(algo)){
				selectedIndex=7;
			}else if(GraphVizAlgorithm.CIRCO.getExtension().equals(algo)){
				selectedIndex=5;
			}
			algorithms.setSelectedIndex(selectedIndex);
			graphDrawing.add(algorithms);
		}else {
			// Without a GraphViz path only the two built-in layouters are listed, so a stored
			// GraphViz layout shows as index 0 and is saved as the centralised layouter if Ok is
			// pressed.
			String[] items={"ForceDirectedGraphLayouterCentralised","ForceDirectedGraphLayouterDivided"};
			algorithms = new JComboBox(items);
			int selectedIndex=0;
			String algo=Options.getString(DEFLAYOUTAALGO);
			if(algo.equals("ForceDirectedGraphLayouterDivided")) {
				selectedIndex=1;
			}
			algorithms.setSelectedIndex(selectedIndex);
			graphDrawing.add(algorithms);
		}
			JLabel graphVizLabel=new JLabel(Properties.getString("Options.18"));
			graphDrawing.add(graphVizLabel);
			JPanel pathPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
			// The label shows either the stored path or the localized placeholder Options.19;
			// actionPerformed turns that placeholder back into "null" on Ok.
			if(!"null".equals(pathToGraphViz)) {
				olpPath=new JLabel(pathToGraphViz);
			}else {
				olpPath=new JLabel(Properties.getString("Options.19"));
			}
			pathPanel.add(olpPath);
			JButton browse= new JButton(Properties.getString("Options.20"));
			browse.setActionCommand(BROWSE_EVENT);
			browse.addActionListener(this);
			pathPanel.add(browse);
			graphDrawing.add(pathPanel);
		
		add(graphDrawing);
		
		//language-section
		JPanel  languagePanel = new JPanel(new GridLayout(0, 2));
		Border languageBorder = BorderFactory.createTitledBorder(null, Properties.getString("Options.21"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",
				   Font.PLAIN, 16));
		languagePanel.setBorder(languageBorder);
		
		JLabel languageText=new JLabel(Properties.getString("Options.0"));
		languagePanel.add(languageText);
		String[] items={Properties.getString("Options.24"),Properties.getString("Options.25")};
		languageCombobox= new JComboBox(items);
		int selectedIndex=0;
		// Index 0 stands for English and 1 for German. actionPerformed maps the index back the
		// same way, so the order of Options.24 and Options.25 must match.
		if(Options.getString(LANGUAGE).equals(Properties.GERMAN))selectedIndex=1;
		languageCombobox.setSelectedIndex(selectedIndex);
		languagePanel.add(languageCombobox);
			
		add(languagePanel);

		
		JPanel exportOptions=new JPanel();
		Border exportBorder = BorderFactory.createTitledBorder(null, Properties.getString("Options.29"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",
				   Font.PLAIN, 16));
		exportOptions.setBorder(exportBorder);
		exportOptions.setLayout(new GridLayout(0, 2));
						exportOptions.add(new JLabel(Properties.getString("Options.28")));
		this.exportWithText= new JCheckBox();
		exportOptions.add(exportWithText);
		// parseBoolean treats null, or any text other than "true" in any case, as false.
		if (Boolean.parseBoolean(Options.getString(Options.EXPORTPDFWITHTEXT)))
			exportWithText.setSelected(true);
		add(exportOptions);
		
		//ok-abort -section
		JPanel okAbort=new JPanel();
		JButton ok=new JButton("Ok");
		ok.setActionCommand(OK_EVENT);
		ok.addActionListener(this);
		okAbort.add(ok);
		JButton abort=new JButton(Properties.getString("Options.27"));
		abort.setActionCommand(ABORT_EVENT);
		abort.addActionListener(this);
		okAbort.add(abort);
		
		add(okAbort);
		
		pack();
		// The packed size becomes the minimum, so the dialog can't shrink below its content.
		setMinimumSize(getSize());
		Vector2d center=MainFrame.getCenterOfApplication();
		// Centres the dialog on the application by moving half its width and height back from the
		// centre point; for example, centre (800,600) and size 400x300 put the corner at
		// (600,450).
		setLocation((int)center.x-getWidth()/2, (int)center.y-getHeight()/2);
		setVisible(true);

	}

	/**
	 * Browse only changes the label, and nothing is stored until Ok. Abort and any other command
	 * just dispose the dialog, discarding the edits.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		if(BROWSE_EVENT.equals(event.getActionCommand())) {
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(Properties.getString("MainFrame.EnterPath"));
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int state = chooser.showOpenDialog(MainFrame.getInstance());

			if (state == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				// The absolute directory path is shown here and later saved verbatim as the
				// GraphViz path.
				olpPath.setText(file.getAbsolutePath());
			}
		}else if (OK_EVENT.equals(event.getActionCommand())) {

			String language;
			if (languageCombobox.getSelectedIndex() == 0) {
				language = Properties.ENGLISH; 
			}
			else {
				language = Properties.GERMAN;
			}
			String path = olpPath.getText();
			// The placeholder text means no path was chosen, so the "null" sentinel is written
			// instead.
			if (Properties.getString("Options.19").equals(path)) {
				path = "null";
			}
			// The layout algorithm is saved as the displayed item text, which is the same string
			// the constructor compares when reselecting it.
			writeOptions(language, path, automatic.isSelected(),algorithms.getSelectedItem().toString(), exportWithText.isSelected());
			this.dispose();
		}else {
			//on abort
			this.dispose();
		}

	}
	
	//static Methods for Getting to the Options
	
	
	
	/**
	 * Loads the Options from the options file.
	 */
	public static void loadOptions(){
		// A fresh table is created on every call, so values set earlier and not saved are dropped.
		// If the file can't be opened or read, the table stays empty or keeps what was read before
		// the failure, and the trace is printed. The two path fields then keep their previous
		// values, because their assignments are skipped.
		properties = new java.util.Properties();
		FileInputStream propertyFileIn = null;
		try {
			propertyFileIn = new FileInputStream(new File(PATHTOOPTIONSFILE));
			properties.load(propertyFileIn);
			PATHLASTLOADSAVE = properties.getProperty(LASTLOADSAVEPATHKKEY, "");
			PATHLASTPDFEXPORT = properties.getProperty(LASTPDFEXPORTPATHKEY, "");
		} 
		 catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			
			e.printStackTrace();
		}finally {
			// The stream is closed even when loading failed; the null check covers the case where
			// opening it threw.
			if (propertyFileIn != null) {
				try {
					propertyFileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes the Options to the File.
	 * @param language Language of GUI
	 * @param path Path to Graphviz
	 * @param animate true if animate
	 * @param defLayoutAlgo default Layout Algorithm
	 * @param selectionExportWithText
	 */
	public static void writeOptions(String language, String path, boolean animate, String defLayoutAlgo, boolean selectionExportWithText){
		// Only the ENGLISH and GERMAN bundle names are accepted. The check runs before clear, so a
		// rejected call leaves the table untouched.
		if(!language.equals(Properties.GERMAN)&& !language.equals(Properties.ENGLISH))throw new IllegalArgumentException("Wrong language");
		// Clearing drops every key not rewritten below, including keys stored earlier through
		// setOption.
		properties.clear();
		properties.setProperty(LANGUAGE, language);
		properties.setProperty(PATHTOGRAPHVIZ, path);
		properties.setProperty(ANIMATEALGO, animate+"");
		properties.setProperty(DEFLAYOUTAALGO, defLayoutAlgo);
		properties.setProperty(EXPORTPDFWITHTEXT, Boolean.toString(selectionExportWithText));
		
		// The last-used paths come from the static fields, so they survive the clear above.
		properties.setProperty(Options.LASTLOADSAVEPATHKKEY, PATHLASTLOADSAVE);
		properties.setProperty(Options.LASTPDFEXPORTPATHKEY, PATHLASTPDFEXPORT);
		
		saveOptions();		
	}
	
	/**
	 * Stores the Options in the File.
	 */
	public static void saveOptions(){
		try {
			// The path is relative, so the file lands in .TrAP under the current working
			// directory. If that directory doesn't exist, the FileNotFoundException is only
			// printed and nothing is saved.
			FileOutputStream out = new FileOutputStream(PATHTOOPTIONSFILE);
			try {
				properties.store(out, "---No Comment---");
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			// Other I/O failures, such as lacking write permission, are shown to the user in a
			// warning dialog.
			JOptionPane.showMessageDialog(null, Properties.getString("MainFrame.NotEnoughRights2"), Properties.getString("MainFrame.Hint"), JOptionPane.WARNING_MESSAGE,new ImagePainter("Warning.png").getIcon());
		}
	}
	
	/**
	 * Sets an option.
	 * @param key option to be set
	 * @param value value of the option
	 */
	public static void setOption(String key, String value) {
		// Each call writes the whole table to disk immediately.
		properties.remove(key);
		properties.setProperty(key, value);
		saveOptions();
	}
	
	/**
	 * 
	 * @param key string to get value from options
	 * @return value of key
	 */
	public static String getString(String key) {
		try {
			// Returns null when the key is absent, so a caller that calls equals on the result
			// needs the key to exist.
			return (String)properties.get(key);
			
		}catch (MissingResourceException e) {
			return '!'+key+'!';
		}		
	}
	
	/** 
	 * @param pATHLASTLOADSAVE the pATHLASTLOADSAVE to set
	 */
	public static void setPATHLASTLOADSAVE(String pATHLASTLOADSAVE) {
		// Field and table are updated together: the table for the immediate save, and the field so
		// writeOptions can restore the value after its clear.
		Options.PATHLASTLOADSAVE = pATHLASTLOADSAVE;
		properties.setProperty(Options.LASTLOADSAVEPATHKKEY, PATHLASTLOADSAVE);
		Options.saveOptions();
	}

	/** 
	 * @param pATHLASTPDFEXPORT the pATHLASTPDFEXPORT to set
	 */
	public static void setPATHLASTPDFEXPORT(String pATHLASTPDFEXPORT) {
		// Same pairing as setPATHLASTLOADSAVE, for the PDF export path.
		Options.PATHLASTPDFEXPORT = pATHLASTPDFEXPORT;
		properties.setProperty(Options.LASTPDFEXPORTPATHKEY, PATHLASTPDFEXPORT);
		Options.saveOptions();
	}
			
}
