package de.welvelia.trap.controls.regExp;

import de.welvelia.trap.application.MainFrame;
import de.welvelia.trap.models.ModelManager;
import de.welvelia.trap.models.regExp.interfaces.IRegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegEx;
import de.welvelia.trap.models.regExp.mathmodel.RegExParser;
import de.welvelia.trap.models.regExp.mathmodel.RegExParserException;
import de.welvelia.trap.models.utilities.StringConstants;
import de.welvelia.trap.utils.Properties;
import de.welvelia.trap.utils.Vector2d;
import de.welvelia.trap.views.ImagePainter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Modal dialog that creates a regular expression model from a name, an alphabet and an expression.
 * The alphabet is either taken automatically from the expression or chosen by hand.
 */
public class CreateNewRegEx extends JDialog implements ActionListener, ItemListener {

	private static final long serialVersionUID = 5478044013455289232L;

	protected final JTextField regExField;
	
	private final static String OK = "ok", CANCEL = "cancel";
	
	/**
	 * check boxes where the user can choose the alphabet
	 */
	private final ArrayList<JCheckBox> alphabet;
	
	/**
	 * text filed used for defining or showing the alphabet
	 */
	private final JTextField alphabetField;
	
	/**
	 * text label for the {@link CreateNewRegEx#alphabetField}
	 */
	private final JLabel alphabetLabel;
	
	/**
	 * buttons on the dialog
	 */
	private final JButton okBtn, cancelBtn;
	
	/**
	 * the modelManager used for creating a new regular expression
	 */
	private final transient ModelManager modelManager;

	/**
	 * the default name for the regular expression
	 */
	private final String defaultName;
	
	/**
	 * the text field wher the name can be entered
	 */
	private final JTextField nameTextField;

	/**
	 * the check box to switch beween automatic 
	 * and manual alphabet
	 */
	private final JCheckBox cb;

	public CreateNewRegEx() {
		
		super(MainFrame.getInstance());	
		this.setTitle(Properties.getString("CreateNewRegEx.1"));

		this.modelManager = ModelManager.getInstance();
		//sets the layout
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
		
		this.setResizable(true);
		// Because the dialog is modal, setVisible(true) at the end of the constructor blocks until
		// the dialog is disposed. Every field must be initialized before that call.
		this.setModal(true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		//init text field for the regexpr
		this.regExField = new JTextField();
		
		{//init the name selection panel
			
			final JPanel gridPanel = new JPanel();
			gridPanel.setLayout(new BoxLayout(gridPanel, BoxLayout.PAGE_AXIS));
		
			JPanel namePanel = new JPanel(new BorderLayout());
			
			Border namePanelBorder= BorderFactory.createTitledBorder(Properties.getString("CreateNewRegEx.2"));
			namePanel.setBorder(namePanelBorder);
	
			//name-text field
			this.defaultName = this.modelManager.getNewModelName(RegEx.class, "RegEx");
			this.nameTextField = new JTextField(this.defaultName);
			namePanel.add(nameTextField,BorderLayout.CENTER);
			gridPanel.add(namePanel);
			gridPanel.add(Box.createVerticalStrut(10));
	      
			this.add(gridPanel);
			this.add(Box.createVerticalStrut(10));
		}

		{//init the alphabet panel
			final JPanel alphabetPanel = new JPanel();
			alphabetPanel.setLayout(new BoxLayout(alphabetPanel,BoxLayout.Y_AXIS));		
			final Border alphabetBorder = BorderFactory.createTitledBorder(Properties.getString("CreateNewRegEx.4"));
			alphabetPanel.setBorder(alphabetBorder);
			
			//autocheck it
			final JPanel checkBoxPanel = new JPanel();
			this.cb = new JCheckBox(Properties.getString("CreateNewRegEx.5"));
			this.cb.addItemListener(this);
			checkBoxPanel.add(this.cb);
			checkBoxPanel.setLayout(new GridLayout(0,1));
	
			alphabetPanel.add(checkBoxPanel);
			alphabetPanel.add(Box.createVerticalStrut(20));
			
			//check boxes for the alphabet
			this.alphabet = new ArrayList<JCheckBox>();
			// Each label's first character becomes an alphabet symbol when its box is checked.
			String[] titel = {"0","1","2","a","b","c"};
			
			//put the first 3 check boxes into one line and the other in the next
			JPanel numbers = new JPanel(new GridLayout(0,3));
			JPanel chars = new JPanel(new GridLayout(0,3));
			for (int i = 0; i< titel.length;i++){
				
				JCheckBox newBox = new JCheckBox(titel[i]);
				this.alphabet.add(newBox);
				// Indices 0 to 2 fill the first three-column row, and the rest fill the second.
				if (i < 3) numbers.add(newBox);
				else chars.add(newBox);
			}
	
			checkBoxPanel.add(numbers);
			checkBoxPanel.add(chars);
			
			//label for the input field for the alphabet
			JPanel alphabetLabelPanel = new JPanel(new BorderLayout());
			alphabetLabelPanel.setSize(new Dimension(200,20));
			alphabetLabel = new JLabel(Properties.getString("CreateNewRegEx.12"));
			alphabetLabelPanel.add(alphabetLabel,BorderLayout.WEST);
			
			//Input Field for the alphabet
			this.alphabetField = new JTextField();
			this.alphabetField.setToolTipText(Properties.getString("CreateNewRegEx.13"));
			
			alphabetPanel.add(alphabetLabelPanel);
			alphabetPanel.add(this.alphabetField);
			
			this.add(alphabetPanel);
			this.add(Box.createVerticalStrut(10));
			
		}
	  
		{//the input panel for the RegularExpression
	      
			final JPanel regExInputPanel = new JPanel();
			regExInputPanel.setLayout(new BoxLayout(regExInputPanel, BoxLayout.PAGE_AXIS));
	      
			final Border regExInputPanelBorder = BorderFactory.createTitledBorder(Properties.getString("CreateNewRegEx.14"));
			regExInputPanel.setBorder(regExInputPanelBorder);
			
			/*inits the buttons that insert the special tokens into the input field*/ 
			final JButton epsilon = createTokenButton( '\u03b5' );
			final JButton or = createTokenButton( '+' );
			final JButton star = createTokenButton( '*' );
			final JButton emptySet = createTokenButton( '\u2205' );
			
			final JPanel helpButtons = new JPanel();		
			helpButtons.add(epsilon);
			helpButtons.add(emptySet);
			helpButtons.add(or);
			helpButtons.add(star);
	
			regExInputPanel.add(helpButtons);
			regExInputPanel.add(this.regExField);
	
			this.add(regExInputPanel);
			this.add(Box.createVerticalStrut(10));
		}
	
		{//inits the buttons on the buttonPanel to OK and Cancel
			final JPanel buttons = new JPanel();
		
			this.okBtn = new JButton(Properties.getString("CreateNewRegEx.6"));
			this.okBtn.setActionCommand(CreateNewRegEx.OK);
			this.okBtn.addActionListener(this);
			buttons.add(okBtn);
			
			this.cancelBtn = new JButton(Properties.getString("CreateNewRegEx.15"));
			this.cancelBtn.setActionCommand(CreateNewRegEx.CANCEL);
			this.cancelBtn.addActionListener(this);
			buttons.add(cancelBtn);
		
			//layout
			this.add(buttons,BorderLayout.SOUTH);
		}
	
		this.pack();
		
		//the min size of the dialog might be the size at starting
		this.setMinimumSize(this.getSize());
		
		//sets the location to the center of the application
		Vector2d center = MainFrame.getCenterOfApplication();
		// Centers the dialog on the application. For example, a center of (800,450) and a 300x200
		// dialog give the location (650,350).
		this.setLocation((int)center.x-this.getWidth()/2, (int)center.y-this.getHeight()/2);
		
		this.setVisible(true);
	}

	/**builds a button that can be used to add a special token to the input field of the regular 
	 * expression.
	 * @param token the token the button inserts.
	 * @return the new button. 
	 **/
	private JButton createTokenButton( char token ) {
		final JButton btn = new JButton( Character.toString(token) );
	    btn.addActionListener(new ActionListener() {
	      @Override
	      public void actionPerformed(ActionEvent e) {     
	        //replaces the selection with the token and puts the cursor behind it
	    	final JTextField tf = CreateNewRegEx.this.regExField;
	        // Replaces the current selection with the token and puts the caret after it. For
	        // example, "ab" with "b" selected and '*' becomes "a*" with the caret at 2.
	        int selStart = tf.getSelectionStart();
	        String text = tf.getText().substring(0,selStart) +
	                      token +
	                      tf.getText().substring(tf.getSelectionEnd());
	        tf.setText(text);
	        tf.setSelectionStart(selStart+1);
	        tf.setSelectionEnd(selStart+1);
	        tf.requestFocus();
	      }
	    });
	    
	    return btn;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (CreateNewRegEx.OK.equals(e.getActionCommand())) {
			final Set<Character> newAlphabet = new HashSet<Character>();

			//the the check box is checked, the alphabet may only be the characters available in the regular expression
			if (this.cb.isSelected()) {
				for ( Character character : this.regExField.getText().toCharArray() ) {
					if ( !StringConstants.isSpecialRegExToken(character) && character != ' ' ){
						newAlphabet.add(character);
					}
				}
			} else {
				//find out what elements are selected
				for (JCheckBox checkBox : this.alphabet) {
					if (checkBox.isSelected()) {
						newAlphabet.add(checkBox.getText().charAt(0));
					}
				}
				
				// Extra symbols typed by hand are filtered the same way as in automatic mode.
				String additionalToken = this.alphabetField.getText(); 
				for ( char c : additionalToken.toCharArray() ) {
					if ( !StringConstants.isSpecialRegExToken(c) && c != ' ' ) 
						newAlphabet.add(c);
				}
			}
			
			//check if the name field is empty
			char[] title = this.nameTextField.getText().toCharArray();
			boolean isOK = false;
			for (char c : title) {
				if(c != ' ') {
					isOK = true;
					break;
				}
			}
		
			final RegExParser parser = new RegExParser();
			//fill the List with the chosen elements
			char[] sigma = new char[ newAlphabet.size() ];
			// The parser takes primitive chars, so the set is copied out. HashSet order is
			// unspecified, so the order of sigma is arbitrary.
			Character[] c = newAlphabet.toArray( new Character[0] );

			for (int i = 0; i < newAlphabet.size(); i++) {
				sigma[i] = c[i];
			}
		
			//check if the input is valid
			try {
				// Parsing comes before saving, so nothing is added to the model manager when the
				// expression is invalid.
				IRegEx regEx = parser.parse(this.regExField.getText(), sigma);
				
				//save the new objects
				if (!isOK || title.length == 0) this.modelManager.addRegExModel(this.defaultName, regEx);
				else if (this.modelManager.isNameFree(this.nameTextField.getText())) this.modelManager.addRegExModel(this.nameTextField.getText(), regEx);
				else {
					final JLabel message = new JLabel(Properties.getString("CreateNewAutomata.1"));
					JOptionPane.showMessageDialog(MainFrame.getInstance(), 
							  message,
							  Properties.getString("CreateNewAutomata.2"),
							  JOptionPane.WARNING_MESSAGE,
							  (new ImagePainter("Warning.png")).getIcon());
					// On a taken name, the field is reset and the method returns without
					// disposing, so the user can try again.
					this.nameTextField.setText(this.defaultName);
					return;
				}
				
				this.dispose();
			} catch (RegExParserException ex) {
				String exp = ex.getExpression();
				// highlight error position in expression string
				int index = ex.getErrorIndex();
				// Marks the offending character in red and underlines it. For example, "a+*" with
				// index 2 shows "a+" followed by a marked "*". Negative indices get no mark.
				if (index < exp.length() && index >= 0) {
					exp = this.escapeHTML(exp.substring(0, index)) + "<font color=\"#FF0000\"><u> " +
						  this.escapeHTML(exp.substring(index, index + 1)) + " </u></font>" +
						  this.escapeHTML(exp.substring(index + 1));
				}
		
				// An index at or past the end means input is missing there, so an underlined blank
				// is appended instead.
				if (index >= exp.length()) {
					exp = this.escapeHTML(exp) + "<font color=\"#FF0000\"><u>&nbsp&nbsp&nbsp</u></font>";
				}
		
				JOptionPane.showMessageDialog(this,
											  "<html>"+Properties.getString("CreateNewRegEx.7")+"<br><br>" +
											  "<p align=\"center\">" + exp + "</p></html>");
			
				// The caret is placed at the error position so the user can edit it directly.
				this.regExField.setSelectionStart(ex.getErrorIndex());
				this.regExField.setSelectionEnd(ex.getErrorIndex());
				this.regExField.requestFocus();
			} catch (IllegalArgumentException iae) {
				JOptionPane.showMessageDialog(this, Properties.getString("CreateNewRegEx.22"));
			}
		} else {
			// Cancel, or any other command, closes the dialog without saving.
			this.dispose();
		}
	}

	/**
	 * returns the escaped HTML
	 * @param s HTML to escape
	 * @return escaped HTML-String
	 */
    public String escapeHTML(String s)
    {
	
		// Every character, not just markup characters, becomes a numeric reference. For example,
		// "<a" becomes "&#60;&#97;", so user text is never read as HTML by the message label.
		StringBuffer out = new StringBuffer();
		
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			
			out.append("&#").append((int)c).append(";");
		}
		
		return out.toString();
    }
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only cb registers this listener. In automatic mode, the manual inputs are locked, and
		// their values are ignored in actionPerformed.
		final JCheckBox checkBox = (JCheckBox) e.getSource();
		if 	(checkBox.isSelected()) {
			for (JCheckBox box : this.alphabet) {
				box.setEnabled(false);
			}
			this.alphabetField.setEditable(false);
		} else {
			for (JCheckBox box : this.alphabet) {
				box.setEnabled(true);
			}
			alphabetField.setEditable(true);
		}
		
		this.invalidate();
	}
}
