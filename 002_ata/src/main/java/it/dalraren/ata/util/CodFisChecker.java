package it.dalraren.ata.util;

import java.util.Hashtable;

/**
 *  Classe di utilita per la verifica del codice fiscale
 *
 */

public class CodFisChecker {

  /**
   * Funzione per sostituire lettere accentate
   */

  private String clear_accent(String s) {

    String ACCENTATE = " àèéìòùÀÈÉÌÒÙ",
    NOACCENTO = " AEEIOUAEEIOU";

    for (int i = 0; i < s.length(); i++) {

      // Each replacement has the same length as the original character, so the index i stays valid
      // while s changes.
      int p = ACCENTATE.indexOf(s.substring(i, i + 1));

      if (p >= 0) {
        s = new StringBuffer(s.substring(0, i)).append(NOACCENTO.substring(p, p + 1)).append(s.substring(i + 1)).toString();
      }

    }

    return s;

  }

  /**
   * Funzione per riportare alla forma normale il codice fiscale
   * modificato se la persona e' omocode (ossia ha tutti i dati
   * personali uguali a quelli di un'altra persona)
   */

  public String rimuovi_omocodia(String cod_fiscale) {

    String cod_fiscale_base = cod_fiscale;
    Hashtable lettera = new Hashtable();
    int[] pos_numeri = new int[7];

    lettera.put("L", "0");
    lettera.put("M", "1");
    lettera.put("N", "2");
    lettera.put("P", "3");
    lettera.put("Q", "4");
    lettera.put("R", "5");
    lettera.put("S", "6");
    lettera.put("T", "7");
    lettera.put("U", "8");
    lettera.put("V", "9");

    // we put in the hashmap also regular numeric digits, if they
    // appear simply don't change them, so that the method works even
    // if 'omocodia' wasn't present

    lettera.put("0", "0");
    lettera.put("1", "1");
    lettera.put("2", "2");
    lettera.put("3", "3");
    lettera.put("4", "4");
    lettera.put("5", "5");
    lettera.put("6", "6");
    lettera.put("7", "7");
    lettera.put("8", "8");
    lettera.put("9", "9");


    pos_numeri[0] = 14; // Codice del comune, terza cifra
    pos_numeri[1] = 13; // Codice del comune, seconda cifra
    pos_numeri[2] = 12; // Codice del comune, prima cifra
    pos_numeri[3] = 10; // Giorno di nascita, seconda cifra
    pos_numeri[4] = 9;  // Giorno di nascita, prima cifra
    pos_numeri[5] = 7;  // Anno di nascita, seconda cifra
    pos_numeri[6] = 6;  // Anno di nascita, prima cifra

    for (int i = 0; i <= 6; i++) {  // se stringa.length < 15 genera un errore
      // The code must have at least 15 characters, or substring throws. Only these seven positions
      // are converted; the others keep any letter.
      String charApp = cod_fiscale_base.substring(pos_numeri[i], pos_numeri[i] + 1);
      // i caratteri che non sono cifre ne' lettere dell'omocodia restano invariati
      if (lettera.containsKey(charApp)) charApp = (String)lettera.get(charApp);
      cod_fiscale_base = new StringBuffer(cod_fiscale_base.substring(0, pos_numeri[i])).append(charApp).append(cod_fiscale_base.substring(pos_numeri[i] + 1)).toString();

    }

    return cod_fiscale_base;

  }


  /*
   * dati i dati del candidato (nome, cognome, giorno, mese e anno di
   * nascita, sesso, comune), la funzione validate_cf prende in ingresso il
   * codice fiscale e restituisce null se il codice fiscale e'
   * corretto, o il messaggio d'errore altrimenti.
   *
   */

  public String validate_cf(String nome, String cognome, int data_giorno, int data_mese, int data_anno, String sesso, String comune, String codicefiscale) {

    String err_msg = null;
    String codice_fiscale_ori = codicefiscale.toUpperCase();
    // Only a 16-character code is normalised. Any other length leaves it empty, and the whole
    // check reduces to the length error.
    String codice_fiscale = codice_fiscale_ori.length() == 16 ? rimuovi_omocodia(codice_fiscale_ori) : "";
    boolean cf_sex_error_found = false;

    // mappa i caratteri alfanumerici ammissibili del codice fiscale
    // (indicizzati per codice del carattere) su due valori: il primo e'
    // il valore per le posizioni dispari, il secondo quello per le
    // posizioni pari, usati nel calcolo del carattere di controllo.
    // Le cifre ammesse sono solo tra 0 e 9

    int[][] MATRICECOD = new int[127][127];
    MATRICECOD[65][0] = 1;
    MATRICECOD[65][1] = 0;

    MATRICECOD[66][0] = 0;
    MATRICECOD[66][1] = 1;

    MATRICECOD[67][0] = 5;
    MATRICECOD[67][1] = 2;

    MATRICECOD[68][0] = 7;
    MATRICECOD[68][1] = 3;

    MATRICECOD[69][0] = 9;
    MATRICECOD[69][1] = 4;

    MATRICECOD[70][0] = 13;
    MATRICECOD[70][1] = 5;

    MATRICECOD[71][0] = 15;
    MATRICECOD[71][1] = 6;

    MATRICECOD[72][0] = 17;
    MATRICECOD[72][1] = 7;

    MATRICECOD[73][0] = 19;
    MATRICECOD[73][1] = 8;

    MATRICECOD[74][0] = 21;
    MATRICECOD[74][1] = 9;

    MATRICECOD[75][0] = 2;
    MATRICECOD[75][1] = 10;

    MATRICECOD[76][0] = 4;
    MATRICECOD[76][1] = 11;

    MATRICECOD[77][0] = 18;
    MATRICECOD[77][1] = 12;

    MATRICECOD[78][0] = 20;
    MATRICECOD[78][1] = 13;

    MATRICECOD[79][0] = 11;
    MATRICECOD[79][1] = 14;

    MATRICECOD[80][0] = 3;
    MATRICECOD[80][1] = 15;

    MATRICECOD[81][0] = 6;
    MATRICECOD[81][1] = 16;

    MATRICECOD[82][0] = 8;
    MATRICECOD[82][1] = 17;

    MATRICECOD[83][0] = 12;
    MATRICECOD[83][1] = 18;

    MATRICECOD[84][0] = 14;
    MATRICECOD[84][1] = 19;

    MATRICECOD[85][0] = 16;
    MATRICECOD[85][1] = 20;

    MATRICECOD[86][0] = 10;
    MATRICECOD[86][1] = 21;

    MATRICECOD[87][0] = 22;
    MATRICECOD[87][1] = 22;

    MATRICECOD[88][0] = 25;
    MATRICECOD[88][1] = 23;

    MATRICECOD[89][0] = 24;
    MATRICECOD[89][1] = 24;

    MATRICECOD[90][0] = 23;
    MATRICECOD[90][1] = 25;

    // Digits '0'-'9' get the same pair of values as 'A'-'J'.
    MATRICECOD[48][0] = 1;
    MATRICECOD[48][1] = 0;

    MATRICECOD[49][0] = 0;
    MATRICECOD[49][1] = 1;

    MATRICECOD[50][0] = 5;
    MATRICECOD[50][1] = 2;

    MATRICECOD[51][0] = 7;
    MATRICECOD[51][1] = 3;

    MATRICECOD[52][0] = 9;
    MATRICECOD[52][1] = 4;

    MATRICECOD[53][0] = 13;
    MATRICECOD[53][1] = 5;

    MATRICECOD[54][0] = 15;
    MATRICECOD[54][1] = 6;

    MATRICECOD[55][0] = 17;
    MATRICECOD[55][1] = 7;

    MATRICECOD[56][0] = 19;
    MATRICECOD[56][1] = 8;

    MATRICECOD[57][0] = 21;
    MATRICECOD[57][1] = 9;

    if (codice_fiscale.length() != 0) {

      // Lettere dei mesi nel codice fiscale
      String MESI = " ABCDEHLMPRST",
        // Vocali ammesse nel codice fiscale
        VOCALI = " AEIOU",
        // Consonanti ammesse nel codice fiscale
        CONSONANTI = " BCDFGHJKLMNPQRSTVWXYZ",

        nom = clear_accent(nome.toUpperCase()),
        cons = "",
        stringa = "";

      int i = 0;


      // -- Verifica parte nome del codice fiscale --
      // La verifica per il nome viene eseguita:
      // presi tutti i caratteri maiuscoli del nome
      // si iterano finche' non vengono trovati 4 caratteri validi
      // i caratteri validi sono considerati TUTTE le consonanti
      // (nessun carattere prioritario)

      while (cons.length() < 4 && i < nom.length()) {

        // The leading space in VOCALI and CONSONANTI is skipped by the "> 0" test, so spaces never
        // count as letters.
        if ((CONSONANTI.indexOf(nom.substring(i, i + 1)) > 0)) cons = new StringBuffer(cons).append(nom.substring(i, i + 1)).toString();
        i++;

      }

      // Se le consonanti trovate sono piu' di 3, esclude la seconda,
      // altrimenti utilizza tutte quelle che sono state trovate

      if (cons.length() > 3) stringa = new StringBuffer(cons.substring(0, 1)).append(cons.substring(2, 4)).toString();
      else stringa = cons;

      // se le 3 lettere del nome non sono ancora state cifrate
      // (in quanto le consonanti sono insufficienti)
      // continua a cercare le vocali per riempirle

      i = 0;

      while (stringa.length() < 3 && i < nom.length()) {

        if ((VOCALI.indexOf(nom.substring(i, i + 1)) > 0)) stringa = new StringBuffer(stringa).append(nom.substring(i, i + 1)).toString();
        i++;

      }

      if (stringa.length() < 3) {

        // Pads with X to exactly three letters. Example: the surname FO gives "FOX".
        for (i = stringa.length(); i <= 2; i++)  stringa = new StringBuffer(stringa).append("X").toString();

      }

      String cf_nome = stringa;

      if (cf_nome.equals(codice_fiscale.substring(3, 6)) == false) {

        err_msg = "Codifica del nome nel codice fiscale errata";

      }

      // -- Verifica parte cognome del codice fiscale --
      // La verifica per il cognome viene eseguita:
      // iterando fino a che non si siano trovate 3 consonanti valide

      String cogn = clear_accent(cognome.toUpperCase());
      i = 0;
      stringa = "";

      while (stringa.length() < 3 && i < cogn.length()) {

        if ((CONSONANTI.indexOf(cogn.substring(i, i + 1)) > 0)) stringa = new StringBuffer(stringa).append(cogn.substring(i, i + 1)).toString();
        i++;

      }

      // se le 3 consonanti sono insufficienti, cerca le vocali,
      // sempre sul cognome attuale

      i = 0;

      while (stringa.length() < 3 && i < cogn.length()) {

        if ((VOCALI.indexOf(cogn.substring(i, i + 1)) > 0)) stringa = new StringBuffer(stringa).append(cogn.substring(i, i + 1)).toString();
        i++;

      }

      if (stringa.length() < 3) {

        for (i = stringa.length(); i <= 2; i++)  stringa = new StringBuffer(stringa).append("X").toString();

      }

      String cf_cognome = stringa;

      if (cf_cognome.equals(codice_fiscale.substring(0, 3)) == false) {

        err_msg = "Codifica del cognome nel codice fiscale errata";

      }

      // -- Giorno di nascita non numerico --

      if (!codice_fiscale.substring(9, 11).matches("[0-9]{2}")) return "Codifica del giorno di nascita nel codice fiscale errata";

      // -- Confronto del sesso --

      int modsesso = 0;

      if (sesso.toUpperCase().equals("F")) {

        modsesso = 40;

        // For women the day field holds day + 40, so any value under 40 is a sex mismatch. For men
        // the check allows values up to 40 inclusive.
        if (Integer.parseInt(codice_fiscale.substring(9, 11)) < 40) {

          err_msg = "Codifica del sesso nel codice fiscale errata";
          cf_sex_error_found = true;
        }

      }

      else {
        modsesso = 0;

        if (Integer.parseInt(codice_fiscale.substring(9, 11)) > 40) {
          err_msg = "Codifica del sesso nel codice fiscale errata";
          cf_sex_error_found = true;

        }

      }

      // -- Confronto del codice anno/mese/giorno --

      data_giorno += modsesso;

      // Example: year 1905 is compared as "05".
      if (String.format("%02d", data_anno % 100).equals(codice_fiscale.substring(6, 8)) == false) err_msg = "Codifica dell'anno di nascita nel codice fiscale errata";
      // MESI starts with a space, so month 1 maps to 'A' and month 12 to 'T'. Month 0 never
      // matches, and a month above 12 throws StringIndexOutOfBoundsException.
      if (MESI.substring(data_mese, data_mese + 1).equals(codice_fiscale.substring(8, 9)) == false) err_msg = "Codifica del mese di nascita nel codice fiscale errata";
      // A day mismatch is not reported when a sex error was already found, so the sex message is
      // kept.
      if (data_giorno != Integer.parseInt(codice_fiscale.substring(9, 11)) && !cf_sex_error_found) err_msg = "Codifica del giorno di nascita nel codice fiscale errata";

      // -- Confronto codice comune --

      if (comune.equals(codice_fiscale.substring(11, 15)) == false) err_msg = "Codifica del comune di nascita nel codice fiscale errata";
        // -- Confronto carattere di controllo --

        int codcontrollo = 0;

      for (i = 0; i <= 14; i++) {

        int charVal = codice_fiscale_ori.charAt(i);
        // The control character is summed over the upper-cased original, so omocodia letters count
        // with their own letter values. Index 0 uses column 0 and index 1 uses column 1,
        // alternating. A character at or above code 127 throws ArrayIndexOutOfBoundsException. Any
        // other character missing from the table adds 0.
        codcontrollo = codcontrollo + MATRICECOD[charVal][i % 2];

      }

      // Example: a sum of 30 gives 30 % 26 = 4, so the control character is 'E'.
      codcontrollo = 65 + codcontrollo % 26;

      char codcontrolloToCheck = codice_fiscale.charAt(15);
      if (codcontrollo != codcontrolloToCheck) err_msg = "Carattere di controllo nel codice fiscale errato";

    }

    else {

      err_msg = "Lunghezza codice fiscale errata";

    }

    return err_msg;
  }


}
