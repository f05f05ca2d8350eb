/*
 * Reloads the birth municipalities whenever the province combo's selection changes, passing the
 * chosen province's code to the panel.
 */
package it.dalraren.ata.gui;

import it.dalraren.ata.store.ATATestProv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Alla scelta della provincia di nascita carica i suoi comuni.
 */
public class ATATestProvListener implements ActionListener {
	private ATATestPanel panel;

	public ATATestProvListener(ATATestPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Assumes the event source is a combo whose items are ATATestProv objects.
		ATATestProv prov = (ATATestProv) ((JComboBox) e.getSource()).getSelectedItem();
		this.panel.populateComs(prov.getId());
	}
}
