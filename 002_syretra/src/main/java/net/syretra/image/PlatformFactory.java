package net.syretra.image;

/**
 * Creates the platform of the game and keeps it, so that the systems built after it reach its display.
 */
public final class PlatformFactory {

	private static Platform current;

	private PlatformFactory() {
	}

	public static Platform create(GameConfig config) {
		return current = new Platform(config);
	}

	public static Platform current() {
		return current;
	}
}
