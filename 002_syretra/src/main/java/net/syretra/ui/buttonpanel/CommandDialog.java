// Plain stand-in for the game's missing message dialog: a box titled with the message.
package net.syretra.ui.buttonpanel;

import net.syretra.game.core.dialog.Command;
import net.syretra.game.core.dialog.DialogScreen;
import net.syretra.i18n.Messages;

/**
 * Shows a message of the player's message queue.
 */
public final class CommandDialog extends DialogScreen {
	public CommandDialog(Command command, int value) {
		super(Messages.getMessage("dialog.message", Messages.getMessage("command." + command.name().toLowerCase()))
				+ (value != 0 ? " " + value : ""));
	}
}
