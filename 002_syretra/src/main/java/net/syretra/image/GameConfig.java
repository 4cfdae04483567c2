package net.syretra.image;

/**
 * What the platform needs to set up the game's window before the game applies its settings: the title.
 */
public final class GameConfig {

	final String title;

	public GameConfig(String title) {
		this.title = title;
	}
}
