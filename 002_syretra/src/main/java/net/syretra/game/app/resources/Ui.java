package net.syretra.game.app.resources;

/**
 * Colours shared by the game's dialogs.
 */
public final class Ui {
	/** Colour of the text on dialogs. */
	public static final int TEXT_COLOR = 0xFFF0E0A0;
	/** Colour of the face behind a button's label. */
	public static final int LABEL_STYLE = 0xFF404058;

	private Ui() {
	}
}
