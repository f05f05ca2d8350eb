/*
 * Checks that computeSecureCod joins a number derived from the birth date with the uppercased
 * question code.
 */
package it.dalraren.ata.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ATATestStoreSecureCodTest {

	@Test
	public void ilCodiceSegretoVieneDallaDataDiNascitaEDalCodiceDomanda() {
		ATATestStore store = new ATATestStore();
		store.setBirthDay(1);
		store.setBirthMonth(2);
		store.setBirthYear(1980);
		store.setCodQuest("ab12");
		// 01021980 rovesciato e' 08912010; 99999999 - 8912010 = 91087989
		assertEquals("91087989AB12", store.computeSecureCod());
	}
}
