/*
 * Builds the application's menu bar and routes its menu commands to the dialogs, model loaders and
 * savers that carry them out. The constructor reads stored macros from disk, then builds the File,
 * Function, Tools and Help menus in that order. While the Function menu is built, each algorithm
 * item is filed into per-model-type lists, and menuSelected uses those lists to enable only the
 * items that fit the current model. actionPerformed maps each action command string to its
 * handler, and the private load, save and exportpdf helpers act on the model the ModelManager
 * reports as current.
 */
package de.welvelia.trap.controls;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.automata.menu.CreateLearningAutomata;
import de.welvelia.trap.controls.automata.menu.CreateNewAutomata;
import de.welvelia.trap.controls.regExp.CreateNewRegEx;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.mathmodel.ENea;
import de.welvelia.trap.models.automata.mathmodel.Nea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.regExp.visualmodel.VisualRegEx;
import de.welvelia.trap.utils.LoadModel;
import de.welvelia.trap.utils.Options;
import de.welvelia.trap.utils.PDFExport;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.SaveModel;
import de.welvelia.trap.utils.makro.gui.CreateMacroDialog;
import de.welvelia.trap.utils.makro.gui.MacroMenuListener;
import de.welvelia.trap.utils.makro.model.Macro;
import de.welvelia.trap.utils.makro.model.MacroObject;
import de.welvelia.trap.views.About;
import de.welvelia.trap.views.ImagePainter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main menu bar of the application.
 */
public class MainMenu extends JMenuBar implements MenuListener, ActionListener
{
	/** ABOUT_EVENT */
	public static final String ABOUT_EVENT = "About";

	/** MOUSE_FUNCTIONS_EVENT */
	public static final String MOUSE_FUNCTIONS_EVENT = "MouseFunctions";
	
	/** PYTHON_HELP_EVENT */
	public static final String PYTHON_HELP_EVENT = "Python_help";

	/** TRANSITION_FUNCTIONS_EVENT */
	public static final String TRANSITION_FUNCTIONS_EVENT = "transitionFunctions";

	/** NEW_MACRO_EVENT */
	public static final String NEW_MACRO_EVENT = "newmacro";

	/** WARNING_PNG*/
	public static final String WARNING_PNG = "Warning.png";
	
	/** FEATURES_EVENT */
	public static final String FEATURES_EVENT = "Features";

	/** QUIT_EVENT */
	public static final String QUIT_EVENT = "Quit";

	/** NEW_REG_EX_EVENT */
	public static final String NEW_REG_EX_EVENT = "NewRegEx";

	/** NEW_ENEA_EVENT */
	public static final String NEW_ENEA_EVENT = "NewENEA";

	/** NEW_NEA_EVENT */
	public static final String NEW_NEA_EVENT = "NewNEA";

	/** NEW_DEA_EVENT */
	public static final String NEW_DEA_EVENT = "NewDEA";

	/** SAVE_EVENT */
	public static final String SAVE_EVENT = "speichern";

	/** LOAD_EVENT */
	public static final String LOAD_EVENT = "laden";

	/** IMPORT_EVENT */
	public static final String IMPORT_EVENT = "import";

	/** EXPORT_EVENT */
	public static final String EXPORT_EVENT = "export";

	/** OPTIONS_EVENT */
	public static final String OPTIONS_EVENT = "options";

	/** PDF_EXPORT_EVENT */
	public static final String PDF_EXPORT_EVENT = "pdfexport";

	/** LEARNING_AUTOMATA_EVENT */
	public static final String LEARNING_AUTOMATA_EVENT = "LearningAutomata";

	/** X */
	public static final String X = " x ";

	/** LEFT_BRACE */
	public static final String LEFT_BRACE = "(";

	/** RIGHT_BRACE */
	public static final String RIGHT_BRACE = ")";

	/** PIPE */
	public static final String PIPE = " | ";

	/** EMPTY */
	public static final String EMPTY = " ";

	/** EA */
	public static final String EA = "EA";

	/** ERROR */
	public static final String ERROR = Properties.getString("MainMenu.138");

	/** ERROR_WHILE_LOADING_MACRO */
	public static final String ERROR_WHILE_LOADING_MACRO = Properties.getString("MainMenu.139");

	/** ERROR_WHILE_SAVING_MACRO */
	public static final String ERROR_WHILE_SAVING_MACRO = Properties.getString("MainMenu.137");

	/** NO_MODEL */
	public static final String NO_MODEL = Properties.getString("MainMenu.3400");

	/** INFO */
	public static final String INFO = Properties.getString("MainMenu.3500");

	/** FILE */
	public static final String FILE = Properties.getString("MainMenu.3700");

	/** ALREADY_EXISTS */
	public static final String ALREADY_EXISTS = Properties.getString("MainMenu.3800");

	/** INFO2 */
	public static final String INFO2 = Properties.getString("MainMenu.3900");

	/** SAVE */
	public static final String SAVE = Properties.getString("MainMenu.Save2");

	/** SavePath to the Macro File */
	public static final String PATHTOMACROFILE = new StringBuilder(".TrAP") //$NON-NLS-1$
			.append(System.getProperty("file.separator")).append("macro.mcr") //$NON-NLS-1$ //$NON-NLS-2$
			.toString();
	
	/**
	 * Path to the Macro File for the first run
	 */
	public static final String PATHTOFIRSTRUNMACROFILE = "de/welvelia/trap/macro.mcr";  //$NON-NLS-1$

	/**
	 * File for export/import
	 */
	protected static final File IMPORT_EXPORT_FILE = new File(System
			.getProperty("java.io.tmpdir") + "/trap.xml"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * modelManager
	 */
	private final transient ModelManager modelManager;

	/**
	 * visibleOnDEA
	 */
	private final List<JMenuItem> visibleOnDEA;

	/**
	 * visibleOnNEA
	 */
	private final List<JMenuItem> visibleOnNEA;

	/**
	 * visibleOnENEA
	 */
	private final List<JMenuItem> visibleOnENEA;

	/**
	 * visibleOnRegEx
	 */
	private final List<JMenuItem> visibleOnRegEx;
	
	/** Liste der Macros */
	private final List<MacroObject> macros;
	
	/**
	 * Tools submenu that lists the macros; buildMacroMenu clears and refills it from the macros
	 * list whenever that list changes.
	 */
	private final JMenu macromenu;
	
	/** Pfeil */
	private final String pfeil;

	/** NatNumbers */
	private final char natNumbers;

	/** Epsilon */
	private final String epsilon;

	/** dea */
	private final String dea;

	/** nea */
	private final String nea;

	/** enea */
	private final String enea;

	/** regEx */
	private final String regEx;

	/**
	 * currentMenu
	 */
	private List<JMenuItem> currentMenu;

	/**
	 * Erstellt eine MainMenu.
	 * 
	 * @param mM
	 *            mM
	 */
	public MainMenu(ModelManager mM)
	{
		this.modelManager = mM;
		// These four lists start empty and are filled by createSubmenu while the Function menu is
		// built, so they must exist before createFunctionMenu runs.
		this.visibleOnDEA = new ArrayList<JMenuItem>();
		this.visibleOnENEA = new ArrayList<JMenuItem>();
		this.visibleOnNEA = new ArrayList<JMenuItem>();
		this.visibleOnRegEx = new ArrayList<JMenuItem>();

		// Label pieces shared by the New submenu and the Function menu; enea is the epsilon prefix
		// joined to the localized nea label.
		pfeil = " " + '\u2192' + " ";
		epsilon = "" + '\u03B5' + "-";
		natNumbers = '\u2115';
		dea = Properties.getString("Automata.Dea");
		nea = Properties.getString("Automata.Nea");
		enea = epsilon + nea;
		regEx = "RegEx";
		
		// A linked list keeps macros in insertion order, and saveMacros writes them back in that
		// same order.
		macros = new LinkedList<MacroObject>();
		macromenu = new JMenu(Properties.getString("MainMenu.0")); //$NON-NLS-1$
		// Macros are loaded before any menu is built because createToolsMenu calls buildMacroMenu,
		// which reads this list.
		loadMacros();
		
		// The call order sets the order of menus on the bar, since each create method adds its
		// menu to this bar with add.
		createFileMenu();
		createFunctionMenu();
		createToolsMenu();
		createHelpMenu();
	}

	private void loadMacros()
	{
		// Kept outside the try so the finally block can close whatever stream was opened.
		ObjectInputStream in = null;
		
		try
		{
			in = new ObjectInputStream(
					new FileInputStream(new File(PATHTOMACROFILE)));
			// Reads objects one by one until the end of the stream, a null object or an
			// IOException, whichever comes first.
			Object o = null;
			
			while (true)
			{
				try
				{
					// The stream holds no count of its objects, so EOFException is the normal way
					// the loop learns the file is exhausted.
					o = in.readObject();
				} catch (EOFException e)
				{
					// end of the macro file
					break;
				}
				if (o == null)
					break;
				// Objects that are not Macro instances are skipped silently; each Macro is wrapped
				// in a MacroObject for use in the menu.
				if (o instanceof Macro)
					macros.add(new MacroObject((Macro) o));
			}
		} catch (IOException e)
		{
			 // A missing or unreadable macro file, or a corrupt stream, lands here; macros read
			 // before the failure stay in the list and the menu is still built.
			 e.printStackTrace();
			 JOptionPane.showMessageDialog(this, ERROR_WHILE_LOADING_MACRO,
				ERROR, JOptionPane.ERROR_MESSAGE);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, ERROR_WHILE_LOADING_MACRO,
					ERROR, JOptionPane.ERROR_MESSAGE);
		} finally
		{
			// A close failure gets its own dialog but does not undo the macros already read.
			try
			{
				if (in != null)
					in.close();
			} catch (IOException e)
			{
				JOptionPane.showMessageDialog(this, ERROR_WHILE_LOADING_MACRO,
						ERROR, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Rewrites the whole macro file from the in-memory list, converting each MacroObject back into
	 * a Macro so loadMacros can read it again.
	 */
	private void saveMacros()
	{
		ObjectOutputStream out = null;
		
		try
		{
			// FileOutputStream truncates the existing file, so after a successful run the file
			// holds exactly the current list; the relative PATHTOMACROFILE resolves against the
			// working directory.
			out = new ObjectOutputStream(new FileOutputStream(PATHTOMACROFILE));
			for (MacroObject mo : macros)
			{
				// Objects are written in list order, which is the order the next loadMacros will
				// rebuild.
				out.writeObject(new Macro(mo));
			}
		} catch (IOException e) 
		{
			// On a write error the macros stay in memory and the menu keeps showing them; only the
			// file may be incomplete.
			JOptionPane.showMessageDialog(this, ERROR_WHILE_SAVING_MACRO,
					ERROR, JOptionPane.ERROR_MESSAGE);
		} finally
		{
			try
			{
				if (out != null)
					out.close();
			} catch (IOException e)
			{
				JOptionPane.showMessageDialog(this, ERROR_WHILE_SAVING_MACRO,
						ERROR, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Adds a macro and refreshs the MacroMenu
	 * @param mo The new MacroObject
	 */
	public void addMacro(MacroObject mo)
	{
		// The order is update list, rebuild menu, persist, so the menu reflects the change even if
		// saving fails.
		macros.add(mo);
		buildMacroMenu();
		saveMacros();
	}
	
	/**
	 * Removes a macro and refreshs the MacroMenu
	 * @param mo The MacroObject that shall be removed
	 */
	public void removeMacro(MacroObject mo)
	{
		// Removal relies on MacroObject equality; if the object is not in the list nothing is
		// removed, but the menu is rebuilt and the file rewritten anyway.
		macros.remove(mo);
		buildMacroMenu();
		saveMacros();
	}
	
	private void buildMacroMenu()
	{
		// Clearing first keeps repeated calls from duplicating entries.
		macromenu.removeAll();
		JMenuItem menuItem = new JMenuItem(Properties.getString("MainMenu.11")); //$NON-NLS-1$
		menuItem.setActionCommand(NEW_MACRO_EVENT);
		menuItem.addActionListener(this);
		macromenu.add(menuItem);
		// The New Macro entry always comes first, then a separator, then one entry per macro.
		macromenu.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		// Each macro item gets its own MacroMenuListener holding that macro and this menu bar; the
		// description becomes the tooltip.
		for (MacroObject mo : macros)
		{
			menuItem = new JMenuItem(mo.getName());
			menuItem.setToolTipText(mo.getDescription());
			menuItem.addActionListener(new MacroMenuListener(mo, this));
			macromenu.add(menuItem);
		}
	}
	
	/**
	 * Each item's action command is one of the event constants, and actionPerformed tests those
	 * same strings, so a command and its test must change together.
	 */
	private void createFileMenu()
	{
		JMenu menu = new JMenu(Properties.getString("MainMenu.1")); //$NON-NLS-1$
		JMenu submenu = new JMenu(Properties.getString("MainMenu.2")); //$NON-NLS-1$
		
		JMenuItem menuItem = new JMenuItem(dea);
		menuItem.addActionListener(this);
		menuItem.setActionCommand(NEW_DEA_EVENT);
		submenu.add(menuItem);


		menuItem = new JMenuItem(nea);
		menuItem.addActionListener(this);
		menuItem.setActionCommand(NEW_NEA_EVENT);
		submenu.add(menuItem);

		menuItem = new JMenuItem(enea);
		menuItem.setActionCommand("ENEA"); //$NON-NLS-1$
		menuItem.setActionCommand(NEW_ENEA_EVENT);
		menuItem.addActionListener(this);
		submenu.add(menuItem);

		menuItem = new JMenuItem(regEx);
		menuItem.setActionCommand(NEW_REG_EX_EVENT);
		menuItem.addActionListener(this);
		submenu.add(menuItem);

		// The New submenu with its four model types sits at the top of the File menu, followed by
		// load/save, import/export, PDF export and quit groups.
		menu.add(submenu);
		menu.addSeparator();
		
		menuItem = new JMenuItem(Properties.getString("MainMenu.22")); //$NON-NLS-1$
		menuItem.setActionCommand(LOAD_EVENT);
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem(Properties.getString("MainMenu.23")); //$NON-NLS-1$
		menuItem.setActionCommand(SAVE_EVENT);
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menu.addSeparator();

		menuItem = new JMenuItem(Properties.getString("MainMenu.24")); //$NON-NLS-1$
		menuItem.setActionCommand(IMPORT_EVENT);
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem(Properties.getString("MainMenu.25")); //$NON-NLS-1$
		menuItem.setActionCommand(EXPORT_EVENT);
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menu.addSeparator();

		menuItem = new JMenuItem(Properties.getString("MainMenu.26")); //$NON-NLS-1$
		menuItem.setActionCommand(PDF_EXPORT_EVENT);
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menu.addSeparator();

		menuItem = new JMenuItem(Properties.getString("MainMenu.8")); //$NON-NLS-1$
		menuItem.addActionListener(this);
		menuItem.setActionCommand(QUIT_EVENT);
		menu.add(menuItem);

		this.add(menu);
	}

	/**
	 * The Tools menu is added to the bar before its separator and Options item are appended; a
	 * JMenu can take items after it has been placed.
	 */
	private void createToolsMenu()
	{
		JMenu menu = new JMenu(Properties.getString("MainMenu.9")); //$NON-NLS-1$

		JMenuItem menuItem = new JMenuItem(Properties.getString("MainMenu.10")); //$NON-NLS-1$
		menuItem.addActionListener(this);
		menuItem.setActionCommand(LEARNING_AUTOMATA_EVENT);
		menu.add(menuItem);

		// macromenu is placed first and then filled, and later calls to buildMacroMenu refill this
		// same instance in place.
		menu.add(macromenu);
		buildMacroMenu();
		
		this.add(menu);

		menu.add(new JSeparator());

		menuItem = new JMenuItem(Properties.getString("Options.10")); //$NON-NLS-1$
		menuItem.addActionListener(this);
		menuItem.setActionCommand(OPTIONS_EVENT);
		menu.add(menuItem);
	}

	/**
	 * Every help item sends its command back to this listener, where the image dialogs and the
	 * About window are opened.
	 */
	private void createHelpMenu()
	{
		JMenu menu = new JMenu(Properties.getString("MainMenu.13")); //$NON-NLS-1$
		menu.setMnemonic(112);

		JMenuItem menuItem = new JMenuItem(Properties.getString("MainMenu.14")); //$NON-NLS-1$
		menu.add(menuItem);
		menuItem.addActionListener(this);
		menuItem.setActionCommand(FEATURES_EVENT);
		
		menuItem = new JMenuItem(Properties.getString("MainMenu.15")); //$NON-NLS-1$
		menuItem.setActionCommand(MOUSE_FUNCTIONS_EVENT);
		menu.add(menuItem);
		menuItem.addActionListener(this);
		
		menuItem = new JMenuItem(Properties.getString("MainMenu.TransitionCurves")); //$NON-NLS-1$
		menuItem.setActionCommand(TRANSITION_FUNCTIONS_EVENT);
		menu.add(menuItem);
		menuItem.addActionListener(this);
		
		menuItem = new JMenuItem(Properties.getString("MainMenu.Python")); //$NON-NLS-1$
		menuItem.setActionCommand(PYTHON_HELP_EVENT);
		menu.add(menuItem);
		menuItem.addActionListener(this);

		menuItem = new JMenuItem(Properties.getString("MainMenu.16")); //$NON-NLS-1$
		menuItem.addActionListener(this);
		menuItem.setActionCommand(ABOUT_EVENT);
		menu.add(menuItem);

		this.add(menu);
	}

	/**
	 * Adds the menu entries for one algorithm type under parent and records each entry in the
	 * visibleOn lists for the model types that can use it. With several implementations it nests a
	 * submenu named name with one item per implementation; otherwise it adds a single item named
	 * name. It expects getListOf to return at least one implementation, since the single-item
	 * branch reads index 0.
	 */
	private void createSubmenu(JMenu parent, String name, ALGORITHMTYPE algoType)
	{
		List<IAlgorithm> algoImplementations = AlgorithmComponent.getInstance()
				.getListOf(algoType);

		// With two or more implementations each gets its own item labelled by the implementation's
		// name; with exactly one, the item carries the caller's label.
		if (algoImplementations.size() > 1)
		{
			JMenu submenu = new JMenu(name);
			for (int i = 0; i < algoImplementations.size(); i++)
			{
				JMenuItem menuItem = new JMenuItem(algoImplementations.get(i)
						.getName());
				// The loop index is passed so that MainMenuController can pick the matching
				// implementation out of the same list order.
				menuItem.addActionListener(new MainMenuController(algoType, i));
				// Items start disabled and are only enabled by menuSelected when the current
				// model's type has them in its visibleOn list.
				menuItem.setEnabled(false);
				menuItem.setToolTipText(algoImplementations.get(i)
						.getDescription());
				submenu.add(menuItem);
				Set<List<Class<?>>> types = algoImplementations.get(i)
						.getTypesParameter();
				// Only the first class of each parameter signature decides which list the item
				// joins; with signatures [Dea, Dea] and [Nea, Dea] the item lands in both
				// visibleOnDEA and visibleOnNEA. A first class that matches none of the four
				// checks adds the item to no list, and then nothing ever enables it.
				for (List<Class<?>> params : types)
				{
					if (params.get(0).equals(Dea.class))
					{
						visibleOnDEA.add(menuItem);
					} else if (params.get(0).equals(Nea.class))
					{
						visibleOnNEA.add(menuItem);
					} else if (params.get(0).equals(ENea.class))
					{
						visibleOnENEA.add(menuItem);
					} else if (params.get(0).equals(RegEx.class)
							|| params.get(0).equals(IRegEx.class))
					{
						visibleOnRegEx.add(menuItem);
					}
				}
			}
			parent.add(submenu);
		} else
		{
			// The single-implementation branch applies the same registration as above, using
			// implementation 0.
			JMenuItem menuItem = new JMenuItem(name);
			menuItem.addActionListener(new MainMenuController(algoType, 0));
			menuItem.setEnabled(false);
			menuItem.setToolTipText(algoImplementations.get(0).getDescription());
			parent.add(menuItem);

			Set<List<Class<?>>> types = algoImplementations.get(0)
					.getTypesParameter();
			for (List<Class<?>> params : types)
			{
				if (params.get(0).equals(Dea.class))
				{
					visibleOnDEA.add(menuItem);
				} else if (params.get(0).equals(Nea.class))
				{
					visibleOnNEA.add(menuItem);
				} else if (params.get(0).equals(ENea.class))
				{
					visibleOnENEA.add(menuItem);
				} else if (params.get(0).equals(RegEx.class)
						|| params.get(0).equals(IRegEx.class))
				{
					visibleOnRegEx.add(menuItem);
				}
			}
		}
	}

	/**
	 * Fills the Function menu with grouped submenus, one createSubmenu call per algorithm type,
	 * each labelled by its input and output model types joined with the pfeil separator.
	 */
	private void createFunctionMenu()
	{
		JMenu menu = new JMenu(Properties.getString("MainMenu.17")); //$NON-NLS-1$
		this.add(menu);
		// Only this menu gets the MenuListener, so algorithm items are re-enabled or disabled each
		// time the Function menu opens, and at no other time.
		menu.addMenuListener(this);
		JMenu submenu;

		submenu = new JMenu(Properties.getString("MainMenu.18")); //$NON-NLS-1$
		// For example, with the localized nea label "A" and dea label "B", this entry reads "A",
		// the pfeil separator, then "B".
		createSubmenu(submenu, nea + pfeil + dea, ALGORITHMTYPE.NEATODEA);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.21")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + nea, ALGORITHMTYPE.DEATONEA);
		createSubmenu(submenu, enea + pfeil + nea, ALGORITHMTYPE.ENEATONEA);
		createSubmenu(submenu, regEx + pfeil + nea, ALGORITHMTYPE.REGEXTONEA);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.28") + enea); //$NON-NLS-1$
		createSubmenu(submenu, nea + pfeil + enea, ALGORITHMTYPE.NEATOENEA);
		createSubmenu(submenu, regEx + pfeil + enea, ALGORITHMTYPE.REGEXTOENEA);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.36")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + regEx, ALGORITHMTYPE.DEATOREGEX);
		menu.add(submenu);

		menu.add(new JSeparator());

		submenu = new JMenu(Properties.getString("MainMenu.39")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + dea, ALGORITHMTYPE.DEACOMPLEMENT);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.42")); //$NON-NLS-1$
		createSubmenu(submenu, dea + X + dea + pfeil + dea,
				ALGORITHMTYPE.DEAUNION);
		// Labels with two inputs join them with X; LEFT_BRACE, PIPE and RIGHT_BRACE group the
		// accepted second-input types, as in nea x (nea | dea) followed by the separator and nea.
		createSubmenu(submenu, nea + X + LEFT_BRACE + nea + PIPE + dea
				+ RIGHT_BRACE + pfeil + nea, ALGORITHMTYPE.NEAUNION);
		createSubmenu(submenu, enea + X + EA + pfeil + enea,
				ALGORITHMTYPE.ENEAUNION);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.50")); //$NON-NLS-1$
		createSubmenu(submenu, dea + X + dea + pfeil + dea,
				ALGORITHMTYPE.DEAINTERSECTION);
		createSubmenu(submenu, nea + X + LEFT_BRACE + dea + PIPE + nea
				+ RIGHT_BRACE + pfeil + nea, ALGORITHMTYPE.NEAINTERSECTION);
		createSubmenu(submenu, enea + X + EA + pfeil + enea,
				ALGORITHMTYPE.ENEAINTERSECTION);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.57")); //$NON-NLS-1$
		createSubmenu(submenu, EA + X + dea + pfeil + EA,
				ALGORITHMTYPE.SETDIFFERENCE);
		menu.add(submenu);

		menu.add(new JSeparator());

		submenu = new JMenu(Properties.getString("MainMenu.60")); //$NON-NLS-1$
		createSubmenu(submenu, nea + X + LEFT_BRACE + dea + PIPE + nea
				+ RIGHT_BRACE + pfeil + nea, ALGORITHMTYPE.NEACONCATENATION);
		createSubmenu(submenu, enea + X + EA + pfeil + enea,
				ALGORITHMTYPE.ENEACONCATENATION);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.66")); //$NON-NLS-1$
		// natNumbers stands in the label for the second operand of these two algorithm types.
		createSubmenu(submenu, nea + X + natNumbers + pfeil + nea,
				ALGORITHMTYPE.NEACONCATENATIONN);
		createSubmenu(submenu, enea + X + natNumbers + pfeil + enea,
				ALGORITHMTYPE.ENEACONCATENATIONN);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.74")); //$NON-NLS-1$
		createSubmenu(submenu, nea + pfeil + nea,
				ALGORITHMTYPE.NEAITERATION);
		createSubmenu(submenu, enea + pfeil + enea,
				ALGORITHMTYPE.ENEAITERATION);
		menu.add(submenu);

		menu.add(new JSeparator());

		submenu = new JMenu(Properties.getString("MainMenu.80")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + nea, ALGORITHMTYPE.DEAMIRROR);
		createSubmenu(submenu, nea + pfeil + nea, ALGORITHMTYPE.NEAMIRROR);
		createSubmenu(submenu, enea + pfeil + enea, ALGORITHMTYPE.ENEAMIRROR);
		createSubmenu(submenu, regEx + pfeil + regEx, ALGORITHMTYPE.REGEXMIRROR);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.90")); //$NON-NLS-1$
		createSubmenu(submenu, regEx + pfeil + regEx,
				ALGORITHMTYPE.REGEXHOMOMORPHISM);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.InvHomomorphism")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + dea,
				ALGORITHMTYPE.DEAINVERSEHOMOMORPHISM);
		menu.add(submenu);

		menu.add(new JSeparator());

		submenu = new JMenu(Properties.getString("MainMenu.93")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + dea,
				ALGORITHMTYPE.DEAMINIMIZATION);
		menu.add(submenu);

		submenu = new JMenu(Properties.getString("MainMenu.96")); //$NON-NLS-1$
		createSubmenu(submenu, dea + pfeil + dea,
				ALGORITHMTYPE.DEADELETENOTREACHABLE);
		createSubmenu(submenu, nea + pfeil + nea,
				ALGORITHMTYPE.NEADELETENOTREACHABLE);
		createSubmenu(submenu, enea + pfeil + enea,
				ALGORITHMTYPE.ENEADELETENOTREACHABLE);
		menu.add(submenu);


	}

	/**
	 * @param e
	 *            e
	 * 
	 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
	 */
	@Override
	public void menuSelected(MenuEvent e)
	{
		// Items enabled for the previous model are disabled first, because one item can appear in
		// several lists and must not stay enabled for the wrong type.
		if (currentMenu != null)
		{
			for (JMenuItem item : currentMenu)
			{
				item.setEnabled(false);
			}
		}

		// If there is no current model, nothing is re-enabled and every algorithm item stays
		// disabled.
		AbstractVisualModel model = modelManager.getCurrentModel();
		if (model != null)
		{
			// Visual automata are sorted by their math model; the Dea check comes first, so a math
			// model matching more than one instanceof test takes the first branch.
			if (model instanceof VisualEA)
			{
				if (model.getMathModel() instanceof Dea)
				{
					this.currentMenu = this.visibleOnDEA;
					for (JMenuItem item : visibleOnDEA)
					{
						item.setEnabled(true);
					}
				} else if (model.getMathModel() instanceof Nea)
				{
					this.currentMenu = this.visibleOnNEA;
					for (JMenuItem item : visibleOnNEA)
					{
						item.setEnabled(true);
					}
				} else if (model.getMathModel() instanceof ENea)
				{
					this.currentMenu = this.visibleOnENEA;
					for (JMenuItem item : visibleOnENEA)
					{
						item.setEnabled(true);
					}
				}
			} else
			{
				// Any non-automaton visual model enables the RegEx list only if its math model is
				// a RegEx; otherwise currentMenu keeps its old list, whose items are already
				// disabled.
				if (model.getMathModel() instanceof RegEx)
				{
					this.currentMenu = this.visibleOnRegEx;
					for (JMenuItem item : visibleOnRegEx)
					{
						item.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * @param e
	 *            e
	 * 
	 * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
	 */
	@Override
	public void menuDeselected(MenuEvent e)
	{
		// do nothing
	}

	/**
	 * @param e
	 *            e
	 * 
	 * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
	 */
	@Override
	public void menuCanceled(MenuEvent e)
	{
		// do nothing
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Dispatches on the action command string; items whose listener is a MainMenuController or
		// MacroMenuListener never reach this method.
		if (NEW_DEA_EVENT.equals(e.getActionCommand()))
		{
			new CreateNewAutomata(new Dea(), Properties.getString("MainMenu.105")); //$NON-NLS-1$
		} else if (NEW_NEA_EVENT.equals(e.getActionCommand()))
		{
			new CreateNewAutomata(new Nea(), Properties.getString("MainMenu.107")); //$NON-NLS-1$
		} else if (NEW_ENEA_EVENT.equals(e.getActionCommand()))
		{
			new CreateNewAutomata(new ENea(), Properties.getString("MainMenu.109")); //$NON-NLS-1$
		} else if (NEW_REG_EX_EVENT.equals(e.getActionCommand()))
		{
			new CreateNewRegEx();
		} else if (QUIT_EVENT.equals(e.getActionCommand()))
		{
			MainFrame.getInstance().dispose();
		} else if (FEATURES_EVENT.equals(e.getActionCommand()))
		{
			// The Features, MouseFunctions, Python and transition help entries share one pattern:
			// a modal dialog that shows a single image from Properties inside a scroll pane.
			final JFrame f = MainFrame.getInstance();
			final JDialog d = new JDialog(f, Properties
					.getString("MainMenu.116"), false); //$NON-NLS-1$
			d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// The dialog is built non-modal and then switched to modal, so setVisible blocks until
			// it is closed.
			d.setModal(true);

			final ImagePainter image = new ImagePainter(Properties
					.getString("MainMenu.Bild")); //$NON-NLS-1$

			d.add(new JScrollPane(image));

			Dimension imgD = image.getImageDimension();

			// The dialog is centred on the main frame using the image size; with the frame at x
			// 100 and width 800 and an image 400 wide, x is 100 + 400 - 200 = 300.
			d.setLocation(f.getLocation().x + f.getWidth() / 2 - imgD.width
					/ 2, f.getLocation().y + f.getHeight() / 2 - imgD.height
					/ 2);
			// pack runs after setLocation, so the position is computed from the image size, not
			// from the packed dialog size with its scroll pane and borders.
			d.pack();

			d.setVisible(true);
		} else if (MOUSE_FUNCTIONS_EVENT.equals(e.getActionCommand()))
		{
			final JFrame f = MainFrame.getInstance();
			final JDialog d = new JDialog(f, Properties
					.getString("MainMenu.119"), false); //$NON-NLS-1$
			d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			d.setModal(true);

			final ImagePainter image = new ImagePainter(Properties
					.getString("MainMenu.BildMausFunktionen")); //$NON-NLS-1$

			d.add(new JScrollPane(image));

			Dimension imgD = image.getImageDimension();

			d.setLocation(f.getLocation().x + f.getWidth() / 2 - imgD.width
					/ 2, f.getLocation().y + f.getHeight() / 2- imgD.height
					/ 2);

			d.pack();
			d.setVisible(true);
		} else if (PYTHON_HELP_EVENT.equals(e.getActionCommand()))
		{
			final JFrame f = MainFrame.getInstance();
			final JDialog d = new JDialog(f, Properties.getString("MainMenu.PythonTitle"), false); //$NON-NLS-1$
			d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			d.setModal(true);
			
			String imagePath = Properties.getString("MainMenu.PythonImage"); //$NON-NLS-1$

			final ImagePainter image = new ImagePainter(imagePath);

			d.add(new JScrollPane(image));

			final Dimension imgD = image.getImageDimension();

			d.setLocation(f.getLocation().x + f.getWidth() / 2 - imgD.width
					/ 2, f.getLocation().y + f.getHeight() / 2 - imgD.height
					/ 2);
			d.pack();

			d.setVisible(true);
		} else if (TRANSITION_FUNCTIONS_EVENT.equals(e.getActionCommand()))
		{
			final JFrame f = MainFrame.getInstance();
			// This help dialog is opened with an empty title.
			final JDialog d = new JDialog(f, "", false); //$NON-NLS-1$
			d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			d.setModal(true);

			final ImagePainter image = new ImagePainter(Properties.getString("MainMenu.BildTransitionen")); //$NON-NLS-1$

			d.add(new JScrollPane(image));

			Dimension imgD = image.getImageDimension();

			d.setLocation(f.getLocation().x + f.getWidth() / 2 - imgD.width
					/ 2, f.getLocation().y + f.getHeight() / 2- imgD.height
					/ 2);

			d.pack();
			d.setVisible(true);
		} else if (ABOUT_EVENT.equals(e.getActionCommand()))
		{
			new About();
		} else if (LEARNING_AUTOMATA_EVENT.equals(e.getActionCommand()))
		{
			new CreateLearningAutomata();
		} else if (NEW_MACRO_EVENT.equals(e.getActionCommand()))
		{
			new CreateMacroDialog(this, MainFrame.getInstance());
		} else if (LOAD_EVENT.equals(e.getActionCommand()))
		{

			// The chooser opens at the path last stored by a load or save.
			final JFileChooser chooser = new JFileChooser(Options
					.getString("LastLoadSavePath")); //$NON-NLS-1$
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setDialogTitle(Properties.getString("MainMenu.Open")); //$NON-NLS-1$
			final int state = chooser.showOpenDialog(MainFrame.getInstance());

			if (state == JFileChooser.APPROVE_OPTION)
			{
				File file = chooser.getSelectedFile();
				// The stored path is the chosen file's own path, and the save branch updates the
				// same option.
				Options.setPATHLASTLOADSAVE(file.getPath());

				// load file
				load(file);
			}

		} else if (SAVE_EVENT.equals(e.getActionCommand()))
		{
			// Save, export and PDF export all stop with a message when no model is current.
			if (modelManager.getCurrentModel() == null)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						NO_MODEL, INFO,
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			final JFileChooser chooser = new JFileChooser(Options
					.getString("LastLoadSavePath")); //$NON-NLS-1$
			// The proposed file name is the current model's toString plus ".xml".
			chooser
					.setSelectedFile(new File(modelManager.getCurrentModel()
							.toString()
							+ ".xml")); //$NON-NLS-1$
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setDialogTitle(SAVE);
			final int state = chooser.showSaveDialog(MainFrame.getInstance());

			if (state == JFileChooser.APPROVE_OPTION)
			{
				// An existing file triggers an overwrite question with FILE, the file name and
				// ALREADY_EXISTS joined into one message.
				if (chooser.getSelectedFile().exists())
				{
					final int result = JOptionPane
							.showConfirmDialog(MainFrame.getInstance(),
									FILE
											+ (chooser.getSelectedFile()
													.getName()) + ALREADY_EXISTS,
									INFO2,
									JOptionPane.YES_NO_OPTION);

					// Only an explicit No cancels; any other result of the dialog goes on to save.
					if (result == JOptionPane.NO_OPTION)
					{
						return;
					}
				}

				// The path is recorded before saving, so it is stored even if save then fails.
				Options.setPATHLASTLOADSAVE(chooser.getSelectedFile()
						.getPath());

				save(chooser.getSelectedFile());

			}

		} else if (EXPORT_EVENT.equals(e.getActionCommand()))
		{
			if (modelManager.getCurrentModel() == null)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						Properties.getString("MainMenu.4000"), //$NON-NLS-1$
						Properties.getString("MainMenu.4100"), //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Export always writes to the fixed IMPORT_EXPORT_FILE in java.io.tmpdir, for example
			// /tmp/trap.xml, overwriting any earlier export without asking; the success message
			// appears only when save returns true.
			if (save(IMPORT_EXPORT_FILE))
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						Properties.getString("MainMenu.4200"), //$NON-NLS-1$
						Properties.getString("MainMenu.4300"), //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (IMPORT_EVENT.equals(e.getActionCommand()))
		{
			// Import reads back that same temporary file, so it only finds something after an
			// export.
			if (IMPORT_EXPORT_FILE.exists())
			{
				load(IMPORT_EXPORT_FILE);
			} else
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						Properties.getString("MainMenu.4400"), //$NON-NLS-1$
						Properties.getString("MainMenu.4500"), //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (OPTIONS_EVENT.equals(e.getActionCommand()))
		{
			new Options();
		} else if (PDF_EXPORT_EVENT.equals(e.getActionCommand()))
		{

			if (modelManager.getCurrentModel() == null)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						NO_MODEL, INFO,
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// The PDF chooser proposes LastPDFExportpath as the folder and the model's toString
			// plus ".pdf" as the name.
			final JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(new File(Options
					.getString("LastPDFExportpath"), modelManager //$NON-NLS-1$
					.getCurrentModel().toString()
					+ ".pdf")); //$NON-NLS-1$
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setDialogTitle(SAVE);
			final int state = chooser.showSaveDialog(MainFrame.getInstance());

			if (state == JFileChooser.APPROVE_OPTION)
			{
				if (chooser.getSelectedFile().exists())
				{
					final int result = JOptionPane
							.showConfirmDialog(MainFrame.getInstance(),
									FILE
											+ (chooser.getSelectedFile()
													.getName()) + ALREADY_EXISTS,
									INFO2,
									JOptionPane.YES_NO_OPTION);

					if (result == JOptionPane.NO_OPTION)
					{
						return;
					}
				}

				// The absolute path of the chosen file is stored for the next PDF export.
				Options.setPATHLASTPDFEXPORT(chooser.getSelectedFile()
						.getAbsolutePath());

				exportpdf(chooser.getSelectedFile());

			}

		}
	}

	/**
	 * Sends the current model to the matching PDFExport method; a model that is neither a VisualEA
	 * nor a VisualRegEx produces no file and no message.
	 */
	private void exportpdf(File selectedFile)
	{
		AbstractVisualModel avm = this.modelManager.getCurrentModel();
		if (avm instanceof VisualEA )
		{
			PDFExport.exportAutomata(selectedFile, (VisualEA) avm);
		} else if (avm instanceof VisualRegEx)
		{
			PDFExport.exportRegEX(selectedFile, (VisualRegEx) avm);
		}
		
	}

	private void load(File file)
	{
		// checkFile returns null when the file passes its check and a message otherwise; that
		// message is appended to the error dialog.
		String res = LoadModel.checkFile(file);
		if (res == null)
		{

			// A file that passes the check can still yield a null model, which falls through to
			// the error dialog ending in a plain period.
			AbstractVisualModel model = LoadModel.loadFile(file, modelManager);
			if (model != null)
			{

				if (model instanceof VisualEA)
				{
					// only lay out automatically if every state sits at the origin
					boolean layout = true;
					// Automatic layout is asked for only when every state's center is at (0, 0); a
					// single state elsewhere keeps the stored positions, and an automaton with no
					// states counts as all at the origin.
					for (VisualState state : ((VisualEA) model).getStates())
					{
						if (state.getCenter().x != 0
								|| state.getCenter().y != 0)
						{
							layout = false;
							break;
						}
					}
					// The layout flag decides whether addAutomataModel arranges the states; the
					// meaning of the last false argument rests with ModelManager.
					modelManager.addAutomataModel((VisualEA) model, layout,
							false);
				}
				if (model instanceof VisualRegEx)
				{
					modelManager.addRegExModel((VisualRegEx) model);
				}
				// This return skips the error dialog; it is reached only when a model was loaded,
				// whatever its type.
				return;
			}
		}
		// The message joins the localized prefix, the file name and a closing quote, then either
		// "." or a colon, a line break and the checkFile message.
		JOptionPane.showMessageDialog(MainFrame.getInstance(),
				Properties.getString("MainMenu.4800") //$NON-NLS-1$
						+ file.getName()
						+ "'"
						+ (res == null ? "."
								: (": \n" + res)), Properties.getString("MainMenu.5200"), //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Writes the current model to file with the SaveModel method for its type and returns whether
	 * that succeeded; a failure shows an error dialog here, so callers need not show one.
	 */
	private boolean save(File file)
	{
		AbstractVisualModel avm = this.modelManager
				.getCurrentModel();
		boolean saved = false;
		// A null model or one of another type leaves saved false, which leads to the error dialog.
		if (avm instanceof VisualEA)
		{
			saved = SaveModel.saveAutomata((VisualEA) avm, file);
		} else if (avm instanceof VisualRegEx)
		{
			saved = SaveModel.saveRegEx((VisualRegEx) avm, file);
		}

		if (!saved)
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					Properties.getString("MainMenu.5300"), //$NON-NLS-1$
					Properties.getString("MainMenu.5400"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
		}
		// Only the export branch reads this result, to decide whether to show its success message.
		return saved;
	}

}
