package net.syretra.image;

import net.syretra.engine.core.display.Display;
import net.syretra.engine.core.display.impl.swing.SwingDisplay;

/**
 * The platform the game runs on: Swing. Creates the game's display.
 */
public final class Platform {

	private final GameConfig config;
	private Display display;

	Platform(GameConfig config) {
		this.config = config;
	}

	/**
	 * Creates and initialises the window with the configured title; it shows on {@link Display#show()}.
	 */
	public Display createDisplay() {
		display = new SwingDisplay();
		display.init();
		display.setTitle(config.title);
		return display;
	}

	/**
	 * The display created last, null before.
	 */
	public Display getDisplay() {
		return display;
	}
}
