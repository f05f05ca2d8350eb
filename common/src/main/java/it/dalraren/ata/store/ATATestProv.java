package it.dalraren.ata.store;

import java.io.Serializable;

public class ATATestProv implements Serializable{
  private static final long serialVersionUID = 4862215301578044513L;

  //sigla e nome della provincia
  private String id;
  private String name;

  public ATATestProv(String id, String name){
    this.id=id;
    this.name=name;
  }

  public String getId(){
    return this.id;
  }

  //il nome compare nelle combo
  public String toString(){
    return this.name;
  }
}
