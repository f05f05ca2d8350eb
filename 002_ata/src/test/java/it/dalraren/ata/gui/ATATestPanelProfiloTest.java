/*
 * Checks that the profile picks the header and footer images of the question page. After a
 * trainer-mode panel is walked to the first question, immagini collects the file names of the
 * labels whose ImageIcon description contains header_ or footer_, in container order.
 */
package it.dalraren.ata.gui;

import static org.junit.Assert.assertEquals;

import it.dalraren.ata.Interfaccia;
import it.dalraren.ata.store.ATATestStore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class ATATestPanelProfiloTest {

	@After
	public void chiudi() {
		Interfaccia.chiudiFinestre();
	}

	private List<String> immagini(String profilo) {
		ATATestPanel pannello = new ATATestPanel(new ATATestStore(), true);
		Interfaccia.vaiAlleDomande(pannello, profilo);
		List<String> immagini = new ArrayList<String>();
		for (JLabel label : Interfaccia.trova(pannello.getContentPane(), JLabel.class)) {
			// A label without an ImageIcon gets an empty name and is skipped.
			String nome = label.getIcon() instanceof ImageIcon ? ((ImageIcon) label.getIcon()).getDescription() : "";
			if (nome.contains("header_") || nome.contains("footer_"))
				immagini.add(nome.substring(nome.lastIndexOf('/') + 1));
		}
		return immagini;
	}

	@Test
	public void ilProfiloDaIntestazioneEPieDiPagina() {
		assertEquals(List.of("header_AT.jpg", "footer_AT.jpg"), immagini("Assistente Tecnico"));
		assertEquals(List.of("header_AA.jpg", "footer_AA.jpg"), immagini("Assistente Amministrativo"));
	}
}
