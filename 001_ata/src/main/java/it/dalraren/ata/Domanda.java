/*
 * Models one multiple-choice question with four answers and renders it three ways: as an
 * interactive Swing panel, as a compact summary row, and as a PDF paragraph. The answer at index 0
 * is always treated as the correct one, and ordine holds a random display order so the correct
 * answer does not always appear first. Selecting a radio button only sets idSelezionato. The
 * choice counts toward scoring only after confermaRisposta copies it into idRisposta, and the
 * summary, PDF and correctness checks all read idRisposta.
 */
package it.dalraren.ata;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;

import it.dalraren.ata.gui.ATATestButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class Domanda implements Serializable, ActionListener
{
	private static final long serialVersionUID = 493680968307673608L;


	/**
	 * Numeric identifier of the question; nothing in this class reads it.
	 */
	public int id;

	/** Il topic di riferimento. */
	public String area;
	
	/**
	 * Question text, shown together with area in show() and prefixed with a position number in the
	 * summary and PDF views.
	 */
	public String testo_domanda;

	/** Il profilo tecnico di riferimento. */
	public String profilo;
	
	/** Le risposte di questa domanda. */
	public String risposte[];
	
	/** Il riferimento alla lista delle domande di cui fa parte. */
	protected ListaDomande parent;
	
	/** L'id della risposta confermata dall'utente. */
	protected int idRisposta;
	
	/** L'id della risposta selezionata. */
	protected int idSelezionato;

	/**
	 * Permutation of 0..3 where ordine[i] is the index into risposte shown at display position i,
	 * built once by shuffle() in the constructor.
	 */
	protected int ordine[];
	
	/**
	 * Starts with -1 in both answer ids, meaning nothing selected or confirmed, and fixes the
	 * display order immediately, so the order stays the same each time the panel is rebuilt.
	 */
	public Domanda( ListaDomande parent ) {
		this.parent = parent;
		idRisposta = -1;
		idSelezionato = -1;
		risposte = new String[4];
		ordine = new int[4];
		shuffle();
	}
	
	public void setTestoDomanda(String domanda) {
		this.testo_domanda = domanda;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	/**
	 * Reports whether a radio button has been clicked, not whether that choice has been confirmed.
	 */
	public boolean isAnswered() {
		if (idSelezionato != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when the current selection differs from the confirmed one, for example selected 2 while
	 * confirmed is still -1.
	 */
	public boolean isChangeAnswer() {
		if (idRisposta != idSelezionato) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Conferma la risposta data.
	 */
	public void confermaRisposta() {
		idRisposta = idSelezionato;
	}
	
	/**
	 * Indica se la risposta data e' corretta.
	 * @return True la risposta data e' corretta: la risposta corretta e' sempre quella con indice '0'.
	 */
	public boolean isCorrectAnswer() {
		if (idRisposta == 0) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * id is the answer's original index 0..3, not its display position; whichever text is stored
	 * at 0 counts as correct.
	 */
	public void setRisposta(int id, String testo) {
		risposte[id] = testo;
	}
	
	/**
	 * Builds a new panel on each call, so radio state is restored from idRisposta rather than kept
	 * in components.
	 */
	public JPanel show() {
		  /** Definisco la sequenza di disposizione. */
          
		JPanel pannello = new JPanel(new BorderLayout());
		JPanel pannelloNord = new JPanel(new BorderLayout(0,20));
		JTextArea testoDomanda = new JTextArea(
                     new StringBuffer(String.valueOf(area))
                     .append("\n\n")
                     .append(testo_domanda)
                     .toString());
		
        testoDomanda.setEditable(false);
        testoDomanda.setFont(new Font("Arial", Font.BOLD, 17));
        testoDomanda.setLineWrap(true);
        testoDomanda.setWrapStyleWord(true);
		
        JRadioButton ckbRisposta[] = new JRadioButton[4];
		
        // The counter reads the parent list's state; for example, with pointer 5, maxDomande 40
        // and 12 answers given it shows "Domanda 5/40 , non risposte 28/40 .".
        JLabel labelStatus = new JLabel(new StringBuffer("Domanda ")
        						.append(parent.pointer)
        						.append("/")
        						.append(parent.maxDomande)
        						.append(" , non risposte ")
        						.append(parent.maxDomande - parent.getRisposteDate())
        						.append("/")
        						.append(parent.maxDomande)
        						.append(" .").toString());
        
        labelStatus.setFont(new Font("Arial", Font.BOLD, 17));
		pannello.setOpaque(false);
		pannelloNord.setOpaque(false);
		
		pannelloNord.add(labelStatus, BorderLayout.NORTH);
		pannelloNord.add(testoDomanda, BorderLayout.SOUTH);
        pannello.add(pannelloNord, BorderLayout.NORTH);
        
		ButtonGroup cbgRisposte = new ButtonGroup();
		JPanel radioPanel = new JPanel(new GridLayout(0, 1));
		
		testoDomanda.setOpaque(false);
		radioPanel.setOpaque(false);
		
		for (int i=0; i < risposte.length; i++) {
    		ckbRisposta[i] = new JRadioButton();
    		ckbRisposta[i].setFont(new Font("Arial", Font.BOLD, 14));
    		// Wrapping in html tags lets long answer text wrap inside the radio button label.
    		ckbRisposta[i].setText(new StringBuffer("<html>").append(risposte[ordine[i]]).append("</html>").toString());
    		// Pre-selects the confirmed answer, not an unconfirmed selection, so an unconfirmed
    		// click is not shown again after the panel is rebuilt.
    		ckbRisposta[i].setSelected( ordine[i] == idRisposta );
    		// The command carries the original answer index, not the display position; if display
    		// slot 0 shows answer 2, clicking it sends "select_2".
    		ckbRisposta[i].setActionCommand(new StringBuffer("select_").append(ordine[i]).toString());
            ckbRisposta[i].addActionListener(this);
            ckbRisposta[i].setOpaque(false);
            
            cbgRisposte.add(ckbRisposta[i]);
            radioPanel.add(ckbRisposta[i]);
		}
		
        pannello.add(radioPanel);
		pannello.validate();
		
        return pannello;
	}
	
    /**
     * Summary row: question text and chosen answer in the left column, plus a button in the right
     * column that asks the parent list to jump to this question; the width argument is not read.
     */
    public JPanel showSintetic(int id, int width) 
    {
    	/** Utilizziamo un GridBagLayout. */
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints lim = new GridBagConstraints();
        
        /** Definisco la sequenza di disposizione. */
        JPanel pannello = new JPanel(layout);
    	
        JTextArea testoDomanda = new JTextArea();
        testoDomanda.setEditable(false);
        testoDomanda.setFont(new Font("Arial", Font.BOLD, 13));
        testoDomanda.setText(
               new StringBuffer(Integer.toString(id))
               .append(") ")
               .append(this.testo_domanda)
               .toString()
        );
        testoDomanda.setLineWrap(true);
        testoDomanda.setWrapStyleWord(true);
        testoDomanda.setOpaque(false);
        testoDomanda.setMargin(new Insets(2,2,2,2));
        
        lim.weightx = 1;
		lim.gridx = 0;
		lim.gridy = 0;
		lim.gridwidth = 1;
		lim.gridheight = 1;
		lim.fill = GridBagConstraints.HORIZONTAL;
		
		layout.setConstraints(testoDomanda, lim);
		pannello.add(testoDomanda);
    	
        JTextArea testoRisposta = new JTextArea();
    	testoRisposta.setEditable(false);
    	testoRisposta.setFont(new Font("Arial", Font.PLAIN, 13));
    	testoRisposta.setLineWrap(true);
    	testoRisposta.setWrapStyleWord(true);
    	testoRisposta.setOpaque(false);
    	testoRisposta.setMargin(new Insets(2,2,2,2));
    	// -1 means no confirmed answer, shown in dark red; otherwise the answer text is green when
    	// correct and dark red when wrong.
    	if (idRisposta == -1) {
    		testoRisposta.setText("NESSUNA RISPOSTA SELEZIONATA");
    		testoRisposta.setForeground(new Color(128, 0, 0));
    	} else {
    		testoRisposta.setText(risposte[idRisposta]);
    		if (isCorrectAnswer()) {
    			testoRisposta.setForeground(new Color(0, 128, 0));
    		} else {
    			testoRisposta.setForeground(new Color(128, 0, 0));
    		}
    	}
    	
		// The constraints object is reused, so fill stays HORIZONTAL from the first row.
		lim.weightx = 1;
		lim.gridx = 0;
		lim.gridy = 1;
		lim.gridwidth = 1;
		lim.gridheight = 1;
		
		layout.setConstraints(testoRisposta, lim);
		pannello.add(testoRisposta);
		
		JPanel button_panel = new JPanel(new BorderLayout());
		button_panel.setOpaque(false);
		
		ATATestButton btnGoDomanda = new ATATestButton("images/domanda.png");
		// The parent list is the listener and receives "goDomanda_" plus the position id, e.g.
		// "goDomanda_7".
		btnGoDomanda.setActionCommand(new StringBuffer("goDomanda_").append(id).toString());
		btnGoDomanda.addActionListener(parent);
			
		button_panel.add(btnGoDomanda, BorderLayout.CENTER);
		lim.gridx = 1;
		lim.gridy = 0;
		lim.gridwidth = 1;
		// Spans both rows so the button sits beside the question and answer.
		lim.gridheight = 2;
		
		layout.setConstraints(button_panel, lim);
		pannello.add(button_panel);
		
		return pannello;
    }

    
    /**
     * End-of-test version of the summary row: same layout, brighter correctness colours, and the
     * right-hand cell holds an empty panel instead of a navigation button.
     */
    public JPanel showSinteticFineTest(int id, int width) 
    {
    	/** Utilizziamo un GridBagLayout. */
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints lim = new GridBagConstraints();
        
        /** Definisco la sequenza di disposizione. */
        JPanel pannello = new JPanel(layout);
    	
        JTextArea testoDomanda = new JTextArea();
        testoDomanda.setEditable(false);
        testoDomanda.setFont(new Font("Arial", Font.BOLD, 13));
        testoDomanda.setText(
               new StringBuffer(Integer.toString(id))
               .append(") ")
               .append(this.testo_domanda)
               .toString()
        );
        testoDomanda.setLineWrap(true);
        testoDomanda.setWrapStyleWord(true);
        testoDomanda.setOpaque(false);
        testoDomanda.setMargin(new Insets(2,2,2,2));
        
        lim.weightx = 1;
		lim.gridx = 0;
		lim.gridy = 0;
		lim.gridwidth = 1;
		lim.gridheight = 1;
		lim.fill = GridBagConstraints.HORIZONTAL;
		
		layout.setConstraints(testoDomanda, lim);
		pannello.add(testoDomanda);
    	
        JTextArea testoRisposta = new JTextArea();
    	testoRisposta.setEditable(false);
    	testoRisposta.setFont(new Font("Arial", Font.BOLD, 14));
    	testoRisposta.setLineWrap(true);
    	testoRisposta.setWrapStyleWord(true);
    	testoRisposta.setOpaque(false);
    	testoRisposta.setMargin(new Insets(2,2,2,2));
    	if (idRisposta == -1) {
    		testoRisposta.setText("NESSUNA RISPOSTA SELEZIONATA");
    		testoRisposta.setForeground(new Color(128, 0, 0));
    	} else {
    		testoRisposta.setText(risposte[idRisposta]);
    		if (isCorrectAnswer()) {
                testoRisposta.setForeground(new Color(52, 150, 52));
            } else {
                testoRisposta.setForeground(new Color(249, 30, 30));
            }
        }

    	
		lim.weightx = 1;
		lim.gridx = 0;
		lim.gridy = 1;
		lim.gridwidth = 1;
		lim.gridheight = 1;
		
		layout.setConstraints(testoRisposta, lim);
		pannello.add(testoRisposta);
		
		JPanel button_panel = new JPanel(new BorderLayout());
		button_panel.setOpaque(false);

		lim.gridx = 1;
		lim.gridy = 0;
		lim.gridwidth = 1;
		lim.gridheight = 2;
		
		layout.setConstraints(button_panel, lim);
		pannello.add(button_panel);
		
		return pannello;
    }

    /**
     * Builds a PDF paragraph with the numbered question in bold black and the confirmed answer
     * below it, coloured like the Swing summary; no confirmed answer prints a red placeholder.
     */
    public Paragraph printAnswerPdf(int pos) {
        
        Paragraph p = new Paragraph();
		
        p.add(new Phrase(
        		new StringBuffer( Integer.toString(pos) )
        		.append(") ")
        		.append(testo_domanda)
        		.append("\n")
        		.toString(),
                FontFactory.getFont(
                		"Times",       //font
                        12,                    //size
                        com.itextpdf.text.Font.BOLD,             //style
                        new BaseColor(0,0,0) 	//baseColor
                )
        ));
        
    	if (idRisposta != -1) {
            if (isCorrectAnswer()) {
                p.add(new Phrase(
                		new StringBuffer(String.valueOf(risposte[idRisposta])).append("\n").toString(),
                        FontFactory.getFont(
                        		"Times",		//font
                                12,                    	//size
                                com.itextpdf.text.Font.NORMAL,           	//style
                                new BaseColor(0,128,0) //baseColor
                        )
                ));
            } else {
                p.add(new Phrase(
                		new StringBuffer(String.valueOf(risposte[idRisposta])).append("\n").toString(),
                        FontFactory.getFont(
                        		"Times",       //font
                                12,                    //size
                                com.itextpdf.text.Font.NORMAL,             //style
                                new BaseColor(128,0,0) 	//baseColor
                        )
                ));
            }
        } else {
        	p.add(new Phrase(
        		"[Nessuna risposta]\n", 
        		FontFactory.getFont(
                		"Times",       //font
                        12,                    //size
                        com.itextpdf.text.Font.NORMAL,             //style
                        new BaseColor(128,0,0) 	//baseColor
                )
        	));
        }
		
		return p;
	}
	

	/**
	 * Fills ordine with 0..3, then, for each slot, swaps it with a randomly chosen slot (which may
	 * be itself), so the array stays a permutation of the four indices.
	 */
	protected void shuffle() {
		Random rgen = new Random(); 
		int temp;
		int randomPosition;
		
		for (int i=0; i<ordine.length; i++) {
			ordine[i] = i;
		}
		
		for (int i = 0; i < 4; i++) {
			randomPosition = rgen.nextInt(ordine.length);
			temp = ordine[i];
			ordine[i] = ordine[randomPosition];
			ordine[randomPosition] = temp;
		}
	}
	
    /**
     * Gestisce l'evento della selezione delle risposte.
     */
    public void actionPerformed(ActionEvent e) {
    	// The listener is registered only on this question's radio buttons; other commands are
    	// ignored.
    	if (e.getActionCommand().startsWith("select_")) {
    		// Reads the single character after "select_", which holds for indices 0..3; for
    		// example, "select_3" yields 3.
    		idSelezionato = Integer.decode( e.getActionCommand().substring(7, 8) );
    	}
    }
	
}
