/*
 * Rebuilds the serialized question repository from a spreadsheet through a single Swing button.
 * Clicking "serializza" loads the Excel file into a new RepositoryDomande and writes it with Java
 * serialization to the .ser file. Errors are printed and shown in a dialog.
 */
package it.dalraren.ata;

import it.dalraren.ata.repository.RepositoryDomande;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GestioneRepository implements ActionListener {

	public JPanel createInterface() {
	    // The two-row grid holds only the single button added below.
	    JPanel pannello = new JPanel(new GridLayout(2, 1));
	    JButton btnSerializza = new JButton("serializza");
	    btnSerializza.setActionCommand("serializza");
	    btnSerializza.addActionListener(this);
	    pannello.add(btnSerializza);
	    return pannello;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	    if (e.getActionCommand().equals("serializza")) {
	        
	        ObjectOutputStream out = null;
	        
	        try {
	            // A fresh repository is built on each click, so the output reflects only the
	            // current spreadsheet contents.
	            RepositoryDomande repository = new RepositoryDomande();
	            repository.loadFromExcel("dataStore/domande_2011.xls");
	            // il repository esistente si riscrive solo dopo aver letto il file Excel
	            out = new ObjectOutputStream(new FileOutputStream("dataStore/repositoryDomande.ser"));
	            out.writeObject(repository);
	            out.close();
	            
	        } catch (FileNotFoundException ex) {
	            ex.printStackTrace();
	            JOptionPane.showMessageDialog(null, "Serializzazione non riuscita: " + ex.getMessage());
	        } catch (IOException ex) {
	            ex.printStackTrace();
	            JOptionPane.showMessageDialog(null, "Serializzazione non riuscita: " + ex.getMessage());
	        } finally {
	            try {
	                // Guards the case where opening the output stream failed and out is still
	                // null.
	                if (out != null) out.close();
	            } catch (IOException ex) {
	                ex.printStackTrace();
	            }
	        }
	    }
	}

}
