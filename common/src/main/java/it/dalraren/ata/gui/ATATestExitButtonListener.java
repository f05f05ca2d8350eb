/*
 * Confirms leaving the test with a yes/no dialog over the panel and exits the JVM with status 0
 * only on a yes answer.
 */
package it.dalraren.ata.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Azione del bottone esci: chiede conferma e chiude il programma.
 */
public class ATATestExitButtonListener implements ActionListener {
	private ATATestPanel panel;

	public ATATestExitButtonListener(ATATestPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// The event is never read, so a null event, as passed on window closing, also works.
		int esci = JOptionPane.showConfirmDialog(this.panel, "Vuoi davvero uscire dal test?", "attenzione", JOptionPane.YES_NO_OPTION);
		if(esci == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}
}
