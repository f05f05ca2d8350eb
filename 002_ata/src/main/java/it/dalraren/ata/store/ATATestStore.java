package it.dalraren.ata.store;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class ATATestStore {

    private String name;
    private String surname;
    private String codfis;
    private String qualify;
    private String qualifyCode;
    private String codMec;
    private String lab;
    private String prov;
    private String com;
    private int birthDay, birthMonth, birthYear;
    private String codQuest;
    private String provQuest;
    private long testStart;
    private long testEnd;
    /**
     * This calendar is shared and changed by every getTimeTest call, so one instance must not be
     * timed from several threads at once.
     */
    private GregorianCalendar calendar = new  GregorianCalendar();

    /**
     *  Computa il codice segreto
     *
     */

    public String computeSecureCod(){

        String secureCod = null;
        String dayString = Integer.toString(birthDay);
        String monthString = Integer.toString(birthMonth);
        String yearString = Integer.toString(birthYear);
        // Day and month are padded to two digits, but the year is not. With a four-digit year the
        // reversed string has 8 digits, so it fits in an int and the subtraction is never
        // negative.
        if(dayString.length()<2)dayString = new StringBuffer("0").append(dayString).toString();
        if(monthString.length() <2)monthString = new StringBuffer("0").append(monthString).toString();
        secureCod = new StringBuffer(dayString).append(monthString).append(yearString).toString();
        secureCod = new StringBuffer(secureCod).reverse().toString();
        // Example: day 5, month 3, year 1980 give "05031980", reversed "08913050", parsed as
        // 8913050, so the result is 99999999 - 8913050 = 91086949. Leading zeros of the reversed
        // string are lost, so the number can have fewer than 8 digits.
        secureCod = Integer.toString(99999999 - Integer.parseInt(secureCod));
        // A null codQuest is appended as the text "null" and then upper-cased.
        secureCod = new StringBuffer(secureCod).append(codQuest).toString();
        return secureCod.toUpperCase();

    }

    /**
     *  Restituisce il giorno di nascita
     *
     */

    public int getBirthDay() {
        return birthDay;
    }

    /**
     *  Restituisce il mese di nascita
     *
     */

    public int getBirthMonth() {
        return birthMonth;
    }

    /**
     *  Restituisce l'anno di nascita
     *
     */

    public int getBirthYear() {
        return birthYear;
    }

    /**
     *  Restituisce il codice fiscale
     *
     */

    public String getCodfis() {
        return codfis;
    }

    /**
     *  Restituisce il codice meccanografico dell'istituto
     *
     */
    

    public String getCodMec() {
        return codMec;
    }

    /**
     *  Restituisce il codice della domanda
     *
     */

    public String getCodQuest() {
        return codQuest;
    }

    /**
     *  Restituisce il comune di nascita
     *
     */

    public String getCom() {
        return com;
    }

    /**
     *  Restituisce il laboratorio
     *
     */

    public String getLab() {
        return lab;
    }

    /**
     *  Restituisce il nome
     *
     */

    public String getName() {
        return name;
    }

    /**
     *  Restituisce la provincia di nascita
     *
     */

    public String getProv() {
        return prov;
    }
    
    /**
     *  Restituisce la provincia per la quale concorre
     *
     */
    
    public String getProvQuest() {
        return provQuest;
    }

    /**
     *  Restituisce il profilo per il quale concorre
     *
     */

    public String getQualify() {
        return qualify;
    }

    /**
     *  Restituisce il codice del profilo per il quale concorre
     *
     */

    public String getQualifyCode() {
        return qualifyCode;
    }
    
     /**
     *  Restituisce il cognome
     *
     */

    public String getSurname() {
        return surname;
    }

    /**
     *  Restituisce il tempo in cui la prova è stata terminata
     *
     */

    public long getTestEnd() {
        return testEnd;
    }

    /**
     *  Restituisce il tempo in cui la prova è iniziata
     *
     */

    public long getTestStart() {
        return testStart;
    }

    /**
     *  Restituisce il tempo impiegato nella prova
     *
     */

    public String getTimeTest() {
        DateFormat secondi = new SimpleDateFormat("ss");
        // The elapsed milliseconds are read as a date only to take their seconds field, which
        // gives the remainder 0-59, zero-padded by the "ss" pattern. Example: 125000 ms gives "2
        // minuti e 05 secondi.".
        calendar.setTimeInMillis(getTestEnd() - getTestStart());
        // Minutes come from integer division, so the leftover seconds are reported only through
        // the formatted field. Both setTestStart and setTestEnd must have been called for the
        // result to make sense.
        return new StringBuffer().append(Long.toString((getTestEnd() - getTestStart()) / (1000 * 60))).append(" minuti e ").append(secondi.format(calendar.getTime())).append(" secondi.").toString();
    }
    
    /**
     *  Definisce il giorno di nascita
     *
     */
    
    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }
    
    /**
     *  Definisce il mese di nascita
     *
     */
    
    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }
    
    /**
     *  Definisce l'anno di nascita
     *
     */
    
    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }
    
    
    /**
     *  Definisce il codice fiscale
     *
     */

    public void setCodfis(String codfis) {
        this.codfis = codfis;
    }

    /**
     *  Definisce il codice meccanografico dell'istituto
     *
     */

    public void setCodMec(String codMec) {
        this.codMec = codMec;
    }

    /**
     *  Definisce il codice della domanda
     *
     */

    public void setCodQuest(String codQuest) {
        this.codQuest = codQuest;
    }

    /**
     *  Definisce il comune di nascita
     *
     */

    public void setCom(String com) {
        this.com = com;
    }
    
    /**
     *  Definisce il laboratorio
     *
     */
    
    public void setLab(String lab) {
        this.lab = lab;
    }

    /**
     *  Definisce il nome
     *
     */

    public void setName(String name) {
        this.name = name;
    }
    
     /**
     *  Definisce la provincia di nascita
     *
     */
    
    public void setProv(String prov) {
        this.prov = prov;
    }
    
    /**
     *  Definisce la provincia per la quale concorre
     *
     */
    
    public void setProvQuest(String provQuest) {
        this.provQuest = provQuest;
    }
    
        /**
     *  Definisce il profilo per il quale concorre e il codice del profilo (AA per Assistente Amministrativo, altrimenti AT)
     *
     */

    public void setQualify(String qualify) {
        this.qualify = qualify;
        // Only this profile, in any letter case, gets "AA"; every other value gets "AT". A null
        // qualify throws NullPointerException after the field has already been set.
        if(qualify.equalsIgnoreCase("Assistente Amministrativo")){
           setQualifyCode("AA");
        }else{
           setQualifyCode("AT");
        }
    }

    /**
     *  Definisce il codice del profilo per il quale concorre (AA, AT)
     *
     */

    public void setQualifyCode(String qualifyCode) {
        this.qualifyCode = qualifyCode;
    }
    
    /**
     *  Definisce il cognome
     *
     */

    public void setSurname(String surname) {
        this.surname = surname;
    }
    
    /**
     *  Definisce il momento in cui il test è stato terminato
     *
     */

    public void setTestEnd() {
        // Uses the wall clock, so a clock change during the test alters the elapsed time.
        this.testEnd = System.currentTimeMillis();
    }

    /**
     *  Definisce il momento in cui il test è iniziato
     *
     */

    public void setTestStart() {
        this.testStart = System.currentTimeMillis();
    }


    /**
     *  Costruisce una stringa con il dump di tutti i dati memorizzati nell'oggetto
     *
     */

    public String toString() {

        // The secure code and the test times are not part of the dump.
        return new StringBuffer("---ATATestStore dump---")
        .append("\n\n").append(" nome: ").append(getName())
        .append("\n").append(" cognome: ").append(getSurname())
        .append("\n").append(" codice fiscale: ").append(getCodfis())
        .append("\n").append(" profilo: ").append(getQualify())
        .append("\n").append(" codice meccanografico istituto: ").append(getCodMec())
        .append("\n").append(" laboratorio: ").append(getLab())
        .append("\n").append(" provincia di nascita: ").append(getProv())
        .append("\n").append(" comune di nascita: ").append(getCom())
        .append("\n").append(" data di nascita: ").append(getBirthDay()).append("/").append(getBirthMonth()).append("/").append(getBirthYear())
        .append("\n").append(" codice domanda: ").append(getCodQuest())
        .append("\n").append(" provincia per la quale concorre: ").append(getProvQuest())
        .append("\n\n").append("---fine ATATestStore dump---")
        .toString();

    }

}
