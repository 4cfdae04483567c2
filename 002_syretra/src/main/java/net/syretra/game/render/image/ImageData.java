package net.syretra.game.render.image;

import net.syretra.engine.core.display.image.Bitmap;

/**
 * A bitmap that may also hold the palette index of each pixel (-1 for a pixel not in the palette), as
 * {@code ImageUtils.remapPalette} sets them.
 */
public class ImageData extends Bitmap {

	public int[] paletteIndices;

	public ImageData(int width, int height) {
		super(width, height);
	}
}
