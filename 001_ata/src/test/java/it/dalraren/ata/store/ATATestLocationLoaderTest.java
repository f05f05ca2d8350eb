/*
 * Checks that ATATestLocationLoader.main rebuilds dataStore/locations.ser: the test deletes the
 * file, runs the loader, deserializes the result and checks the provinces and the municipalities
 * of one province. The original bytes are read first and written back in finally, so the stored
 * file survives a failed check.
 */
package it.dalraren.ata.store;

import static org.junit.Assert.assertEquals;

import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.Test;

public class ATATestLocationLoaderTest {

	@Test
	public void scriveLocationsSerDaiFileCsv() throws Exception {
		Path ser = Paths.get("dataStore/locations.ser");
		byte[] prima = Files.readAllBytes(ser);
		try {
			Files.delete(ser);
			ATATestLocationLoader.main(new String[0]);
			ATATestLocation locations;
			try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(ser))) {
				locations = (ATATestLocation) in.readObject();
			}
			Vector provs = locations.getProvs();
			// la prima voce e' quella vuota
			assertEquals(4, provs.size());
			assertEquals("", ((ATATestProv) provs.get(0)).getId());
			assertEquals("RM", ((ATATestProv) provs.get(1)).getId());
			assertEquals("Milano", provs.get(2).toString());
			Vector coms = locations.getComsFromProv("MI");
			assertEquals(2, coms.size());
			assertEquals("F205", ((ATATestCom) coms.get(0)).getId());
			assertEquals("Rho", coms.get(1).toString());
			// A province code with no municipalities gives an empty list, not null.
			assertEquals(0, locations.getComsFromProv("TO").size());
		} finally {
			Files.write(ser, prima);
		}
	}
}
