package it.dalraren.ata.store;

import com.csvreader.CsvReader;

import java.io.Serializable;
import java.util.Vector;

public class ATATestLocation implements Serializable{
  private static final long serialVersionUID = 1393313115896982806L;

  /**
   * Both CSV paths are relative to the working directory.
   */
  private static String csvProvFileName =
    "csv/province.csv";
  private static String csvComFileName =
    "csv/comuni.csv";
  // vettori che conterranno i dati
  private Vector provs        =new Vector();
  private Vector coms         =new Vector();
  
  /**
   * Appends to coms, so calling it twice duplicates every entry, the empty one included.
   */
  public void loadComs(){
    // caricamento dati dal file .csv
    try{
      CsvReader csvComReader =
        new CsvReader(csvComFileName);
      // ci infilo un elemento vuoto
      coms.addElement(new ATATestCom("","",""));
      while(csvComReader.readRecord()){
        coms.addElement(new ATATestCom(csvComReader.get(0),
                                   csvComReader.get(1),
                                   csvComReader.get(2)));
      }
      csvComReader.close();
    } catch (Exception e) {
      // Any failure, not only a missing file, becomes an IllegalStateException.
      throw new IllegalStateException("File per i comuni non trovato", e);
    }

  }

  /**
   * Appends to provs; the empty entry stays at index 0, ahead of the CSV rows.
   */
  public void loadProvs(){
    // caricamento dati dal file .csv
    try{
      CsvReader csvProvReader =
        new CsvReader(csvProvFileName);
      // ci infilo un elemento vuoto
      provs.addElement(new ATATestProv("",""));
      while(csvProvReader.readRecord()){
        provs.addElement(new ATATestProv(csvProvReader.get(0),
                                        csvProvReader.get(1)));
      }
      csvProvReader.close(); 
    } catch (Exception e) {
      throw new IllegalStateException("File per le provincie non trovato", e);
    }
  }
  
  //ritorna il vettore delle provincie
  public Vector getProvs(){
    // Returns the live vector, not a copy.
    return provs;
  }
  //ritorna il vettore dei comuni
  public Vector getComs(){
    return coms;
  }
  
  //ritorna i comuni della provincia prescelta
  public Vector getComsFromProv(String prov){
    // Builds a new vector on each call, so callers can change it without touching coms.
    Vector toReturn=new Vector();
    
    for(int i=0;i<coms.size();i++){
      // An exact, case-sensitive match; a null prov matches nothing.
      if(((ATATestCom)coms.elementAt(i)).getProv().equals(prov)){
        toReturn.add(coms.elementAt(i));
      }
    }
    
    return toReturn;
  }
}
