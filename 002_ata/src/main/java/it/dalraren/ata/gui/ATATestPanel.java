/*
 * Builds the full-screen, undecorated window that leads a candidate through a fixed run of pages:
 * an introduction, a supervisory-committee form, a personal-data form, profile-specific
 * instructions, and then the question list with a timer. An integer page counter, changed through
 * public methods such as incrementPage and setCurrentPage, selects which page showPage builds.
 * Each page builder clears the shared body panel and refills it, while the header and footer stay
 * in place. In trainer mode the location file is not read, the birth and location combos stay
 * empty, the committee page is skipped, and only name, surname, tax code and profile are collected
 * and checked. Form values are checked by checkForm or checkComitForm and copied into the shared
 * store by fillInfos or fillComitInfos, and an on-screen keyboard types into the field last passed
 * to setSelected.
 */
package it.dalraren.ata.gui;

import it.dalraren.ata.ListaDomande;
import it.dalraren.ata.store.ATATestCom;
import it.dalraren.ata.store.ATATestLocation;
import it.dalraren.ata.store.ATATestProv;
import it.dalraren.ata.store.ATATestStore;
import it.dalraren.ata.util.CodFisChecker;
import it.dalraren.ata.util.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The class is the window itself, so each page builder refills bodyPanel inside the one
 * contentPanel instead of opening new frames.
 */
public class ATATestPanel extends JFrame {

	private static final long serialVersionUID = -3547071956656855625L;
	
	private static final String COPYRIGHT = "©" ;
	/**
	 * Receives the form values and the test start mark. setStore can swap it, and later fills then
	 * go to the new store.
	 */
	private ATATestStore store;
	/**
	 * Read only while the footer label is built, so the footer shows the year current at
	 * construction.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Registered as the window listener. Because the close operation is DO_NOTHING_ON_CLOSE, any
	 * reaction to the window's close button comes from this listener.
	 */
	private ATATestLIstener listener = null;
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private JPanel headerPanel = new JPanel();
	/**
	 * OverlayLayout stacks children in one place. It is bound to headerPanel here and installed in
	 * the constructor, so the logo and the header image occupy the same area.
	 */
	private LayoutManager overlay = new OverlayLayout(headerPanel);	
	private JPanel bodyPanel = new JPanel(new BorderLayout());
	private JPanel footerPanel = new JPanel ();
	private LayoutManager overlayFooter = new OverlayLayout(footerPanel);
	/**
	 * Replaced by a fresh keyboard panel each time a form page is built, so showKeyboard and
	 * hideKeyboard act on the most recent one.
	 */
	private JPanel keyboardPanel = new JPanel();
	/**
	 * Assigned only in showQuestions. endTest reads it, so endTest must not run before the
	 * question page has been built.
	 */
	private JPanel progressBar;
	private JLabel logoAgenzia = new JLabel( new ImageIcon(ClassLoader.getSystemResource("images/logo_ansas.png")));
	private JLabel logoMinistero = new JLabel( new ImageIcon(ClassLoader.getSystemResource("images/logo_miur.png")));
	private JLabel header = new JLabel( new ImageIcon(ClassLoader.getSystemResource("images/header_AA.jpg")) );
	private JLabel footerLabel = new JLabel( new StringBuffer("© Agenzia Scuola ").append(cal.get(Calendar.YEAR)).toString() );
	private JLabel footerLabelBackground = new JLabel( new ImageIcon(ClassLoader.getSystemResource("images/footer_AA.jpg")) );
	/**
	 * The text fields are fields of the frame rather than locals, so their contents survive when a
	 * form page is rebuilt with new labels and panels.
	 */
	private JTextField formNameField = new JTextField(20);
	private JTextField formSurnameField = new JTextField(20);
	private JTextField formCodFisField = new JTextField(20);
	private JTextField formCodMecField = new JTextField(20);
	private JTextField formLabField = new JTextField(20);
	private JTextField formCodQuestField = new JTextField(20);
	/**
	 * Filled in the constructor only outside trainer mode. Index 0 holds an empty string, so real
	 * values start at index 1.
	 */
	private JComboBox formBirthDayField = new JComboBox();
	private JComboBox formBirthMonthField = new JComboBox();
	/**
	 * Items run from 1993 at index 1 down to 1920 at index 74.
	 */
	private JComboBox formBirthYearField = new JComboBox(); // Possiamo arrivare fino al 1920...
	/**
	 * Carries a listener that reloads the municipality combo when a province is chosen.
	 * formProv2Field lists the same province objects without that listener.
	 */
	private JComboBox formProvField = new JComboBox();
	private JComboBox formProv2Field = new JComboBox();
	/**
	 * Emptied and refilled by populateComs each time a province is picked.
	 */
	private JComboBox formComField = new JComboBox();
	/**
	 * Items "", "M" and "F", in the same order as sexDecode, so a selected index maps directly to
	 * the letter passed to the tax-code check.
	 */
	private JComboBox formSexField = new JComboBox();
	/**
	 * Target of on-screen keyboard input. While it is null, digit ignores every key.
	 */
	private JTextField selectedField = null;
	private JRadioButton atButton = new JRadioButton("Assistente Tecnico");
	private JRadioButton aaButton = new JRadioButton("Assistente Amministrativo");
	/**
	 * The two radio buttons join this group only in showForm, so getSelectedRadio finds no
	 * selection before that page has been built.
	 */
	private ButtonGroup group = new ButtonGroup();
	/**
	 * Month names in calendar order: index i holds month i+1.
	 */
	private String[] monthDecode = {"Gennaio","Febbraio","Marzo","Aprile","Maggio","Giugno","Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"};
	/**
	 * Indexed by the sex combo's selected index: 0 gives "", 1 gives "M", 2 gives "F".
	 */
	private String[] sexDecode = {"","M","F"};
	/**
	 * Maps a month name back to its number, 1 to 12. For example, "Marzo" gives 3. It is filled
	 * only outside trainer mode.
	 */
	private Hashtable monthDecodeInverse = new Hashtable();
	public boolean trainer = false;		
	/**
	 * Deserialized in the constructor, or an empty instance if reading fails. It stays null in
	 * trainer mode.
	 */
	private ATATestLocation locations = null;
	private Vector provs = new Vector();
	private Vector coms = new Vector(); 
	/**
	 * Shared by the intro and the personal-data pages. Adding a component to its viewport replaces
	 * the view that was shown before.
	 */
	private JScrollPane scroll = new JScrollPane();
	/**
	 * Font family of the look-and-feel label font. Every font set in this class uses it.
	 */
	private String systemFont = UIManager.getFont("Label.font").getFamily();
	/**
	 * Created each time the question page is built and used again by endTest.
	 */
	private ListaDomande domande;
	
	/**
	 * La pagina corrente 
	 */
	private int currentPage = 0;
	
	private Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	
	/**
	 * Sets up the frame shell (header, body and footer) and, outside trainer mode, loads locations
	 * and fills the combos. It does not show the window; showPage does that through setFullscreen.
	 */
	public ATATestPanel(ATATestStore store, boolean trainer) {

		super("ATATest - Agenzia Scuola");
		// Must be called before the frame becomes displayable, which happens later in
		// setFullscreen through pack and setVisible. Swing rejects decoration changes after that
		// point.
		this.setUndecorated(true);
		this.store = store;
		this.trainer = trainer;
		this.listener = new ATATestLIstener(this);
		
		if( !this.trainer ) {
			try {
				// Reads a serialized ATATestLocation from the classpath. The object supplies the
				// province list and the municipalities for each province.
				ObjectInput in = new ObjectInputStream( ClassLoader.getSystemResourceAsStream("dataStore/locations.ser") );
				locations = (ATATestLocation)in.readObject();
				in.close();
			} catch(Exception e) {
				e.printStackTrace();
				// senza il file delle localita' le liste delle province e dei comuni restano vuote
				JOptionPane.showMessageDialog(null, "Impossibile leggere il file dataStore/locations.ser: " + e);
				// Falls back to an empty instance so the province loop below still runs, with
				// nothing to add.
				locations = new ATATestLocation();
			}

			monthDecodeInverse.put( "Gennaio", new Integer( 1 ) );
			monthDecodeInverse.put( "Febbraio", new Integer( 2 ) );
			monthDecodeInverse.put( "Marzo", new Integer( 3 ) );
			monthDecodeInverse.put( "Aprile", new Integer( 4 ) );
			monthDecodeInverse.put( "Maggio", new Integer( 5 ) );
			monthDecodeInverse.put( "Giugno", new Integer( 6 ) );
			monthDecodeInverse.put( "Luglio", new Integer( 7 ) );
			monthDecodeInverse.put( "Agosto", new Integer( 8 ) );
			monthDecodeInverse.put( "Settembre", new Integer( 9 ) );
			monthDecodeInverse.put( "Ottobre", new Integer( 10 ) );
			monthDecodeInverse.put( "Novembre", new Integer( 11 ) );
			monthDecodeInverse.put( "Dicembre", new Integer( 12 ) );
		}

		// The window cannot be closed by its frame controls alone; closing depends on the
		// registered window listener.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(listener);
				
		headerPanel.setLayout(overlay);
		footerPanel.setLayout(overlayFooter);
		
		headerPanel.setOpaque(false);
		bodyPanel.setOpaque(false);
		footerPanel.setOpaque(false);
		
		contentPanel.setBackground( new Color(255,255,255) );
		
		logoAgenzia.setVerticalAlignment(SwingConstants.TOP);
		logoMinistero.setVerticalAlignment(SwingConstants.TOP);		
		header.setVerticalAlignment( SwingConstants.TOP );
		
		logoMinistero.setAlignmentX(0.5f) ;
		logoMinistero.setAlignmentY(0.5f) ;  
		headerPanel.add( logoMinistero );
		
		header.setAlignmentX(0.5f) ;
		header.setAlignmentY(0.5f) ;  		
		headerPanel.add(header);
		
		footerLabel.setAlignmentX( 0.5f );  
		footerPanel.add(footerLabel);
		
		footerLabelBackground.setAlignmentX( 0.5f );
		// OverlayLayout lines up the alignment points, so the text label's centre sits at the
		// point 20% down the background image.
		footerLabelBackground.setAlignmentY( 0.2f );
		footerPanel.add(footerLabelBackground);
		
		contentPanel.add( headerPanel, BorderLayout.NORTH );		
		contentPanel.add( bodyPanel, BorderLayout.CENTER );
		contentPanel.add( footerPanel, BorderLayout.SOUTH );
		
		bodyPanel.setBorder(padding);
		
		// Ok possiamo ora riempire le combo box
		if( !trainer ) {
			// Il giorno
			formBirthDayField.addItem("");
			// Offers 1 to 31 for every month. Impossible dates are left to the tax-code check.
			for( int i = 1 ; i <= 31 ; i++ ) {
				formBirthDayField.addItem( new Integer( i ) );
			}			
			// Il mese
			formBirthMonthField.addItem("");
			for( int i = 0 ; i <= 11 ; i++ ) {
				formBirthMonthField.addItem(monthDecode[ i ]);
			}			
			// L'anno
			formBirthYearField.addItem("");
			// Descending order puts the most recent year directly below the empty entry.
			for( int i = 1993 ; i >= 1920 ; i-- ) {
				formBirthYearField.addItem(new Integer(i));
			}
			// Il sesso
			formSexField.addItem("");
			formSexField.addItem("M");
			formSexField.addItem("F");

			// Le province
			provs = locations.getProvs();  
			// La combo 'Provincia' deve avere un ascolta eventi per caricare i comuni una volta che la provincia e' selezionata
			formProvField.addActionListener( new ATATestProvListener( this ) );
			// Ora popoliamo le due combo box 
			for( int i = 0 ; i < provs.size() ; i++ ) {
				// Both province combos hold the same ATATestProv objects, and their ids are what
				// fillInfos stores.
				ATATestProv toInsert = (ATATestProv) provs.elementAt(i);
				formProvField.addItem( toInsert );		
				formProv2Field.addItem( toInsert );		
			}
		}
		
		this.setFont(new Font(systemFont, Font.PLAIN, 12)); 
		
		this.setContentPane( contentPanel );		
	}
	
	/**
	 * Checks the committee page fields in order. It returns null when both are filled; otherwise
	 * it moves focus to the first empty field and returns its message.
	 */
	public String checkComitForm() {
		
		if( formCodMecField.getText().trim().equals("") || formNameField.getText() == null) {
			formCodMecField.requestFocus();
			return "Inserire il codice meccanografico dell'istituto";			
		}
		
		if( formLabField.getText().trim().equals("") || formSurnameField.getText() == null ) {
			formLabField.requestFocus();
			return "Inserire il codice del laboratorio";			
		}
		
		return null;
	}

	/**
	 * Checks fields in a fixed order and returns the message for the first one that fails, after
	 * focusing it, or null when all pass. In trainer mode it stops after the profile check.
	 */
	public String checkForm() {
			
		if( formNameField.getText().trim().equals("") || formNameField.getText() == null) {
			formNameField.requestFocus();
			return "Inserire il nome";			
		}
		
		if( formSurnameField.getText().trim().equals("") || formSurnameField.getText() == null ) {
			formSurnameField.requestFocus();
			return "Inserire il cognome";			
		}
		
		if( formCodFisField.getText().trim().equals("") || formSurnameField.getText() == null ) {
			formCodFisField.requestFocus();
			return "Inserire il codice fiscale";			
		}
		
		// A null result means neither radio button is selected, or the buttons have not yet been
		// grouped.
		if( this.getSelectedRadio() == null ) {
			return "Scegliere il profilo";						
		}
		
		if( !this.trainer ) {
			// A JComboBox selects its first item when items are added, so the index is below 0
			// only when no province is loaded.
			if( formProvField.getSelectedIndex() < 0 ) {
				formProvField.requestFocus();
				return "Inserire la provincia di nascita";						
			}

			// Likewise, this is below 0 only when the chosen province has no municipalities or
			// none has been loaded.
			if( formComField.getSelectedIndex() < 0 ) {
				formComField.requestFocus();
				return "Inserire il comune di nascita";						
			}
			
			// L'indice 0 e' la voce vuota
			if( formBirthDayField.getSelectedIndex() < 1 ) {
				formBirthDayField.requestFocus();
				return "Inserire il giorno di nascita";						
			}
	
			if( formBirthMonthField.getSelectedIndex() < 1 ) {
				formBirthMonthField.requestFocus();
				return "Inserire il mese di nascita";						
			}			
			
			// Index 1 or above guarantees the selected item is an Integer, which the cast in the
			// tax-code call relies on.
			if( formBirthYearField.getSelectedIndex() < 1 ) {
				formBirthYearField.requestFocus();
				return "Inserire l'anno di nascita";						
			}
	
			if( formCodQuestField.getText().trim().equals("") ) {
				formCodQuestField.requestFocus();
				return "Inserire il codice identificativo domanda";						
			}
			
			if( formProv2Field.getSelectedIndex() < 0) {
				formProv2Field.requestFocus();
				return "Inserire la provincia in cui si concorre";						
			}
			
			// Infine verifichiamo il CF
			CodFisChecker codFisChecker = new CodFisChecker();
			// The casts hold because the checks above require a real day, month and year. The
			// month name goes through monthDecodeInverse, so "Marzo" becomes 3. The sex is not
			// checked beforehand, so index 0 passes "".
			String checkCodFis = codFisChecker.validate_cf( 
															formNameField.getText().trim(),
															formSurnameField.getText().trim(),
															(Integer)formBirthDayField.getSelectedItem(),
															(Integer)monthDecodeInverse.get(formBirthMonthField.getSelectedItem()),
															(Integer)formBirthYearField.getSelectedItem(),
															sexDecode[formSexField.getSelectedIndex()],
															((ATATestCom)formComField.getSelectedItem()).getId(),
															formCodFisField.getText().trim()
														);
			if( checkCodFis != null ) // e' null se e' positivo
				return checkCodFis;			
		}
		
		return null;
	}
	
	/**
	 * Called at the start of most page builders so the new page does not stack on the previous
	 * one.
	 */
	private void cleanPanel() {
		bodyPanel.removeAll();
		bodyPanel.validate();
	}
	
	public void decrementPage() {
		this.currentPage--;
	}
		
	/**
	 * Applies one on-screen key to the selected field, always at the end of its text. "CANC"
	 * removes the last character, so "ab" becomes "a", and does nothing on empty text. "SPACE"
	 * appends a blank, and any other string is appended as typed.
	 */
	public void digit(String digit) {
		if( selectedField != null ) {
			if( digit.equals("CANC") ) {
				if( selectedField.getText().length() > 0 ) {
					selectedField.setText(selectedField.getText().substring(0,selectedField.getText().length() - 1));
				}
			} else if( digit.equals("SPACE") ) {
				selectedField.setText(new StringBuffer(selectedField.getText()).append(" ").toString());
			} else {
				selectedField.setText( new StringBuffer( selectedField.getText() ).append(digit).toString());
			}
		}
	}

	
	/**
	 * Stores trimmed values. It is meant to follow a successful checkComitForm.
	 */
	public void fillComitInfos() {
		store.setCodMec( formCodMecField.getText().trim() );
		store.setLab( formLabField.getText().trim() );
	}
	
	/**
	 * Copies the form into the store. The casts and the getId calls assume checkForm has already
	 * returned null, because empty combos or a missing profile would fail here.
	 */
	public void fillInfos() {
		
		String selectedRadio = getSelectedRadio();

		store.setName( formNameField.getText().trim() );
		store.setSurname( formSurnameField.getText().trim() );
		store.setCodfis( formCodFisField.getText().trim() );
		store.setQualify( selectedRadio );
		if( !this.trainer ) {
			store.setProv( ( (ATATestProv)formProvField.getSelectedItem() ).getId() );
			store.setCom( ( (ATATestCom)formComField.getSelectedItem() ).getId() );		
			store.setBirthDay( (Integer)formBirthDayField.getSelectedItem() );
			store.setBirthMonth( (Integer)monthDecodeInverse.get( formBirthMonthField.getSelectedItem() ) );
			store.setBirthYear( (Integer)formBirthYearField.getSelectedItem() );
			store.setCodQuest( formCodQuestField.getText().trim() );
			store.setProvQuest( ( (ATATestProv)formProv2Field.getSelectedItem() ).getId() );
		}
		
		// Switches the header and footer images to match the chosen profile. It needs a selected
		// radio button.
		this.setProfile();
		
		
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	/**
	 * Pagina successiva
	 * @return il numero della pagina successiva
	 */
	public int getNextPage() {
		// Only computes the next number; currentPage itself is unchanged.
		return currentPage + 1;
	}
	
	/**
	 * Walks the group's buttons and picks the one whose model is the group's current selection. It
	 * returns that button's text, or null when nothing is selected.
	 */
	private String getSelectedRadio() {
		String toReturn = null;
		boolean found = false;		
		JRadioButton selectedRadio = new JRadioButton();
		for (Enumeration e = group.getElements(); e.hasMoreElements();) {
			JRadioButton b = (JRadioButton)e.nextElement();
			if (b.getModel() == group.getSelection()) {
				selectedRadio = b;
				found = true;
			}
		}
		
		if( found )
			toReturn = selectedRadio.getText();
				
		return toReturn;
	}
	
	public ATATestStore getStore() {
		return store;
	}	
	
	/**
	 * Hides the keyboard panel of the most recently built form page.
	 */
	public void hideKeyboard() {
			keyboardPanel.setVisible(false);
	}
	
	public void incrementPage() {
		this.currentPage++;
	}
	
	public boolean isTrainer() {
		return this.trainer;
	}
		
	/**
	 * Rebuilds the municipality combo for a province id. The lookup always runs, but the combo is
	 * filled only when the id is not blank, so a blank id leaves the combo empty.
	 */
	public void populateComs( String prov ) {
		
		coms.removeAllElements();
		
		formComField.removeAllItems();
		coms = locations.getComsFromProv(prov);
		
		if( !prov.trim().equals("")) {
			
			for( int i = 0 ; i < coms.size() ; i++ ) {
				ATATestCom toInsert = (ATATestCom) coms.elementAt(i);
				formComField.addItem( toInsert );		
			}
		}
	}
	
	public void setCurrentPage(int page) {
		this.currentPage = page;
	}
	
	/**
	 * Builds the personal-data page. The main grid holds name, surname, tax code and profile.
	 * Outside trainer mode a second grid adds sex, birthplace, birth date, application code and
	 * competition province above the keyboard.
	 */
	private void showForm() {
		
		cleanPanel();		
		
		JPanel buttonsPanel = new JPanel();
		JPanel bodyPanelInner = new JPanel( new BorderLayout() );
		JPanel bodyPanelInner2 = new JPanel( new BorderLayout() );
		JPanel bodyPanelInner3 = new JPanel( new BorderLayout() );
		JPanel formFieldsPanel2Outer = new JPanel( new BorderLayout() );
		JPanel formFieldsPanel2 = new JPanel();
		JPanel formBirthPanel = new JPanel();
		JPanel formFieldsInnerPanel2 = new JPanel( new SpringLayout() );				
		ATATestButton proceedButton = new ATATestButton("images/continua.png");
		ATATestButton exitButton = new ATATestButton("images/esci.png");		
		JLabel formTitle = new JLabel("Inserisci i tuoi dati prima di attivare il test");
		JLabel codFisCheckTitle = new JLabel("Al fine di verificare l'esattezza dei caratteri inseriti nel campo codice fiscale, si richiede l'inserimento dei seguenti dati:");
		JLabel formNameLabel = new JLabel("Nome",SwingConstants.TRAILING);
		JLabel formSurnameLabel = new JLabel("Cognome",SwingConstants.TRAILING);
		JLabel formCodFisLabel = new JLabel("Codice fiscale",SwingConstants.TRAILING);
		JLabel formQualLabel = new JLabel("Qualifica",SwingConstants.TRAILING);
		JLabel formCodQuestLabel = new JLabel("Codice identificativo domanda",SwingConstants.TRAILING);
		JLabel formBirthDayLabel = new JLabel("giorno",SwingConstants.TRAILING);
		JLabel formBirthMonthLabel = new JLabel("mese",SwingConstants.TRAILING);
		JLabel formBirthYearLabel = new JLabel("anno",SwingConstants.TRAILING);
		JLabel formBirthLabel = new JLabel("Data di nascita",SwingConstants.TRAILING);
		JLabel formProvLabel = new JLabel("Provincia di nascita",SwingConstants.TRAILING);
		JLabel formProv2Label = new JLabel("Provincia in cui si concorre",SwingConstants.TRAILING);
		JLabel formComLabel = new JLabel("Comune di nascita",SwingConstants.TRAILING);
		JLabel formSexLabel = new JLabel("Sesso",SwingConstants.TRAILING);		
		ATATestKeyboard keyboard = new ATATestKeyboard(this);
		// Grouping the radio buttons here makes them exclusive once this page has been built, so a
		// profile can only be read after that.
		group.add(aaButton);
		group.add(atButton);
				
		JPanel formFieldsPanel = new JPanel();
		JPanel formFieldsInnerPanel = new JPanel( new SpringLayout() );
				
		JPanel formRadioPanel = new JPanel( new GridLayout(0,1) ) ;
		
		atButton.setOpaque(false);
		aaButton.setOpaque(false);
		formRadioPanel.add( atButton );
		formRadioPanel.add( aaButton );
		
		formNameField.addFocusListener(new ATATestFormFieldListener( this, formNameField ));
		formSurnameField.addFocusListener(new ATATestFormFieldListener( this, formSurnameField ));
		formCodFisField.addFocusListener(new ATATestFormFieldListener( this, formCodFisField ));
		
		formFieldsInnerPanel.add( formNameLabel );
		formNameLabel.setLabelFor( formNameField );
		formFieldsInnerPanel.add( formNameField );		
		formFieldsInnerPanel.add( formSurnameLabel );
		formSurnameLabel.setLabelFor( formSurnameField );
		formFieldsInnerPanel.add( formSurnameField );
		formFieldsInnerPanel.add( formCodFisLabel );
		formCodFisLabel.setLabelFor( formCodFisField );
		formFieldsInnerPanel.add( formCodFisField );
		formFieldsInnerPanel.add( formQualLabel );
		formQualLabel.setLabelFor( formRadioPanel );
		formFieldsInnerPanel.add( formRadioPanel );
			
		if( !this.trainer ) {
			formCodQuestField.addFocusListener(new ATATestFormFieldListener( this, formCodQuestField ));
			
			formFieldsInnerPanel2.add( formSexLabel );
			formSexLabel.setLabelFor( formSexField );
			formFieldsInnerPanel2.add( formSexField );
			
			formFieldsInnerPanel2.add( formProvLabel );
			formProvLabel.setLabelFor( formProvField );
			formFieldsInnerPanel2.add( formProvField );
			
			formFieldsInnerPanel2.add( formComLabel );
			formComLabel.setLabelFor( formComField );
			formFieldsInnerPanel2.add( formComField );
			
			// Data di nascita
			formBirthPanel.add( formBirthDayLabel );
			formBirthDayLabel.setLabelFor( formBirthDayField );
			formBirthPanel.add( formBirthDayField );
			formBirthPanel.add( formBirthMonthLabel );
			formBirthMonthLabel.setLabelFor( formBirthMonthField );
			formBirthPanel.add( formBirthMonthField );
			formBirthPanel.add( formBirthYearLabel );
			formBirthYearLabel.setLabelFor( formBirthYearField );
			formBirthPanel.add( formBirthYearField );
			
			formFieldsInnerPanel2.add( formBirthLabel );
			formBirthLabel.setLabelFor( formBirthPanel );
			formFieldsInnerPanel2.add( formBirthPanel );
			
			formFieldsInnerPanel2.add( formCodQuestLabel );
			formCodQuestLabel.setLabelFor( formCodQuestField );
			formFieldsInnerPanel2.add( formCodQuestField );			
			formFieldsInnerPanel2.add( formProv2Label );
			formProv2Label.setLabelFor( formProv2Field );						
			formFieldsInnerPanel2.add( formProv2Field );						
					
			// The six label and field pairs added above give exactly 12 children, matching the 6 x
			// 2 grid that makeCompactGrid expects.
			SpringUtilities.makeCompactGrid(formFieldsInnerPanel2, 
					6, 2,           	        //rows, cols
	                6, 6,        	        //initX, initY
	                6, 6);       	        //xPad, yPad

			formFieldsPanel2.setOpaque(false);
			formFieldsInnerPanel2.setOpaque(false);
			formFieldsPanel2Outer.setOpaque(false);
			formBirthPanel.setOpaque(false);
			
			codFisCheckTitle.setFont( new Font(systemFont, Font.BOLD , 14));
			codFisCheckTitle.setHorizontalAlignment(SwingConstants.CENTER);						
			
			formFieldsPanel2.add( formFieldsInnerPanel2 );					
			formFieldsPanel2Outer.add( formFieldsPanel2, BorderLayout.CENTER );
		}
		
		// Name, surname, tax code and profile give 8 children for the 4 x 2 grid.
		SpringUtilities.makeCompactGrid(formFieldsInnerPanel, 
				4, 2,           	        //rows, cols
                6, 6,        	        //initX, initY
                6, 6);       	        //xPad, yPad
		
		formTitle.setFont( new Font(systemFont, Font.BOLD , 18));		
		formRadioPanel.setOpaque(false);
		formFieldsInnerPanel.setOpaque(false);
		formFieldsPanel.setOpaque(false);
		bodyPanelInner.setBackground( new Color(255,255,255));
		bodyPanelInner2.setOpaque( false );
		formQualLabel.setVerticalAlignment(SwingConstants.TOP);
		
		formTitle.setHorizontalAlignment(SwingConstants.CENTER);
		
		formFieldsPanel.add( formFieldsInnerPanel );
		
		proceedButton.addActionListener( new ATATestProceedButtonListener( this ) );						
		exitButton.addActionListener( new ATATestExitButtonListener( this ) );

		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		exitButton.setHorizontalAlignment(SwingConstants.CENTER);
		
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);
		buttonsPanel.add(exitButton);
		buttonsPanel.revalidate();
		
		// Replaces the shared keyboard panel, so later showKeyboard and hideKeyboard calls act on
		// this page's keyboard.
		keyboardPanel = keyboard.getKeyBoardInPanel();
		
		bodyPanel.add(formTitle, BorderLayout.NORTH);
		bodyPanelInner.add(formFieldsPanel, BorderLayout.NORTH);
		// Outside trainer mode the extra fields sit above the keyboard; in trainer mode the
		// keyboard sits directly below the main fields.
		if( !this.trainer ) {
			bodyPanelInner3.setOpaque(false);				
			bodyPanelInner3.add( formFieldsPanel2Outer, BorderLayout.NORTH );
			bodyPanelInner2.add( bodyPanelInner3, BorderLayout.NORTH );
		} 
		bodyPanelInner2.add(keyboardPanel, BorderLayout.CENTER);
		bodyPanelInner.add(bodyPanelInner2, BorderLayout.CENTER);

		// Puts the form in the shared scroll pane in place of whatever the intro page left there.
		// Only vertical scrolling is allowed.
		scroll.getViewport().add( bodyPanelInner );
		scroll.setBorder(null);
		scroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		
		bodyPanel.add(scroll, BorderLayout.CENTER);
		bodyPanel.add(buttonsPanel, BorderLayout.SOUTH );		
		
		formNameField.requestFocus();
		
		this.setContentPane( contentPanel );
	}
	

	/**
	 * Builds the committee page with two fields in a 2 x 2 grid and the keyboard below them,
	 * without a scroll pane.
	 */
	private void showFormComit() {
		
		cleanPanel();		
		
		JPanel buttonsPanel = new JPanel();
		JPanel bodyPanelInner = new JPanel( new BorderLayout() );
		JPanel bodyPanelInner2 = new JPanel( new BorderLayout() );
		
		ATATestButton proceedButton = new ATATestButton("images/continua.png");
		ATATestButton exitButton = new ATATestButton("images/esci.png");		
		JLabel formTitle = new JLabel("Da compilare a cura del comitato di sorveglianza");
		JLabel formCodMecLabel = new JLabel("Codice meccanografico dell'istituto",SwingConstants.TRAILING);		
		JLabel formLabLabel = new JLabel("Codice del  laboratorio + codice  della  postazione. ( es: 'lab1')",SwingConstants.TRAILING);		
		ATATestKeyboard keyboard = new ATATestKeyboard(this);
					
		JPanel formFieldsPanel = new JPanel();
		JPanel formFieldsInnerPanel = new JPanel( new SpringLayout() );
				
		formCodMecField.addFocusListener(new ATATestFormFieldListener( this, formCodMecField ));
		formLabField.addFocusListener(new ATATestFormFieldListener( this, formLabField ));
		
		formFieldsInnerPanel.add( formCodMecLabel );
		formCodMecLabel.setLabelFor( formCodMecField );
		formFieldsInnerPanel.add( formCodMecField );		
		formFieldsInnerPanel.add( formLabLabel );
		formLabLabel.setLabelFor( formLabField );
		formFieldsInnerPanel.add( formLabField );						
		
		SpringUtilities.makeCompactGrid(formFieldsInnerPanel, 
				2, 2,           	        //rows, cols
                6, 6,        	        //initX, initY
                6, 6);       	        //xPad, yPad
		
		formTitle.setFont( new Font(systemFont, Font.BOLD , 18));		
		formFieldsInnerPanel.setOpaque(false);
		formFieldsPanel.setOpaque(false);
		bodyPanelInner.setOpaque(false);
		bodyPanelInner2.setOpaque(false);
				
		formTitle.setHorizontalAlignment(SwingConstants.CENTER);
		
		formFieldsPanel.add( formFieldsInnerPanel );
		
		proceedButton.addActionListener( new ATATestProceedButtonListener( this ) );		
				
		exitButton.addActionListener( new ATATestExitButtonListener( this ) );

		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		exitButton.setHorizontalAlignment(SwingConstants.CENTER);
		
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);
		buttonsPanel.add(exitButton);
		
		keyboardPanel = keyboard.getKeyBoardInPanel();
		
		bodyPanel.add(formTitle, BorderLayout.NORTH);
		bodyPanelInner.add(formFieldsPanel, BorderLayout.NORTH);
		bodyPanelInner2.add(keyboardPanel, BorderLayout.NORTH);
		bodyPanelInner.add(bodyPanelInner2, BorderLayout.CENTER);		
						
		bodyPanel.add(bodyPanelInner, BorderLayout.CENTER);
		bodyPanel.add(buttonsPanel, BorderLayout.SOUTH );		
		
		formCodMecField.requestFocus();
		
		this.setContentPane( contentPanel );
	}
		
	
	/**
	 * Runs after every page is built. The preferred size is set to the screen size before pack, so
	 * the rebuilt body is laid out at full-screen size before the window is shown and maximized.
	 */
	private void setFullscreen() {
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setPreferredSize( screenSize );
		this.setResizable(false);
		this.pack();
		this.setVisible(true);
		this.setExtendedState(MAXIMIZED_BOTH);
	}

	/**
	 * Builds the first page. Unlike the other builders it does not clear the body first, so it
	 * relies on the body being empty, as it is right after construction.
	 */
	private void showIntro() {
		
		JPanel buttonsPanel = new JPanel();		
		ATATestButton proceedButton = new ATATestButton("images/procedi.png");
		
		JEditorPane jEditorPane = new JEditorPane();
		String labelText = "<html>"+
							"<body style=\"font-family:'Arial'\">"+
							"<center>"+
							"<h1>Attribuzione della seconda posizione economica Personale A.T.A. prevista dall'articolo 2, comma 3, della sequenza contrattuale sottoscritta il 25 luglio 2008</h1>"+
							"</center>"+
							"<br><br><center><font size=+2>Benvenuto al test prova selettiva.</font><font size=+1><br><br> Prima di cominciare il test ti verr&agrave; richiesto di inserire i tuoi dati. Dopo questa fase, dal momento in cui avvierai la prova, si attiver&agrave; un orologio e avrai a disposizione 60 minuti per rispondere alle 60 domande che ti saranno sottoposte relativamente al profilo per cui concorri</font></center></body></html>";
		
		proceedButton.addActionListener( new ATATestProceedButtonListener( this ) );
	
		// The content type must be set to HTML before setText, or the markup would be shown as
		// plain text.
		jEditorPane.setContentType("text/html");  
		jEditorPane.setFont( new Font(systemFont, Font.PLAIN , 14));
		jEditorPane.setText(labelText);
		jEditorPane.setEditable(false);
		jEditorPane.setBackground( new Color(255,255,255) );
		jEditorPane.setBorder(null);
        
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);	
		// The intro text goes into the shared scroll pane; the personal-data page later replaces
		// this view.
		scroll.getViewport().add( jEditorPane );
		scroll.setBorder(null);
		scroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );		
						
		bodyPanel.add(scroll, BorderLayout.CENTER);
		bodyPanel.add(buttonsPanel, BorderLayout.SOUTH );
		this.setContentPane( contentPanel );
	}
	
	
	/**
	 * Builds the instructions page, using the selected profile's text as its heading, so it
	 * expects the personal-data page to have set a profile.
	 */
	private void showIntroSpecific() {
		
		cleanPanel();
		
		JPanel buttonsPanel = new JPanel();		
		ATATestButton proceedButton = new ATATestButton("images/inizia_test.png");
		String labelText = new StringBuffer("<html>")
							.append("<body style=\"font-family:'Arial'\">")
							.append("<h1><center>")
							.append(this.getSelectedRadio())
							.append("</center></h1>")							
							.append("<font size=+1>Modalit&agrave; dello svolgimento della prova</font>")
							.append("<ul>")
							.append("<li>Il tempo a disposizione per lo svolgimento della prova &egrave; pari a 60 minuti e comincer&agrave; a scorrere subito dopo aver selezionato il bottone 'Inizia il test e fai partire il tempo' (non &egrave; possibile fermare il tempo dopo l'inizio del test)</font></li>")							
							.append("<li>Le domande contengono ciascuna 4 opzioni di risposta, tra queste &egrave; necessario selezionarne una.</li>")							
							.append("<li>La conferma della risposta selezionata avviene solo dopo aver premuto il bottone di 'Conferma e procedi'.</li>")							
							.append("<li>&Egrave; possibile in ogni momento passare alla domanda successiva senza rispondere e tornare alla domanda precedente.</li>")														
							.append("<li>Un contatore segnaler&agrave; in qualsiasi momento il numero delle domande lasciate in sospeso e il numero delle domande risposte sul totale.</li>")																					
							.append("<li>La pagina di riepilogo conterr&agrave; tutte le 60 domande, in rosso saranno evidenziate quelle lasciate senza risposta, qualora avesse ancora tempo a disposizione, potr&agrave; tornare sulle domande per rispondere o per modificare.</li>")
							.append("<li>Allo scadere del tempo o all'invio del test completato sar&agrave; salvato il risultato finale del test.</li>")
							.append("<li>La prova si intender&agrave; superata con esito positivo se l\u2019esaminato avr&agrave; risposto correttamente ad almeno 54 domande sulle 60 proposte.</li>")
							.append("</ul>")							
							.append("</body>")
							.append("</html>")							
							.toString();
		
		proceedButton.addActionListener( new ATATestProceedButtonListener( this ) );
	
		// A JLabel renders its text as HTML because the text starts with "<html>".
		JLabel bodyLabel = new JLabel( labelText );
		bodyLabel.setVerticalAlignment(SwingConstants.TOP);		
		bodyLabel.setFont( new Font(systemFont, Font.PLAIN , 14));		                
        
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);		
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);	
		bodyPanel.add(bodyLabel, BorderLayout.CENTER);
		bodyPanel.add(buttonsPanel, BorderLayout.SOUTH );
		this.setContentPane( contentPanel );
	}

	
	public void showKeyboard() {
		keyboardPanel.setVisible(true);
	}
	
	/**
	 * Page 0 is the intro, 1 the committee form, 2 the personal form, 3 the instructions, and any
	 * larger number the questions. In trainer mode, page 1 moves the counter to 2 and calls
	 * showPage again, so the personal form is built and setFullscreen runs once in the inner call
	 * and once more here.
	 */
	public void showPage() {		
			
			switch( currentPage ) {
				case 0:
					// Intro
					this.showIntro();					
					break;
				case 1:
					// Dati comitato  FORM
					if( !this.trainer ) {
						this.showFormComit();
					} else {
						// Si salta
						this.incrementPage();
						this.showPage();
					}
					break;
				case 2:
					// Dati tirocinante FORM
					this.showForm();
					break;
				case 3:
					// Intro specifica
					this.showIntroSpecific();					
					break;
				default:
					//Domande
					store.setTestStart(); // Il test e' partito
					this.showQuestions();
					break;
			}
			
			// Shows and sizes the window after whichever page was just built.
			this.setFullscreen();
	}
	
	/**
	 * Builds the question page: a new ListaDomande supplies the questions panel, and a new
	 * ATATestTimer supplies the progress panel shown above it.
	 */
	private void showQuestions() {
		cleanPanel();		
		
		domande = new ListaDomande(store, this);		
		JPanel questions = domande.show();
		
		ATATestTimer timer = new ATATestTimer(this);
		this.progressBar = timer.getProgressPanel();
		
		questions.setOpaque(false);
		progressBar.setOpaque(false);
		
		bodyPanel.add(progressBar, BorderLayout.NORTH);
		bodyPanel.add(questions, BorderLayout.CENTER);
		
		this.setContentPane( contentPanel );
	}
	
	/**
	 * Hides the progress panel, hands the end of the test to the question list, and re-lays out
	 * the body. It depends on the fields set in showQuestions.
	 */
	public void endTest() {
		progressBar.setVisible( false );
		domande.endTest();
		bodyPanel.revalidate();
	}
	
	/**
	 * The text "Assistente Amministrativo" selects the AA images. Any other profile text selects
	 * the AT images. The text is dereferenced, so a profile must be selected.
	 */
	public void setProfile() {
		String selectedRadio = this.getSelectedRadio();
		
		if( selectedRadio.equals("Assistente Amministrativo") ) {
			header.setIcon( new ImageIcon(ClassLoader.getSystemResource("images/header_AA.jpg")) );
			footerLabelBackground.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/footer_AA.jpg")));
		} else {
			header.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/header_AT.jpg")));
			footerLabelBackground.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/footer_AT.jpg")));
		}
	}
			
	/**
	 * Sets the field that digit writes into. Passing null makes the keyboard ignore input.
	 */
	public void setSelected(JTextField selected) {
		selectedField = selected;
	}
	
	public void setStore( ATATestStore store ) {
		this.store = store;
	}
}
