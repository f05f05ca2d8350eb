package it.dalraren.ata.repository;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Il repository delle domande: per ogni foglio del file Excel (un profilo)
 * e per ogni area, la lista delle domande.
 */
public class RepositoryDomande implements Serializable {
	private static final long serialVersionUID = -6047113853046527471L;

	/** Il numero delle aree, nell'ordine usato da ListaDomande. */
	public static final int NUM_AREE = 9;

	/**
	 * Indexed [sheet][area]. Each vector holds Domanda objects, and an area with no rows keeps an
	 * empty vector.
	 */
	public Vector[][] repository;

	/**
	 * Legge ogni foglio del file Excel: una riga per domanda, con il numero dell'area,
	 * il testo, la risposta esatta e le tre risposte errate.
	 */
	public void loadFromExcel(String file) throws IOException {
		Workbook workbook;
		try {
			workbook = Workbook.getWorkbook(new File(file));
		} catch (BiffException e) {
			// Wrapped so that a file which is not a workbook is reported as an IOException, the
			// only checked exception here.
			throw new IOException(e);
		}
		try {
			Sheet[] fogli = workbook.getSheets();
			// A reload replaces the whole array, so no questions from an earlier load remain.
			this.repository = new Vector[fogli.length][NUM_AREE];
			for (int f = 0; f < fogli.length; f++) {
				for (int a = 0; a < NUM_AREE; a++) {
					this.repository[f][a] = new Vector();
				}
				// Every row is read, so the sheet must have no header row.
				for (int r = 0; r < fogli[f].getRows(); r++) {
					// Column 0 must hold an integer from 0 to 8: anything else throws
					// NumberFormatException or ArrayIndexOutOfBoundsException.
					int area = Integer.parseInt(fogli[f].getCell(0, r).getContents().trim());
					String[] risposte = new String[4];
					for (int j = 0; j < 4; j++) {
						// Columns 2 to 5 hold the answers, with the right answer at index 0.
						risposte[j] = fogli[f].getCell(2 + j, r).getContents();
					}
					this.repository[f][area].add(new Domanda(fogli[f].getCell(1, r).getContents(), risposte));
				}
			}
		} finally {
			// Closed even when a row fails to parse.
			workbook.close();
		}
	}
}
