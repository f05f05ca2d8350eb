package it.dalraren.ata.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Tastiera a video: ogni tasto scrive nel campo selezionato del pannello.
 */
public class ATATestKeyboard implements ActionListener {
	private static final String[][] TASTI = {
		{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
		{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
		{"A", "S", "D", "F", "G", "H", "J", "K", "L"},
		{"Z", "X", "C", "V", "B", "N", "M", "SPACE", "CANC"}
	};
	private ATATestPanel panel;

	public ATATestKeyboard(ATATestPanel panel) {
		this.panel = panel;
	}

	public JPanel getKeyBoardInPanel() {
		JPanel righe = new JPanel(new GridLayout(0, 1));
		for(int i = 0; i < TASTI.length; i++) {
			JPanel riga = new JPanel();
			riga.setOpaque(false);
			for(int j = 0; j < TASTI[i].length; j++) {
				JButton tasto = new JButton(TASTI[i][j]);
				// il fuoco resta sul campo del modulo
				tasto.setFocusable(false);
				tasto.addActionListener(this);
				riga.add(tasto);
			}
			righe.add(riga);
		}
		righe.setOpaque(false);
		// le righe restano in alto, alla loro altezza
		JPanel tastiera = new JPanel(new BorderLayout());
		tastiera.add(righe, BorderLayout.NORTH);
		tastiera.setOpaque(false);
		// si mostra quando un campo riceve il fuoco
		tastiera.setVisible(false);
		return tastiera;
	}

	public void actionPerformed(ActionEvent e) {
		this.panel.digit(e.getActionCommand());
	}
}
