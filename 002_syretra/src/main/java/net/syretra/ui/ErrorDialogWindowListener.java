package net.syretra.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the error dialog's window ends the program, as its Close button does.
 */
final class ErrorDialogWindowListener extends WindowAdapter {

  private final CloseDialogAction close;

  ErrorDialogWindowListener(ErrorDialog dialog) {
    this.close = new CloseDialogAction(dialog);
  }

  @Override
  public void windowClosing(WindowEvent e) {
    close.actionPerformed(null);
  }
}
