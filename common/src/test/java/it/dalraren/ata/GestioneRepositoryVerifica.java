/*
 * Holds the repository checks that each concrete subclass runs against its own file paths. The
 * first test empties the serialized file, clicks the first component of GestioneRepository's
 * interface, deserializes what it wrote and compares it, question by question, with a fresh
 * loadFromExcel of the same workbook. The second test corrupts the workbook and expects the
 * serialized file to stay unchanged and a failure dialog to appear. The third expects an
 * IOException for a file that is not Excel. Each test writes back the bytes it overwrote in
 * finally.
 */
package it.dalraren.ata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.dalraren.ata.repository.Domanda;
import it.dalraren.ata.repository.RepositoryDomande;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Le verifiche di "serializza", uguali nelle due parti: ogni parte dice dove
 * la sua GestioneRepository legge il file Excel e scrive il repository.
 */
public abstract class GestioneRepositoryVerifica {

	protected abstract String fileSer();

	protected abstract String fileExcel();

	@Test
	public void serializzaScriveIlRepositoryLettoDalFileExcel() throws Exception {
		Path ser = Paths.get(fileSer());
		byte[] prima = Files.readAllBytes(ser);
		try {
			// The file is emptied first, so any object that can be read afterwards must come from
			// this click.
			Files.write(ser, new byte[0]);
			((JButton) new GestioneRepository().createInterface().getComponent(0)).doClick();
			RepositoryDomande scritto;
			try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(ser))) {
				scritto = (RepositoryDomande) in.readObject();
			}
			RepositoryDomande excel = new RepositoryDomande();
			excel.loadFromExcel(fileExcel());
			// Exactly two sheets are expected, each checked across the nine areas.
			assertEquals(2, scritto.repository.length);
			for (int f = 0; f < 2; f++) {
				for (int a = 0; a < 9; a++) {
					assertEquals(excel.repository[f][a].size(), scritto.repository[f][a].size());
					for (int i = 0; i < excel.repository[f][a].size(); i++) {
						Domanda attesa = (Domanda) excel.repository[f][a].get(i);
						Domanda letta = (Domanda) scritto.repository[f][a].get(i);
						assertEquals(attesa.getDomanda(), letta.getDomanda());
						assertArrayEquals(attesa.getRisposte(), letta.getRisposte());
					}
				}
			}
			Domanda prima_domanda = (Domanda) scritto.repository[0][0].get(0);
			assertTrue(prima_domanda.getDomanda().startsWith("Quesito di esempio ("));
			assertEquals("Risposta esatta al quesito 1", prima_domanda.getRisposte()[0]);
		} finally {
			Files.write(ser, prima);
		}
	}

	@Test
	public void conIlFileExcelIlleggibileIlRepositoryRestaEdEsceUnMessaggio() throws Exception {
		Path ser = Paths.get(fileSer());
		Path excel = Paths.get(fileExcel());
		byte[] prima = Files.readAllBytes(ser);
		byte[] fogli = Files.readAllBytes(excel);
		try {
			Files.write(excel, "non e' un file Excel".getBytes());
			String messaggio = Interfaccia.clicca((JButton) new GestioneRepository().createInterface().getComponent(0));
			// Comparing the bytes shows that a failed load leaves the old repository untouched.
			assertArrayEquals(prima, Files.readAllBytes(ser));
			assertTrue(messaggio, String.valueOf(messaggio).startsWith("Serializzazione non riuscita"));
		} finally {
			Files.write(ser, prima);
			Files.write(excel, fogli);
		}
	}

	@Test(expected = IOException.class)
	public void unFileCheNonEExcelDaIOException() throws Exception {
		// pom.xml is not a BIFF workbook, so the BiffException is rethrown as an IOException.
		new RepositoryDomande().loadFromExcel("pom.xml");
	}
}
