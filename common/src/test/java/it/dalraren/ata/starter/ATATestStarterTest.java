/*
 * Runs ATATestStarter.main and picks the visible ATATestPanel from the open frames, checking that
 * no arguments give trainer mode, that the argument prova gives exam mode, and that both open on
 * page 0.
 */
package it.dalraren.ata.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.dalraren.ata.Interfaccia;
import it.dalraren.ata.gui.ATATestPanel;

import java.awt.Frame;

import org.junit.After;
import org.junit.Test;

public class ATATestStarterTest {

	private ATATestPanel avvia(String... args) {
		// The frame scan runs right after main returns, so it relies on the window already being
		// shown by then.
		ATATestStarter.main(args);
		for (Frame f : Frame.getFrames())
			if (f instanceof ATATestPanel && f.isShowing())
				return (ATATestPanel) f;
		throw new AssertionError("finestra non aperta");
	}

	@After
	public void chiudi() {
		Interfaccia.chiudiFinestre();
	}

	@Test
	public void senzaArgomentiApreIlModoAllenatoreSullaPaginaIniziale() {
		ATATestPanel pannello = avvia();
		assertTrue(pannello.isTrainer());
		assertEquals(0, pannello.getCurrentPage());
		Interfaccia.bottone(pannello, "procedi.png");
	}

	@Test
	public void conProvaApreIlModoEsame() {
		ATATestPanel pannello = avvia("prova");
		assertTrue(!pannello.isTrainer());
		assertEquals(0, pannello.getCurrentPage());
	}
}
