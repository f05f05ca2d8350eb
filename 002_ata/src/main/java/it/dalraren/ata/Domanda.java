/*
 * Models one multiple-choice question with four answer texts, where the answer stored at index 0
 * is the correct one, and renders it as Swing panels and as an iText PDF paragraph. The
 * constructor fixes a random display order in ordine. show() lists the answers in that order but
 * tags each radio button with the answer's stored index, so actionPerformed records a stored index
 * in idSelezionato. A selection only becomes the answer once confermaRisposta copies it into
 * idRisposta, which the summary views, the PDF output and isCorrectAnswer read. The owning
 * ListaDomande supplies progress counters and the trainer flag, and it handles the summary
 * buttons.
 */
package it.dalraren.ata;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;

import it.dalraren.ata.gui.ATATestButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class Domanda implements Serializable,ActionListener{
	
	private static final long serialVersionUID = 493680968307673608L;
	public int id;
	public String area;
	public String testo_domanda;
	public String profilo;
	/**
	 * Answer texts indexed by stored position; index 0 holds the correct answer, as
	 * isCorrectAnswer and printAnswerPdf assume.
	 */
	public String[] risposte; 
	
	/**
	 * Confirmed answer as a stored index into risposte, or -1 while none has been confirmed.
	 */
	protected int idRisposta;
	/**
	 * Latest radio selection as a stored index, or -1; it can differ from idRisposta until
	 * confermaRisposta is called.
	 */
	protected int idSelezionato;
	/**
	 * Permutation of 0..3 where ordine[i] is the stored index of the answer shown in display
	 * position i.
	 */
	protected int[] ordine;
	protected ListaDomande parent;
	
	/**
	 * Both indices start at -1 so the question counts as unanswered; the four answer slots stay
	 * null until setRisposta fills them.
	 */
	public Domanda(ListaDomande parent){
		this.parent=parent;
		this.idRisposta=-1;
		this.risposte = new String[4];
		this.ordine=new int[4];
		this.idSelezionato=-1;
		
		this.shuffle();
	}
	
	public void setTestoDomanda(String domanda){
		this.testo_domanda=domanda;
	}
	
	public void setArea(String area){
		this.area=area;
	}
	public boolean isAnswered(){
		if(idSelezionato!=-1) return true;
		else return false;
	}
	/**
	 * True when a selection was made but not yet confirmed, or when the confirmed answer was then
	 * changed; with nothing selected and nothing confirmed both are -1, so it returns false.
	 */
	public boolean isChangeAnswer(){
		if(idRisposta!=idSelezionato) return true;
		else return false;
	}
	public void confermaRisposta(){
		this.idRisposta=this.idSelezionato;
	}
	/**
	 * Only stored index 0 counts as correct; -1, meaning no confirmed answer, returns false.
	 */
	public boolean isCorrectAnswer(){
		if(this.idRisposta==0) return true;
		else return false;
	}
	
	public void setRisposta(int id, String testo){
		this.risposte[id]=testo;
	}
	
	/**
	 * Builds a fresh panel on each call; earlier radio buttons are discarded, but the choice
	 * survives in idSelezionato and idRisposta.
	 */
	public JPanel show(){
		JPanel pannello = new JPanel( new BorderLayout() );
		JPanel pannelloNord = new JPanel(new BorderLayout(0,20));
		
		JTextArea testoDomanda = new JTextArea( this.area + "\n\n" + this.testo_domanda);
		testoDomanda.setEditable(false);
		testoDomanda.setFont(new Font("Arial",Font.BOLD,16));
		testoDomanda.setLineWrap(true);
		testoDomanda.setWrapStyleWord(true);
		
		JRadioButton[] ckbRisposta = new JRadioButton[4];
		// Example: pointer 3, maxDomande 10 and 4 answers given yields "Domanda 3/10, non risposte
		// 6/10.".
		JLabel labelStatus = new JLabel(
				new StringBuffer("Domanda ").append(this.parent.pointer).append("/").append(this.parent.maxDomande)
				.append(", non risposte ").append(this.parent.maxDomande - this.parent.getRisposteDate()).append("/").append(this.parent.maxDomande)
				.append(".").toString()
		);
		labelStatus.setFont(new Font("Arial",Font.BOLD,16));
		
		pannello.setOpaque(false);
		pannelloNord.setOpaque(false);
		pannelloNord.add(labelStatus,BorderLayout.NORTH);
		pannelloNord.add(testoDomanda,BorderLayout.SOUTH);
		pannello.add(pannelloNord,BorderLayout.NORTH);
		
		ButtonGroup cbgRisposte = new ButtonGroup(); 
		JPanel radioPanel = new JPanel(new GridLayout(0,1));
		
		testoDomanda.setOpaque(false);
		radioPanel.setOpaque(false);
		
		for (int i=0; i<this.risposte.length; i++){
			ckbRisposta[i]= new JRadioButton();
			ckbRisposta[i].setFont(new Font("Arial",Font.BOLD,13));
			// The text is wrapped in HTML so the inserted <br> tags split the radio button label
			// into lines of about 120 characters.
			ckbRisposta[i].setText("<html>"+this.addLinebreaks(this.risposte[this.ordine[i]],120)+"</html>");
			
			// Pre-selects from the confirmed answer, not from idSelezionato, so an unconfirmed
			// choice is not shown again when the panel is rebuilt.
			ckbRisposta[i].setSelected((this.ordine[i]==this.idRisposta?true:false));
			// The command carries the stored index, not the display position, so actionPerformed
			// needs no lookup through ordine.
			ckbRisposta[i].setActionCommand(new StringBuffer("select_").append(this.ordine[i]).toString());
			ckbRisposta[i].addActionListener(this);
			 
			ckbRisposta[i].setOpaque(false);
			cbgRisposte.add(ckbRisposta[i]);
			radioPanel.add(ckbRisposta[i]);
		}
		
		pannello.add(radioPanel);
		pannello.validate();
		
		return pannello;
	}
	
	/**
	 * Greedy word wrap that counts only word lengths, not the separating spaces, and emits "<br>"
	 * before any word that would push the count past maxLineLength. Example with limit 10 and
	 * "hello world again": 5, then 10 (not over), then 15 would exceed, giving "hello world
	 * <br>again ". Runs of spaces collapse to one and a trailing space is always left. A word
	 * longer than the limit gets a <br> before it, even at the start, and is never split.
	 */
	protected String addLinebreaks(String input, int maxLineLength) {
	    StringTokenizer tok = new StringTokenizer(input, " ");
	    StringBuilder output = new StringBuilder(input.length());
	    int lineLen = 0;
	    while (tok.hasMoreTokens()) {
	        String word = tok.nextToken();
	        
	        if (lineLen + word.length() > maxLineLength) {
	            output.append("<br>");
	            lineLen = 0;
	        }
	        output.append(word).append(" ");
	        lineLen += word.length();
	    }
	    return output.toString();
	}
	
	/**
	 * Compact two-row entry: the question numbered with id sits above the confirmed answer, beside
	 * a button spanning both rows whose command "goDomanda_" plus id is handled by the parent
	 * list.
	 */
	public JPanel showSintetic(int id, int width){
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints lim = new GridBagConstraints();
		JPanel pannello = new JPanel(layout);
		
		JTextArea testoDomanda = new JTextArea();
		testoDomanda.setEditable(false);
		testoDomanda.setFont(new Font("Arial",Font.BOLD,13));
		testoDomanda.setText(new StringBuffer(Integer.toString(id)).append(") ").append(this.testo_domanda).toString() );
		testoDomanda.setLineWrap(true);
		testoDomanda.setWrapStyleWord(true);
		testoDomanda.setOpaque(false);
		testoDomanda.setMargin(new Insets(2,2,2,2));
		
		
		lim.weightx=1.0;
		lim.gridx=0;
		lim.gridy=0;
		lim.gridwidth=1;
		lim.gridheight=1;
		// fill and weightx stay set on the shared constraints object, so the answer text and the
		// button panel added later also fill horizontally.
		lim.fill=GridBagConstraints.HORIZONTAL;
		
		layout.setConstraints(testoDomanda, lim);
		pannello.add(testoDomanda);
		
		JTextArea testoRisposta = new JTextArea();
		testoRisposta.setEditable(false);
		testoRisposta.setFont(new Font("Arial",Font.PLAIN,13));
		
		testoRisposta.setLineWrap(true);
		testoRisposta.setWrapStyleWord(true);
		testoRisposta.setOpaque(false);
		testoRisposta.setMargin(new Insets(2,2,2,2));
		
		if(this.idRisposta==-1){
			testoRisposta.setText("NESSUNA RISPOSTA SELEZIONATA");
			testoRisposta.setForeground(new Color(128,0,0));
		}else{
			testoRisposta.setText(this.risposte[this.idRisposta]);
			// The answer colour reveals correctness only when the grandparent's trainer flag is
			// set; otherwise the text is black.
			if(this.parent.parent.trainer){
				if(this.isCorrectAnswer()) testoRisposta.setForeground(new Color(52,150,52));
				else testoRisposta.setForeground(new Color(249,30,30));
			}else testoRisposta.setForeground(new Color(0,0,0));
		}
		
		
		lim.weightx=1.0;
		lim.gridx=0;
		lim.gridy=1;
		lim.gridwidth=1;
		lim.gridheight=1;
		layout.setConstraints(testoRisposta, lim);
		pannello.add(testoRisposta);
		
		JPanel button_panel = new JPanel(new BorderLayout());
		button_panel.setOpaque(false);
		
		ATATestButton btnGoDomanda = new ATATestButton("images/domanda.png");
		btnGoDomanda.setActionCommand(new StringBuffer("goDomanda_").append(id).toString());
		btnGoDomanda.addActionListener(this.parent);
		button_panel.add(btnGoDomanda,BorderLayout.CENTER);
		
		// The button panel goes in column 1 and spans both rows, to the right of the question and
		// the answer.
		lim.gridx=1;
		lim.gridy=0;
		lim.gridwidth=1;
		lim.gridheight=2;
		layout.setConstraints(button_panel, lim);
		pannello.add(button_panel);
		
		
		return pannello;
	}
	
	/**
	 * Same layout as showSintetic, but it always colours the answer by correctness and puts no
	 * navigation button in column 1.
	 */
	public JPanel showSinteticFineTest(int id, int width){
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints lim = new GridBagConstraints();
		JPanel pannello = new JPanel(layout);
		
		JTextArea testoDomanda = new JTextArea();
		testoDomanda.setEditable(false);
		testoDomanda.setFont(new Font("Arial",Font.BOLD,13));
		testoDomanda.setText(new StringBuffer(Integer.toString(id)).append(") ").append(this.testo_domanda).toString() );
		testoDomanda.setLineWrap(true);
		testoDomanda.setWrapStyleWord(true);
		testoDomanda.setOpaque(false);
		testoDomanda.setMargin(new Insets(2,2,2,2));
		
		
		lim.weightx=1.0;
		lim.gridx=0;
		lim.gridy=0;
		lim.gridwidth=1;
		lim.gridheight=1;
		lim.fill=GridBagConstraints.HORIZONTAL;
		
		layout.setConstraints(testoDomanda, lim);
		pannello.add(testoDomanda);
		
		JTextArea testoRisposta = new JTextArea();
		testoRisposta.setEditable(false);
		testoRisposta.setFont(new Font("Arial",Font.BOLD,14));
		
		testoRisposta.setLineWrap(true);
		testoRisposta.setWrapStyleWord(true);
		testoRisposta.setOpaque(false);
		testoRisposta.setMargin(new Insets(2,2,2,2));
		
		if(this.idRisposta==-1){
			testoRisposta.setText("NESSUNA RISPOSTA SELEZIONATA");
			testoRisposta.setForeground(new Color(249,30,30));
		}else{
			testoRisposta.setText(this.risposte[this.idRisposta]);
			if(this.isCorrectAnswer()) testoRisposta.setForeground(new Color(52,150,52));
			else testoRisposta.setForeground(new Color(249,30,30));
		}
		
		
		lim.weightx=1.0;
		lim.gridx=0;
		lim.gridy=1;
		lim.gridwidth=1;
		lim.gridheight=1;
		layout.setConstraints(testoRisposta, lim);
		pannello.add(testoRisposta);
		
		// This panel holds no components yet still occupies column 1 across both rows.
		JPanel button_panel = new JPanel(new BorderLayout());
		button_panel.setOpaque(false);
		
		lim.gridx=1;
		lim.gridy=0;
		lim.gridwidth=1;
		lim.gridheight=2;
		layout.setConstraints(button_panel, lim);
		pannello.add(button_panel);
		
		
		return pannello;
	}
	
	/**
	 * Builds the question numbered with pos, the confirmed answer if any, an outcome line, and
	 * then every option in display order, with the correct one followed by an underlined marker.
	 */
	public Paragraph printAnswerPdf(int pos){
		Paragraph p = new Paragraph();
		p.add(
			new Phrase(
				new StringBuffer(Integer.toString(pos)).append(") ").append(this.testo_domanda).append("\n").toString(),
				FontFactory.getFont("Times",12,Font.BOLD, new BaseColor(0,0,0))
			)
		);
		if(this.idRisposta!=-1) p.add(
				new Phrase(
						new StringBuffer("Risposta data: ").append(this.risposte[this.idRisposta]).append("\n").toString(),
						FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,0,0))
					)
		);
		p.add(
				new Phrase(
						"Esito: ",
						FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,0,0))
					)
		);
		// Three outcomes: correct, wrong, or not given when idRisposta is -1.
		if(this.idRisposta!=-1) {
			if(this.isCorrectAnswer()) p.add(
					new Phrase(
							"risposta esatta\n\n",
							FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,128,0))
					)
			);
			else p.add(
					new Phrase(
							"risposta errata\n\n",
							FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(128,0,0))
					)
			);
		}else p.add(
				new Phrase(
						"risposta non data\n\n",
						FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(128,0,0))
				)
		);
		p.add(
				new Phrase(
						"Opzioni di risposta\n",
						FontFactory.getFont("Times",12,Font.BOLD, new BaseColor(0,0,0))
					)
		);
		for (int i=0; i<this.ordine.length;i++){
			p.add(
					new Phrase(
							new StringBuffer("- ").append(this.risposte[this.ordine[i]]).toString(),
							FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,0,0))
						)
			);
			// ordine[i]==0 identifies the correct answer, whatever position it was shuffled to.
			if(this.ordine[i]==0) {
				p.add(
						new Phrase(
								" ",
								FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,0,0))
							)
				);
				p.add(
						new Phrase(
								"(risposta esatta)\n",
								FontFactory.getFont("Times",12,com.itextpdf.text.Font.UNDERLINE, new BaseColor(0,0,0))
							)
				);
			}else p.add(
					new Phrase(
							"\n",
							FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,0,0))
						)
			);
		} 
		p.add(
				new Phrase(
						"\n\n",
						FontFactory.getFont("Times",12,Font.PLAIN, new BaseColor(0,0,0))
				)
		);

		return p;
	}
	
	/**
	 * Starts from the identity order 0,1,2,3 and swaps each of the four positions with a random
	 * position; every swap keeps ordine a permutation, so each answer appears exactly once.
	 */
	protected void shuffle() {
		Random rgen = new Random();  // Random number generator			
		for (int i=0; i<this.ordine.length; i++){
			this.ordine[i]=i;
		}
		for (int i=0; i<4; i++) {
		    int randomPosition = rgen.nextInt(this.ordine.length);
		    int temp = this.ordine[i];
		    this.ordine[i] = this.ordine[randomPosition];
		    this.ordine[randomPosition] = temp;
		}
	}

	/**
	 * Receives events from the radio buttons built by show(); only "select_" commands change
	 * state, and only idSelezionato, leaving the confirmed answer untouched.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().startsWith("select_")){
			// Reads the single character after the seven-character prefix, which covers the stored
			// indices 0 to 3 that show() writes.
			this.idSelezionato=Integer.decode(e.getActionCommand().substring(7,8));
		}
		
	}

}
