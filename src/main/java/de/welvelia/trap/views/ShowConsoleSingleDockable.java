package de.welvelia.trap.views;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

import de.welvelia.trap.models.IModelChangeListener;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays a ScrollPane and shows the console output of the current model.
 * Initially an empty TextArea is shown.
 */
public class ShowConsoleSingleDockable extends DefaultSingleCDockable implements IModelChangeListener, ITransitionDiagramViewStructureChangeListener {

    /** The background panel. */
    private final JPanel background;

    /** The model manager. */
    private final ModelManager modelManager = ModelManager.getInstance();

    /**
     * Initializes the ScrollPane and displays an empty TextArea.
     */
    public ShowConsoleSingleDockable() {
        // The first argument is the dockable's id. The title comes from the properties below.
        super("Console");

        this.modelManager.addModelChangeListener(this);

        this.setCloseable(false);
        this.setMinimizable(true);
        this.setMaximizable(true);
        this.setExternalizable(false);

        this.setTitleText(Properties.getString("ShowConsoleSingleDockable.1"));
        this.setTitleIcon(null);

        this.background = new JPanel();
        this.background.setLayout(new BorderLayout());

        // Placeholder shown until the first modelChanged replaces it.
        this.background.add(new JTextArea());

        final Container content = this.getContentPane();

        content.setLayout(new BorderLayout());
        content.add(new JScrollPane(this.background), BorderLayout.CENTER);

    }

    /* (non-Javadoc)
     * @see de.welvelia.trap.views.automata.interfaces.ITransitionDiagramViewStructureChangeListener#structureChanged()
     */
    @Override
    public void structureChanged() {
        // The current model is re-checked on every structure edit. The returned validity is not
        // used here.
        this.modelManager.checkIfCurrentModelIsValid(true);
    }

    /* (non-Javadoc)
     * @see de.welvelia.trap.models.IModelChangeListener#modelChanged()
     */
    @Override
    public void modelChanged() {
        // remove old content and add the current console output
        this.background.removeAll();
        // removeAll runs first, so with no current model the panel ends up empty.
        if (this.modelManager.getCurrentModel() != null) {
            // The text area belongs to the model. Swing removes a component from its previous
            // parent when it is added here.
            this.background.add(this.modelManager.getCurrentModel().getConsoleTextArea(), BorderLayout.CENTER);
        }
        this.background.revalidate();
        this.background.repaint();
    }
}
