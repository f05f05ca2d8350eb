/*
 * Checks CodFisChecker.validate_cf, which compares a 16-character Italian tax code with the name,
 * surname, birth date, sex and town code, and returns null on a match or else an Italian message
 * naming the part that differs.
 */
package it.dalraren.ata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CodFisCheckerTest {
	private CodFisChecker checker = new CodFisChecker();

	private String mario(String nome, String cognome, int giorno, int mese, int anno, String sesso, String comune, String cf) {
		return this.checker.validate_cf(nome, cognome, giorno, mese, anno, sesso, comune, cf);
	}

	@Test
	public void accettaICodiciGiustiAncheConDueNomiEOmocodia() {
		// Worked cases: De Luca gives DLC, with the space ignored; Anna Maria, whose consonants
		// are N, N, M, R, gives NMR from the first, third and fourth; a woman born on day 1 is
		// written 41; lower case is accepted.
		assertNull(mario("Mario", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H501U"));
		assertNull(mario("Mario", "De Luca", 1, 1, 1980, "M", "H501", "DLCMRA80A01H501F"));
		assertNull(mario("Anna Maria", "Rossi", 1, 1, 1980, "F", "H501", "RSSNMR80A41H501A"));
		assertNull(mario("mario", "rossi", 1, 1, 1980, "M", "H501", "rssmra80a01h501u"));
		// An omocode letter (M for 1 in the fifteenth position) is still accepted;
		// rimuovi_omocodia turns it back into the digit and leaves the control character as it is.
		assertNull(mario("Mario", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H50MM"));
		assertEquals("RSSMRA80A01H501M", this.checker.rimuovi_omocodia("RSSMRA80A01H50MM"));
	}

	@Test
	public void segnalaOgniParteSbagliata() {
		// Each case changes one input against the same code RSSMRA80A01H501U, so each message
		// points to a single part.
		assertEquals("Codifica del nome nel codice fiscale errata", mario("Luigi", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H501U"));
		assertEquals("Codifica del cognome nel codice fiscale errata", mario("Mario", "Bianchi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H501U"));
		assertEquals("Codifica del sesso nel codice fiscale errata", mario("Mario", "Rossi", 1, 1, 1980, "F", "H501", "RSSMRA80A01H501U"));
		assertEquals("Codifica dell'anno di nascita nel codice fiscale errata", mario("Mario", "Rossi", 1, 1, 1981, "M", "H501", "RSSMRA80A01H501U"));
		assertEquals("Codifica del mese di nascita nel codice fiscale errata", mario("Mario", "Rossi", 1, 2, 1980, "M", "H501", "RSSMRA80A01H501U"));
		assertEquals("Codifica del giorno di nascita nel codice fiscale errata", mario("Mario", "Rossi", 2, 1, 1980, "M", "H501", "RSSMRA80A01H501U"));
		assertEquals("Codifica del comune di nascita nel codice fiscale errata", mario("Mario", "Rossi", 1, 1, 1980, "M", "F205", "RSSMRA80A01H501U"));
		assertEquals("Carattere di controllo nel codice fiscale errato", mario("Mario", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H501X"));
	}

	@Test
	public void segnalaLaLunghezzaErrataEIlGiornoNonNumerico() {
		// Only 16 characters pass the length check: empty, 11 and 17 characters all get the same
		// message, and a letter in the day field gets the day message.
		for (String cf : new String[] {"", "RSSMRA80A01", "RSSMRA80A01H501UX"})
			assertEquals(cf, "Lunghezza codice fiscale errata", mario("Mario", "Rossi", 1, 1, 1980, "M", "H501", cf));
		assertEquals("Codifica del giorno di nascita nel codice fiscale errata", mario("Mario", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A0AH501U"));
	}
}
