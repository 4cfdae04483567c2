package net.syretra.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The error dialog's Copy button: puts the error text on the system clipboard.
 */
final class CopyToClipboardAction implements ActionListener {

  private final String text;

  CopyToClipboardAction(ErrorDialog dialog, String text) {
    this.text = text;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Toolkit.getDefaultToolkit().getSystemClipboard()
        .setContents(new StringSelection(text), null);
  }
}
