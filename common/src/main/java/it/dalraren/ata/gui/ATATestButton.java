package it.dalraren.ata.gui;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Bottone con l'immagine indicata, caricata dal classpath.
 */
public class ATATestButton extends JButton {
	private static final long serialVersionUID = 2874920117349820376L;

	public ATATestButton(String image) {
		super(new ImageIcon(ClassLoader.getSystemResource(image)));
	}
}
