/*
 * Runs a full-screen, undecorated Swing frame that leads a test taker through a numbered sequence
 * of pages: a general intro, a committee form, a personal data form, profile-specific
 * instructions, and finally the timed question list. showPage dispatches on currentPage, and each
 * page method rebuilds only bodyPanel inside a shared contentPanel that keeps the same header and
 * footer. The input widgets are fields rather than locals, so their values persist when a page is
 * rebuilt. checkForm and checkComitForm validate those widgets, and fillInfos and fillComitInfos
 * then copy the values into the ATATestStore. In non-trainer mode the constructor also loads
 * provinces and municipalities from a serialized file and fills the birth data combos, while
 * trainer mode skips the committee page and all of those extra fields.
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
import java.awt.Toolkit;
import java.io.FileInputStream;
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
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ATATestPanel extends JFrame {
	private static final long serialVersionUID = -3547071956656855625L;
	private static final String COPYRIGHT = "\u00a9";
	
	/**
	 * Receives the form values from the fill methods; showPage calls setTestStart on it when
	 * entering the question pages, and setStore can swap it after construction.
	 */
	private ATATestStore store;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Built in the constructor with this frame and registered as the window listener; with
	 * DO_NOTHING_ON_CLOSE it is the only code reacting to the close button.
	 */
	private ATATestLIstener listener = null;
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private JPanel headerPanel = new JPanel(new BorderLayout());
	private JPanel bodyPanel = new JPanel(new BorderLayout());
	private JPanel footerPanel = new JPanel(new BorderLayout());
	/**
	 * Replaced by a fresh keyboard panel each time a form page is built, so showKeyboard and
	 * hideKeyboard act on the keyboard of the page currently shown.
	 */
	private JPanel keyboardPanel = new JPanel();
	/**
	 * Assigned only in showQuestions; endTest dereferences it, so endTest must not run before the
	 * question page has been shown.
	 */
	private JPanel progressBar;
	
	/**
	 * Images are resolved from the classpath through the system class loader when the frame is
	 * constructed.
	 */
	private JLabel logoAgenzia = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/logo_ansas.png")));
	private JLabel logoMinistero = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/logo_miur.png")));
	private JLabel header = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/header.png")));
	private JLabel footerDx = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/footerDx.png")));
	private JLabel footerSx = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/footerSx.png")));
	/**
	 * The footer text ends with the current year, read from cal when the field is initialised.
	 */
	private JLabel footerLabel = new JLabel(new StringBuffer("© Agenzia Scuola ").append(cal.get(Calendar.YEAR)).toString());

	/**
	 * Text fields live for the whole frame, so going back to a form page shows what was typed
	 * before.
	 */
	private JTextField formNameField = new JTextField(20);
	private JTextField formSurnameField = new JTextField(20);
	private JTextField formCodFisField = new JTextField(20);
	private JTextField formCodMecField = new JTextField(20);
	private JTextField formLabField = new JTextField(20);
	private JTextField formCodQuestField = new JTextField(20);
	/**
	 * The combos are filled only in non-trainer mode. Day, month, year and sex start with a blank
	 * entry at index 0, while the province combos have none.
	 */
	private JComboBox formBirthDayField = new JComboBox();
	private JComboBox formBirthMonthField = new JComboBox();
	private JComboBox formBirthYearField = new JComboBox();
	private JComboBox formProvField = new JComboBox();
	private JComboBox formProv2Field = new JComboBox();
	private JComboBox formComField = new JComboBox();
	private JComboBox formSexField = new JComboBox();
	/**
	 * Target of the on-screen keyboard through digit; while it is null, key presses are ignored.
	 */
	private JTextField selectedField = null;
	private JRadioButton atButton = new JRadioButton("Assistente Tecnico");
	private JRadioButton aaButton = new JRadioButton("Assistente Amministrativo");
	private ButtonGroup group = new ButtonGroup();
	/**
	 * Month names in calendar order; the month combo shows them at index + 1 because of its
	 * leading blank entry, so "Marzo" sits at combo index 3.
	 */
	private String[] monthDecode = {"Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre"};
	/**
	 * Aligned with the sex combo items, so the selected index maps straight to the letter; index 0
	 * yields "", which is what reaches the tax code check when no sex is chosen.
	 */
	private String[] sexDecode = {"", "M", "F"};
	/**
	 * Maps a month name back to its 1-based number, e.g. "Marzo" to 3. It is filled only in
	 * non-trainer mode, and looking up the blank "" entry returns null.
	 */
	private Hashtable monthDecodeInverse = new Hashtable();

	/**
	 * When true, the frame skips the committee page, the location file and every birth, province
	 * and request code field.
	 */
	private boolean trainer = true;
	/**
	 * Stays null in trainer mode; in non-trainer mode it is either the deserialized object or an
	 * empty fallback.
	 */
	private ATATestLocation locations = null;
	private Vector provs = new Vector();
	private Vector coms = new Vector();
	/**
	 * Shared by showIntro and showForm; each adds its own view to the viewport, which replaces the
	 * previous one.
	 */
	private JScrollPane scroll = new JScrollPane();
	
	private String systemFont = UIManager.getFont("Label.font").getFamily();
	private ListaDomande domande;
	/**
	 * Page index used by showPage: 0 intro, 1 committee form, 2 personal form, 3 instructions, 4
	 * and above questions.
	 */
	private int currentPage = 0;
	private Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	
	public ATATestPanel(ATATestStore store, boolean trainer) {
		super("ATATest - Agenzia Scuola");
		// Must run before the frame becomes displayable, that is before the pack and setVisible in
		// setFullscreen; calling it afterwards raises an IllegalComponentStateException.
		setUndecorated(true);

		this.store = store;
		this.trainer = trainer;
		// The listener gets this frame so it can call back into it; it is created before
		// addWindowListener uses it.
		this.listener = new ATATestLIstener(this);
		
		if(!this.trainer) {
			try {
				// The relative path is resolved against the working directory of the process, so
				// the program must be started from the folder that contains dataStore.
				ObjectInput in = new ObjectInputStream(new FileInputStream("dataStore/locations.ser"));
				this.locations = (ATATestLocation) in.readObject();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// senza il file delle localita' le liste delle province e dei comuni restano vuote
				JOptionPane.showMessageDialog(null, "Impossibile leggere il file dataStore/locations.ser: " + e);
				this.locations = new ATATestLocation();
			}
			
			// Inverse of monthDecode, used to turn the selected month name into the number handed
			// to the store and the tax code check.
			this.monthDecodeInverse.put("Gennaio",new Integer(1));
			this.monthDecodeInverse.put("Febbraio",new Integer(2));
			this.monthDecodeInverse.put("Marzo",new Integer(3));
			this.monthDecodeInverse.put("Aprile",new Integer(4));
			this.monthDecodeInverse.put("Maggio",new Integer(5));
			this.monthDecodeInverse.put("Giugno",new Integer(6));
			this.monthDecodeInverse.put("Luglio",new Integer(7));
			this.monthDecodeInverse.put("Agosto",new Integer(8));
			this.monthDecodeInverse.put("Settembre",new Integer(9));
			this.monthDecodeInverse.put("Ottobre",new Integer(10));
			this.monthDecodeInverse.put("Novembre",new Integer(11));
			this.monthDecodeInverse.put("Dicembre",new Integer(12));
			
		}

		// The close button does not dispose the frame by itself; the listener registered on the
		// next line decides what closing does.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this.listener);
		this.headerPanel.setOpaque(false);
		this.bodyPanel.setOpaque(false);
		this.footerPanel.setOpaque(false);
		this.contentPanel.setBackground(new Color(213, 232, 212));
		this.contentPanel.setBorder(this.padding);
		this.logoAgenzia.setVerticalAlignment(SwingConstants.TOP);
		this.logoMinistero.setVerticalAlignment(SwingConstants.TOP);
		this.header.setVerticalAlignment(SwingConstants.TOP);
		this.footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.headerPanel.add(this.logoMinistero, BorderLayout.WEST);
		this.headerPanel.add(this.header, BorderLayout.CENTER);
		this.headerPanel.add(this.logoAgenzia, BorderLayout.EAST);
		this.footerPanel.add(this.footerDx, BorderLayout.EAST);
		this.footerPanel.add(this.footerSx, BorderLayout.WEST);
		this.footerPanel.add(this.footerLabel, BorderLayout.CENTER);
		this.contentPanel.add(this.headerPanel, BorderLayout.NORTH);
		this.contentPanel.add(this.bodyPanel, BorderLayout.CENTER);
		this.contentPanel.add(this.footerPanel, BorderLayout.SOUTH);
		
		if(!trainer) {
			// The blank first entry means index 0 is "not chosen", which is why checkForm rejects
			// an index <= 0 for day, month and year.
			this.formBirthDayField.addItem("");
			for(int i = 1; i <= 31; i++) {
				this.formBirthDayField.addItem(new Integer(i));
			}
			this.formBirthMonthField.addItem("");
			for(int i = 0; i < 12; i++) {
				this.formBirthMonthField.addItem(this.monthDecode[i]);
			}
			this.formBirthYearField.addItem("");
			// Years run downward from 1993 to 1920, so combo index 1 is 1993 and the last index is
			// 1920.
			for(int i = 1993; i >= 1920; i--) {
				this.formBirthYearField.addItem(new Integer(i));
			}
			
			this.formSexField.addItem("");
			this.formSexField.addItem("M");
			this.formSexField.addItem("F");
			
			this.provs = this.locations.getProvs();
			// The listener is attached before any province is added, so it also sees the automatic
			// selection of the first province when that item goes into the empty combo.
			this.formProvField.addActionListener(new ATATestProvListener(this));
			for(int i = 0; i < this.provs.size(); i++) {
				ATATestProv toInsert = (ATATestProv) this.provs.elementAt(i);
				// The same ATATestProv objects fill both the birth and the competition province
				// combos. With no blank entry, a selection exists whenever the list is non-empty,
				// so the index < 0 checks in checkForm trip only on an empty list.
				this.formProvField.addItem(toInsert);
				this.formProv2Field.addItem(toInsert);
			}
		}
		
		
		this.setFont(new Font(this.systemFont, Font.PLAIN, 12));
		
		this.setContentPane(this.contentPanel);
	}
	
	/**
	 * Returns null when both committee fields are filled. Otherwise it moves focus to the first
	 * empty field and returns its message; e.g. a code made only of spaces trims to "" and yields
	 * the institute code message.
	 */
	public String checkComitForm() {
		String toCheck = this.formCodMecField.getText().trim();
		if(!toCheck.equals("") && this.formNameField.getText() != null) {
			toCheck = this.formLabField.getText().trim();
			if(!toCheck.equals("") && this.formSurnameField.getText() != null) {
				return null;
			}
			this.formLabField.requestFocus();
			return "Inserire il codice del laboratorio";
		}
		this.formCodMecField.requestFocus();
		return "Inserire il codice meccanografico dell'istituto";
	}
	
	/**
	 * Returns null when the form is valid, or the message for the first problem found after
	 * focusing the offending widget. The order is name, surname, tax code, profile; trainer mode
	 * stops there, and otherwise the birth place, birth date, request code and competition
	 * province follow, with the tax code cross-check last.
	 */
	public String checkForm() {
		String toCheck = this.formNameField.getText().trim();
		if(!toCheck.equals("") && this.formNameField.getText() != null) {
			toCheck = this.formSurnameField.getText().trim();
			if(!toCheck.equals("") && this.formSurnameField.getText() != null) {
				toCheck = this.formCodFisField.getText().trim();
				if(!toCheck.equals("") && this.formSurnameField.getText() != null) {
					String profilo = this.getSelectedRadio();
					if(profilo == null) {
						return "Scegliere il profilo";
					} else {
						if(this.trainer)
							return null;
						if(this.formProvField.getSelectedIndex() < 0) {
							this.formProvField.requestFocus();
							return "Inserire la provincia di nascita";
						}
						// The municipality combo is empty when the chosen province has no entries
						// or when populateComs received a blank province.
						if(this.formComField.getSelectedIndex() < 0) {
							this.formComField.requestFocus();
							return "Inserire il comune di nascita";
						}
						// index 0 of the birth date combos is the empty entry
						if(this.formBirthDayField.getSelectedIndex() <= 0) {
							this.formBirthDayField.requestFocus();
							return "Inserire il giorno di nascita";
						}
						if(this.formBirthMonthField.getSelectedIndex() <= 0) {
							this.formBirthMonthField.requestFocus();
							return "Inserire il mese di nascita";
						}
						if(this.formBirthYearField.getSelectedIndex() <= 0) {
							this.formBirthYearField.requestFocus();
							return "Inserire l'anno di nascita";
						}
						
						// Only the request code is tested for blankness here; sex is not required,
						// and a blank sex passes "" to the tax code check.
						if(this.formCodQuestField.getText().trim().equals("")) {
							this.formCodQuestField.requestFocus();
							return "Inserire il codice identificativo domanda";
						}
						
						
						if(this.formProv2Field.getSelectedIndex() < 0) {
							this.formProv2Field.requestFocus();
							return "Inserire la provincia in cui si concorre";
						}
						// The earlier index checks guarantee that day and year hold Integer items
						// and that the month lookup finds a number, which keeps the casts in this
						// call valid. A non-null result from validate_cf is returned as the error
						// message.
						CodFisChecker codFisChecker = new CodFisChecker();
						String checkCodFis = codFisChecker.validate_cf(
								this.formNameField.getText().trim(),
								this.formSurnameField.getText().trim(),
								(Integer) this.formBirthDayField.getSelectedItem(),
								(Integer) this.monthDecodeInverse.get(this.formBirthMonthField.getSelectedItem()),
								(Integer) this.formBirthYearField.getSelectedItem(),
								this.sexDecode[this.formSexField.getSelectedIndex()],
								((ATATestCom) this.formComField.getSelectedItem()).getId(),
								this.formCodFisField.getText().trim()
							);
						if(checkCodFis != null)
							return checkCodFis;
						else
							return null;
					}
				}
				this.formCodFisField.requestFocus();
				return "Inserire il codice fiscale";
			}
			this.formSurnameField.requestFocus();
			return "Inserire il cognome";
		}
		this.formNameField.requestFocus();
		return "Inserire il nome";
	}
	
	/**
	 * Empties the page body and validates it, so that the next page method starts from a body with
	 * no components.
	 */
	private void cleanPanel() {
		this.bodyPanel.removeAll();
		this.bodyPanel.validate();
	}
	
	public void decrementPage() {
		this.currentPage--;
	}
	
	/**
	 * "CANC" removes the last character, "SPACE" appends a blank and any other key string is
	 * appended as given. For example "AB" plus "C" gives "ABC", and "CANC" on an empty field
	 * leaves it unchanged.
	 */
	public void digit(String digit) {
		if(this.selectedField != null) {
			if(digit.equals("CANC")) {
				if(this.selectedField.getText().length() > 0) {
					this.selectedField.setText(this.selectedField.getText().substring(0, this.selectedField.getText().length()-1));
				}
			} else if(digit.equals("SPACE")) {
				this.selectedField.setText(new StringBuffer(this.selectedField.getText()).append(" ").toString());
			} else {
				this.selectedField.setText(new StringBuffer(this.selectedField.getText()).append(digit).toString());
			}
		}
	}
	
	/**
	 * Copies the trimmed committee values into the store; checkComitForm is expected to have
	 * passed first.
	 */
	public void fillComitInfos() {
		this.store.setCodMec(this.formCodMecField.getText().trim());
		this.store.setLab(this.formLabField.getText().trim());
	}
	/**
	 * Must follow a successful checkForm. The casts assume selected provinces, a selected
	 * municipality and Integer day and year items, and setProfile needs a chosen radio button.
	 */
	public void fillInfos() {
		String profilo = this.getSelectedRadio();
		this.store.setName(this.formNameField.getText().trim());
		this.store.setSurname(this.formSurnameField.getText().trim());
		this.store.setCodfis(this.formCodFisField.getText().trim());
		this.store.setQualify(profilo);
		
		if(!this.trainer) {
			this.store.setProv(((ATATestProv) this.formProvField.getSelectedItem()).getId());
			this.store.setCom(((ATATestCom) this.formComField.getSelectedItem()).getId());
			this.store.setBirthDay((Integer) this.formBirthDayField.getSelectedItem());
			this.store.setBirthMonth((Integer) this.monthDecodeInverse.get(this.formBirthMonthField.getSelectedItem()));
			this.store.setBirthYear((Integer) this.formBirthYearField.getSelectedItem());
			this.store.setCodQuest(this.formCodQuestField.getText().trim());
			this.store.setProvQuest(((ATATestProv) this.formProv2Field.getSelectedItem()).getId());
		}
		
		this.setProfile();
	}
	public int getCurrentPage() {
		return this.currentPage;
	}
	/**
	 * Returns the following page number without changing currentPage.
	 */
	public int getNextPage() {
		return this.currentPage + 1;
	}
	/**
	 * Walks the group's buttons and compares each model with the group's selection, returning the
	 * label of the match or null when nothing is selected. The label itself is stored as the
	 * qualification, shown as the instructions heading and used by setProfile.
	 */
	private String getSelectedRadio() {
		JRadioButton b;
		String toReturn = null;
		boolean found = false;
		JRadioButton selectedRadio = new JRadioButton();
		Enumeration e = this.group.getElements();
		while (e.hasMoreElements()){
			b = (JRadioButton)e.nextElement();
			if (b.getModel() == this.group.getSelection()){
				selectedRadio = b;
				found = true;
				break;
			}
		}
		if(found)
			toReturn = selectedRadio.getText(); 
		return toReturn;
	}
	public ATATestStore getStore() {
		return store;
	}
	public void hideKeyboard() {
		this.keyboardPanel.setVisible(false);
	}
	public void incrementPage() {
		this.currentPage++;
	}
	public boolean isTrainer() {
		return this.trainer;
	}
	/**
	 * Rebuilds the municipality combo for the given province id. The vector is replaced by the
	 * locations lookup, and a blank or whitespace-only id leaves the combo empty, which then stops
	 * checkForm at the municipality check.
	 */
	public void populateComs(String prov) {
		this.coms.removeAllElements();
		this.formComField.removeAllItems();
		this.coms = this.locations.getComsFromProv(prov);
		if(!prov.trim().equals("")) {
			for(int i = 0; i < this.coms.size(); i++) {
				ATATestCom toInsert = (ATATestCom) this.coms.elementAt(i);
				this.formComField.addItem(toInsert);
			}
		}
	}
	public void setCurrentPage(int page) {
		this.currentPage = page;
	}
	/**
	 * Builds page 2: the base grid of name, surname, tax code and profile, and in non-trainer mode
	 * a second grid of birth and competition data. Both grids sit with the keyboard in the shared
	 * scroll pane above the proceed and exit buttons.
	 */
	private void showForm() {
		this.cleanPanel();
		JPanel buttonsPanel = new JPanel();
		JPanel bodyPanelInner = new JPanel(new BorderLayout());
		JPanel bodyPanelInner2 = new JPanel(new BorderLayout());
		JPanel bodyPanelInner3 = new JPanel(new BorderLayout());

		JPanel formFieldsPanel2Outer = new JPanel(new BorderLayout());
		JPanel formFieldsPanel2 = new JPanel();
		JPanel formBirthPanel = new JPanel();

		JPanel formFieldsInnerPanel2 = new JPanel(new SpringLayout());
		ATATestButton proceedButton = new ATATestButton("images/continua.png");
		ATATestButton exitButton = new ATATestButton("images/esci.png");
		JLabel formTitle = new JLabel("Inserisci i tuoi dati prima di attivare il test");
		JLabel codFisCheckTitle = new JLabel("Al fine di verificare l'esattezza dei caratteri inseriti nel campo codice fiscale, si richiede l'inserimento dei seguenti dati:");
		JLabel formNameLabel = new JLabel("Nome", SwingConstants.TRAILING);
		JLabel formSurnameLabel = new JLabel("Cognome", SwingConstants.TRAILING);
		JLabel formCodFisLabel = new JLabel("Codice fiscale", SwingConstants.TRAILING);
		JLabel formQualLabel = new JLabel("Qualifica", SwingConstants.TRAILING);
		JLabel formCodQuestLabel = new JLabel("Codice identificativo domanda", SwingConstants.TRAILING);
		JLabel formBirthDayLabel = new JLabel("giorno", SwingConstants.TRAILING);
		JLabel formBirthMonthLabel = new JLabel("mese", SwingConstants.TRAILING);
		JLabel formBirthYearLabel = new JLabel("anno", SwingConstants.TRAILING);
		JLabel formBirthLabel = new JLabel("Data di nascita", SwingConstants.TRAILING);
		JLabel formProvLabel = new JLabel("Provincia di nascita", SwingConstants.TRAILING);
		JLabel formProv2Label = new JLabel("Provincia in cui si concorre", SwingConstants.TRAILING);
		JLabel formComLabel = new JLabel("Comune di nascita", SwingConstants.TRAILING);
		JLabel formSexLabel = new JLabel("Sesso", SwingConstants.TRAILING);
		// The keyboard receives this frame, which is how its keys can reach digit on the selected
		// field.
		ATATestKeyboard keyboard = new ATATestKeyboard(this);
		this.group.add(this.aaButton);
		this.group.add(this.atButton);
		JPanel formFieldsPanel = new JPanel();
		JPanel formFieldsInnerPanel = new JPanel(new SpringLayout());
		JPanel formRadioPanel = new JPanel(new GridLayout(0, 1));
		
		this.atButton.setOpaque(false);
		this.aaButton.setOpaque(false);
		formRadioPanel.add(this.atButton);
		formRadioPanel.add(this.aaButton);

		// Each text field gets a listener that knows both this frame and that specific field.
		this.formNameField.addFocusListener(new ATATestFormFieldListener(this, this.formNameField));
		this.formSurnameField.addFocusListener(new ATATestFormFieldListener(this, this.formSurnameField));
		this.formCodFisField.addFocusListener(new ATATestFormFieldListener(this, this.formCodFisField));

		formFieldsInnerPanel.add(formNameLabel);
		formNameLabel.setLabelFor(this.formNameField);

		formFieldsInnerPanel.add(this.formNameField);

		formFieldsInnerPanel.add(formSurnameLabel);
		formSurnameLabel.setLabelFor(this.formSurnameField);
		formFieldsInnerPanel.add(this.formSurnameField);

		formFieldsInnerPanel.add(formCodFisLabel);
		formCodFisLabel.setLabelFor(this.formCodFisField);
		formFieldsInnerPanel.add(this.formCodFisField);
		
		formFieldsInnerPanel.add(formQualLabel);
		formQualLabel.setLabelFor(formRadioPanel);
		formFieldsInnerPanel.add(formRadioPanel);
		
		if(!this.trainer) {
			this.formCodQuestField.addFocusListener(new ATATestFormFieldListener(this, this.formCodQuestField));
			formFieldsInnerPanel2.add(formSexLabel);
			formSexLabel.setLabelFor(this.formSexField);
			formFieldsInnerPanel2.add(this.formSexField);
			
			formFieldsInnerPanel2.add(formProvLabel);
			formProvLabel.setLabelFor(this.formProvField);
			formFieldsInnerPanel2.add(this.formProvField);
	
			formFieldsInnerPanel2.add(formComLabel);
			formComLabel.setLabelFor(this.formComField);
			formFieldsInnerPanel2.add(this.formComField);
	
			formBirthPanel.add(formBirthDayLabel);
			formBirthDayLabel.setLabelFor(this.formBirthDayField);
			formBirthPanel.add(this.formBirthDayField);
			
			formBirthPanel.add(formBirthMonthLabel);
			formBirthMonthLabel.setLabelFor(this.formBirthMonthField);
			formBirthPanel.add(this.formBirthMonthField);
			
			formBirthPanel.add(formBirthYearLabel);
			formBirthYearLabel.setLabelFor(this.formBirthYearField);
			formBirthPanel.add(this.formBirthYearField);
			
			formFieldsInnerPanel2.add(formBirthLabel);
			formBirthLabel.setLabelFor(formBirthPanel);
			formFieldsInnerPanel2.add(formBirthPanel);
	
			formFieldsInnerPanel2.add(formCodQuestLabel);
			formCodQuestLabel.setLabelFor(this.formCodQuestField);
			formFieldsInnerPanel2.add(this.formCodQuestField);
	
			formFieldsInnerPanel2.add(formProv2Label);
			formProv2Label.setLabelFor(this.formProv2Field);
			formFieldsInnerPanel2.add(this.formProv2Field);
	
			// Six rows by two columns must match the six label/component pairs added above (sex,
			// birth province, municipality, birth date, request code, competition province);
			// adding a pair means raising the row count.
			SpringUtilities.makeCompactGrid(formFieldsInnerPanel2, 6, 2, 6, 6, 6, 6);
			
			formFieldsPanel2.setOpaque(false);
			formFieldsInnerPanel2.setOpaque(false);
			formFieldsPanel2Outer.setOpaque(false);
			formBirthPanel.setOpaque(false);
			codFisCheckTitle.setFont(new Font(this.systemFont, Font.BOLD, 14));
			codFisCheckTitle.setHorizontalAlignment(SwingConstants.CENTER);
			formFieldsPanel2.add(formFieldsInnerPanel2);
			formFieldsPanel2Outer.add(formFieldsPanel2, BorderLayout.CENTER);
		}


		// Four rows for name, surname, tax code and profile; this count must follow any change to
		// that grid.
		SpringUtilities.makeCompactGrid(formFieldsInnerPanel, 4, 2, 6, 6, 6, 6);
		formTitle.setFont(new Font(this.systemFont, Font.BOLD, 18));
		formRadioPanel.setOpaque(false);
		formFieldsInnerPanel.setOpaque(false);
		formFieldsPanel.setOpaque(false);
		bodyPanelInner.setBackground(new Color(213, 232, 212));
		bodyPanelInner2.setOpaque(false);
		
		formQualLabel.setVerticalAlignment(SwingConstants.TOP);
		formTitle.setHorizontalAlignment(SwingConstants.CENTER);
		formFieldsPanel.add(formFieldsInnerPanel);
		
		proceedButton.addActionListener(new ATATestProceedButtonListener(this));
		exitButton.addActionListener(new ATATestExitButtonListener(this));
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		exitButton.setHorizontalAlignment(SwingConstants.CENTER);
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);
		buttonsPanel.add(exitButton);
		buttonsPanel.revalidate();
		// Replaces the keyboard panel field so show/hideKeyboard affect the keyboard on this page.
		this.keyboardPanel = keyboard.getKeyBoardInPanel();
		
		this.bodyPanel.add(formTitle, BorderLayout.NORTH);
		bodyPanelInner.add(formFieldsPanel, BorderLayout.NORTH);
		if(!this.trainer) {
			bodyPanelInner3.setOpaque(false);
			bodyPanelInner3.add(formFieldsPanel2Outer, BorderLayout.NORTH);
			bodyPanelInner2.add(bodyPanelInner3, BorderLayout.NORTH);
		}
		bodyPanelInner2.add(this.keyboardPanel, BorderLayout.CENTER);
		bodyPanelInner.add(bodyPanelInner2, BorderLayout.CENTER);
		// Adding to the viewport replaces the intro's editor pane, because a viewport holds a
		// single view.
		this.scroll.getViewport().add(bodyPanelInner);
		this.scroll.setBorder(null);
	    this.scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    this.scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.bodyPanel.add(this.scroll, BorderLayout.CENTER);
		this.bodyPanel.add(buttonsPanel, BorderLayout.SOUTH);
		this.formNameField.requestFocus();
		this.setContentPane(this.contentPanel);
	}
	/**
	 * Builds page 1 for the supervision committee: institute code and lab code in a 2 by 2 grid,
	 * the keyboard and the proceed and exit buttons. There is no scroll pane here, so the content
	 * must fit the screen.
	 */
	private void showFormComit() {
		this.cleanPanel();
		JPanel buttonsPanel = new JPanel();
		JPanel bodyPanelInner = new JPanel(new BorderLayout());
		JPanel bodyPanelInner2 = new JPanel(new BorderLayout());
		ATATestButton proceedButton = new ATATestButton("images/continua.png");
		ATATestButton exitButton = new ATATestButton("images/esci.png");
		JLabel formTitle = new JLabel("Da compilare a cura del comitato di sorveglianza");
		JLabel formCodMecLabel = new JLabel("Codice meccanografico dell'istituto", SwingConstants.TRAILING);
		JLabel formLabLabel = new JLabel("Codice del  laboratorio + codice  della  postazione. ( es: 'lab1')", SwingConstants.TRAILING);
		ATATestKeyboard keyboard = new ATATestKeyboard(this);
		JPanel formFieldsPanel = new JPanel();
		JPanel formFieldsInnerPanel = new JPanel(new SpringLayout());
		
		this.formCodMecField.addFocusListener(new ATATestFormFieldListener(this, this.formCodMecField));
		this.formLabField.addFocusListener(new ATATestFormFieldListener(this, this.formLabField));

		formFieldsInnerPanel.add(formCodMecLabel);
		formCodMecLabel.setLabelFor(this.formCodMecField);
		formFieldsInnerPanel.add(this.formCodMecField);
		
		formFieldsInnerPanel.add(formLabLabel);
		formLabLabel.setLabelFor(this.formLabField);
		formFieldsInnerPanel.add(this.formLabField);
		
		SpringUtilities.makeCompactGrid(formFieldsInnerPanel, 2, 2, 6, 6, 6, 6);
		formTitle.setFont(new Font(this.systemFont, Font.BOLD, 18));
		formFieldsInnerPanel.setOpaque(false);
		formFieldsPanel.setOpaque(false);
		bodyPanelInner.setOpaque(false);
		bodyPanelInner2.setOpaque(false);
		
		formTitle.setHorizontalAlignment(SwingConstants.CENTER);
		formFieldsPanel.add(formFieldsInnerPanel);
		
		proceedButton.addActionListener(new ATATestProceedButtonListener(this));
		exitButton.addActionListener(new ATATestExitButtonListener(this));
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		exitButton.setHorizontalAlignment(SwingConstants.CENTER);
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);
		buttonsPanel.add(exitButton);
		this.keyboardPanel = keyboard.getKeyBoardInPanel();
		
		this.bodyPanel.add(formTitle, BorderLayout.NORTH);
		bodyPanelInner.add(formFieldsPanel, BorderLayout.NORTH);
		bodyPanelInner2.add(this.keyboardPanel, BorderLayout.NORTH);
		bodyPanelInner.add(bodyPanelInner2, BorderLayout.CENTER);
		
		this.bodyPanel.add(bodyPanelInner, BorderLayout.CENTER);
		this.bodyPanel.add(buttonsPanel, BorderLayout.SOUTH);
		this.formCodMecField.requestFocus();
		this.setContentPane(this.contentPanel);
	}
	/**
	 * Sizes the frame to the whole screen, packs it, shows it and then maximises it. showPage
	 * calls this after every page, so each page change re-packs the frame.
	 */
	private void setFullscreen() {
		Toolkit toolkit=Toolkit.getDefaultToolkit();
		Dimension screenSize=toolkit.getScreenSize();
		this.setPreferredSize(screenSize);
		this.setResizable(false);
		this.pack();
		this.setVisible(true);
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
	
	/**
	 * Builds page 0: the fixed HTML intro text in a read-only editor pane inside the shared scroll
	 * pane, with only a proceed button.
	 */
	private void showIntro() {
		JPanel buttonsPanel = new JPanel();
		ATATestButton proceedButton = new ATATestButton("images/procedi.png");
		JEditorPane jEditorPane = new JEditorPane();
		String labelText = "<html><body style=\"font-family:'Arial'\"><h1>Attribuzione della seconda posizione economica Personale A.T.A. prevista dall'articolo 2, comma 3, della sequenza contrattuale sottoscritta il 25 luglio 2008</h1><font size=+1>Benvenuto al test prova selettiva. Prima di cominciare il test ti verr&agrave; richiesto di inserire i tuoi dati. Dopo questa fase, dal momento in cui avvierai la prova, si attiver&agrave; un orologio e avrai a disposizione 60 minuti per rispondere alle 60 domande che ti saranno sottoposte relativamente alle seguenti aree:</font><h2>Per Assistenti Amministrativi</h2><ul><li>Quadro normativo-contrattuale</li><li>Quadro della Pubblica Amministrazione</li><li>Area amministrativo-contabile</li><li>Area nuove tecnologie</li><li>Area comunicazione</li><li>Area sicurezza</li><li>Area riservatezza e privacy</li><li>Area disabilit&agrave; e integrazione</li></ul><h2>Per Assistenti Tecnici</h2><ul><li>Quadro normativo-contrattuale</li><li>Quadro della Pubblica Amministrazione</li><li>Area amministrativo-contabile</li><li>Area nuove tecnologie</li><li>Area comunicazione</li><li>Area sicurezza</li><li>Area riservatezza e privacy</li><li>Area disabilit&agrave; e integrazione</li><li>Area tecnica</li></ul></body></html>";
		proceedButton.addActionListener(new ATATestProceedButtonListener(this));
		// The content type is set before setText so the string is parsed as HTML and not shown as
		// raw markup.
		jEditorPane.setContentType("text/html");
		jEditorPane.setFont(new Font(this.systemFont, Font.PLAIN, 14));
		jEditorPane.setText(labelText);
		jEditorPane.setEditable(false);
		jEditorPane.setBackground(new Color(213, 232, 212));
		jEditorPane.setBorder(null);

		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);
		this.scroll.getViewport().add(jEditorPane);
		this.scroll.setBorder(null);
	    this.scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    this.scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.bodyPanel.add(this.scroll, BorderLayout.CENTER);
		this.bodyPanel.add(buttonsPanel, BorderLayout.SOUTH);
		this.setContentPane(this.contentPanel);
	}
	/**
	 * Builds page 3. The heading is the selected profile label, so a radio choice must already
	 * exist, which checkForm ensures before the page advances.
	 */
	private void showIntroSpecific() {
		this.cleanPanel();
		JPanel buttonsPanel = new JPanel();
		ATATestButton proceedButton = new ATATestButton("images/inizia_test.png");
		String labelText = new StringBuffer("<html><body style=\"font-family:'Arial'\"><h1><center>").
				append(this.getSelectedRadio()).
				append("</center></h1>").
				append("<font size=+1>Modalit&agrave; dello svolgimento della prova</font>").
				append("<ul>").
				append("<li>Il tempo a disposizione per lo svolgimento della prova &egrave; pari a 60 minuti e comincer&agrave; a scorrere subito dopo aver selezionato il bottone 'Inizia il test e fai partire il tempo' (non &egrave; possibile fermare il tempo dopo l'inizio del test)</font></li>").
				append("<li>Le domande contengono ciascuna 4 opzioni di risposta, tra queste &egrave; necessario selezionarne una</li>").
				append("<li>&Egrave; possibile in ogni momento passare alla domanda successiva senza rispondere e tornare alla domanda precedente</li>").
				append("<li>Un contatore segnaler&agrave; in qualsiasi momento il numero delle domande lasciate in sospeso e il numero delle domande risposte sul totale</li>").
				append("<li>La pagina di riepilogo conterr&agrave; tutte le 60 domande, in rosso saranno evidenziate quelle lasciate senza risposta e quelle errate, qualora avesse ancora tempo a disposizione, potr&agrave; tornare sulle domande per rispondere o per modificare</li>").
				append("<li>Allo scadere del tempo o all'invio del test completato sar&agrave; salvato il risultato finale del test</li>").
				append("<li>La prova si intender&agrave; superata con esito positivo se l'esaminato avr&agrave; risposto correttamente ad almeno 54 domande sulle 60 proposte</li>").
				append("</ul>").
				append("</body>").
				append("</html>").
				toString();
		proceedButton.addActionListener(new ATATestProceedButtonListener(this));
		// A JLabel renders the text as HTML because it starts with "<html>".
		JLabel bodyLabel = new JLabel(labelText);
		bodyLabel.setVerticalAlignment(SwingConstants.TOP);
		bodyLabel.setFont(new Font(this.systemFont, Font.PLAIN, 14));
		proceedButton.setHorizontalAlignment(SwingConstants.CENTER);
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(proceedButton);
		this.bodyPanel.add(bodyLabel, BorderLayout.CENTER);
		this.bodyPanel.add(buttonsPanel, BorderLayout.SOUTH);
		this.setContentPane(this.contentPanel);
	}
	
	public void showKeyboard() {
		this.keyboardPanel.setVisible(true);
	}
	/**
	 * Shows the page for currentPage and then goes full screen. On page 1 in trainer mode it bumps
	 * the counter and recurses to page 2, which makes setFullscreen run twice; any page number of
	 * 4 or more starts the store's test clock and shows the questions.
	 */
	public void showPage() {
		switch (this.currentPage) {
		case 0:
			this.showIntro();
			break;
		case 1:
			if(this.trainer) {
				this.incrementPage();
				this.showPage();
			} else {
				this.showFormComit();
			}
			break;
		case 2:
			this.showForm();
			break;
		case 3:
			this.showIntroSpecific();
			break;
		default:
			// Runs each time showPage is called with a page number of 4 or more, not only on the
			// first entry into the questions.
			this.store.setTestStart();
			this.showQuestions();
			break;
		}
		this.setFullscreen();
	}
	
	/**
	 * Creates the question list with the store and this frame, and puts a timer progress panel
	 * above it. The progressBar and domande fields set here are what endTest later relies on.
	 */
	private void showQuestions() {
		this.cleanPanel();
		this.domande = new ListaDomande(this.store, this);
		JPanel questions = this.domande.show();
		this.progressBar = new ATATestTimer(this).getProgressPanel();
		questions.setOpaque(false);
		this.progressBar.setOpaque(false);
		
		this.bodyPanel.add(this.progressBar, BorderLayout.NORTH);
		this.bodyPanel.add(questions, BorderLayout.CENTER);
		
		this.setContentPane(this.contentPanel);
	}
	/**
	 * Hides the timer bar, lets the question list finish and revalidates the body. It needs
	 * showQuestions to have run, since both fields are set only there.
	 */
	public void endTest() {
		this.progressBar.setVisible(false);
		this.domande.endTest();
		this.bodyPanel.revalidate();
	}
	/**
	 * Tints the background by profile. Only the exact label "Assistente Amministrativo" gets the
	 * first colour and any other label gets the second; with no selection, the equals call on null
	 * throws.
	 */
	public void setProfile() {
		String profilo = this.getSelectedRadio();
		if(profilo.equals("Assistente Amministrativo")) {
			this.contentPanel.setBackground(new Color(225, 235, 202));
		} else {
			this.contentPanel.setBackground(new Color(212, 231, 232));
		}
	}
	/**
	 * Called with the text field that should receive keyboard input from digit.
	 */
	public void setSelected(JTextField selected) {
		this.selectedField = selected;
	}
	public void setStore(ATATestStore store) {
		this.store = store;
	}
}
