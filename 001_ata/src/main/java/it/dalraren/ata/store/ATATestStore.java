/*
 * Holds one candidate's personal data, birth place and date, questionnaire codes, and the start
 * and end times of the test. The values are set one by one through setters, and toString renders
 * them in a readable dump. Setting the qualification also derives its two-letter code. The test
 * duration comes from two timestamps, so setTestStart must run before setTestEnd for getTimeTest
 * to give a meaningful result.
 */
package it.dalraren.ata.store;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class ATATestStore {
  //dati dell'allievo
  private String name;
  private String surname;
  private String codfis;
  private String qualify, qualifyCode;
  private String codMec;
  private String lab;
  //luogo di nascita
  private String prov, com;
    
  //data di nascita
  private int birthDay, birthMonth, birthYear;

  //dati del questionario
  private String codQuest;
  private String provQuest;
  //inizio e fine test
  private long testStart, testEnd;
  
  /**
   * Scratch calendar shared by every getTimeTest call; each call overwrites its time, so it
   * carries no state between calls.
   */
  private GregorianCalendar calendar=new GregorianCalendar();
  
  public ATATestStore() {
  }
  
  public int getBirthDay() {
    return this.birthDay;
  }
  public int getBirthMonth() {
    return this.birthMonth;
  }
  public int getBirthYear() {
    return this.birthYear;
  }
  public String getCodfis() {
    return this.codfis;
  }
  public String getCodMec() {
    return this.codMec;
  }
  public String getCodQuest(){
    return this.codQuest;
  }
  public String getCom() {
    return this.com;
  }
  public String getLab() {
    return this.lab;
  }
  public String getName() {
    return this.name;
  }
  public String getProv() {
    return this.prov;
  }
  public String getProvQuest(){
    return this.provQuest;
  }
  public String getQualify() {
    return this.qualify;
  }
  public String getQualifyCode() {
    return qualifyCode;
  }
  public String getSurname() {
    return this.surname;
  }

  public long getTestEnd() {
    return testEnd;
  }
  
  public long getTestStart() {
    return testStart;
  }
  
  /**
   * Until both timestamps are set, the fields stay 0, and the duration is taken from those zeros.
   */
  public String getTimeTest(){
    DateFormat secondi=new SimpleDateFormat("ss");
    // The duration is loaded as an instant after the epoch, so the "ss" pattern yields its seconds
    // within the minute.
    calendar.setTimeInMillis(getTestEnd()-getTestStart());

    // i minuti si contano sulla durata, non sull'ora del giorno
    return new StringBuffer(
      String.format("%02d", (getTestEnd()-getTestStart())/(1000*60))).
      append(" minuti e ").
      append(secondi.format(calendar.getTime())).
      append(" secondi.").toString();
  }

  public void setBirthDay(int birthDay) {
    this.birthDay = birthDay;
  }
  public void setBirthMonth(int birthMonth) {
    this.birthMonth = birthMonth;
  }
  public void setBirthYear(int birthYear) {
    this.birthYear = birthYear;
  }
  public void setCodfis(String codfis){
    this.codfis=codfis;
  }
  public void setCodMec(String codMec){
    this.codMec=codMec;
  }
  public void setCodQuest(String codQuest){
    this.codQuest=codQuest;
  }
  public void setCom(String com){
    this.com=com;
  }
  public void setLab(String lab){
    this.lab=lab;
  }
  public void setName(String name){
    this.name=name;
  }
  public void setProv(String prov){
    this.prov=prov;
  }
  public void setProvQuest(String provQuest){
    this.provQuest=provQuest;
  }
  /**
   * Only a case-insensitive exact match of "Assistente Amministrativo" gives code "AA"; any other
   * text, including empty, gives "AT". A null value throws NullPointerException after the field is
   * assigned, and a later setQualifyCode call can replace the derived code.
   */
  public void setQualify(String qualify){
    this.qualify=qualify;
    if(qualify.equalsIgnoreCase(
      "Assistente Amministrativo")){
      setQualifyCode("AA");
    }else{
      setQualifyCode("AT");
    }
  }

  public void setQualifyCode(String qualifyCode) {
    this.qualifyCode = qualifyCode;
  }
  public void setSurname(String surname){
    this.surname=surname;
  }
  /**
   * Records the current wall-clock time in milliseconds; call it after setTestStart.
   */
  public void setTestEnd(){
    this.testEnd=System.currentTimeMillis();
  }
  public void setTestStart(){
    this.testStart=System.currentTimeMillis();
  }
  
  /**
   * The birth date prints unpadded as day/month/year, and unset strings appear as "null".
   */
  public String toString(){
    return new StringBuffer(
      "---ATATestStore dump---\n\n "+
      "nome: ").append(
      this.getName()).append(
      "\n "+
      "cognome: ").append(
      this.getSurname()).append(
      "\n "+
      "codice fiscale: ").append(
      this.getCodfis()).append(
      "\n "+
      "profilo: ").append(
      this.getQualify()).append(
      "\n "+
      "codice meccanografico istituto: ").append(
      this.getCodMec()).append(
      "\n "+
      "laboratorio: ").append(
      this.getLab()).append(
      "\n "+
      "provincia di nascita: ").append(
      this.getProv()).append(
      "\n "+
      "comune di nascita: ").append(
      this.getCom()).append(
      "\n "+
      "data di nascita: ").append(
      this.getBirthDay()).append("/").append(
      this.getBirthMonth()).append("/").append(
      this.getBirthYear()).append(
      "\n "+
      "codice domanda: ").append(
      this.getCodQuest()).append(
      "\n "+
      "provincia per la quale concorre: ").append(
      this.getProvQuest()).append(
      "\n\n"+
      "---fine ATATestStore dump---").toString();
  }
}
