package net.syretra.errordialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Class ExitListener.
 */
final class ExitListener implements ActionListener {

	/** The dialog. */
	private ErrorDialog	dialog;

	/**
	 * Instantiates a new exit listener.
	 *
	 * @param dialog the dialog
	 */
	ExitListener(final ErrorDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// This matches closing the window: it disposes and then exits with status 1, so dismissing
		// the error always ends the program.
		this.dialog.dispose();
		System.exit(1);
	}
}
