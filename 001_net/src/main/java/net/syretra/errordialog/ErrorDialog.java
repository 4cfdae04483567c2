/*
 * Builds a fixed-size error window with the message at the bottom of a read-only text area. Above
 * the message it lists optional detail from a supplier, then the operating system and Java
 * properties. Both the close button and the window's close control dispose the window and exit the
 * process with status 1. A second button copies only the message to the system clipboard.
 */
package net.syretra.errordialog;

import java.awt.BorderLayout;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import net.syretra.i18n.Messages;

/**
 * The Class ErrorDialog.
 */
public final class ErrorDialog extends JFrame {

	/**
	 * Instantiates a new error dialog.
	 *
	 * @param message the message
	 * @param detailSupplier A function that produces information that can be used for debug messages.
	 */
	public ErrorDialog(final String message, final Supplier detailSupplier) {
		setTitle(Messages.getMessage("dialog.error.title"));
		setResizable(false);
		setSize(700, 350);
		setLocationRelativeTo(null);
		// The default close is disabled so that WindowCloseListener alone handles closing by
		// disposing the window and exiting.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowCloseListener(this));

		final JPanel infoBox = new JPanel();
		getContentPane().add(infoBox, BorderLayout.NORTH);
		final JLabel lblInformation = new JLabel(Messages.getMessage("dialog.error.info"));
		infoBox.add(lblInformation);

		final JScrollPane scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		final JTextArea textArea = new JTextArea();
		final StringBuilder info = new StringBuilder();
		if (detailSupplier != null) {
			// The raw Supplier's result is cast to String, so a non-String result throws
			// ClassCastException here, before the window is filled.
			info.append(((String) detailSupplier.get()) + "\n");
			info.append("\n");
		}
		info.append("System: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
				+ "(" + System.getProperty("os.arch") + ")\n");
		info.append("Java: " + System.getProperty("java.vendor") + " " + System.getProperty("java.version") + " "
				+ "(" + System.getProperty("java.vm.name") + ")\n");
		info.append("\n");
		// The message is added last, after a blank line, so any detail and the system lines come
		// before it.
		textArea.setText(info.append(message).toString());
		textArea.setEditable(false);
		scrollPane.setViewportView(textArea);

		final JPanel buttonBox = new JPanel();
		getContentPane().add(buttonBox, BorderLayout.SOUTH);

		final JButton btnClose = new JButton(Messages.getMessage("dialog.error.close"));
		btnClose.addActionListener(new ExitListener(this));
		buttonBox.add(btnClose);

		final JButton btnClipboard = new JButton(Messages.getMessage("dialog.error.clipboard"));
		// The clipboard receives only the message, not the detail or system lines shown above it.
		btnClipboard.addActionListener(new ClipboardCopyListener(this, message));
		buttonBox.add(btnClipboard);
	}
}
