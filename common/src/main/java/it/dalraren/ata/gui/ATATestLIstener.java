package it.dalraren.ata.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ascolta la finestra: alla chiusura fa quello che fa il bottone esci.
 */
public class ATATestLIstener extends WindowAdapter {
	private ATATestPanel panel;

	public ATATestLIstener(ATATestPanel panel) {
		this.panel = panel;
	}

	public void windowClosing(WindowEvent e) {
		new ATATestExitButtonListener(this.panel).actionPerformed(null);
	}
}
