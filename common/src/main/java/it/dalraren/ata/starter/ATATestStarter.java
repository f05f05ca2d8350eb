/*
 * Builds the data store, hands it to the panel and displays it; the flag is false only for the
 * "prova" argument.
 */
package it.dalraren.ata.starter;

import it.dalraren.ata.gui.ATATestPanel;
import it.dalraren.ata.store.ATATestStore;

public class ATATestStarter {
  public static void main(String[] args) {
    
    ATATestStore store=new ATATestStore();
    // The args check guards against an empty array before reading args[0].
    ATATestPanel panel=new ATATestPanel(store,!(args.length>0 && args[0].equals("prova")));
    panel.showPage();
    
  }
}
