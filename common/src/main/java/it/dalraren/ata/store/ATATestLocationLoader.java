/*
 * Builds the province and municipality data in one ATATestLocation held in a static field, then
 * writes it as one serialized object to dataStore/locations.ser.
 */
package it.dalraren.ata.store;

import java.io.FileOutputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ATATestLocationLoader implements Serializable{
  
  private static final long serialVersionUID = 2632110166912972408L;
  
  private static ATATestLocation locations;
  
  public static void main(String args[]){
    //carico i file delle provincie e dei comuni
    locations=new ATATestLocation();
    locations.loadProvs();
    locations.loadComs();
    
    //scrivo le locations in dataStore/locations.ser
    try {
      // The path is relative to the working directory, and the dataStore folder must already
      // exist, or the stream throws and the trace is printed.
      ObjectOutput out=
        new ObjectOutputStream(new FileOutputStream("dataStore/locations.ser"));
      out.writeObject(locations);
      out.close();
    }catch(Exception _e){
      _e.printStackTrace();
    }
  }
}
