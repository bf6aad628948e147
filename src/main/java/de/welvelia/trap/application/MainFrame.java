package de.welvelia.trap.application;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.event.CDockableStateListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.mode.ExtendedMode;

import de.welvelia.trap.controls.ButtonMenu;
import de.welvelia.trap.controls.MainMenu;
import de.welvelia.trap.controls.MultiDockingFocusListener;
import de.welvelia.trap.models.AbstractVisualModel;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.utils.Options;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.ImagePainter;
import de.welvelia.trap.views.ShowAnimationAreaSingleDockable;
import de.welvelia.trap.views.ShowConsoleSingleDockable;
import de.welvelia.trap.views.ShowDecicionProblemsSingleDockable;
import de.welvelia.trap.views.ShowRegExSingleDockable;
import de.welvelia.trap.views.ShowSigmaSingleDockable;
import de.welvelia.trap.views.ShowStatesSingleDockable;
import de.welvelia.trap.views.ShowTransitionsSingleDockable;
import de.welvelia.trap.views.TestAreaSingleDockable;
import de.welvelia.trap.views.automata.multidockable.GraphDrawingAreaMultipleDockable;
import de.welvelia.trap.views.automata.multidockable.TrAPGraph;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Hauptfenster der Anwendung (Singleton): Menü, Buttonleiste und die Docking-Views.
 */
public final class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static MainFrame instance;

	private final CControl control;
	private final CWorkingArea workingArea;
	private final TrAPGraph graphFactory;

	private final ShowStatesSingleDockable states;
	private final ShowTransitionsSingleDockable transitions;
	private final ShowSigmaSingleDockable sigma;
	private final ShowRegExSingleDockable regEx;
	private final ShowConsoleSingleDockable console;
	private final ShowDecicionProblemsSingleDockable decicionProblems;
	private final ShowAnimationAreaSingleDockable animation;
	private final TestAreaSingleDockable testArea;

	private MainFrame() {
		super("TrAP");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final MainMenu menu = new MainMenu(ModelManager.getInstance());
		setJMenuBar(menu);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new ButtonMenu(menu), BorderLayout.NORTH);

		control = new CControl(this);
		getContentPane().add(control.getContentArea(), BorderLayout.CENTER);

		graphFactory = new TrAPGraph();
		control.addMultipleDockableFactory("TrAPGraph", graphFactory);
		workingArea = control.createWorkingArea("graphs");

		states = new ShowStatesSingleDockable();
		transitions = new ShowTransitionsSingleDockable();
		sigma = new ShowSigmaSingleDockable();
		regEx = new ShowRegExSingleDockable();
		console = new ShowConsoleSingleDockable();
		decicionProblems = new ShowDecicionProblemsSingleDockable();
		animation = new ShowAnimationAreaSingleDockable();
		testArea = new TestAreaSingleDockable();

		// Graphen in der Mitte, Entscheidungsprobleme links, Zustände/Übergänge/Sigma rechts
		// (der RegEx-View liegt im selben Stapel wie die Zustände), unten Konsole, Test und Simulation.
		final CGrid grid = new CGrid(control);
		grid.add(0, 0, 1, 3, decicionProblems);
		grid.add(1, 0, 3, 3, workingArea);
		grid.add(4, 0, 1, 1, states, regEx);
		grid.add(4, 1, 1, 1, transitions);
		grid.add(4, 2, 1, 1, sigma);
		grid.add(0, 3, 1.75, 1, console);
		grid.add(1.75, 3, 1.75, 1, testArea);
		grid.add(3.5, 3, 1.5, 1, animation);
		control.getContentArea().deploy(grid);

		// Without a model no view is shown.
		setAllViewsVisible(false);

		setSize(1024, 768);
		setLocationRelativeTo(null);
	}

	public static MainFrame getInstance() {
		if (instance == null) {
			loadOptions();
			inEventDispatchThread(() -> instance = new MainFrame());
		}
		return instance;
	}

	/**
	 * Opens a graph tab that shows the diagram view of the model. Focusing the tab makes the model
	 * the current one, closing it removes the model.
	 */
	public void openNewMultiDockable(final String name, final AbstractVisualModel model) {
		final GraphDrawingAreaMultipleDockable dockable = new GraphDrawingAreaMultipleDockable(graphFactory);
		final JPanel view = model.getDiagramView();
		view.setName(name);
		dockable.getPicture().setName(name);
		dockable.setPicture(view);

		dockable.addFocusListener(new MultiDockingFocusListener(ModelManager.getInstance(), model));
		dockable.addCDockableStateListener(new CDockableStateListener() {
			@Override
			public void visibilityChanged(CDockable d) {
				if (!d.isVisible()) {
					ModelManager.getInstance().removeModel(model);
				}
			}

			@Override
			public void extendedModeChanged(CDockable d, ExtendedMode mode) {
			}
		});

		// die Views folgen den Änderungen des Modells
		model.addStructureListener(states);
		model.addStructureListener(transitions);
		model.addStructureListener(sigma);
		model.addStructureListener(console);
		model.addStructureListener(decicionProblems);
		model.addStructureListener(animation);
		model.addViewListener(decicionProblems);

		// models are also made by algorithm threads; the new tab comes to the front and its model
		// becomes the current one
		inEventDispatchThread(() -> {
			workingArea.show(dockable).toFront();
			ModelManager.getInstance().setCurrentModel(model);
		});
	}

	/**
	 * Automata views plus the decision problems.
	 */
	public void setDeaViewsVisible(final boolean visible) {
		setAutomataViewsVisible(visible);
		showView(decicionProblems, visible);
	}

	public void setAutomataViewsVisible(final boolean visible) {
		showView(regEx, false);
		showView(decicionProblems, false);
		showView(states, visible);
		showView(transitions, visible);
		showView(sigma, visible);
		showView(console, visible);
		showView(testArea, visible);
		showView(animation, visible);
	}

	public void setRegExViewsVisible(final boolean visible) {
		showView(states, false);
		showView(transitions, false);
		showView(decicionProblems, false);
		showView(animation, false);
		showView(regEx, visible);
		showView(sigma, visible);
		showView(console, visible);
		showView(testArea, visible);
	}

	public void setAllViewsVisible(final boolean visible) {
		showView(states, visible);
		showView(transitions, visible);
		showView(sigma, visible);
		showView(regEx, visible);
		showView(console, visible);
		showView(decicionProblems, visible);
		showView(animation, visible);
		showView(testArea, visible);
	}

	private void showView(final CDockable view, final boolean visible) {
		// a graph tab that gets the focus or is closed switches the views while DockingFrames
		// still holds its lock; then they are switched once it is released
		inEventDispatchThread(() -> control.getController().getHierarchyLock().onRelease(() -> {
			view.setVisible(visible);
			// the layout algorithms read the size of the diagram view
			validate();
		}));
	}

	/**
	 * Runs a change of the docking layout in the event dispatch thread and waits for it.
	 */
	private static void inEventDispatchThread(final Runnable run) {
		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(run);
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for the folder of the GraphViz programs and stores it in the options.
	 *
	 * @param notFound true if GraphViz could not be found, then a hint is shown first
	 * @return -1 if the user cancelled, else 0
	 */
	public int setPathToGraphViz(final boolean notFound) {
		if (notFound) {
			JOptionPane.showMessageDialog(this, Properties.getString("MainFrame.GraphVizNotFound"),
					Properties.getString("MainFrame.Hint"), JOptionPane.WARNING_MESSAGE,
					new ImagePainter("Warning.png").getIcon());
		}
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(Properties.getString("MainFrame.EnterPath"));
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return -1;
		}
		Options.setOption(Options.PATHTOGRAPHVIZ, chooser.getSelectedFile().getAbsolutePath());
		return 0;
	}

	public static Vector2d getCenterOfApplication() {
		final MainFrame f = getInstance();
		return new Vector2d(f.getX() + f.getWidth() / 2, f.getY() + f.getHeight() / 2);
	}

	/**
	 * Options and macros are saved on every change, so closing just ends the program.
	 */
	@Override
	public void dispose() {
		super.dispose();
		System.exit(0);
	}

	/**
	 * Copies a bundled first-run file to the given path if it is not there yet.
	 */
	private static void copyFirstRunFile(final String resource, final String path) {
		if (!new File(path).exists()) {
			try (InputStream in = ClassLoader.getSystemResourceAsStream(resource)) {
				Files.copy(in, Paths.get(path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Options und Makros liegen in .TrAP/ im Arbeitsordner; beim ersten Start werden die
	 * mitgelieferten Dateien dorthin kopiert. Then the options and their language are loaded.
	 */
	private static void loadOptions() {
		final File folder = new File(".TrAP");
		if (!folder.isDirectory() && !folder.mkdir() || !folder.canWrite()) {
			JOptionPane.showMessageDialog(null, Properties.getString("MainFrame.NotEnoughRights"),
					Properties.getString("MainFrame.Hint"), JOptionPane.WARNING_MESSAGE,
					new ImagePainter("Warning.png").getIcon());
		}
		copyFirstRunFile(Options.PATHTOFIRSTRUNOPTION, Options.PATHTOOPTIONSFILE);
		Options.loadOptions();
		final String language = Options.getString(Options.LANGUAGE);
		if (language != null) {
			Properties.setLanguage(language);
		}
		// MainMenu reads its texts when the class is loaded, so it is touched only after the
		// language is set.
		copyFirstRunFile(MainMenu.PATHTOFIRSTRUNMACROFILE, MainMenu.PATHTOMACROFILE);
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(() -> getInstance().setVisible(true));
	}
}
