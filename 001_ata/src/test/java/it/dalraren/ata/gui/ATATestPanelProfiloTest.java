/*
 * Checks that the chosen profile sets the question page's background colour: sfondo builds a
 * trainer-mode panel, walks it to the first question with that profile and reads the content
 * pane's background.
 */
package it.dalraren.ata.gui;

import static org.junit.Assert.assertEquals;

import it.dalraren.ata.Interfaccia;
import it.dalraren.ata.store.ATATestStore;

import java.awt.Color;

import org.junit.After;
import org.junit.Test;

public class ATATestPanelProfiloTest {

	@After
	public void chiudi() {
		Interfaccia.chiudiFinestre();
	}

	private Color sfondo(String profilo) {
		ATATestPanel pannello = new ATATestPanel(new ATATestStore(), true);
		Interfaccia.vaiAlleDomande(pannello, profilo);
		return pannello.getContentPane().getBackground();
	}

	@Test
	public void ilProfiloDaIlColoreDiSfondo() {
		assertEquals(new Color(225, 235, 202), sfondo("Assistente Amministrativo"));
		assertEquals(new Color(212, 231, 232), sfondo("Assistente Tecnico"));
	}
}
