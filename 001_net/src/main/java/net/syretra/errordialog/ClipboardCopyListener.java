package net.syretra.errordialog;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Class ClipboardCopyListener.
 */
final class ClipboardCopyListener implements ActionListener {

	/** The text. */
	private String		text;

	/**
	 * Instantiates a new clipboard copy listener.
	 *
	 * @param dialog the dialog
	 * @param error the error
	 */
	ClipboardCopyListener(final ErrorDialog dialog, final String error) {
		// Only the message text is kept; this is exactly what goes to the clipboard.
		this.text = error;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		final StringSelection selection = new StringSelection(this.text);
		final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// No clipboard owner is registered, so nothing is notified when another application
		// replaces the contents.
		clipboard.setContents(selection, null);
	}
}
