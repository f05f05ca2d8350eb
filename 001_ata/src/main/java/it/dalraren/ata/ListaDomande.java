/*
 * Builds a 60-question multiple-choice test from a serialized question repository, drives its
 * Swing navigation, and scores and prints the result. The constructor picks a fixed number of
 * random questions per area and stores them in a 1-based array. show builds the single-question
 * view, and actionPerformed then moves the shared pointer between questions, the overview list,
 * the summary and PDF printing. Button fields and the current question component are rebuilt by
 * showDomanda and reused by later navigation events, so show must run before any "tornaIndietro"
 * or "vaiAvanti" event arrives.
 */
package it.dalraren.ata;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;

import it.dalraren.ata.gui.ATATestButton;
import it.dalraren.ata.gui.ATATestPanel;
import it.dalraren.ata.repository.RepositoryDomande;
import it.dalraren.ata.store.ATATestStore;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Holds both the question data and the panels that show it, and registers itself as listener on
 * every button it creates, dispatching them by action command.
 */
public class ListaDomande implements Serializable, ActionListener {
	
	private static final long serialVersionUID = -5855189252539621144L;
	/**
	 * Slot 0 is never filled; questions occupy indices 1 to maxDomande, so every loop over this
	 * array starts at 1.
	 */
	public Domanda[] listaDomande;
	/**
	 * 1-based index of the question on screen; a value of maxDomande + 1 means the user has moved
	 * past the last question and the overview list is shown.
	 */
	public int pointer;
	protected String profilo;
	protected JPanel pannelloDomande; 
	protected JLabel labelStatus;
	protected JPanel pannello;
	protected JButton btnBack;
	protected JButton btnFrwd;
	protected JButton btnLista;
	/**
	 * Must equal the sum of the per-area counts in generaQuestionario, since the array is sized
	 * from it and the summary derives unanswered questions as maxDomande minus answered ones.
	 */
	protected int maxDomande = 60;
	/**
	 * Question component currently in the NORTH slot of pannello, kept so navigation can remove
	 * exactly it before adding the next one.
	 */
	protected JComponent currentDomandaPnl;
	protected ATATestStore store;
	protected ATATestPanel parent;
	/**
	 * Pass threshold on the 0 to 40 scale of calcolaPunteggio; with 1.5 lost per question, at most
	 * 6 non-correct questions reach it (40 - 9 = 31).
	 */
	protected float minimo=31;

	/**
	 * The profile is read from the store before generaQuestionario runs, because it selects the
	 * repository sheet; the panels are created afterwards and are not touched during generation.
	 */
	public ListaDomande(ATATestStore store, ATATestPanel parent) {
		profilo = store.getQualifyCode();
		this.store=store;
		this.parent=parent;
		pointer = 1;
		listaDomande = new Domanda[maxDomande+1];
		// Fills listaDomande[1..60] immediately, so a ListaDomande is always fully populated once
		// constructed.
		generaQuestionario();
		pannello = new JPanel(new BorderLayout());
		pannelloDomande = new JPanel(new BorderLayout());
	}
	
	/**
	 * Loads the repository from the classpath, maps the profile to a sheet, and for each area
	 * takes the configured number of questions in random order, copying text, area label and the
	 * four answers into new Domanda objects.
	 */
	public void generaQuestionario() {

		RepositoryDomande rep = null;
		try {
			// Reads the whole repository with Java serialization from a classpath resource; errors
			// are only printed, leaving rep null.
			ObjectInputStream in = new ObjectInputStream(ClassLoader.getSystemResourceAsStream("dataStore/repositoryDomande.ser"));
			rep = (RepositoryDomande)in.readObject();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Profile "AT" selects sheet 0 and "AA" sheet 1; no other profile code is mapped here.
		int worksheet = -1;

		if (profilo.equals("AA")) {
			worksheet = 1;
		} else if (profilo.equals("AT")) {
			worksheet = 0;
		}
		
		// numero fisso di domande per area, per ciascun foglio del repository
		final int ID_AREA_QNC = 0; // "Area Quadro Normativo-Contrattuale"
		final int ID_AREA_QPA = 1; // "Area Quadro della P.A."
		final int ID_AREA_NTC = 2; // "Area Nuove Tecnologie"
		final int ID_AREA_PRV = 3; // "Area Privacy"
		final int ID_AREA_GAC = 4; //"Area Gestione Amministrativo-Contabile";
		final int ID_AREA_CMN = 5; // "Area Comunicazione"
		final int ID_AREA_SCR = 6; // "Area Sicurezza"
		final int ID_AREA_DSI = 8; // "Area Disabilità e Integrazione"
		// Row index is the sheet, column index the area; both rows total 60 (10+4+10+4+4+4+10+10+4
		// for sheet 0, 10+10+10+5+10+5+5+5 for sheet 1).
		int[][] domandePerFoglio = new int[2][];
		// Sheet 0 includes the technical area at index 7 with 10 questions.
		domandePerFoglio[0] = new int[] { 10, 4, 10,  4, 4, 4, 10, 10, 4};
		// l'area tecnica (indice 7) resta a 0 per il foglio 1
		int[] domandeFoglio1 = new int[RepositoryDomande.NUM_AREE];
		// Writing index 8 requires RepositoryDomande.NUM_AREE to be at least 9.
		domandeFoglio1[ID_AREA_QNC] = 10; 
		domandeFoglio1[ID_AREA_QPA] = 10;
		domandeFoglio1[ID_AREA_NTC] = 10; 
		domandeFoglio1[ID_AREA_PRV] = 5;
		domandeFoglio1[ID_AREA_GAC] = 10;
		domandeFoglio1[ID_AREA_CMN] = 5; 
		domandeFoglio1[ID_AREA_SCR] = 5;
		domandeFoglio1[ID_AREA_DSI] = 5;
		domandePerFoglio[1] = domandeFoglio1;
		// Labels are indexed by the same area index k used for the counts and for rep.repository,
		// so their order must stay aligned with it.
		String[] aree = {	   "Area Quadro Normativo-Contrattuale", 
							   "Area Quadro della P.A.",
							   "Area Nuove Tecnologie",
							   "Area Privacy",
							   "Area Gestione Amministrativo-Contabile",
							   "Area Comunicazione",
							   "Area Sicurezza", 
							   "Area Tecnica", 
							   "Area Disabilit\u00e0 e Integrazione" };

		// Starts at 1 to match the 1-based layout of listaDomande; questions are stored area by
		// area, so all questions of area 0 come first.
		int count = 1;
		int[] randomValue;
		for (int k = 0; k < domandePerFoglio[worksheet].length; k++) {
			if (domandePerFoglio[worksheet][k] > 0) {
				// A fresh permutation per area; its first n entries pick n distinct questions, so
				// an area list must hold at least as many questions as requested.
				randomValue = shuffleKey(rep.repository[worksheet][k].size());
				for (int i = 0; i < domandePerFoglio[worksheet][k]; i++) {
					listaDomande[count] = new Domanda(this);
					// The repository uses its own Domanda type, distinct from the one in this
					// package, hence the fully qualified name and cast.
					it.dalraren.ata.repository.Domanda domanda = (it.dalraren.ata.repository.Domanda) rep.repository[worksheet][k].get(randomValue[i]);
					listaDomande[count].setTestoDomanda(domanda.getDomanda());
					listaDomande[count].setArea(aree[k]);
					// Exactly four answers are copied, so each repository question needs at least
					// four answers.
					for (int j=0; j<4; j++) {
						listaDomande[count].setRisposta(j, domanda.getRisposte()[j]);
					} 
					count++;
				}
							
			}
		}

	}

	/**
	 * Returns the indices 0..maxValue-1 in random order by swapping each position with a randomly
	 * chosen one; for maxValue 0 it returns an empty array.
	 */
	protected int[] shuffleKey(int maxValue) {
		Random rgen = new Random(); // Random number generator			
		int[] risp = new int[maxValue];
		for (int i = 0; i < risp.length; i++) {
			risp[i] = i;
		}
		int randomPosition, temp;
		// Each swap exchanges two existing entries, so the result keeps every index exactly once
		// and no duplicate question is picked.
		for (int i = 0; i < maxValue; i++) {
			randomPosition = rgen.nextInt(risp.length);
			temp = risp[i];
			risp[i] = risp[randomPosition];
			risp[randomPosition] = temp;
		}
		return risp;
	}
	


	/**
	 * Dispatches on the action command string set on each button; the commands come from
	 * showDomanda, showAllQuestion, showFineTest and the per-question panels.
	 */
	public void actionPerformed(ActionEvent e) {
		// Back asks for confirmation when the current question has no answer or an unconfirmed
		// change; forward asks only when there is no answer.
		if (e.getActionCommand().equals("tornaIndietro") || e.getActionCommand().equals("vaiAvanti")) {
			
			if(e.getActionCommand().equals("tornaIndietro")) {
				if(!listaDomande[pointer].isAnswered()){
					int continua = JOptionPane.showConfirmDialog(pannelloDomande, "Non hai selezionato nessuna risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
					if(continua == JOptionPane.YES_OPTION){
						pointer--;
					}
				} else if (listaDomande[pointer].isChangeAnswer()){
					int continua = JOptionPane.showConfirmDialog(pannelloDomande, "Non hai confermato la risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
					if(continua == JOptionPane.YES_OPTION){
						pointer--;
					}
				}
				else
					pointer--;
			}
			
			// Reading pointer again here after a possible decrement cannot double-move, because
			// each event carries exactly one of the two commands.
			if(e.getActionCommand().equals("vaiAvanti")){
				
				// Confirming before moving on is what records the chosen answer; leaving by back
				// or via the list does not call confirmaRisposta.
				if(listaDomande[pointer].isAnswered()){
					//salva il risultato della scelta selezionata
					listaDomande[pointer].confermaRisposta();
					pointer++;
				} else {
					int continua = JOptionPane.showConfirmDialog(pannelloDomande, "Non hai selezionato nessuna risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
					if(continua == JOptionPane.YES_OPTION){
						pointer++;
					}
				}
			}
			
			
			
			// Buttons are re-enabled from the new pointer: back is off on question 1, forward is
			// off once past question 60.
			if (pointer<=1)
				btnBack.setEnabled(false);
			else
				btnBack.setEnabled(true);
			
			if (pointer>maxDomande) 
				btnFrwd.setEnabled(false);
			else 
				btnFrwd.setEnabled(true);
			
			// Within range only the question component is swapped and the button row stays; past
			// the last question the whole view is replaced by the overview list.
			if (pointer <=  maxDomande) {
				pannello.remove(currentDomandaPnl);
				currentDomandaPnl = listaDomande[pointer].show();
				pannello.add(currentDomandaPnl, BorderLayout.NORTH);
			} else {
				// The available width is passed down so the list entries can size themselves to
				// the panel.
				pannelloDomande.removeAll();
				pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
			}

			pannello.validate();
		} else if (e.getActionCommand().equals("vaiLista")) {
			
			// Opening the list uses the same confirmation rules as moving back, then replaces the
			// view with the overview.
			if(!listaDomande[pointer].isAnswered()){
				int continua = JOptionPane.showConfirmDialog(pannelloDomande, "Non hai selezionato nessuna risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
				if(continua == JOptionPane.YES_OPTION){
					pannelloDomande.removeAll();
					pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
				}
			} else if (listaDomande[pointer].isChangeAnswer()){
				int continua = JOptionPane.showConfirmDialog(pannelloDomande, "Non hai confermato la risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
				if(continua == JOptionPane.YES_OPTION){
					pannelloDomande.removeAll();
					pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
				}
			}
			else{
				pannelloDomande.removeAll();
				pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
			}
			pannello.validate();
		} else if (e.getActionCommand().equals("printPDF")) {
				
				// The overview's close-and-print button hands control to the parent panel instead
				// of printing directly.
				parent.endTest();
		} else if (e.getActionCommand().startsWith("goDomanda_")) {
			
			// The command suffix after the 10-character prefix "goDomanda_" is the question
			// number, e.g. "goDomanda_12" sets pointer to 12.
			pointer = Integer.decode(e.getActionCommand().substring(10)).intValue();
			// Clearing pannello drops the old question and button row, since showDomanda adds
			// fresh ones to it.
			pannello.removeAll();
			pannelloDomande.removeAll();
			pannelloDomande.add(showDomanda(), BorderLayout.CENTER);
			pannelloDomande.validate();
			pannello.validate();
		} else if (e.getActionCommand().equals("stampa")) {
			
			// The application exits only when the PDF was written; on failure the user stays on
			// the results screen.
			if(printPDF())
				System.exit(0);
		} else if (e.getActionCommand().equals("esci")) {
			JOptionPane.showMessageDialog(pannelloDomande, "qui devo uscire........");
		}
	}
	
	
	/**
	 * Marks the test as finished in the store and replaces the view with the results summary.
	 */
	public void endTest() {
		store.setTestEnd();
		
		// rimuove tutto dal pannello delle domande ed apre la schermata con il riassunto dei risultati
		pannelloDomande.removeAll();
		pannelloDomande.add(showFineTest(pannelloDomande.getBounds().width), BorderLayout.CENTER);
		pannelloDomande.revalidate();
		pannello.revalidate();
	}
	
	/**
	 * Entry point for the first display; returns the outer panel that the caller places in the
	 * window.
	 */
	public JPanel show() {
		pannelloDomande.removeAll();
		pannelloDomande.add(showDomanda(), BorderLayout.CENTER);
		return pannelloDomande;
	}
	
	
	/**
	 * Puts the current question NORTH, a transparent filler CENTER and the button row SOUTH of
	 * pannello, creating new buttons and storing them in the fields used by actionPerformed.
	 */
	public JPanel showDomanda() {
		
		currentDomandaPnl = listaDomande[pointer].show();
		pannello.add(currentDomandaPnl, BorderLayout.NORTH);
		
		JPanel centerPanel=new JPanel();
		centerPanel.setOpaque(false);
		pannello.add(centerPanel, BorderLayout.CENTER);
		
		JPanel button_panel = new JPanel(new GridLayout(1,3));
		currentDomandaPnl.setOpaque(false);
		pannello.setOpaque(false);
		button_panel.setOpaque(false);
		btnBack = new ATATestButton("images/torna_domanda.png");
		btnBack.setActionCommand("tornaIndietro");
		btnBack.addActionListener(this);
		button_panel.add(btnBack);
		
		btnLista = new ATATestButton("images/vai_pagina.png");
		btnLista.setActionCommand("vaiLista");
		btnLista.addActionListener(this);
		button_panel.add(btnLista);
		
		// The forward button shows a different image on the last question, where moving on leads
		// to the overview.
		if(pointer == maxDomande)
			btnFrwd = new ATATestButton("images/conferma_vai.png");
		else
			btnFrwd = new ATATestButton("images/conferma_procedi.png");
		
		btnFrwd.setActionCommand("vaiAvanti");
		btnFrwd.addActionListener(this);
		button_panel.add(btnFrwd);
		
		// On question 1 only back is disabled; past the last question only forward is disabled.
		if (pointer<=1) {
			btnBack.setEnabled(false);
		} else if (pointer>maxDomande) {
			btnFrwd.setEnabled(false);
		} else {
			btnBack.setEnabled(true);
			btnFrwd.setEnabled(true);
		}
		
		pannello.add(button_panel, BorderLayout.SOUTH);
		
		return pannello;
	}
	
	/**
	 * Builds a scrollable list with one compact row per question, which may lead back to a
	 * question through its "goDomanda_" commands, plus the close-and-print button.
	 */
	public JComponent showAllQuestion(int width) {
		
		JPanel contenitoreScroll = new JPanel(new BorderLayout(0,10));
		contenitoreScroll.setOpaque(false);
		JPanel lista_panel = new JPanel(new GridLayout(0,1));
		lista_panel.setOpaque(false);
		
		// Runs to listaDomande.length - 1, i.e. all 60 questions.
		for (int i = 1; i<listaDomande.length; i++) {
			JPanel domandaPanel = listaDomande[i].showSintetic(i, width);
			domandaPanel.setOpaque(false);
			lista_panel.add(domandaPanel);
		}
		
		JScrollPane scrollPane = new JScrollPane(lista_panel, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		contenitoreScroll.add(scrollPane, BorderLayout.CENTER);
		JPanel button_panel = new JPanel(new GridLayout(1,1));
		button_panel.setOpaque(false);
		JButton btnPrintPDF=new ATATestButton("images/chiudi_stampa.png");
		btnPrintPDF.setActionCommand("printPDF");
		btnPrintPDF.addActionListener(this);
		button_panel.add(btnPrintPDF);
		contenitoreScroll.add(button_panel, BorderLayout.SOUTH);
		
		return contenitoreScroll;
		
	}
	
	/**
	 * Starts from 40 and removes 1.5 for each question where isCorrectAnswer is false; e.g. 45
	 * correct of 60 leaves 15 non-correct and 40 - 22.5 = 17.5.
	 */
	public float calcolaPunteggio(){
		float punteggio=40;
		for(int i=1; i<listaDomande.length; i++){
			if(!listaDomande[i].isCorrectAnswer()){
				punteggio=(float) (punteggio-1.50);
			}
		}
		// Clamps at zero: 27 or more non-correct questions would otherwise go negative (40 - 40.5
		// = -0.5).
		if (punteggio<0){
			punteggio=0;
		}
		return punteggio;
	}
	
	/**
	 * Compares against minimo inclusively, so exactly 31 passes.
	 */
	public String calcolaEsito(float punteggio){
		String esito="";
		if (punteggio>=minimo){
			esito="Prova superata";
		}
		else{
			esito="Prova non superata";
		}
		return esito;
		
	}
	
	/**
	 * Shows candidate data, counts, score, time and outcome above a scrollable per-question
	 * detail, with a print-and-exit button.
	 */
	public JComponent showFineTest(int width) {
		JPanel contenitoreScroll = new JPanel(new BorderLayout(0,10));
		contenitoreScroll.setOpaque(false);
		JPanel lista_panel = new JPanel(new GridLayout(0,1));
		lista_panel.setOpaque(false);
		
		for (int i = 1; i<listaDomande.length; i++) {
			JPanel domandaPanel = listaDomande[i].showSinteticFineTest(i, width);
			domandaPanel.setOpaque(false);
			lista_panel.add(domandaPanel);
		}
		float punteggio=calcolaPunteggio();
		// Wrong answers are answered minus correct, and unanswered ones are maxDomande minus
		// answered; e.g. 50 answered with 45 correct gives 5 wrong and 10 unanswered.
		String riassuntoText = new StringBuffer()
				.append("Candidato: ").append(store.getName().toUpperCase()).append(" ").append(store.getSurname().toUpperCase()).append("\n")
				.append("Codice Fiscale: ").append(store.getCodfis().toUpperCase()).append("\n")
				.append("Qualifica: ").append(store.getQualify()).append("\n")
				.append("Risposte esatte: ").append(getRisposteEsatte()).append("\n")
				.append("Risposte errate: ").append(getRisposteDate()-getRisposteEsatte()).append("\n")
				.append("Risposte non date: ").append(maxDomande-getRisposteDate()).append("\n")
				.append("Punteggio: ").append(punteggio).append(" \n")
				.append("Test completato in : ").append(store.getTimeTest()).append(" \n")
				.append("Esito: ").append(calcolaEsito(punteggio)).toString();

		JTextArea riassunto=new JTextArea(riassuntoText, 5, 10);
		riassunto.setEditable(false);
		riassunto.setOpaque(false);
		riassunto.setBorder(null);
		JScrollPane scrollPane = new JScrollPane(lista_panel, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		contenitoreScroll.add(riassunto, BorderLayout.NORTH);
		contenitoreScroll.add(scrollPane, BorderLayout.CENTER);
		JPanel button_panel = new JPanel(new GridLayout(1,1));
		button_panel.setOpaque(false);
		JButton btnPrintPDF=new ATATestButton("images/stampa_esci.png");
		btnPrintPDF.setActionCommand("stampa");
		btnPrintPDF.addActionListener(this);
		button_panel.add(btnPrintPDF);
		
		contenitoreScroll.add(button_panel, BorderLayout.SOUTH);
		
		return contenitoreScroll;
		
	}
	
	/**
	 * Writes the results and per-question detail to risultati.pdf in the working directory, then
	 * tries to open it; returns false only if writing failed.
	 */
	public boolean printPDF(){
		Document d = new Document();
		Exception errore = null;
        try {
        	float punteggio=calcolaPunteggio();           
        	// The file is opened for writing before the document is opened, so a path problem
        	// surfaces as FileNotFoundException before any content is added.
        	PdfWriter.getInstance(d, new FileOutputStream("risultati.pdf"));
            d.open();
            Paragraph p=new Paragraph();
            p.add(new Phrase("RISULTATO TEST ALLENATORE\nPROVA SELETTIVA\nprevista dall'articolo 2, comma 3, della sequenza contrattuale sottoscritta il 25 luglio 2008\n\n", FontFactory.getFont("Times", 12, Font.BOLD, new BaseColor(0, 0, 0))));
            p.setAlignment(Paragraph.ALIGN_CENTER);
            Paragraph p1=new Paragraph();
            p1.add(new Phrase(new StringBuffer()
            		.append("Candidato: ").append(store.getName().toUpperCase()).append(" ").append(store.getSurname().toUpperCase()).append("\n")
    				.append("Codice Fiscale: ").append(store.getCodfis().toUpperCase()).append("\n")
    				.append("Qualifica: ").append(store.getQualify()).append("\n\n")
    				.append("Risposte esatte: ").append(getRisposteEsatte()).append("\n")
    				.append("Risposte errate: ").append(getRisposteDate()-getRisposteEsatte()).append("\n")
    				.append("Risposte non date: ").append(maxDomande-getRisposteDate()).append("\n")
    				.append("Punteggio: ").append(punteggio).append(" \n")
    				.append("Test completato in : ").append(store.getTimeTest()).append("\n\n").toString(), FontFactory.getFont("Times", 12, Font.NORMAL, new BaseColor(0, 0, 0))));
            
            // Uses the same inclusive threshold as calcolaEsito, so the PDF and the screen agree
            // on the outcome.
            if (punteggio>=minimo){
	            p1.add(new Phrase(new StringBuffer()
	            		.append("La prova e' stata superata con il punteggio di ").append(punteggio)
	            		.append(".\n").toString(), FontFactory.getFont("Times", 12, Font.NORMAL, new BaseColor(0, 0, 0))));
            }
            else{
            	p1.add(new Phrase(new StringBuffer()
                		.append("La prova non e' stata superata (punteggio ").append(punteggio)
                		.append(").\n").toString(), FontFactory.getFont("Times", 12, Font.NORMAL, new BaseColor(0, 0, 0))));
            }
            p1.add(new Phrase("\n\nDettaglio risposte:\n\n" , FontFactory.getFont("Times", 12, Font.NORMAL, new BaseColor(0, 0, 0))));
            
            d.add(p);
            d.add(p1);
            
            // Each question supplies its own PDF element, numbered with its 1-based index.
            for (int i = 1; i < listaDomande.length; i++) {
				d.add(listaDomande[i].printAnswerPdf(i));
			}
            
        } catch (DocumentException e) {
            System.out.println(e.toString());
            e.printStackTrace();
            errore = e;
        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
            e.printStackTrace();
            errore = e;
        }
        // Closing runs on both success and failure paths.
        d.close();
        // The viewer is launched only after a successful write, so a failed file is never opened.
        if (errore != null) {
        	// il risultato non e' stato scritto: lo si dice e si resta sulla pagina dei risultati
        	JOptionPane.showMessageDialog(pannelloDomande, "Impossibile scrivere il file risultati.pdf: " + errore.getMessage());
        	return false;
        }
        // Picks an external viewer command by operating system name; on other systems nothing is
        // opened, and a failed launch is only printed and still returns true.
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.indexOf("windows") > -1) {
	        try {
	            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler risultati.pdf");
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
        } else if (osName.indexOf("linux") > -1) {
        	try {
        		String[] cmd = { "acroread", "risultati.pdf" };
                Runtime.getRuntime().exec(cmd);
        	} catch (IOException e) {
	            e.printStackTrace();
	        }
        	
        } else if (osName.indexOf("mac") > -1) {
        	try {
        		Runtime.getRuntime().exec("open risultati.pdf");
        	} catch (IOException e) {
	            e.printStackTrace();
	        }
        }
        return true;
	}
	
	/**
	 * Counts questions whose isAnswered is true, over indices 1 to 60.
	 */
	public int getRisposteDate(){
		int counter=0;
		for(int i=1; i<listaDomande.length; i++){
			if(listaDomande[i].isAnswered())
				counter++;
		}
		return counter;
	}
	
	/**
	 * Counts questions whose isCorrectAnswer is true; used both for the summary and the PDF.
	 */
	public int getRisposteEsatte(){
		int counter=0;
		for(int i=1; i<listaDomande.length; i++){
			if (listaDomande[i].isCorrectAnswer())
				counter++;
		}
		return counter;
	}
	
}
