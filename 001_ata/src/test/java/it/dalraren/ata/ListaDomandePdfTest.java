/*
 * Checks the results PDF that printPDF writes to risultati.pdf in the working directory. The first
 * test answers two questions, ends the test, extracts each page's text with iText and looks for
 * the candidate, counts, score and question lines. The second test puts a directory where the file
 * goes, so the write fails, and checks that a warning dialog appears and that printPDF returns
 * false.
 */
package it.dalraren.ata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import it.dalraren.ata.gui.ATATestPanel;
import it.dalraren.ata.store.ATATestStore;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ListaDomandePdfTest {

	@Test
	public void stampaScriveRisultatiPdfConCandidatoConteggiEPunteggio() throws Exception {
		ATATestStore store = new ATATestStore();
		store.setName("Mario");
		store.setSurname("Rossi");
		store.setCodfis("rssmra80a01h501u");
		store.setQualify("Assistente Tecnico");
		store.setTestStart();
		ATATestPanel pannello = new ATATestPanel(store, true);
		ListaDomande lista = new ListaDomande(store, pannello);
		// select_0 chooses the first answer and confermaRisposta records it; the expected counts
		// treat it as exact and select_3 as wrong.
		lista.listaDomande[1].actionPerformed(new ActionEvent(this, 0, "select_0"));
		lista.listaDomande[1].confermaRisposta();
		lista.listaDomande[2].actionPerformed(new ActionEvent(this, 0, "select_3"));
		lista.listaDomande[2].confermaRisposta();
		store.setTestEnd();
		File pdf = new File("risultati.pdf");
		// Deleting first means the reader can only open the file written by this printPDF call.
		pdf.delete();
		try {
			lista.printPDF();
			PdfReader reader = new PdfReader(pdf.getPath());
			StringBuilder testo = new StringBuilder();
			for (int pagina = 1; pagina <= reader.getNumberOfPages(); pagina++)
				testo.append(PdfTextExtractor.getTextFromPage(reader, pagina)).append("\n");
			reader.close();
			// With 1 exact, 1 wrong and 58 unanswered the expected score is 0.0; the line for
			// question 60 and the no-answer marker show that every question is listed, answered or
			// not.
			for (String riga : new String[] {"RISULTATO TEST ALLENATORE", "Candidato: MARIO ROSSI", "Codice Fiscale: RSSMRA80A01H501U",
					"Qualifica: Assistente Tecnico", "Risposte esatte: 1", "Risposte errate: 1", "Risposte non date: 58", "Punteggio: 0.0",
					"La prova non e' stata superata (punteggio 0.0).", "1) " + lista.listaDomande[1].testo_domanda.substring(0, 20),
					lista.listaDomande[1].risposte[0], lista.listaDomande[2].risposte[3], "[Nessuna risposta]", "60) "})
				assertTrue(riga, testo.toString().contains(riga));
		} finally {
			pdf.delete();
			pannello.dispose();
		}
	}

	@Test
	public void seRisultatiPdfNonSiPuoScrivereLoDiceENonEsce() throws Exception {
		ATATestStore store = new ATATestStore();
		store.setQualify("Assistente Tecnico");
		store.setTestStart();
		ATATestPanel pannello = new ATATestPanel(store, true);
		ListaDomande lista = new ListaDomande(store, pannello);
		store.setTestEnd();
		File pdf = new File("risultati.pdf");
		pdf.delete();
		// A directory with the file's name makes the write fail.
		pdf.mkdir();
		boolean[] scritto = {true};
		try {
			// printPDF runs on the event thread because it opens a modal dialog; rispondi closes
			// that dialog and returns its message.
			SwingUtilities.invokeLater(() -> scritto[0] = lista.printPDF());
			String messaggio = Interfaccia.rispondi(JOptionPane.OK_OPTION);
			assertTrue(messaggio, String.valueOf(messaggio).startsWith("Impossibile scrivere il file risultati.pdf"));
			// Running an empty task on the event thread lets printPDF return before its result is
			// checked.
			Interfaccia.edt(() -> {});
			assertFalse(scritto[0]);
		} finally {
			pdf.delete();
			pannello.dispose();
		}
	}
}
