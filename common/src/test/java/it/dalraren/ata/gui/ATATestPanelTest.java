/*
 * Drives the ATA test window through the Interfaccia helpers as a user would, in trainer and exam
 * mode, and checks the page reached, the message each press of continue gives and the data left in
 * the shared store. The @After hook closes leftover windows, so each test starts with none open.
 * The two timer tests jump straight to the questions, force the progress bar near zero and wait
 * for it to run out.
 */
package it.dalraren.ata.gui;

import static it.dalraren.ata.Interfaccia.bottone;
import static it.dalraren.ata.Interfaccia.clicca;
import static it.dalraren.ata.Interfaccia.edt;
import static it.dalraren.ata.Interfaccia.scrivi;
import static it.dalraren.ata.Interfaccia.trova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.dalraren.ata.Interfaccia;
import it.dalraren.ata.store.ATATestStore;

import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class ATATestPanelTest {
	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh store.
	 */
	private ATATestStore store = new ATATestStore();

	@After
	public void chiudi() {
		Interfaccia.chiudiFinestre();
	}

	/**
	 * Shows the first page and presses procedi, so callers start on the data-entry page: page 2 in
	 * trainer mode, page 1 in exam mode.
	 */
	private ATATestPanel apri(boolean trainer) {
		ATATestPanel pannello = new ATATestPanel(this.store, trainer);
		edt(pannello::showPage);
		clicca(bottone(pannello, "procedi.png"));
		return pannello;
	}

	private List<JTextField> campi(ATATestPanel pannello) {
		return trova(pannello.getContentPane(), JTextField.class);
	}

	/**
	 * The tests expect a validation message here, or null when the page is accepted and moves on.
	 */
	private String continua(ATATestPanel pannello) {
		return clicca(bottone(pannello, "continua.png"));
	}

	@Test
	public void ilModuloAllenatoreRestaConIlMessaggioFinoAlProfiloPoiPortaAlleDomande() {
		ATATestPanel pannello = apri(true);
		// Fields are checked one at a time (name, then tax code, then profile), and the page stays
		// at 2 until all are set.
		assertEquals(2, pannello.getCurrentPage());
		assertEquals("Inserire il nome", continua(pannello));
		scrivi(campi(pannello).get(0), "Mario");
		scrivi(campi(pannello).get(1), "Rossi");
		assertEquals("Inserire il codice fiscale", continua(pannello));
		scrivi(campi(pannello).get(2), "RSSMRA80A01H501U");
		assertEquals("Scegliere il profilo", continua(pannello));
		assertEquals(2, pannello.getCurrentPage());

		edt(bottone(pannello, "Assistente Tecnico")::doClick);
		assertNull(continua(pannello));
		assertEquals(3, pannello.getCurrentPage());
		assertEquals("AT", this.store.getQualifyCode());
		clicca(bottone(pannello, "inizia_test.png"));
		assertEquals(4, pannello.getCurrentPage());
		assertTrue(this.store.getTestStart() > 0);
		// The result is unused; finding the button is the check that the question page is showing.
		bottone(pannello, "conferma_procedi.png");
	}

	@Test
	public void laTastieraScriveNelCampoCheHaIlFuoco() throws Exception {
		ATATestPanel pannello = apri(true);
		JTextField cognome = campi(pannello).get(1);
		// Focus arrives asynchronously, so the loop polls up to 50 times at 100 ms, about five
		// seconds, before asserting.
		edt(cognome::requestFocus);
		for (int i = 0; i < 50 && !cognome.isFocusOwner(); i++)
			Thread.sleep(100);
		assertTrue(cognome.isFocusOwner());
		// D, E, SPACE, L, X then CANC leaves "DE L", because CANC removes the X; the name field
		// never had focus, so it stays empty.
		for (String tasto : new String[] {"D", "E", "SPACE", "L", "X", "CANC"})
			clicca(bottone(pannello, tasto));
		assertEquals("DE L", cognome.getText());
		assertEquals("", campi(pannello).get(0).getText());
		assertTrue(bottone(pannello, "SPACE").isShowing());
	}

	@Test
	public void ilModoEsameControllaComitatoLuogoDiNascitaECodiceFiscale() {
		ATATestPanel pannello = apri(false);
		assertEquals(1, pannello.getCurrentPage());
		assertEquals("Inserire il codice meccanografico dell'istituto", continua(pannello));
		scrivi(campi(pannello).get(0), "RMIS00100X");
		assertEquals("Inserire il codice del laboratorio", continua(pannello));
		scrivi(campi(pannello).get(1), "lab1");
		assertNull(continua(pannello));
		assertEquals(2, pannello.getCurrentPage());
		assertEquals("lab1", this.store.getLab());

		List<JTextField> campi = campi(pannello);
		scrivi(campi.get(0), "Mario");
		scrivi(campi.get(1), "Rossi");
		// The wrong final X leaves the control character as the only error once the birth data are
		// complete.
		scrivi(campi.get(2), "RSSMRA80A01H501X");
		scrivi(campi.get(3), "AB123");
		edt(bottone(pannello, "Assistente Amministrativo")::doClick);
		// sesso, provincia, comune, giorno, mese, anno, provincia in cui si concorre
		List<JComboBox> combo = trova(pannello.getContentPane(), JComboBox.class);
		assertEquals("Inserire il comune di nascita", continua(pannello));
		edt(() -> {
			combo.get(0).setSelectedItem("M");
			combo.get(1).setSelectedIndex(1);
		});
		assertEquals("Roma", combo.get(1).getSelectedItem().toString());
		assertEquals(2, combo.get(2).getItemCount());
		assertEquals("Tivoli", combo.get(2).getItemAt(1).toString());
		edt(() -> {
			combo.get(3).setSelectedItem(Integer.valueOf(1));
			combo.get(4).setSelectedItem("Gennaio");
			combo.get(5).setSelectedItem(Integer.valueOf(1980));
			combo.get(6).setSelectedIndex(2);
		});
		// Replacing the control character with U lets the page advance; the store then holds the
		// town code, the province from the last combo and the birth year.
		assertEquals("Carattere di controllo nel codice fiscale errato", continua(pannello));
		scrivi(campi.get(2), "RSSMRA80A01H501U");
		assertNull(continua(pannello));
		assertEquals(3, pannello.getCurrentPage());
		assertEquals("H501", this.store.getCom());
		assertEquals("MI", this.store.getProvQuest());
		assertEquals(1980, this.store.getBirthYear());
	}

	@Test
	public void allaChiusuraDellaFinestraChiedeConfermaEConNoResta() {
		ATATestPanel pannello = apri(true);
		// The event is posted with invokeLater so the test thread stays free to answer the
		// confirmation dialog; answering NO, both here and for the exit button, must leave the
		// window showing.
		javax.swing.SwingUtilities.invokeLater(() -> pannello.dispatchEvent(new WindowEvent(pannello, WindowEvent.WINDOW_CLOSING)));
		assertEquals("Vuoi davvero uscire dal test?", Interfaccia.rispondi(JOptionPane.NO_OPTION));
		assertEquals("Vuoi davvero uscire dal test?", clicca(bottone(pannello, "esci.png"), JOptionPane.NO_OPTION));
		assertTrue(pannello.isShowing());
	}

	private JProgressBar tempo(ATATestPanel pannello) {
		return trova(pannello.getContentPane(), JProgressBar.class).get(0);
	}

	private void aspettaDueSecondi() throws InterruptedException {
		// The test relies on the bar dropping about one per second, so 2200 ms brings a value of 2
		// to zero with margin; the empty edt task then lets pending UI work run before the
		// assertions.
		Thread.sleep(2200);
		edt(() -> {});
	}

	@Test
	public void ilTempoCheFinisceChiudeIlTest() throws Exception {
		ATATestPanel pannello = new ATATestPanel(this.store, true);
		Interfaccia.vaiAlleDomande(pannello, "Assistente Tecnico");
		JProgressBar barra = tempo(pannello);
		assertEquals(3600, barra.getValue());
		assertNull(Interfaccia.risultati(pannello));
		edt(() -> barra.setValue(2));
		aspettaDueSecondi();
		assertNotNull(Interfaccia.risultati(pannello));
		assertFalse(barra.isShowing());
		assertTrue(trova(pannello.getContentPane(), JLabel.class).stream().anyMatch(l -> "  Tempo rimanente: 00:00".equals(l.getText())));
	}

	@Test
	public void ilTempoSiFermaSeIlTestEGiaChiuso() throws Exception {
		ATATestPanel pannello = new ATATestPanel(this.store, true);
		Interfaccia.vaiAlleDomande(pannello, "Assistente Tecnico");
		JProgressBar barra = tempo(pannello);
		// Once the test has ended, a ticking timer must change neither the stored end time nor the
		// forced bar value of 1.
		edt(pannello::endTest);
		long fine = this.store.getTestEnd();
		edt(() -> barra.setValue(1));
		aspettaDueSecondi();
		assertEquals(fine, this.store.getTestEnd());
		assertEquals(1, barra.getValue());
	}
}
