/*
 * Drives the question list and the question pages through the Swing interface.
 * controllaQuestionario builds a 60-question list for a profile and checks that every question
 * comes from that profile's sheet, has four non-empty answers, and that the counts per area match
 * the quotas. The other tests walk a trainer-mode panel to the first question, then answer,
 * confirm, go back, jump through the summary and end the test, reading the state from the status
 * label and the results text. Frames are closed after each test.
 */
package it.dalraren.ata;

import static it.dalraren.ata.Interfaccia.bottone;
import static it.dalraren.ata.Interfaccia.clicca;
import static it.dalraren.ata.Interfaccia.edt;
import static it.dalraren.ata.Interfaccia.trova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.dalraren.ata.gui.ATATestPanel;
import it.dalraren.ata.store.ATATestStore;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class ListaDomandeTest {
	/**
	 * The area names are in the same order as the quota arrays and are matched against each
	 * question's area as "Area " plus the name.
	 */
	private static final String[] AREE = {"Quadro Normativo-Contrattuale", "Quadro della P.A.", "Nuove Tecnologie",
			"Privacy", "Gestione Amministrativo-Contabile", "Comunicazione", "Sicurezza", "Tecnica", "Disabilit\u00e0 e Integrazione"};
	private ATATestStore store = new ATATestStore();

	@After
	public void chiudi() {
		Interfaccia.chiudiFinestre();
	}

	private void controllaQuestionario(String profilo, String codice, int[] quote) {
		this.store.setQualify(profilo);
		ListaDomande lista = new ListaDomande(this.store, new ATATestPanel(this.store, true));
		Map<String, Integer> perArea = new HashMap<String, Integer>();
		// Indexes 1 to 60 are checked; index 0 is not read.
		for (int i = 1; i <= 60; i++) {
			Domanda domanda = lista.listaDomande[i];
			// merge starts an area at 1 the first time it appears and adds 1 after that.
			perArea.merge(domanda.area, 1, Integer::sum);
			// le domande vengono dal foglio del profilo
			assertTrue(domanda.testo_domanda, domanda.testo_domanda.contains("(" + codice + " "));
			assertEquals(4, domanda.risposte.length);
			for (String risposta : domanda.risposte)
				assertTrue(risposta != null && !risposta.isEmpty());
		}
		// getOrDefault counts an area with no questions as 0, as the administrative quota for
		// Tecnica expects.
		for (int k = 0; k < AREE.length; k++)
			assertEquals(AREE[k], quote[k], perArea.getOrDefault("Area " + AREE[k], 0).intValue());
	}

	@Test
	public void ilQuestionarioHa60DomandeSecondoLeQuoteDelProfilo() {
		// Each quota array sums to 60: 10+10+10+5+10+5+5+0+5 here, and 10+4+10+4+4+4+10+10+4
		// below.
		controllaQuestionario("Assistente Amministrativo", "AA", new int[] {10, 10, 10, 5, 10, 5, 5, 0, 5});
		controllaQuestionario("Assistente Tecnico", "AT", new int[] {10, 4, 10, 4, 4, 4, 10, 10, 4});
	}

	/** Risponde con la risposta esatta o con una errata, conferma e procede. */
	private void rispondi(ATATestPanel pannello, boolean esatta) {
		// select_0 is used as the exact answer and select_1 as a wrong one.
		clicca(bottone(pannello, esatta ? "select_0" : "select_1"));
		clicca(bottone(pannello, "conferma_procedi.png"));
	}

	/**
	 * Takes the label that starts with "Domanda " and removes any space before a comma or a dot,
	 * so the expected strings need no such spacing.
	 */
	private String stato(ATATestPanel pannello) {
		for (JLabel label : trova(pannello.getContentPane(), JLabel.class))
			if (label.getText() != null && label.getText().startsWith("Domanda "))
				return label.getText().replace(" ,", ",").replace(" .", ".");
		return null;
	}

	@Test
	public void confermaEProcediSalvaLaRispostaEPassaAllaDomandaSuccessiva() {
		ATATestPanel pannello = new ATATestPanel(this.store, true);
		Interfaccia.vaiAlleDomande(pannello, "Assistente Amministrativo");
		assertEquals("Domanda 1/60, non risposte 60/60.", stato(pannello));
		rispondi(pannello, true);
		assertEquals("Domanda 2/60, non risposte 59/60.", stato(pannello));
		assertTrue(bottone(pannello, "torna_domanda.png").isEnabled());
		// senza risposta chiede conferma, e con no resta sulla domanda
		assertTrue(clicca(bottone(pannello, "conferma_procedi.png"), 1).startsWith("Non hai selezionato nessuna risposta."));
		assertEquals("Domanda 2/60, non risposte 59/60.", stato(pannello));
		clicca(bottone(pannello, "select_2"));
		// Going back with an unconfirmed selection asks first, and answer 0 accepts; the count
		// then drops to 58, so the selection on question 2 was recorded.
		assertTrue(clicca(bottone(pannello, "torna_domanda.png"), 0).startsWith("Non hai confermato la risposta."));
		assertEquals("Domanda 1/60, non risposte 58/60.", stato(pannello));
	}

	@Test
	public void conSeiRisposteErrateLaProvaESuperataCon31() {
		ATATestPanel pannello = new ATATestPanel(this.store, true);
		Interfaccia.vaiAlleDomande(pannello, "Assistente Tecnico");
		// Questions 1 to 6 get a wrong answer and the rest the exact one, for 54 exact and 6
		// wrong.
		for (int i = 1; i <= 60; i++)
			rispondi(pannello, i > 6);
		// il riepilogo di tutte le domande, con il bottone per tornare a ciascuna
		clicca(bottone(pannello, "goDomanda_5"));
		assertEquals("Domanda 5/60, non risposte 0/60.", stato(pannello));
		// vai_pagina and then printPDF lead to the results page, whose summary is read next.
		clicca(bottone(pannello, "vai_pagina.png"));
		clicca(bottone(pannello, "printPDF"));
		String risultati = Interfaccia.risultati(pannello);
		assertTrue(risultati, risultati.contains("Risposte esatte: 54\nRisposte errate: 6\nRisposte non date: 0\nPunteggio: 31.0"));
		assertTrue(risultati, risultati.endsWith("Esito: Prova superata"));
	}

	@Test
	public void allaFineDelTempoLeRisposteNonDateContanoEIlPunteggioNonScendeSottoZero() {
		ATATestPanel pannello = new ATATestPanel(this.store, true);
		Interfaccia.vaiAlleDomande(pannello, "Assistente Amministrativo");
		rispondi(pannello, true);
		rispondi(pannello, false);
		// Ending the test directly, as the timer does when it reaches zero, counts the 58
		// untouched questions as not given.
		edt(pannello::endTest);
		String risultati = Interfaccia.risultati(pannello);
		assertTrue(risultati, risultati.contains("Candidato: MARIO ROSSI\nCodice Fiscale: RSSMRA80A01H501U\nQualifica: Assistente Amministrativo\n"));
		// With 1 exact and 1 wrong the score must read 0.0, not a negative number.
		assertTrue(risultati, risultati.contains("Risposte esatte: 1\nRisposte errate: 1\nRisposte non date: 58\nPunteggio: 0.0"));
		// (?s) lets .* run across the summary's newlines; the minutes may have any number of
		// digits, the seconds exactly two.
		assertTrue(risultati, risultati.matches("(?s).*Test completato in : \\d+ minuti e \\d\\d secondi\\..*"));
		assertTrue(risultati, risultati.endsWith("Esito: Prova non superata"));
	}
}
