package it.dalraren.ata.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Quando il campo riceve il fuoco, la tastiera a video scrive in quel campo e viene mostrata.
 */
public class ATATestFormFieldListener extends FocusAdapter {
	private ATATestPanel panel;
	private JTextField field;

	public ATATestFormFieldListener(ATATestPanel panel, JTextField field) {
		this.panel = panel;
		this.field = field;
	}

	public void focusGained(FocusEvent e) {
		this.panel.setSelected(this.field);
		this.panel.showKeyboard();
	}
}
