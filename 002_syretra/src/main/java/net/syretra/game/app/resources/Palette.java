package net.syretra.game.app.resources;

/**
 * The game's 256 ARGB colours. The original palette comes with the game's data; until it is read, the
 * colours are a grey ramp from black (0) to white (255).
 */
public final class Palette {
	public static final int[] colors = new int[256];

	static {
		for (int i = 0; i < colors.length; i++) {
			colors[i] = 0xFF000000 | i * 0x010101;
		}
	}

	private Palette() {
	}
}
