/*
 * Builds and runs a 60-question multiple-choice test for one candidate, then scores it and writes
 * the result to a PDF. The constructor draws questions for each subject area from a serialized
 * repository, choosing the area counts by the store's qualify code, and fills slots 1 to
 * maxDomande of listaDomande. The Swing panels built here register this object as the listener of
 * their buttons, so actionPerformed moves pointer between questions, switches to the overview list
 * and back, and starts the end of the test. The overview's send button hands over to the parent
 * panel, and the graded summary shown by endTest has a button that writes the PDF and exits the
 * program on success. Scoring, the on-screen summary and the PDF all read the same question array
 * through calcolaPunteggio, getRisposteDate and getRisposteEsatte.
 */
package it.dalraren.ata;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import it.dalraren.ata.gui.ATATestButton;
import it.dalraren.ata.gui.ATATestPanel;
import it.dalraren.ata.gui.PdfFooterEvent;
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
import java.net.MalformedURLException;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ListaDomande implements Serializable, ActionListener {
	private static final long serialVersionUID = -5855189252539621144L;

	/**
	 * Slot 0 is never filled; questions live at indices 1 to maxDomande, so an index matches the
	 * number passed to showSintetic, showSinteticFineTest and printAnswerPdf.
	 */
	public Domanda[] listaDomande;
	
	/**
	 * One-based number of the question on screen; the value maxDomande + 1 means the user has
	 * stepped past the last question and the overview list is shown.
	 */
	public int pointer;
	
	/**
	 * Qualify code from the store; only "AA" and "AT" select a row of area counts in
	 * generaQuestionario, and it also becomes part of the PDF file name.
	 */
	protected String profilo;
	
	/**
	 * Outer panel returned by show; its content is swapped among the question view, the overview
	 * list and the final summary.
	 */
	protected JPanel pannelloDomande;
	
	protected JLabel labelStatus;
	
	/**
	 * Inner panel holding the current question at NORTH, an empty spacer at CENTER and the
	 * navigation buttons at SOUTH.
	 */
	protected JPanel pannello;
	
	/**
	 * Created by showDomanda and toggled by actionPerformed, so showDomanda must have run before
	 * any navigation event arrives.
	 */
	protected JButton btnBack;
	protected JButton btnFrwd;
	protected JButton btnLista;
	
	/**
	 * Both profile rows of area counts sum to 60, which fills every slot from 1 to maxDomande; the
	 * loops over listaDomande rely on each of those slots holding a question.
	 */
	protected int maxDomande = 60;
	
	/**
	 * Kept so that navigation can remove exactly the old question panel before adding the new one.
	 */
	protected JComponent currentDomandaPnl;

	protected ATATestStore store;
	
	protected ATATestPanel parent;
	
	/**
	 * Pass threshold, compared with >= against the score from calcolaPunteggio.
	 */
	protected float minimo = 31;
	
	/**
	 * The questionnaire is drawn before the panels are created; nothing is displayed until show is
	 * called.
	 */
	public ListaDomande(ATATestStore store, ATATestPanel parent) {
		this.profilo = store.getQualifyCode();
		this.store = store;
		this.parent = parent;
		this.pointer = 1;
		this.listaDomande = new Domanda[maxDomande + 1];
		generaQuestionario();
		pannello = new JPanel(new BorderLayout());
		pannelloDomande = new JPanel(new BorderLayout());
	}
		
	public void generaQuestionario() {
		RepositoryDomande rep = null;
		try {
			// The repository is read from the classpath; on any of the three failures the stack
			// trace is only printed and rep stays null.
			ObjectInputStream in = new ObjectInputStream(ClassLoader.getSystemResourceAsStream( "dataStore/repositoryDomande.ser" ));
			rep = (RepositoryDomande) in.readObject();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Row of the count tables: 0 for AA, 1 for AT; any other code leaves -1, which is not a
		// valid row index.
		int worksheet = -1;
		if (this.profilo.equals("AA")) {
			worksheet = 0;
		} else if (this.profilo.equals("AT")) {
			worksheet = 1;
		}
		/*
		 * 	Area Quadro Normativo-Contrattuale  10
			Area Quadro della P.A.				10
			Area Nuove Tecnologie				10
			Area Privacy						5
			Area Gestione Amministrativo-Contabile   10
			Area Comunicazione					5
			Area Sicurezza						5
			Area Tecnica					
			Area Disabilita' e Integrazione		5
		 */
		int[][] numDomandeProfili = new int[2][];
		int[] numDomandeAA = {10,10,10,5,10,5,5,0,5};
		numDomandeProfili[0] = numDomandeAA;
		//  Area Quadro Normativo-Contrattuale		10
		//	Area Quadro della P.A.					4
		//	Area Nuove Tecnologie					10
		//	Area Privacy							4
		//	Area Gestione Amministrativo-Contabile	4
		//	Area Comunicazione						4
		//	Area Sicurezza							10
		//	Area Tecnica							10
		//	Area Disabilita' e Integrazione			4
		numDomandeProfili[1] = new int[] {10,4,10,4,4,4,10,10,4};
		// Labels are aligned by index with the columns of the count rows.
		String[] aree = new String[] {
			"Area Quadro Normativo-Contrattuale",
			"Area Quadro della P.A.",
			"Area Nuove Tecnologie",
			"Area Privacy",
			"Area Gestione Amministrativo-Contabile",
			"Area Comunicazione",
			"Area Sicurezza",
			"Area Tecnica",
			"Area Disabilità e Integrazione"
		};
		// Starts at 1 and advances once per question drawn, so with 60 questions per profile it
		// ends at 61.
		int count = 1;
		for (int k = 0; k < numDomandeProfili[worksheet].length; k++) {
			if (numDomandeProfili[worksheet][k] > 0) {
				// A fresh permutation of the area's question indices; taking its first n entries
				// picks n distinct questions, so the area must hold at least n. Areas with a count
				// of 0, such as Area Tecnica for AA, are skipped.
				int[] randomValue = shuffleKey(rep.repository[worksheet][k].size());
				for (int i = 0; i < numDomandeProfili[worksheet][k]; i++) {
					this.listaDomande[count] = new Domanda(this);
					it.dalraren.ata.repository.Domanda domanda = (it.dalraren.ata.repository.Domanda) rep.repository[worksheet][k].get(randomValue[i]);
					this.listaDomande[count].setTestoDomanda(domanda.getDomanda());					
					this.listaDomande[count].setArea(aree[k]);
					// Exactly four answers are copied, so each repository question must supply at
					// least four.
					for (int j = 0 ; j < 4; j++) {
						this.listaDomande[count].setRisposta(j, domanda.getRisposte()[j]);
					}
					count++;					
				}
			}
		}
	}		
	
	/**
	 * Returns a permutation of 0..maxValue-1: it starts from the identity and only swaps entries,
	 * swapping each position i with one drawn from the whole array. Example with maxValue 3:
	 * [0,1,2]; i=0 draws 2 giving [2,1,0]; i=1 draws 1 and nothing moves; i=2 draws 0 giving
	 * [0,1,2]. For 0 it returns an empty array.
	 */
	protected int[] shuffleKey(int maxValue) {
		Random rgen = new Random();
		int[] risp = new int[maxValue];
		for (int i = 0; i < risp.length; i++) {
			risp[i] = i;
		}
		for (int i = 0; i < maxValue; i++) {
			int randomPosition = rgen.nextInt(risp.length);
			int temp = risp[i];
			risp[i] = risp[randomPosition];
			risp[randomPosition] = temp;
		}		
		return risp;
	}		
	
	/**
	 * Single dispatcher for every button built here, keyed by action command. Moving back never
	 * confirms an answer; only moving forward with an answer selected calls confirmaRisposta.
	 */
	public void actionPerformed(ActionEvent e) {
		if ((e.getActionCommand().equals("tornaIndietro")) || (e.getActionCommand().equals("vaiAvanti"))) {
			if (e.getActionCommand().equals("tornaIndietro")) {
				// chiede conferma prima di tornare indietro se nessuna risposta è selezionata
				if (!listaDomande[pointer].isAnswered()) {
					int continua = JOptionPane.showConfirmDialog(pannelloDomande , "Non hai selezionato nessuna risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
					if (continua == JOptionPane.YES_OPTION) {
						pointer--;
					}
				} else if (listaDomande[pointer].isChangeAnswer()) {
					// chiede conferma prima di tornare indietro se una risposta è selezionata ma non confermata
					int continua = JOptionPane.showConfirmDialog(pannelloDomande , "Non hai confermato la risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
					if (continua == JOptionPane.YES_OPTION) {
						pointer--;
					}
				} else {
					// consente di tornare indietro se una risposta è selezionata e confermata
					pointer--;
				}
			}
			if (e.getActionCommand().equals("vaiAvanti")) {
				// consente di andare avanti se la risposta è selezionata e la conferma
				if (listaDomande[pointer].isAnswered()) {
					listaDomande[pointer].confermaRisposta();
					pointer++;
				} else {
					// chiede conferma prima di andare avanti se la risposta non è selezionata
					int continua = JOptionPane.showConfirmDialog(pannelloDomande , "Non hai selezionato nessuna risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
					if (continua == JOptionPane.YES_OPTION) {
						pointer++;
					}	
				}
			}
			// Button states are recomputed after every move: back is disabled at question 1, and
			// forward once pointer has passed the last question.
			if (pointer <= 1) {
				btnBack.setEnabled(false);
			} else {
				btnBack.setEnabled(true);
			}
			if (pointer > maxDomande) {
				btnFrwd.setEnabled(false);
			} else {
				btnFrwd.setEnabled(true);
			}
			// At pointer maxDomande + 1 the question slot is left alone and the whole outer panel
			// is replaced by the overview list, sized to the panel's current width.
			if (pointer <= this.maxDomande) {
				pannello.remove(currentDomandaPnl);
				currentDomandaPnl = listaDomande[pointer].show();
				pannello.add(currentDomandaPnl, BorderLayout.NORTH);
			} else {
				pannelloDomande.removeAll();
				pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
			}
			pannello.validate();
		} else if (e.getActionCommand().equals("vaiLista")) {
			if (!listaDomande[pointer].isAnswered()) {
				int continua = JOptionPane.showConfirmDialog(pannelloDomande , "Non hai selezionato nessuna risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
				if (continua == JOptionPane.YES_OPTION) {
					pannelloDomande.removeAll();
					pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
				}
			} else if (listaDomande[pointer].isChangeAnswer()) {
				// chiede conferma prima di mostrare la lista se una risposta è selezionata ma non confermata
				int continua = JOptionPane.showConfirmDialog(pannelloDomande , "Non hai confermato la risposta.\nSe avrai ancora tempo a disposizione potrai tornare su questa domanda successivamente, prima dell'invio finale.\nVuoi procedere?", "attenzione", JOptionPane.YES_NO_OPTION);
				if (continua == JOptionPane.YES_OPTION) {
					pannelloDomande.removeAll();
					pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
				}
			} else {
				pannelloDomande.removeAll();
				pannelloDomande.add(showAllQuestion(pannelloDomande.getBounds().width), BorderLayout.CENTER);
			}
			pannello.validate();
		} else if (e.getActionCommand().equals("printPDF")) {
			// The overview's send button goes to the parent panel instead of calling endTest here.
			this.parent.endTest();
		} else if (e.getActionCommand().startsWith("goDomanda_")) {
			// Strips the 10-character "goDomanda_" prefix and lets Integer.decode read the rest,
			// e.g. "goDomanda_12" gives 12 (a leading 0 would be read as octal). pannello is
			// emptied first because showDomanda only adds to it.
			this.pointer = Integer.decode(e.getActionCommand().substring(10)).intValue();
			pannello.removeAll();
			pannelloDomande.removeAll();
			pannelloDomande.add(showDomanda(), BorderLayout.CENTER);
			pannelloDomande.validate();
			pannello.validate();
		} else if (e.getActionCommand().equals("stampa")) {
			// The program exits only when printPDF returns true.
			if (printPDF()) {
				System.exit(0);
			}
		} else if (e.getActionCommand().equals("esci")) {
			// Only shows a message; nothing else happens for this command.
			JOptionPane.showMessageDialog(pannelloDomande, "qui devo uscire........");
		}
	}	
	
	/**
	 * Marks the test finished in the store, then replaces the outer panel's content with the
	 * graded summary; revalidate is needed because components are swapped after display.
	 */
	public void endTest() {
		store.setTestEnd();
		pannelloDomande.removeAll();
		pannelloDomande.add(showFineTest(pannelloDomande.getBounds().width), BorderLayout.CENTER);
		pannelloDomande.revalidate();
		pannello.revalidate();
	}
	
	/**
	 * Used for the first display; pannello is expected to be empty here, since showDomanda adds to
	 * it without clearing.
	 */
	public JPanel show() {
		pannelloDomande.removeAll();
		pannelloDomande.add(showDomanda(), BorderLayout.CENTER);
		return pannelloDomande;		
	}

	/**
	 * Builds the question view around listaDomande[pointer], so pointer must be between 1 and
	 * maxDomande. Each call creates new buttons and stores them in the fields that actionPerformed
	 * toggles.
	 */
	public JPanel showDomanda() {
		currentDomandaPnl = this.listaDomande[pointer].show();
		pannello.add(currentDomandaPnl, BorderLayout.NORTH);
		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(false);
		pannello.add(centerPanel, BorderLayout.CENTER);
		JPanel button_panel = new JPanel(new GridLayout(1,3));
		currentDomandaPnl.setOpaque(false);
		pannello.setOpaque(false);
		button_panel.setOpaque(false);
		// indietro
		btnBack = new ATATestButton("images/torna_domanda.png");
		btnBack.setActionCommand("tornaIndietro");
        btnBack.addActionListener(this);
        button_panel.add(btnBack);
        // lista
        btnLista = new ATATestButton("images/vai_pagina.png");
        btnLista.setActionCommand("vaiLista");
        btnLista.addActionListener(this);
        button_panel.add(btnLista);
        // avanti/fine
        if (pointer == maxDomande) {
    		btnFrwd = new ATATestButton("images/conferma_vai.png");
        } else {
    		btnFrwd = new ATATestButton("images/conferma_procedi.png");
        }
        btnFrwd.setActionCommand("vaiAvanti");
        btnFrwd.addActionListener(this);
        button_panel.add(btnFrwd);
        // New buttons start enabled, so at question 1 only back needs disabling and the other
        // branches just restate the default.
        if (pointer <= 1) {
            btnBack.setEnabled(false);
        } else if (pointer > maxDomande) {
            btnFrwd.setEnabled(false);
		} else {
            btnBack.setEnabled(true);
            btnFrwd.setEnabled(true);
		}
		pannello.add(button_panel, BorderLayout.SOUTH);
		return pannello;
	}
	
	/**
	 * Stacks one row per question from showSintetic(i, width) in a single column inside a scroll
	 * pane, with a send button whose "printPDF" command ends the test through the parent.
	 */
	public JComponent showAllQuestion(int width) {
		JPanel contenitoreScroll = new JPanel(new BorderLayout(0,10));
		contenitoreScroll.setOpaque(false);
		JPanel lista_panel = new JPanel(new GridLayout(0,1));
		lista_panel.setOpaque(false);
		for (int i = 1; i < listaDomande.length; i++) {
			JPanel domandaPanel = listaDomande[i].showSintetic(i, width);
			domandaPanel.setOpaque(false);
			lista_panel.add(domandaPanel);
		}
		JScrollPane scrollPane = new JScrollPane(lista_panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		contenitoreScroll.add(scrollPane, BorderLayout.CENTER);
		JPanel button_panel = new JPanel(new GridLayout(1,1));
		button_panel.setOpaque(false);
		JButton btnPrintPDF = new ATATestButton("images/conferma_invia.png");
		btnPrintPDF.setActionCommand("printPDF");
		btnPrintPDF.addActionListener(this);
		button_panel.add(btnPrintPDF);
		contenitoreScroll.add(button_panel, BorderLayout.SOUTH);
		contenitoreScroll.setLocation(0,0);
		return contenitoreScroll;
	}

	/**
	 * Starts at 40 and takes 1.5 off for every question whose isCorrectAnswer is false, answered
	 * or not. Example: 6 misses give 40 - 9 = 31, which reaches minimo; 7 give 29.5, which fails.
	 * From 27 misses on the result would drop below zero and is held at 0.
	 */
	public float calcolaPunteggio() {
		float punteggio = 40;
		for (int i = 1; i < listaDomande.length; i++) {
			if (!listaDomande[i].isCorrectAnswer()) {
				punteggio -= 1.5;
			}
		}
		if (punteggio < 0) punteggio = 0;
		return punteggio;
	}
	
	public String calcolaEsito(float punteggio) {
		String esito = "";
		if (punteggio >= minimo) {
			esito = "Prova superata";
		} else {
			esito = "Prova non superata";
		}
		return esito;
	}
	
	/**
	 * Final summary: a text block with the candidate, counts, score and outcome above per-question
	 * rows from showSinteticFineTest, plus a button whose "stampa" command writes the PDF and
	 * exits.
	 */
	public JComponent showFineTest(int width) {
		JPanel contenitoreScroll = new JPanel(new BorderLayout(0, 10));
		contenitoreScroll.setOpaque(false);
		JPanel lista_panel = new JPanel(new GridLayout(0, 1));
		lista_panel.setOpaque(false);
		for (int i = 1; i < listaDomande.length; i++) {
			JPanel domandaPanel = listaDomande[i].showSinteticFineTest(i, width);
			domandaPanel.setOpaque(false);
			lista_panel.add(domandaPanel);
		}
		float punteggio = this.calcolaPunteggio();
		// Wrong answers are the answered count minus the correct count, and unanswered is
		// maxDomande minus the answered count; e.g. 50 answered with 45 correct gives 5 wrong and
		// 10 unanswered.
		String riassuntoText = new StringBuffer(
			"Candidato: ")
			.append(store.getName().toUpperCase())
			.append(" ")
			.append(store.getSurname().toUpperCase())
			.append("\n")
			.append("Codice Fiscale: ")
			.append(store.getCodfis().toUpperCase())
			.append("\n")
			.append("Qualifica: ")
			.append(store.getQualify())
			.append("\n")
			.append("Risposte esatte: ")
			.append(this.getRisposteEsatte())
			.append("\n")
			.append("Risposte errate: ")
			.append(this.getRisposteDate() - this.getRisposteEsatte())
			.append("\n")
			.append("Risposte non date: ")
			.append(this.maxDomande - this.getRisposteDate())
			.append("\n")
			.append("Punteggio: ")
			.append(punteggio)
			.append(" \n")
			.append("Test completato in : ")
			.append(store.getTimeTest())
			.append(" \n")
			.append("Esito: ")
			.append(calcolaEsito(punteggio)).toString();
		JTextArea riassunto = new JTextArea(riassuntoText, 5, 10);
		riassunto.setEditable(false);
		riassunto.setOpaque(false);
		riassunto.setBorder(null);
		JScrollPane scrollPane = new JScrollPane(lista_panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		contenitoreScroll.add(riassunto, BorderLayout.NORTH);
		contenitoreScroll.add(scrollPane, BorderLayout.CENTER);
		JPanel button_panel = new JPanel(new GridLayout(1,1));
		button_panel.setOpaque(false);
		JButton btnPrintPDF = new ATATestButton("images/stampa_esci.png");
		btnPrintPDF.setActionCommand("stampa");
		btnPrintPDF.addActionListener(this);
		button_panel.add(btnPrintPDF);
		contenitoreScroll.add(button_panel, BorderLayout.SOUTH);
		return contenitoreScroll;
	}
	
	/**
	 * Writes SURNAME_CODFIS_PROFILO.pdf to the working directory. Page one carries the logo
	 * (outside trainer mode), the title, the summary and a pass sentence, and the pages after it
	 * hold one entry per question from printAnswerPdf(i). Returns false after a dialog if iText or
	 * the file stream fails, otherwise true, even when no viewer can be launched.
	 */
	public boolean printPDF() {
		Document d = new Document(PageSize.A4, 50, 50, 50, 50);
		String fileName = "error.pdf";
		Exception errore = null;
		try {
			float punteggio = this.calcolaPunteggio();
			fileName = new StringBuffer()
				.append(store.getSurname().toUpperCase())
				.append("_")
				.append(store.getCodfis().toUpperCase())
				.append("_")
				.append(this.profilo.toUpperCase())
				.append(".pdf")
				.toString();
			// The writer must be bound to the document before d.open(); the page event is also
			// registered before opening so that it applies from the first page on.
			PdfWriter writer = PdfWriter.getInstance(d, new FileOutputStream(fileName));
			PdfFooterEvent event = new PdfFooterEvent();
			event.setFooterText(new StringBuffer()
					.append(store.getName().toUpperCase())
					.append(" ")
					.append(store.getSurname().toUpperCase())
					.append(" - ")
					.append(store.getCodfis().toUpperCase())
					.append(" - ")
					.append(store.getQualify().toUpperCase())
					.toString());
			// Trainer mode labels the footer "Allenatore" instead of the questionnaire code.
			if (parent.trainer) {
				event.setCodiceDomanda("Allenatore");
			} else {
				event.setCodiceDomanda(store.getCodQuest().toUpperCase());
			}
			writer.setBoxSize("art", new Rectangle(36, 70, 559, 788));
			writer.setPageEvent(event);
			d.open();
			Image image = null;
			// A logo that cannot be loaded is only reported by its stack trace and leaves image
			// null; the image is added only outside trainer mode.
			try {
				image = Image.getInstance(ClassLoader.getSystemResource("images/logo_miur.png"));
				image.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
				image.scalePercent(75);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!parent.trainer) {
				d.add(image);
			}
			Paragraph p = new Paragraph();
			if (parent.trainer) {
				p.add(new Phrase("\n\nRISULTATO\nTEST ALLENATORE\n\n", FontFactory.getFont(FontFactory.TIMES, 12, Font.BOLD, new BaseColor(0,0,0))));
			} else {
				p.add(new Phrase("\n\nRISULTATO\nPROVA SELETTIVA\nprevista dall'articolo 2, comma 3, della sequenza contrattuale sottoscritta il 25 luglio 2008\n\n", FontFactory.getFont(FontFactory.TIMES, 12, Font.BOLD, new BaseColor(0,0,0))));
			}
			p.setAlignment(Paragraph.ALIGN_CENTER);
			Paragraph p1 = new Paragraph();
			Paragraph p2 = new Paragraph();
			if (parent.trainer) {
				p1.add(new Phrase(new StringBuffer(
						"Candidato: ")
						.append(store.getName().toUpperCase())
						.append(" ")
						.append(store.getSurname().toUpperCase())
						.append("\n")
						.append("Codice Fiscale: ")
						.append(store.getCodfis().toUpperCase())
						.append("\n")
						.append("Qualifica: ")
						.append(store.getQualify())
						.append("\n")
						.append("Risposte esatte: ")
						.append(this.getRisposteEsatte())
						.append("\n")
						.append("Risposte errate: ")
						.append(this.getRisposteDate() - this.getRisposteEsatte())
						.append("\n")
						.append("Risposte non date: ")
						.append(this.maxDomande - this.getRisposteDate())
						.append("\n")
						.append("Punteggio: ")
						.append(punteggio)
						.append(" \n")
						.append("Test completato in : ")
						.append(store.getTimeTest())
						.append("\n\n")
						.toString(), FontFactory.getFont(FontFactory.TIMES, 12, Font.NORMAL, new BaseColor(0,0,0))));
			} else {
				p1.add(new Phrase(new StringBuffer(
					"Candidato: ")
					.append(store.getName().toUpperCase())
					.append(" ")
					.append(store.getSurname().toUpperCase())
					.append("\n")
					.append("Codice Fiscale: ")
					.append(store.getCodfis().toUpperCase())
					.append("\n")
					.append("Qualifica: ")
					.append(store.getQualify())
					.append("\n")
					.append("Risposte esatte: ")
					.append(this.getRisposteEsatte())
					.append("\n")
					.append("Risposte errate: ")
					.append(this.getRisposteDate() - this.getRisposteEsatte())
					.append("\n")
					.append("Risposte non date: ")
					.append(this.maxDomande - this.getRisposteDate())
					.append("\n")
					.append("Punteggio: ")
					.append(punteggio)
					.append(" \n")
					.append("Test completato in : ")
					.append(store.getTimeTest())
					.append("\n\n")
					.toString(), FontFactory.getFont(FontFactory.TIMES, 12, Font.NORMAL, new BaseColor(0,0,0))));
			}
			// The same >= minimo rule as calcolaEsito, written out as a sentence with the score.
			if (punteggio >= minimo) {
				p1.add(new Phrase(new StringBuffer(
					"La prova e' stata superata con il punteggio di ")
					.append(punteggio)
					.append(".\n")
					.toString(), FontFactory.getFont(FontFactory.TIMES, 12, Font.NORMAL, new BaseColor(0,0,0))));
			} else {
				p1.add(new Phrase(new StringBuffer(
					"La prova non e' stata superata (punteggio ")
					.append(punteggio)
					.append(").\n")
					.toString(), FontFactory.getFont(FontFactory.TIMES, 12, Font.NORMAL, new BaseColor(0,0,0))));
			}
			d.add(p);
			d.add(p1);
			// Question details start on a fresh page after the summary.
			d.newPage();
			p2.add(new Phrase("\n\nDettaglio risposte:\n\n", FontFactory.getFont(FontFactory.TIMES, 12, Font.NORMAL, new BaseColor(0,0,0))));
			d.add(p2);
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
		// Closing also runs after either caught failure, ending whatever was written so far.
		d.close();
		if (errore != null) {
			// il risultato non e' stato scritto: lo si dice e si resta sulla pagina dei risultati
			JOptionPane.showMessageDialog(pannelloDomande, "Impossibile scrivere il file " + fileName + ": " + errore.getMessage());
			return false;
		}
		// apre il PDF generato con il visualizzatore del sistema operativo
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.indexOf("windows") > -1) {
			try {
				Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", fileName});
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (osName.indexOf("linux") > -1) {
			try {
				String[] cmd = {
					"acroread",
					fileName
				};
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (osName.indexOf("mac") > -1) {
			try {
				Runtime.getRuntime().exec(new String[] {"open", fileName});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Counts slots 1 to maxDomande whose isAnswered is true; slot 0 is skipped.
	 */
	public int getRisposteDate() {
		int counter = 0;
		for (int i = 1; i < listaDomande.length; i++) {
			if (listaDomande[i].isAnswered()) {
				counter++;
			}
		}
		return counter;
	}
	
	/**
	 * Counts slots whose isCorrectAnswer is true; callers subtract this from getRisposteDate to
	 * get the number of wrong answers.
	 */
	public int getRisposteEsatte() {
		int counter = 0;
		for (int i = 1; i < listaDomande.length; i++) {
			if (listaDomande[i].isCorrectAnswer()) {
				counter++;
			}
		}
		return counter;
	}
	
}
