package net.syretra.ui.buttonpanel;

import net.syretra.game.core.dialog.Command;
import net.syretra.game.core.dialog.DialogScreen;

/**
 * Shows a message of the player's message queue.
 */
public final class CommandDialog extends DialogScreen {
	public CommandDialog(Command command, int value) {
		super("Message: " + command + (value != 0 ? " " + value : ""));
	}
}
