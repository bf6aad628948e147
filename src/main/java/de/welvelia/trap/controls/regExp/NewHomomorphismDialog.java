/*
 * Modal dialog for defining a homomorphism on a regular expression: the user types a target
 * alphabet as one string and a replacement word for each symbol of the expression's alphabet. The
 * constructor builds the form, caps its height, centers it and shows it, and because the dialog is
 * modal it blocks until the dialog is disposed. Check and OK both call checkPrecondition. That
 * method parses the target alphabet, collects the word map into h and asks the homomorphism
 * algorithm to validate the three parameters. OK then runs the algorithm and adds the resulting
 * expression to the ModelManager as a new model.
 */
package de.welvelia.trap.controls.regExp;

import de.welvelia.trap.algorithms.AlgorithmComponent;
import de.welvelia.trap.algorithms.AlgorithmConstants;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;
import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.controls.AutoSelectingTextField;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.utilities.AbstractToken;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.models.utilities.CharTokenSet;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.models.utilities.interfaces.ICharTokenSet;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NewHomomorphismDialog extends JDialog implements ActionListener {
	private static final String CHECK_EVENT = "check";

	/**
	 * Closes one bold item and opens the next, so the reserved symbols in the alphabet label read
	 * as a bold, comma-separated list.
	 */
	private static final String HTML = "</b>, <b>";

	/**
	 * Placeholder shown in an empty replacement field; it stands for the empty word and becomes ""
	 * when h is built.
	 */
	private final static String DEFAULT_WORD = "\u03b5";

	private static final long serialVersionUID = 1L;

	private static final String OK = "OK";

	private static final String CANCEL = "CANCEL";

	private final ICharTokenSet sigma1;

	/**
	 * Rebuilt on every check; maps each source symbol to its replacement word, with the empty word
	 * stored as "".
	 */
	private Map<AbstractToken, String> h;

	private final AutoSelectingTextField inputSigma2;

	/**
	 * Insertion-ordered, so the rows and the building of h follow the order of sigma1's
	 * getAllChars.
	 */
	private final Map<AbstractToken, AutoSelectingTextField> definitions;

	private final JTextArea status;

	private RegEx regEx;

	private final transient ModelManager modelManager;

	public NewHomomorphismDialog(final JFrame parent, final RegEx reg,
			final ModelManager modelManager) {
		super(parent, Properties.getString("NewHomomorphismDialog.3"), true);
		this.sigma1 = reg.getSigma();
		this.regEx = reg;
		this.modelManager = modelManager;
		this.h = null;
		this.inputSigma2 = new AutoSelectingTextField();
		this.definitions = new LinkedHashMap<AbstractToken, AutoSelectingTextField>(this.sigma1.numberOfCharToken());
		this.setLayout(new BorderLayout());
		Border in = BorderFactory.createTitledBorder(Properties.getString("NewHomomorphismDialog.4"));
		Border out = BorderFactory.createEmptyBorder(0, 0, 10, 0);
		final Border alphabetBorder = BorderFactory.createCompoundBorder(out, in);
		final JPanel alphabetPanel = new JPanel(new BorderLayout());
		alphabetPanel.setBorder(alphabetBorder);
		alphabetPanel.add(
			new JLabel("<html><body>" + Properties.getString("NewHomomorphismDialog.8") + "<b>" + '\u00b0' + HTML + '(' + HTML
					+ ')'
					+ HTML + '+'
					+ HTML + '\u2205'
					+ HTML + '\u03b5' + HTML + '*'
					+ "</b></body></html>\n"),
			BorderLayout.CENTER);
		alphabetPanel.add(this.inputSigma2, BorderLayout.SOUTH);
		final JPanel definitionPanel = new JPanel(new BorderLayout());
		final Border definitionBorder = BorderFactory.createTitledBorder(Properties.getString("NewHomomorphismDialog.17"));
		definitionPanel.setBorder(definitionBorder);
		// One grid row per source symbol, each pairing a symbol label and an arrow with its word
		// field.
		final JPanel textFields = new JPanel(new GridLayout(this.sigma1.numberOfCharToken(), 0));
		for (final AbstractToken t : this.sigma1.getAllChars()) {
			final JPanel row = new JPanel(new GridLayout(0, 2));
			final JPanel col = new JPanel(new GridLayout(0, 2));
			final AutoSelectingTextField tf = new AutoSelectingTextField() {
				private static final long serialVersionUID = 1L;

				@Override
				public void focusGained(final FocusEvent ev) {
					super.focusGained(ev);
					if (this.getText().trim().equals(DEFAULT_WORD)) {
						this.setText("");
					}
				}

				@Override
				public void focusLost(final FocusEvent ev) {
					super.focusLost(ev);
					if (this.getText().trim().length() == 0 || this.getText().trim().equals(DEFAULT_WORD)) {
						this.setText(DEFAULT_WORD);
					}
				}
			};
			tf.setText(DEFAULT_WORD);
			col.add(new JLabel(t.toString(), SwingConstants.CENTER));
			col.add(new JLabel("\u2192", SwingConstants.CENTER));
			row.add(col);
			row.add(tf);
			textFields.add(row);
			this.definitions.put(t, tf);
		}
		final JScrollPane scrollPane = new JScrollPane(textFields);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		definitionPanel.add(scrollPane, BorderLayout.CENTER);
		final JPanel south = new JPanel();
		in = BorderFactory.createTitledBorder(Properties.getString("NewHomomorphismDialog.20"));
		out = BorderFactory.createEmptyBorder(10, 0, 0, 0);
		final Border statusBorder = BorderFactory.createCompoundBorder(out, in);
		south.setBorder(statusBorder);
		south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
		this.status = new JTextArea(Properties.getString("NewHomomorphismDialog.21"));
		this.status.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.status.setEditable(false);
		this.status.setRows(3);
		final JScrollPane statusPane = new JScrollPane(this.status);
		south.add(statusPane);
		final JPanel buttonPanel = new JPanel();
		final JButton okButton = new JButton(Properties.getString("NewHomomorphismDialog.23"));
		okButton.setActionCommand(OK);
		okButton.addActionListener(this);
		final JButton cancelButton = new JButton(Properties.getString("NewHomomorphismDialog.24"));
		cancelButton.setActionCommand(CANCEL);
		cancelButton.addActionListener(this);
		final JButton check = new JButton(Properties.getString("NewHomomorphismDialog.25"));
		check.setActionCommand(CHECK_EVENT);
		check.addActionListener(this);
		buttonPanel.add(cancelButton);
		buttonPanel.add(check);
		buttonPanel.add(okButton);
		south.add(buttonPanel);
		this.add(alphabetPanel, BorderLayout.NORTH);
		this.add(definitionPanel, BorderLayout.CENTER);
		this.add(south, BorderLayout.SOUTH);
		this.setResizable(false);
		this.pack();
		// pack sizes the dialog to fit all rows; with many symbols the height is cut to 300, and
		// the row pane's always-visible vertical scroll bar takes the overflow.
		if (this.getSize().getHeight() > 300) {
			this.setSize((int) this.getSize().getWidth(), 300);
		}
		final Vector2d center = MainFrame.getCenterOfApplication();
		this.setLocation((int) center.x - this.getWidth() / 2, (int) center.y - this.getHeight() / 2);
		this.setVisible(true);
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		final String command = evt.getActionCommand();
		// OK validates, runs the algorithm and stores result[0] as a new RegEx model under a fresh
		// name; it leaves the dialog open.
		if (command.equals(OK)) {
			final IAlgorithm algo = this.checkPrecondition();
			if (algo != null) {
				algo.run();
				final RegEx result = (RegEx) algo.getResult()[0];
				this.modelManager.addRegExModel(this.modelManager.getNewModelName(RegEx.class, "RegEx"), result);
			}
		} else if (command.equals(CANCEL)) {
			this.dispose();
		} else if (CHECK_EVENT.equals(command)) {
			// Check only fills the status area; the returned algorithm is dropped.
			this.checkPrecondition();
		}
	}

	/**
	 * Returns a ready algorithm when the input is valid, or null after writing the reason into the
	 * status area; the status is cleared first, so each call shows only its own result.
	 */
	private IAlgorithm checkPrecondition() {
		final CharTokenSet sigma2 = new CharTokenSet();
		final char[] input = this.inputSigma2.getText().toCharArray();
		this.status.setText("");
		for (int i = 0; i < input.length; i++) {
			final CharToken newToken = new CharToken(input[i]);
			// Stops at the first reserved symbol or repeat. For example, input "ab a" adds a and
			// b, skips the space, then halts at the second a and names "a".
			if (StringConstants.isSpecialRegExToken(input[i]) || sigma2.containsCharToken(newToken)) {
				this.status.append(Properties.getString("NewHomomorphismDialog.0") + "\"" + input[i] + "\".\n");
				return null;
			}
			// Spaces act as separators and never enter sigma2, so repeated spaces never trip the
			// duplicate test.
			if (input[i] != ' ') {
				sigma2.addCharToken(newToken);
			}
		}
		this.h = new HashMap<AbstractToken, String>();
		for (final AbstractToken t : this.definitions.keySet()) {
			String word = this.definitions.get(t).getText();
			// A field with empty text gets no entry in h; a row showing ε maps its token to "",
			// and a row "ab" maps it to "ab".
			if (word != null && word.length() > 0) {
				if (word.equals(String.valueOf('\u03b5'))) {
					word = "";
				}

				this.h.put(t, word);
			}
		}

		// Parameter order is fixed: 0 is the source expression, 1 the target alphabet, 2 the word
		// map.
		final IAlgorithm algo = AlgorithmComponent.getInstance().getAlgorithm(
				AlgorithmConstants.ALGORITHMTYPE.REGEXHOMOMORPHISM, 0);
		algo.setParameter(this.regEx, 0);
		algo.setParameter(sigma2, 1);
		algo.setParameter(this.h, 2);
		if (algo.checkPrecondition()) {
			this.status.setText(Properties.getString("NewHomomorphismDialog.34"));
			return algo;
		}
		this.status.setText(Properties.getString("NewHomomorphismDialog.35") + " \n");
		// On failure, the algorithm's own messages are appended below the general error line.
		for (final String string : algo.getMessages()) {
			this.status.append(string);
		}

		return null;
	}

	/**
	 * Returns only after the modal dialog has been disposed.
	 */
	public static void showDialog(final JFrame parent, final ModelManager modelManager, final RegEx regEx) {
		new NewHomomorphismDialog(parent, regEx, modelManager);
	}

}
