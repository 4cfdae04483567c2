package net.syretra.game.app.resources;

import java.awt.Insets;

/**
 * The states of an on/off widget and the margins of the option pages that hold them.
 */
public final class Toggles {
	public static final int OFF = 0;
	public static final int ON = 1;

	/** Margins of an option page inside the options dialog. */
	public static final Insets LAYOUT = new Insets(0, 24, 0, 0);

	private Toggles() {
	}
}
