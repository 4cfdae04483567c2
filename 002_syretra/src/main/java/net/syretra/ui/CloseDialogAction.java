package net.syretra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The error dialog's Close button: closes the dialog and ends the program.
 */
final class CloseDialogAction implements ActionListener {

  private final ErrorDialog dialog;

  CloseDialogAction(ErrorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
    System.exit(1);
  }
}
