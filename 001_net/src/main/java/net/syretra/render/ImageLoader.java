package net.syretra.render;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import net.syretra.display.raster.PixelBuffer;

/**
 * The Class ImageLoader.
 */
public class ImageLoader {

	/**
	 * Load tiles.
	 *
	 * @param url the url
	 * @param tileWidth the tile width
	 * @param tileHeight the tile height
	 * @return the pixel buffer[][]
	 */
	public static PixelBuffer[][] loadTiles(final URL url, final int tileWidth, final int tileHeight) {
		return loadTiles(url, tileWidth, tileHeight, 0, 0);
	}

	/**
	 * Load tiles.
	 *
	 * @param url the url
	 * @param tileWidth the tile width
	 * @param tileHeight the tile height
	 * @param initialX the initial X
	 * @param initialY the initial Y
	 * @return the pixel buffer[][]
	 */
	private static PixelBuffer[][] loadTiles(final URL url, final int tileWidth, final int tileHeight, final int initialX, final int initialY) {
		try {
			// ImageIO.read returns null when no reader matches the format. The next line then
			// throws NullPointerException, which the catch below does not wrap.
			final BufferedImage image = ImageIO.read(url);
			// Integer division drops partial tiles at the right and bottom edges. A 20x17 image
			// with 8x8 tiles gives 2x2 tiles, and an image smaller than one tile gives an empty
			// array.
			final int amountX = image.getWidth() / tileWidth;
			final int amountY = image.getHeight() / tileHeight;
			// The array is indexed [column][row], so result[x][y] is the tile x tiles across and y
			// tiles down.
			final PixelBuffer[][] result = new PixelBuffer[amountX][amountY];
			for (int i = 0 ; i < amountX ; i++) {
				for (int j = 0 ; j < amountY ; j++) {
					result[i][j] = new PixelBuffer(tileWidth, tileHeight);
					// The scan width equals the tile width, so each tile's pixels are row-major
					// ARGB ints with tileWidth entries per row.
					image.getRGB((initialX + i * tileWidth), (initialY + j * tileHeight), tileWidth, tileHeight, result[i][j].pixels, 0,
							tileWidth);
				}
			}
			return result;
		} catch (final IOException e) {
			// I/O failures are turned into unchecked exceptions, so callers need no throws clause.
			throw new RuntimeException("Error loading image", e);
		}
	}

	/**
	 * Load an image.
	 *
	 * @param url the url
	 * @return the pixel buffer
	 */
	public static PixelBuffer loadImage(final URL url) {
		try {
			final BufferedImage image = ImageIO.read(url);
			final int w = image.getWidth();
			final int h = image.getHeight();
			final PixelBuffer result = new PixelBuffer(w, h);
			// The whole image is copied into one row-major ARGB array with w entries per row.
			image.getRGB(0, 0, w, h, result.pixels, 0, w);
			return result;
		} catch (final IOException e) {
			throw new RuntimeException("Error loading image", e);
		}
	}
}
