package it.dalraren.ata;

import it.dalraren.ata.gui.ATATestPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Aiuti dei test: trovano i componenti nelle finestre del programma e li usano
 * come farebbe l'utente, rispondendo alle finestre di dialogo che si aprono.
 */
public class Interfaccia {

	/**
	 * Runs on the EDT and waits for it to finish; checked exceptions are rethrown unchecked.
	 * Calling this from the EDT throws.
	 */
	public static void edt(Runnable azione) {
		try {
			SwingUtilities.invokeAndWait(azione);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Searches depth-first in component order; the container itself is not included.
	 */
	public static <T extends Component> List<T> trova(Container contenitore, Class<T> tipo) {
		List<T> trovati = new ArrayList<T>();
		for (Component figlio : contenitore.getComponents()) {
			if (tipo.isInstance(figlio))
				trovati.add(tipo.cast(figlio));
			if (figlio instanceof Container)
				trovati.addAll(trova((Container) figlio, tipo));
		}
		return trovati;
	}

	/** Il bottone con questa immagine, questo testo o questo comando. */
	public static AbstractButton bottone(Container contenitore, String nome) {
		for (AbstractButton b : trova(contenitore, AbstractButton.class)) {
			// Matches on the end of the icon description's path, so the name must include the file
			// extension.
			boolean immagine = b.getIcon() instanceof ImageIcon
					&& String.valueOf(((ImageIcon) b.getIcon()).getDescription()).endsWith("/" + nome);
			if (immagine || nome.equals(b.getText()) || nome.equals(b.getActionCommand()))
				return b;
		}
		throw new AssertionError("bottone non trovato: " + nome);
	}

	/**
	 * Clicca il bottone; se si apre una finestra di dialogo la chiude con la risposta data
	 * e ne restituisce il messaggio, altrimenti restituisce null.
	 */
	public static String clicca(AbstractButton bottone, int risposta) {
		// Queued rather than waited on, since a modal dialog would block the click until it is
		// answered.
		SwingUtilities.invokeLater(bottone::doClick);
		return rispondi(risposta);
	}

	public static String clicca(AbstractButton bottone) {
		return clicca(bottone, JOptionPane.OK_OPTION);
	}

	/** Risponde alla finestra di dialogo aperta, se c'e'. */
	public static String rispondi(int risposta) {
		// An empty task returns only after queued events have run, including any that open a
		// dialog, because modal dialogs keep pumping events.
		edt(() -> {});
		for (Window finestra : Window.getWindows()) {
			if (finestra instanceof JDialog && finestra.isShowing()) {
				// Assumes the dialog holds a JOptionPane; get(0) throws otherwise.
				JOptionPane pane = trova((Container) finestra, JOptionPane.class).get(0);
				// Setting the value closes the dialog, as if the user had chosen that option.
				edt(() -> pane.setValue(risposta));
				// Lets the handler that opened the dialog finish before returning.
				edt(() -> {});
				return String.valueOf(pane.getMessage());
			}
		}
		// null means no dialog opened.
		return null;
	}

	/** Scrive nel campo e gli da' il fuoco, come farebbe l'utente. */
	public static void scrivi(JTextField campo, String testo) {
		edt(() -> {
			// focusGained is fired by hand so the listeners run without depending on real window
			// focus.
			for (FocusListener l : campo.getFocusListeners())
				l.focusGained(new FocusEvent(campo, FocusEvent.FOCUS_GAINED));
			campo.setText(testo);
		});
	}

	/** Il riepilogo della pagina dei risultati, o null se non e' aperta. */
	public static String risultati(ATATestPanel pannello) {
		for (JTextArea area : trova(pannello.getContentPane(), JTextArea.class))
			if (area.getText().startsWith("Candidato:"))
				return area.getText();
		return null;
	}

	/** Dalla pagina iniziale del modo allenatore fino alla prima domanda. */
	public static void vaiAlleDomande(ATATestPanel pannello, String profilo) {
		edt(pannello::showPage);
		clicca(bottone(pannello, "procedi.png"));
		// The fields in order are first name, surname and tax code.
		List<JTextField> campi = trova(pannello.getContentPane(), JTextField.class);
		scrivi(campi.get(0), "Mario");
		scrivi(campi.get(1), "Rossi");
		scrivi(campi.get(2), "RSSMRA80A01H501U");
		// Clicked directly and waited on: the profile button opens no dialog.
		edt(bottone(pannello, profilo)::doClick);
		clicca(bottone(pannello, "continua.png"));
		clicca(bottone(pannello, "inizia_test.png"));
	}

	public static void chiudiFinestre() {
		edt(() -> {
			// Disposes every frame, including those left by earlier tests.
			for (Frame f : Frame.getFrames())
				f.dispose();
		});
	}
}
