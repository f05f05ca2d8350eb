package it.dalraren.ata.util;

import java.util.Hashtable;

/**
 * validate_cf returns null when every check passes. Otherwise err_msg is overwritten at each
 * failure, so only the last failing check's message is returned.
 */
public class CodFisChecker {
  // Sostituisce le lettere accentate con le corrispondenti non accentate
  private String clear_accent(String s) {
    String s1 = s;

    //lista caratteri con accento
    String ACCENTATE = " \u00e0\u00e8\u00e9\u00ec\u00f2\u00f9\u00c0\u00c8\u00c9\u00cc\u00d2\u00d9";
    //lista corrispondenti caratteri non accentati
    String NOACCENTO = " AEEIOUAEEIOU";

    for (int i = 0; i < s1.length(); i++) {
      // Both lookup strings start with a space, so accented and plain letters share an index. The
      // replacement keeps the length, so i stays aligned.
      int p = ACCENTATE.indexOf(s1.substring(i, i + 1));
      if (p >= 0) {
        s1 = s1.substring(0, i) +
          NOACCENTO.substring(p, p + 1) +
          s1.substring(i + 1);
      }
    }

    return s1;
  }

  /**
   * The input needs at least 15 characters or substring throws; validate_cf only passes
   * 16-character codes.
   */
  public String rimuovi_omocodia(String cod_fiscale) {
    // Nelle posizioni numeriche del codice fiscale (anno, giorno e
    // parte numerica del codice del comune) le lettere dell'omocodia
    // (L, M, N, P, Q, R, S, T, U, V) vengono sostituite dalle cifre
    // corrispondenti; le cifre restano invariate.
    String cod_fiscale_base = cod_fiscale;
    Hashtable lettera = new Hashtable();
    // These are 0-based positions: 6-7 year, 9-10 day, 12-14 the numeric part of the comune. For
    // example, a year "LN" becomes "02".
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
    pos_numeri[0]  = 14;
    pos_numeri[1]  = 13;
    pos_numeri[2]  = 12;
    pos_numeri[3]  = 10;
    pos_numeri[4]  = 9;
    pos_numeri[5]  = 7;
    pos_numeri[6]  = 6;

    for (int i = 0; i <= 6; i++) {
      String charApp = cod_fiscale_base.substring(pos_numeri[i], pos_numeri[i] + 1);
      // i caratteri che non sono cifre ne' lettere dell'omocodia restano invariati
      if (lettera.containsKey(charApp)) {
        charApp = (String) lettera.get(charApp);
      }

      cod_fiscale_base = cod_fiscale_base.substring(0, pos_numeri[i]) +
        charApp +
        cod_fiscale_base.substring(pos_numeri[i] + 1);
    }

    return cod_fiscale_base;
  }

  // Controllo del codice fiscale
  public String validate_cf(String nome,
                            String cognome,
                            int data_giorno,
                            int data_mese,
                            int data_anno,
                            String sesso,
                            String comune,
                            String codicefiscale) {
    // il codice fiscale viene preventivamente convertito tutto in
    // caratteri maiuscoli, in modo da poter eseguire controlli esatti
    // in seguito

    String err_msg = null;

    String codice_fiscale_ori = codicefiscale.toUpperCase();
    // Any length other than 16 becomes "", which triggers the length message below.
    String codice_fiscale = codice_fiscale_ori.length() == 16 ? rimuovi_omocodia(codice_fiscale_ori) : "";
    boolean cf_sex_error_found = false;

    // Matrice per calcolo codice di controllo basata su testo codice
    // fiscale in uppercase
    int[][] MATRICECOD = new int[127][127];

    MATRICECOD[65][0]  = 1;
    MATRICECOD[65][1]  = 0;
    MATRICECOD[66][0]  = 0;
    MATRICECOD[66][1]  = 1;
    MATRICECOD[67][0]  = 5;
    MATRICECOD[67][1]  = 2;
    MATRICECOD[68][0]  = 7;
    MATRICECOD[68][1]  = 3;
    MATRICECOD[69][0]  = 9;
    MATRICECOD[69][1]  = 4;
    MATRICECOD[70][0]  = 13;
    MATRICECOD[70][1]  = 5;
    MATRICECOD[71][0]  = 15;
    MATRICECOD[71][1]  = 6;
    MATRICECOD[72][0]  = 17;
    MATRICECOD[72][1]  = 7;
    MATRICECOD[73][0]  = 19;
    MATRICECOD[73][1]  = 8;
    MATRICECOD[74][0]  = 21;
    MATRICECOD[74][1]  = 9;
    MATRICECOD[75][0]  = 2;
    MATRICECOD[75][1]  = 10;
    MATRICECOD[76][0]  = 4;
    MATRICECOD[76][1]  = 11;
    MATRICECOD[77][0]  = 18;
    MATRICECOD[77][1]  = 12;
    MATRICECOD[78][0]  = 20;
    MATRICECOD[78][1]  = 13;
    MATRICECOD[79][0]  = 11;
    MATRICECOD[79][1]  = 14;
    MATRICECOD[80][0]  = 3;
    MATRICECOD[80][1]  = 15;
    MATRICECOD[81][0]  = 6;
    MATRICECOD[81][1]  = 16;
    MATRICECOD[82][0]  = 8;
    MATRICECOD[82][1]  = 17;
    MATRICECOD[83][0]  = 12;
    MATRICECOD[83][1]  = 18;
    MATRICECOD[84][0]  = 14;
    MATRICECOD[84][1]  = 19;
    MATRICECOD[85][0]  = 16;
    MATRICECOD[85][1]  = 20;
    MATRICECOD[86][0]  = 10;
    MATRICECOD[86][1]  = 21;
    MATRICECOD[87][0]  = 22;
    MATRICECOD[87][1]  = 22;
    MATRICECOD[88][0]  = 25;
    MATRICECOD[88][1]  = 23;
    MATRICECOD[89][0]  = 24;
    MATRICECOD[89][1]  = 24;
    MATRICECOD[90][0]  = 23;
    MATRICECOD[90][1]  = 25;
    MATRICECOD[48][0]  = 1;
    MATRICECOD[48][1]  = 0;
    MATRICECOD[49][0]  = 0;
    MATRICECOD[49][1]  = 1;
    MATRICECOD[50][0]  = 5;
    MATRICECOD[50][1]  = 2;
    MATRICECOD[51][0]  = 7;
    MATRICECOD[51][1]  = 3;
    MATRICECOD[52][0]  = 9;
    MATRICECOD[52][1]  = 4;
    MATRICECOD[53][0]  = 13;
    MATRICECOD[53][1]  = 5;
    MATRICECOD[54][0]  = 15;
    MATRICECOD[54][1]  = 6;
    MATRICECOD[55][0]  = 17;
    MATRICECOD[55][1]  = 7;
    MATRICECOD[56][0]  = 19;
    MATRICECOD[56][1]  = 8;
    MATRICECOD[57][0]  = 21;
    MATRICECOD[57][1]  = 9;

    // Codice fiscale vuoto o di lunghezza diversa da 16
    if (codice_fiscale.length() == 0) {
      err_msg = "Lunghezza codice fiscale errata";
    } else {
      //----------------------- Controllo sulla prima parte del
      //                        codice fiscale
      // Costruzione parte cognome e nome codice fiscale
      String MESI = " ABCDEHLMPRST";
      String VOCALI = " AEIOU";
      String CONSONANTI = " BCDFGHJKLMNPQRSTVWXYZ";

      // Nome eliminando lettere accentate
      String nom = clear_accent(nome.toUpperCase());

      int i = 0;
      String cons = ""; // tutte le consonanti del nome
      String stringa = ""; // 1^, 3^ e 4^ consonante del nome se ce ne sono almeno 4

      // lo spazio iniziale di CONSONANTI e VOCALI non va considerato
      for (; (cons.length() < 4) && (i < nom.length()); i++) {
        // Requiring an index > 0 skips the leading space, so spaces in the name are never counted.
        if (CONSONANTI.indexOf(nom.substring(i, i + 1)) > 0) {
          cons = cons + nom.substring(i, i + 1);
        }
      }
      if (cons.length() > 3) {
        stringa = cons.substring(0, 1) + cons.substring(2, 4);
      } else {
        stringa = cons;
      }
      // Vowels are appended in order until there are three letters, and X pads the rest. For
      // example, LI gives LIX.
      for (i = 0; (stringa.length() < 3) && (i < nom.length()); i++) {
        if (VOCALI.indexOf(nom.substring(i, i + 1)) > 0) {
          stringa = stringa + nom.substring(i, i + 1);
        }
      }
      if (stringa.length() < 3) {
        for (i = stringa.length(); i <= 2; i++) {
          stringa = stringa + "X";
        }
      }
      String cf_nome = stringa; // Nome codice fiscale controllato

      // Controllo codifica nome nel codice fiscale
      if(!cf_nome.equals(codice_fiscale.substring(3, 6))) {
        err_msg = "Codifica del nome nel codice fiscale errata";
      }

      // Cognome eliminando lettere accentate
      String cogn = clear_accent(cognome.toUpperCase());

      // Costruzione parte cognome
      i = 0;
      stringa = "";
      // The surname takes its first three consonants directly, with no skipping.
      for (; (stringa.length() < 3) && (i < cogn.length()); i++) {
        if (CONSONANTI.indexOf(cogn.substring(i, i + 1)) > 0) {
          stringa = stringa + cogn.substring(i, i + 1);
        }
      }
      for (i = 0; (stringa.length() < 3) && (i < cogn.length()); i++) {
        if (VOCALI.indexOf(cogn.substring(i, i + 1)) > 0) {
          stringa = stringa + cogn.substring(i, i + 1);
        }
      }
      if (stringa.length() < 3) {
        for (i = stringa.length(); i <= 2; i++) {
          stringa = stringa + "X";
        }
      }
      String cf_cognome = stringa; // Cognome codice fiscale controllato

      // Controllo codifica cognome nel codice fiscale
      if(!cf_cognome.equals(codice_fiscale.substring(0, 3))) {
        err_msg = "Codifica del cognome nel codice fiscale errata";
      }

      // Giorno di nascita non numerico
      if(!codice_fiscale.substring(9, 11).matches("[0-9]{2}")) {
        return "Codifica del giorno di nascita nel codice fiscale errata";
      }

      // Controllo codice sesso
      int modsesso;
      // Any value other than "F" counts as male. A null sesso throws.
      if(sesso.toUpperCase().equals("F")) {
        modsesso = 40;
        if(Integer.parseInt(codice_fiscale.substring(9,11)) < 40) {
          err_msg = "Codifica del sesso nel codice fiscale errata";
          cf_sex_error_found = true;
        }
      } else {
        modsesso = 0;
        if(Integer.parseInt(codice_fiscale.substring(9,11)) > 40) {
          err_msg = "Codifica del sesso nel codice fiscale errata";
          cf_sex_error_found = true;
        }
      }
      // Female days are offset by 40, so day 15 becomes 55.
      data_giorno = data_giorno + modsesso;

      // Controllo anno di nascita
      if(!String.format("%02d", data_anno % 100).equals(codice_fiscale.substring(6, 8))) {
        err_msg = "Codifica dell'anno di nascita nel codice fiscale errata";
      }

      // Controllo mese di nascita
      if(!MESI.substring(data_mese, data_mese + 1).equals(codice_fiscale.substring(8, 9))) {
        err_msg = "Codifica del mese di nascita nel codice fiscale errata";
      }

      // Controllo giorno di nascita (il confronto viene fatto su valori interi)
      if(data_giorno != Integer.parseInt(codice_fiscale.substring(9, 11)) && !cf_sex_error_found) {
        err_msg = "Codifica del giorno di nascita nel codice fiscale errata";
      }

      // Controllo comune di nascita
      if(!comune.equals(codice_fiscale.substring(11, 15))) {
        err_msg = "Codifica del comune di nascita nel codice fiscale errata";
      }

      // Controllo del carattere di controllo
      int codcontrollo = 0;

      // The sum runs over the original uppercased characters, because omocodia letters count with
      // their own values. Even 0-based indexes use column 0. Characters with code 127 or above
      // index outside the table and throw; unlisted characters add 0.
      for (i = 0; i <= 14; i++) {
        int charVal = codice_fiscale_ori.charAt(i);

        codcontrollo = codcontrollo + MATRICECOD[charVal][i % 2];
      }
      // The sum modulo 26 maps to A-Z; for example, 53 gives 1, which is 'B'.
      codcontrollo = 'A' + (codcontrollo % 26);

      // Position 15 is never altered by rimuovi_omocodia, so this equals the original character.
      char codcontrolloToCheck = codice_fiscale.charAt(15);
      if (codcontrollo != codcontrolloToCheck) {
        err_msg = "Carattere di controllo nel codice fiscale errato";
      }

      return err_msg;
    }

    err_msg = "Lunghezza codice fiscale errata";

    return err_msg;
  }
}
