/*
 * Checks the PDF that printPDF writes for a fixed candidate in trainer and exam modes. lista
 * builds a started test, stampa answers two questions and prints, and testo extracts every page
 * while checking that the footer is on each one. The trainer PDF must show per-answer outcomes and
 * no image, and the exam PDF must show the uppercased question code and an image resource. The
 * @After method deletes the PDF and closes all frames, so each test starts clean.
 */
package it.dalraren.ata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import it.dalraren.ata.gui.ATATestPanel;
import it.dalraren.ata.store.ATATestStore;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class ListaDomandePdfTest {
	/**
	 * printPDF must write under this name for the candidate that lista sets up; the tests read it
	 * and then delete it.
	 */
	private File pdf = new File("ROSSI_RSSMRA80A01H501U_AA.pdf");

	@After
	public void chiudi() {
		this.pdf.delete();
		Interfaccia.chiudiFinestre();
	}

	/** Le domande di un test appena iniziato da Mario Rossi, Assistente Amministrativo. */
	private ListaDomande lista(boolean trainer) {
		ATATestStore store = new ATATestStore();
		store.setName("Mario");
		store.setSurname("Rossi");
		store.setCodfis("rssmra80a01h501u");
		store.setQualify("Assistente Amministrativo");
		// The question code must appear uppercased in exam mode and not at all in trainer mode.
		store.setCodQuest("ab123");
		store.setTestStart();
		return new ListaDomande(store, new ATATestPanel(store, trainer));
	}

	/** Stampa il PDF di un test con una risposta esatta e una errata; restituisce il lettore del PDF. */
	private PdfReader stampa(boolean trainer) throws Exception {
		ListaDomande lista = lista(trainer);
		lista.listaDomande[1].actionPerformed(new ActionEvent(this, 0, "select_0"));
		lista.listaDomande[1].confermaRisposta();
		lista.listaDomande[2].actionPerformed(new ActionEvent(this, 0, "select_3"));
		lista.listaDomande[2].confermaRisposta();
		lista.store.setTestEnd();
		// Deleting first means the reader can only open the file written by this print.
		this.pdf.delete();
		lista.printPDF();
		return new PdfReader(this.pdf.getPath());
	}

	private String testo(PdfReader reader) throws Exception {
		StringBuilder testo = new StringBuilder();
		for (int pagina = 1; pagina <= reader.getNumberOfPages(); pagina++) {
			String pagine = PdfTextExtractor.getTextFromPage(reader, pagina);
			// il pie' di pagina e' su ogni pagina
			assertTrue(pagine, pagine.contains("MARIO ROSSI - RSSMRA80A01H501U - ASSISTENTE AMMINISTRATIVO"));
			testo.append(pagine).append("\n");
		}
		return testo.toString();
	}

	private void contiene(String testo, String... righe) {
		for (String riga : righe)
			assertTrue(riga, testo.contains(riga));
	}

	@Test
	public void nelModoAllenatoreIlPdfHaRisultatiEDettaglioSenzaLogo() throws Exception {
		PdfReader reader = stampa(true);
		String testo = testo(reader);
		contiene(testo, "TEST ALLENATORE", "Candidato: MARIO ROSSI", "Codice Fiscale: RSSMRA80A01H501U", "Risposte esatte: 1",
				"Risposte errate: 1", "Risposte non date: 58", "Punteggio: 0.0", "La prova non e' stata superata (punteggio 0.0).",
				"Dettaglio risposte:", "Esito: risposta esatta", "Esito: risposta errata", "Esito: risposta non data", "(risposta esatta)", "60) ");
		// Splitting gives one more piece than there are occurrences, and each page's text ends
		// with a newline, so no trailing piece is lost: for example, 3 pages need 4 pieces, so the
		// label appears as many times as there are pages.
		assertEquals(reader.getNumberOfPages(), testo.split("Allenatore").length - 1);
		assertFalse(testo.contains("AB123"));
		// No XObject dictionary on page 1 means no image was placed there.
		assertNull(reader.getPageResources(1).getAsDict(PdfName.XOBJECT));
		reader.close();
	}

	@Test
	public void nelModoEsameIlPdfHaLogoECodiceDomanda() throws Exception {
		PdfReader reader = stampa(false);
		String testo = testo(reader);
		contiene(testo, "PROVA SELETTIVA", "Candidato: MARIO ROSSI", "Risposte esatte: 1", "Punteggio: 0.0");
		// The same count shows the uppercased question code appears as many times as there are
		// pages.
		assertEquals(reader.getNumberOfPages(), testo.split("AB123").length - 1);
		assertFalse(testo.contains("Allenatore"));
		// An XObject dictionary on page 1 shows that an image, the logo, was placed.
		assertNotNull(reader.getPageResources(1).getAsDict(PdfName.XOBJECT));
		reader.close();
	}

	@Test
	public void seIlPdfNonSiPuoScrivereLoDiceENonEsce() throws Exception {
		ListaDomande lista = lista(true);
		this.pdf.delete();
		this.pdf.mkdir();
		boolean[] scritto = {true};
		// printPDF runs on the event thread because its failure dialog is modal; rispondi closes
		// the dialog and returns its message.
		SwingUtilities.invokeLater(() -> scritto[0] = lista.printPDF());
		String messaggio = Interfaccia.rispondi(JOptionPane.OK_OPTION);
		assertTrue(messaggio, String.valueOf(messaggio).startsWith("Impossibile scrivere il file " + this.pdf.getName()));
		// An empty event-thread task lets printPDF return before scritto is checked.
		Interfaccia.edt(() -> {});
		assertFalse(scritto[0]);
	}
}
