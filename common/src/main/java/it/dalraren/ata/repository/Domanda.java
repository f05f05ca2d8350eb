package it.dalraren.ata.repository;

import java.io.Serializable;

/**
 * Una domanda del repository: il testo e le quattro risposte,
 * la prima delle quali e' quella esatta.
 */
public class Domanda implements Serializable {
	private static final long serialVersionUID = 7316478720215467389L;

	private String domanda;
	private String[] risposte;

	public Domanda(String domanda, String[] risposte) {
		this.domanda = domanda;
		this.risposte = risposte;
	}

	public String getDomanda() {
		return this.domanda;
	}

	public String[] getRisposte() {
		return this.risposte;
	}
}
