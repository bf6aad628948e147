package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.controls.AlgorithmListenerDecicionAlgos;
import de.welvelia.trap.controls.DotDepthListener;
import de.welvelia.trap.controls.EmptinessListener;
import de.welvelia.trap.controls.PermutationFreeListener;
import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.automata.mathmodel.Dea;
import de.welvelia.trap.models.automata.visualmodel.VisualEA;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewChangeListener;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The Class ShowDecicionProblemsSingleDockable displays the decision algorithms emptiness, finiteness, permutation-free, dot-depth L₀₅ and dot-depth B₀₅.
 */
public class ShowDecicionProblemsSingleDockable extends DefaultSingleCDockable implements IModelChangeListener, ActionListener, ITransitionDiagramViewStructureChangeListener, ITransitionDiagramViewChangeListener {

    /** String for a positive result. */
    public static final String TESTEDPOSITIV = Properties.getString("ShowDecicionProblemsSingleDockable.0");

    /** String for a negative result. */
    public static final String TESTEDNEGATIV = Properties.getString("ShowDecicionProblemsSingleDockable.1");

    /** String for test button not pressed. */
    public static final String NOTTESTED = Properties.getString("ShowDecicionProblemsSingleDockable.2");

    /** The question button pressed icon. */
    // PMD:OFF
    private static final String QUESTION_PRESSED_PNG = "QuestionPressed.png";

    /** The question button icon. */
    private static final String QUESTION_PNG = "Question.png";

    /** The permutation-free action command name. */
    private static final String ACTION_PERMUTATIONFREE = "checkPermutationfree";

    /** The finiteness action command name. */
    private static final String ACTION_FINITENESS = "checkFiniteness";

    /** The emptiness action command name. */
    private static final String ACTION_EMPTINESS = "checkEmptyness";

    /** The dot-depth B₀₅ action command name. */
    private static final String ACTION_DOTDEPTH_B = "checkDotDepthB";

    /** The dot-depth L₀₅ action command name. */
    private static final String ACTION_DOTDEPTH_L = "checkDotDepthL";

    // PMD:ON

    /** The model manager. */
    private final ModelManager modelManager = ModelManager.getInstance();

    /** The current visual ea. */
    private VisualEA visualEa;

    /** The label to show the result of the emptiness algorithm. */
    private final JLabel emptynessLabel;


    /** The label to show the result of the finiteness algorithm. */
    private final JLabel finitenessLabel;


    /** The label to show the result of the permutation-free algorithm. */
    private final JLabel permutationfreeLabel;


    /** The label to show the result of the dot-depth B₀₅ algorithm. */
    private final JLabel dotDepthBLabel;


    /** The label to show the result of the dot-depth L₀₅ algorithm. */
    private final JLabel dotDepthLLabel;

    /**
     * Instantiates a new show decicion problems single dockable.
     */
    public ShowDecicionProblemsSingleDockable() {
        // The first argument is the dockable's id. The title is set from the properties below.
        super("Entscheidungsprobleme");

        modelManager.addModelChangeListener(this);

        setCloseable(false);
        setMinimizable(true);
        setMaximizable(true);
        setExternalizable(false);

        setTitleText(Properties.getString("ShowDecicionProblemsSingleDockable.6"));
        setTitleIcon(null);

        // add panels for the decision algorithms
        this.emptynessLabel = new JLabel(NOTTESTED);
        final JPanel emptyness =
                createPanel(this.emptynessLabel, Properties.getString("ShowDecicionProblemsSingleDockable.29"), ACTION_EMPTINESS, Properties.getString("ShowDecicionProblemsSingleDockable.30"));
        this.finitenessLabel = new JLabel(NOTTESTED);
        final JPanel finiteness =
                createPanel(this.finitenessLabel, Properties.getString("ShowDecicionProblemsSingleDockable.31"), ACTION_FINITENESS, Properties.getString("ShowDecicionProblemsSingleDockable.32"));
        this.permutationfreeLabel = new JLabel(NOTTESTED);
        final JPanel permutationfree =
                createPanel(this.permutationfreeLabel, Properties.getString("ShowDecicionProblemsSingleDockable.33"), ACTION_PERMUTATIONFREE, Properties.getString("ShowDecicionProblemsSingleDockable.34"));
        this.dotDepthBLabel = new JLabel(NOTTESTED);
        final JPanel dotDepthB =
                createPanel(this.dotDepthBLabel, Properties.getString("ShowDecicionProblemsSingleDockable.35"), ACTION_DOTDEPTH_B, Properties.getString("ShowDecicionProblemsSingleDockable.36"));
        this.dotDepthLLabel = new JLabel(NOTTESTED);
        final JPanel dotDepthL =
                createPanel(this.dotDepthLLabel, Properties.getString("ShowDecicionProblemsSingleDockable.37"), ACTION_DOTDEPTH_L, Properties.getString("ShowDecicionProblemsSingleDockable.38"));

        // One column with any number of equal-height rows. Dot-depth L is placed before B here,
        // unlike the order in which the labels are built.
        final JPanel all = new JPanel(new GridLayout(0, 1));
        all.add(emptyness);
        all.add(finiteness);
        all.add(permutationfree);
        all.add(dotDepthL);
        all.add(dotDepthB);

        final Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(new JScrollPane(all), BorderLayout.CENTER);

    }

    /**
     * Creates a panel with a name, title and action.
     *
     * @param label the result label
     * @param titel the name of the decision problem
     * @param action the command to execute the algorithm
     * @param description the description text
     * @return the j panel
     */
    private JPanel createPanel(final JLabel label, final String titel, final String action, final String description) {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        final Border border = BorderFactory.createTitledBorder(titel);
        panel.setBorder(border);
        panel.add(label, BorderLayout.CENTER);
        // The button shows only its icon: no border, no focus ring, no filled background, and a
        // different icon while pressed.
        final JButton btn = ImageOrButtonLoader.makeButton(QUESTION_PNG, action, description, this);
        btn.setBorder(null);
        btn.setBorderPainted(false);
        btn.setFocusPainted(false);
        // The pressed icon is loaded through the system class loader by resource name.
        btn.setPressedIcon(new ImageIcon(ClassLoader.getSystemResource(QUESTION_PRESSED_PNG)));
        btn.setContentAreaFilled(false);
        panel.add(btn, BorderLayout.EAST);
        return panel;
    }

    /**
     * Updates the visual ea and all labels if the current model is a Dea.
     */
    @Override
    public void modelChanged() {
        // Only an exact Dea math model updates the view. For any other model the labels keep the
        // results of the last Dea shown.
        if (modelManager.getModels().length > 0 && this.modelManager.getCurrentModel().getMathModel().getClass().equals(Dea.class)) {
            this.visualEa = (VisualEA) this.modelManager.getCurrentModel();
            refreshLabels();
        }
    }

    /**
     * Refresh the result label of all decision algorithms.
     */
    private void refreshLabels() {
        this.emptynessLabel.setText(getStringByAlgo(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEEMTPINESS, this.visualEa));
        this.finitenessLabel.setText(getStringByAlgo(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEFINITENESS, this.visualEa));
        this.permutationfreeLabel.setText(getStringByAlgo(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE, this.visualEa));
        this.dotDepthLLabel.setText(getStringByAlgo(AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHL05, this.visualEa));
        this.dotDepthBLabel.setText(getStringByAlgo(AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHB05, this.visualEa));

    }

    /**
     * Gets the string saved for a decision algorithms.
     *
     * @param type the algorithms type
     * @param vea the current visual ea
     * @return the string by algo
     */
    private String getStringByAlgo(final AlgorithmConstants.ALGORITHMTYPE type, final VisualEA vea) {
        // Results are stored on the VisualEA per algorithm type. Null means that algorithm has not
        // produced a result for this automaton.
        final String result = vea.getAlgoResult(type);
        if (result == null) {
            return NOTTESTED;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * Run the selected algorithm
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        final String cmd = e.getActionCommand();
        IAlgorithm algo;
        AlgorithmListenerDecicionAlgos algoListener;

        // These literals must match the ACTION_* constants that createPanel registers as button
        // commands.
        if ("checkEmptyness".equals(cmd)) {
            algo = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEEMTPINESS, 0);
            // The algorithm gets getEA().copy() rather than the EA the editor holds, since it runs
            // on its own thread while editing continues.
            algo.setParameter(((VisualEA) this.modelManager.getCurrentModel()).getEA().copy(), 0);
            // Emptiness and permutation-free have their own listeners, finiteness uses the base
            // listener, and both dot-depth checks share DotDepthListener.
            algoListener = new EmptinessListener(this.modelManager, (VisualEA) this.modelManager.getCurrentModel());
        } else if ("checkFiniteness".equals(cmd)) {
            algo = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEFINITENESS, 0);
            algo.setParameter(((VisualEA) this.modelManager.getCurrentModel()).getEA().copy(), 0);
            algoListener = new AlgorithmListenerDecicionAlgos(this.modelManager, (VisualEA) this.modelManager.getCurrentModel());
        } else if ("checkPermutationfree".equals(cmd)) {
            algo = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE, 0);
            algo.setParameter(((VisualEA) this.modelManager.getCurrentModel()).getEA().copy(), 0);
            algoListener = new PermutationFreeListener(this.modelManager, (VisualEA) this.modelManager.getCurrentModel());
        } else if ("checkDotDepthB".equals(cmd)) {
            algo = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHB05, 0);
            algo.setParameter(((VisualEA) this.modelManager.getCurrentModel()).getEA().copy(), 0);
            algoListener = new DotDepthListener(this.modelManager, (VisualEA) this.modelManager.getCurrentModel());
        } else if ("checkDotDepthL".equals(cmd)) {
            algo = AlgorithmComponent.getInstance().getAlgorithm(AlgorithmConstants.ALGORITHMTYPE.DEADOTDEPTHL05, 0);
            algo.setParameter(((VisualEA) this.modelManager.getCurrentModel()).getEA().copy(), 0);
            algoListener = new DotDepthListener(this.modelManager, (VisualEA) this.modelManager.getCurrentModel());
        } else {
            return;
        }

        // The console is cleared before every request, even when the precondition then fails.
        this.modelManager.clearConsole();
        // The listener is attached before the precondition check. Results reach the view only
        // through it.
        algo.addListener(algoListener);
        // The algorithm runs only if its precondition holds, and then on a new thread so the Swing
        // event thread is not blocked.
        if (algo.checkPrecondition()) {
            final Thread t = new Thread(algo);
            t.start();
        }
    }

    /* (non-Javadoc)
     * @see de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener#structureChanged()
     * Update the visual ea and all labels.
     */
    @Override
    public void structureChanged() {
        // Structure edits refresh the labels from the results stored on the current Dea.
        if (this.modelManager.getCurrentModel() != null && this.modelManager.getCurrentModel().getMathModel().getClass().equals(Dea.class)) {
            this.visualEa = (VisualEA) this.modelManager.getCurrentModel();
            refreshLabels();
        }
    }

    @Override
    public void visualModelChanged() {
        // Visual changes refresh the labels too, so they follow the current automaton.
        if (this.modelManager.getCurrentModel() != null && this.modelManager.getCurrentModel().getMathModel().getClass().equals(Dea.class)) {
            this.visualEa = (VisualEA) this.modelManager.getCurrentModel();
            refreshLabels();
        }
    }
}
