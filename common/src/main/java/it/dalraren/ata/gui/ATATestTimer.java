package it.dalraren.ata.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Il tempo del test: una barra che scende dai 60 minuti a zero, secondo per secondo.
 * A zero chiude il test; se il test e' stato chiuso prima, si ferma.
 */
public class ATATestTimer implements ActionListener {
	/** La durata del test in secondi. */
	private static final int DURATA = 60 * 60;

	private ATATestPanel panel;
	private JPanel progressPanel = new JPanel(new BorderLayout());
	private JProgressBar progressBar = new JProgressBar(0, DURATA);
	private JLabel tempoLabel = new JLabel();
	private Timer timer = new Timer(1000, this);

	public ATATestTimer(ATATestPanel panel) {
		this.panel = panel;
		this.progressBar.setValue(DURATA);
		this.tempoLabel.setText(this.tempoRimanente(DURATA));
		this.progressPanel.add(this.progressBar, BorderLayout.CENTER);
		this.progressPanel.add(this.tempoLabel, BorderLayout.EAST);
		this.timer.start();
	}

	public JPanel getProgressPanel() {
		return this.progressPanel;
	}

	public void actionPerformed(ActionEvent e) {
		// endTest nasconde la barra: il test e' gia' chiuso
		if(!this.progressPanel.isVisible()) {
			this.timer.stop();
			return;
		}
		int rimasti = this.progressBar.getValue() - 1;
		this.progressBar.setValue(rimasti);
		this.tempoLabel.setText(this.tempoRimanente(rimasti));
		if(rimasti <= 0) {
			this.timer.stop();
			this.panel.endTest();
		}
	}

	private String tempoRimanente(int secondi) {
		return String.format("  Tempo rimanente: %02d:%02d", secondi / 60, secondi % 60);
	}
}
