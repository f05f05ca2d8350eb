/*
 * Runs the shared repository checks, resolving the 2012 Excel file and serialized repository on
 * the classpath.
 */
package it.dalraren.ata;

public class GestioneRepositoryTest extends GestioneRepositoryVerifica {

	protected String fileSer() {
		return ClassLoader.getSystemResource("dataStore/repositoryDomande.ser").getPath();
	}

	protected String fileExcel() {
		return ClassLoader.getSystemResource("dataStore/domande_2012.xls").getPath();
	}
}
