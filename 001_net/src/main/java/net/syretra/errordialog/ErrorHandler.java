package net.syretra.errordialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.function.Supplier;

/**
 * The Class ErrorHandler.
 */
public final class ErrorHandler implements Thread.UncaughtExceptionHandler {

	/** The detail supplier. */
	private Supplier	detailSupplier;

	/**
	 * Instantiates a new error handler.
	 */
	public ErrorHandler() {}

	/**
	 * Instantiates a new error handler.
	 *
	 * @param supplier the supplier
	 */
	public ErrorHandler(final Supplier supplier) {
		this.detailSupplier = supplier;
	}

	/**
	 * Show an error.
	 *
	 * @param message the message
	 */
	public static void showError(final String message) {
		// Without a supplier, the dialog shows only the system and Java lines followed by the
		// message.
		showError(message, null);
	}

	/**
	 * Show an error.
	 *
	 * @param message the message
	 * @param detailSupplier A function that produces information that can be used for debug messages.
	 */
	private static void showError(final String message, final Supplier detailSupplier) {
		// Each call opens a new window, so several error windows can be open at the same time.
		final ErrorDialog app = new ErrorDialog(message, detailSupplier);
		app.setVisible(true);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public final void uncaughtException(final Thread t, final Throwable e) {
		// The whole trace, including any causes, is written to text so that the dialog shows
		// exactly what printStackTrace would print.
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		// The supplier given at construction is passed on, and its text appears at the top of the
		// dialog.
		showError(sw.toString(), detailSupplier);
	}
}
