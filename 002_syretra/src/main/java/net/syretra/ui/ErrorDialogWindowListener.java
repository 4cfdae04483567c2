package net.syretra.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the error dialog's window ends the program, as its Close button does.
 */
final class ErrorDialogWindowListener extends WindowAdapter {

  private final ErrorDialog dialog;

  ErrorDialogWindowListener(ErrorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.dispose();
    System.exit(1);
  }
}
