/*
 * Offers a one-button panel that rebuilds the serialized question repository. On "serializza" it
 * loads a RepositoryDomande from the Excel resource on the classpath and writes it with Java
 * serialization to the .ser resource in the same dataStore folder. Failures are printed and
 * reported in a dialog.
 */
package it.dalraren.ata;

import it.dalraren.ata.repository.RepositoryDomande;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GestioneRepository implements ActionListener {
		
	public GestioneRepository(){

	}
	
	public JPanel createInterface(){
		JPanel pannello = new JPanel(new GridLayout(2,1));
		
		JButton btnSerializza = new JButton("serializza");
		btnSerializza.setActionCommand("serializza");
		btnSerializza.addActionListener(this);
		pannello.add(btnSerializza);
		
		return pannello;
	}

	public void actionPerformed(ActionEvent e) {
		
		if(e.getActionCommand().equals("serializza")){
			
			ObjectOutputStream out=null;
			
			try {
				RepositoryDomande repository = new RepositoryDomande();
				// Both resources must already exist and resolve to plain files, since each URL is
				// turned into a File through its URI.
				repository.loadFromExcel(
						new File(ClassLoader.getSystemResource("dataStore/domande_2012.xls").toURI()).getPath()
				);
				
				// il repository esistente si riscrive solo dopo aver letto il file Excel
				out = new ObjectOutputStream(
						new FileOutputStream(
								new File(ClassLoader.getSystemResource("dataStore/repositoryDomande.ser").toURI())
						));
				out.writeObject(repository);
				out.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Serializzazione non riuscita: " + e1.getMessage());
			} catch (IOException | URISyntaxException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Serializzazione non riuscita: " + e1.getMessage());
			} finally {
				try {
					if (out != null) out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
