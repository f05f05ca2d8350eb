/*
 * Opens a window holding the question repository management interface, sized to its contents;
 * closing the window ends the program.
 */
package it.dalraren.ata.starter;

import it.dalraren.ata.GestioneRepository;

import javax.swing.JFrame;

public class GestioneRepositoryStarter {
  public static void main(String[] args) {
    
    //finestra con il bottone "serializza" del repository delle domande
    JFrame frame=new JFrame("ATATest - Gestione repository");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setContentPane(new GestioneRepository().createInterface());
    // Coming after setContentPane, pack sizes the frame to the interface just set.
    frame.pack();
    frame.setVisible(true);
    
  }
}
