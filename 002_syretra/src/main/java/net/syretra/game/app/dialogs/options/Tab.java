package net.syretra.game.app.dialogs.options;

/**
 * The pages of the options dialog, in the order of their tab buttons.
 */
public enum Tab {
	GAME, GRAPHICS, AUDIO, CONTROLS
}
