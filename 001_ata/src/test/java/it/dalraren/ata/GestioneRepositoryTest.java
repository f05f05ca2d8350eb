/*
 * Runs the shared repository checks on the 2011 Excel file paths.
 */
package it.dalraren.ata;

public class GestioneRepositoryTest extends GestioneRepositoryVerifica {

	protected String fileSer() {
		return "dataStore/repositoryDomande.ser";
	}

	protected String fileExcel() {
		return "dataStore/domande_2011.xls";
	}
}
