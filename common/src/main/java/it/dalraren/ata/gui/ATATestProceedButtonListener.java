package it.dalraren.ata.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Azione dei bottoni procedi, continua e inizia test: controlla i moduli
 * del comitato (pagina 1) e del candidato (pagina 2), poi passa alla pagina successiva.
 */
public class ATATestProceedButtonListener implements ActionListener {
	private ATATestPanel panel;

	public ATATestProceedButtonListener(ATATestPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		String messaggio = null;
		if(this.panel.getCurrentPage() == 1) {
			messaggio = this.panel.checkComitForm();
			if(messaggio == null)
				this.panel.fillComitInfos();
		} else if(this.panel.getCurrentPage() == 2) {
			messaggio = this.panel.checkForm();
			if(messaggio == null)
				this.panel.fillInfos();
		}
		if(messaggio != null) {
			// il modulo non e' completo: si resta sulla pagina
			JOptionPane.showMessageDialog(this.panel, messaggio, "attenzione", JOptionPane.WARNING_MESSAGE);
			return;
		}
		this.panel.incrementPage();
		this.panel.showPage();
	}
}
