package net.syretra.errordialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The Class WindowCloseListener.
 */
final class WindowCloseListener extends WindowAdapter {

	/** The dialog. */
	private ErrorDialog	dialog;

	/**
	 * Instantiates a new window close listener.
	 *
	 * @param dialog the dialog
	 */
	WindowCloseListener(final ErrorDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowClosing(final WindowEvent e) {
		// The window is disposed first and then the whole JVM exits with status 1, so every other
		// window closes as well.
		this.dialog.dispose();
		System.exit(1);
	}
}
