/*
 * Keeps the six border bitmaps around the map view; they stay null until Sprites.load reads the
 * archive and calls load.
 */
package net.syretra.game.core.assets;

import net.syretra.engine.core.display.image.Bitmap;

/**
 * The borders around the map view, from the data archive.
 */
public final class Atlas {
	public static Bitmap leftBorder;
	public static Bitmap topBorder;
	public static Bitmap rightBorder;
	public static Bitmap bottomLeft;
	public static Bitmap bottomFill;
	public static Bitmap bottomRight;

	private Atlas() {
	}

	/**
	 * Reads archive entries 200 to 205 in field order, each through the cache in Sprites.
	 */
	static void load() {
		leftBorder = Sprites.get(200);
		topBorder = Sprites.get(201);
		rightBorder = Sprites.get(202);
		bottomLeft = Sprites.get(203);
		bottomFill = Sprites.get(204);
		bottomRight = Sprites.get(205);
	}
}
