/*
 * Fills a few candidate fields and checks the text dump: the header and footer lines, one " key:
 * value" line per field, and the birth date as day/month/year without padding, so 1, 2, 1980 gives
 * 1/2/1980.
 */
package it.dalraren.ata.store;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ATATestStoreTest {

	@Test
	public void ilDumpRiportaIDatiDelCandidatoEDelProfilo() {
		ATATestStore store = new ATATestStore();
		store.setName("Mario");
		store.setQualify("Assistente Amministrativo");
		store.setBirthDay(1);
		store.setBirthMonth(2);
		store.setBirthYear(1980);
		String dump = store.toString();
		assertTrue(dump, dump.startsWith("---ATATestStore dump---"));
		assertTrue(dump, dump.contains(" nome: Mario\n"));
		assertTrue(dump, dump.contains(" profilo: Assistente Amministrativo\n"));
		assertTrue(dump, dump.contains(" data di nascita: 1/2/1980\n"));
		assertTrue(dump, dump.endsWith("---fine ATATestStore dump---"));
	}
}
