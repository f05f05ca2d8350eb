package it.dalraren.ata.store;

import java.io.Serializable;

public class ATATestCom implements Serializable{
  private static final long serialVersionUID = -2301945720164877315L;

  //codice catastale, nome e sigla della provincia del comune
  private String id;
  private String name;
  private String prov;

  public ATATestCom(String id, String name, String prov){
    this.id=id;
    this.name=name;
    this.prov=prov;
  }

  public String getId(){
    return this.id;
  }
  public String getProv(){
    return this.prov;
  }

  //il nome compare nelle combo
  public String toString(){
    return this.name;
  }
}
