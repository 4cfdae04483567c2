/*
 * Builds a fixed-size window that reports an error: a localized info label on top, a read-only
 * scrollable text with optional context, operating system and Java runtime details followed by the
 * error text, and buttons to close the window or copy the details. Closing from the window frame
 * is handled by ErrorDialogWindowListener rather than a default action.
 */
package net.syretra.ui;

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
 * A dialog for showing when an error has occurred.
 */
public final class ErrorDialog extends JFrame {

  /**
   * Create an error dialog.
   * 
   * @param details
   *          the error message
   * @param contextInfo
   *          information about the point in the program where the error
   *          occurred
   */
  public ErrorDialog(String details, Supplier<String> contextInfo) {
    this.setTitle(Messages.getMessage("dialog.error.title"));
    this.setResizable(false);
    this.setSize(700, 350);
    this.setLocationRelativeTo(null);
    // The frame's own close does nothing by itself, so closing happens only through the window
    // listener and the close button.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new ErrorDialogWindowListener(this));

    // Info panel
    JPanel topPanel = new JPanel();
    this.getContentPane().add(topPanel, BorderLayout.NORTH);
    JLabel info = new JLabel(Messages.getMessage("dialog.error.info"));
    topPanel.add(info);

    // Error details
    JScrollPane scrollPane = new JScrollPane();
    this.getContentPane().add(scrollPane, BorderLayout.CENTER);
    JTextArea errorText = new JTextArea();
    {
      StringBuilder b = new StringBuilder();

      // Context information
      if (contextInfo != null) {
        // The context supplier is called once, while the dialog is built, and a null supplier just
        // leaves out that section.
        b.append(contextInfo.get() + "\n");
        b.append("\n");
      }

      // Machine and Java versions
      b.append("System: " + System.getProperty("os.name") + " "
          + System.getProperty("os.version") + " ("
          + System.getProperty("os.arch") + ")\n");
      b.append("Java: " + System.getProperty("java.vendor") + " "
          + System.getProperty("java.version") + " ("
          + System.getProperty("java.vm.name") + ")\n");

      b.append("\n");
      // The system and Java header comes before the error text in the view.
      errorText.setText(b.toString() + details);
    }
    errorText.setEditable(false);
    scrollPane.setViewportView(errorText);

    JPanel southPanel = new JPanel();
    this.getContentPane().add(southPanel, BorderLayout.SOUTH);
    JButton closeButton = new JButton(Messages.getMessage("dialog.error.close"));
    closeButton.addActionListener(new CloseDialogAction(this));
    southPanel.add(closeButton);
    JButton copyButton = new JButton(Messages.getMessage("dialog.error.clipboard"));
    // The copy action is given details alone, not the header assembled above it.
    copyButton.addActionListener(new CopyToClipboardAction(this, details));
    southPanel.add(copyButton);
  }
}
