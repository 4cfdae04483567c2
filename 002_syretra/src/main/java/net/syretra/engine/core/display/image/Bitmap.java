package net.syretra.engine.core.display.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

import net.syretra.util.MathUtil;

/**
 * Represents a bitmap image backed by an array of pixel data.
 */
public class Bitmap {

	/**
	 * The image is cached and reused by toImage() while its size matches.
	 */
	private BufferedImage image;
	private int[] imageData;

	public boolean premultiplied;

	public int width;
	public int height;

	/**
	 * Pixels are stored row by row: the pixel at (x, y) is at y * width + x.
	 */
	public int[] pixels;

	public int[] lookup;

	public Bitmap(int width, int height) {
		this(width, height, true);
	}

	private Bitmap(int width, int height, boolean pixelsOnly) {
		this.width = width;
		this.height = height;

		pixels = new int[width * height];

		// Pixels start at 0. The flag chooses premultiplied blending and TYPE_INT_ARGB_PRE output.
		premultiplied = true;
	}

	/**
	 * Constructs a bitmap from a BufferedImage.
	 *
	 * @param image The source image.
	 */
	public Bitmap(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();

		pixels = image.getRGB(0, 0, width, height, null, 0, width);

		// Only a TYPE_INT_ARGB_PRE source sets premultiplied, and its pixels are then taken as they
		// are stored.
		if (image.getType() == BufferedImage.TYPE_INT_ARGB_PRE) {
			premultiplied = true;
			image.getRaster().getDataElements(0, 0, width, height, pixels);
		} else
			premultiplied = false;
	}

	/**
	 * Converts the Bitmap to a BufferedImage.
	 *
	 * @return The BufferedImage representation.
	 */
	public final BufferedImage toImage() {
		// The returned image is shared and overwritten by the next call. Pixels are copied
		// straight into its backing int array.
		if (image == null || image.getWidth() != width || image.getHeight() != height) {
			image = new BufferedImage(width, height, premultiplied ? BufferedImage.TYPE_INT_ARGB_PRE :
					BufferedImage.TYPE_INT_ARGB);
			imageData = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		}

		System.arraycopy(pixels, 0, imageData, 0, pixels.length);

		return image;
	}

	/**
	 * Fills the bitmap with a specified color.
	 *
	 * @param color The color to fill the bitmap with.
	 */
	public final void fill(int color) {
		Arrays.fill(pixels, color);
	}

	/**
	 * Draws the source bitmap in tiles to the target rectangle.
	 *
	 * @param source The source bitmap.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 * @param width  The width of the area to fill.
	 * @param height The height of the area to fill.
	 */
	public void drawTiled(Bitmap source, int x, int y, int width, int height) {
		// A width of 50 with a 16-wide source gives 4 columns, and the last one is cut to 2
		// pixels.
		int hTilesCount = MathUtil.ceilDiv(width, source.width);
		int vTilesCount = MathUtil.ceilDiv(height, source.height);

		for (int hTile = 0; hTile < hTilesCount; hTile++)
			for (int vTile = 0; vTile < vTilesCount; vTile++) {
				int offX = hTile * source.width;
				int offY = vTile * source.height;

				drawBitmap(source, x + offX, y + offY,
						offX + source.width > width ? width - offX : source.width,
						offY + source.height > height ? height - offY : source.height);
			}
	}

	/**
	 * Draws the source bitmap at the specified coordinates.
	 *
	 * @param source The source bitmap.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 */
	public void drawBitmap(Bitmap source, int x, int y) {
		drawInternal(source, null, null, x, y, 0, 0, source.width, source.height, 0);
	}

	/**
	 * Draws the source bitmap at the specified coordinates with a lookup table.
	 *
	 * @param source The source bitmap.
	 * @param lookup The lookup table for color mapping.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 */
	public void drawBitmap(Bitmap source, int[] lookup, int x, int y) {
		drawInternal(source, lookup, null, x, y, 0, 0, source.width, source.height, 0);
	}

	/**
	 * Draws a portion of the source bitmap at the specified coordinates.
	 *
	 * @param source The source bitmap.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 * @param width  The width of the area to be drawn.
	 * @param height The height of the area to be drawn.
	 */
	public void drawBitmap(Bitmap source, int x, int y, int width, int height) {
		drawInternal(source, null, null, x, y, 0, 0, width, height, 0);
	}

	/**
	 * Draws a portion of the source bitmap at the specified coordinates with an offset.
	 *
	 * @param source The source bitmap.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 * @param offX   The x-offset within the source bitmap.
	 * @param offY   The y-offset within the source bitmap.
	 * @param width  The width of the area to be drawn.
	 * @param height The height of the area to be drawn.
	 */
	public void drawBitmap(Bitmap source, int x, int y, int offX, int offY, int width, int height) {
		drawInternal(source, null, null, x, y, offX, offY, width, height, 0);
	}

	/**
	 * Draws the source bitmap, repeated over the area of the mask.
	 *
	 * @param source The source bitmap.
	 * @param mask   The mask bitmap whose pixels are combined with the source.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 */
	public void drawBitmap(Bitmap source, Bitmap mask, int x, int y) {
		// The drawn area is the mask's size, and the source repeats across it.
		drawInternal(source, null, mask, x, y, 0, 0, mask.width, mask.height, 0);
	}

	/**
	 * Draws the source bitmap at the specified coordinates with alpha blending.
	 *
	 * @param source The source bitmap.
	 * @param x      The x-coordinate of the top-left corner.
	 * @param y      The y-coordinate of the top-left corner.
	 * @param alpha  The alpha value for blending.
	 */
	public void drawBitmap(Bitmap source, int x, int y, int alpha) {
		drawInternal(source, null, null, x, y, 0, 0, source.width, source.height, alpha);
	}

	/**
	 * Copies the width x height area at (sx, sy) of the source to (dx, dy) of this bitmap as it is,
	 * without blending. Parts outside either bitmap are skipped.
	 */
	public final void copyFrom(Bitmap source, int dx, int dy, int sx, int sy, int width, int height) {
		for (int row = 0; row < height; row++) {
			int ty = dy + row, fy = sy + row;
			if (ty < 0 || ty >= this.height || fy < 0 || fy >= source.height)
				continue;
			for (int col = 0; col < width; col++) {
				int tx = dx + col, fx = sx + col;
				if (tx >= 0 && tx < this.width && fx >= 0 && fx < source.width)
					pixels[ty * this.width + tx] = source.pixels[fy * source.width + fx];
			}
		}
	}

	/**
	 * Internal method for drawing with various options, including lookup tables and alpha blending.
	 *
	 * @param source The source bitmap.
	 * @param lookup The lookup table for color mapping.
	 * @param mask   The mask bitmap for blending.
	 * @param dstX   The x-coordinate of the top-left corner.
	 * @param dstY   The y-coordinate of the top-left corner.
	 * @param srcX   The x-offset within the source bitmap.
	 * @param srcY   The y-offset within the source bitmap.
	 * @param width  The width of the area to be drawn.
	 * @param height The height of the area to be drawn.
	 * @param alpha  The alpha value for blending.
	 */
	private void drawInternal(Bitmap source, int[] lookup, Bitmap mask, int dstX, int dstY, int srcX, int srcY,
			int width, int height, int alpha) {
		int x = dstX;
		int y = dstY;

		int x2 = x + width;
		int y2 = y + height;

		// A negative source offset moves the destination start right by the same amount. This
		// applies only without a mask.
		if (mask == null) {
			if (srcX < 0)
				x += Math.abs(srcX);

			if (srcY < 0)
				y += Math.abs(srcY);
		}

		if (x < 0)
			x = 0;

		if (y < 0)
			y = 0;

		if (x2 > this.width)
			x2 = this.width;

		if (y2 > this.height)
			y2 = this.height;

		// Clipped pixels move the source start too. Drawing width 20 at dstX -5 on a 100-wide
		// target gives x 0 to 15, read from source x 5.
		int srcX1 = srcX + Math.abs(x - dstX);
		int srcY1 = srcY + Math.abs(y - dstY);

		int srcX2 = srcX1 + (x2 - x);
		int srcY2 = srcY1 + (y2 - y);

		if (srcX1 < 0)
			srcX1 = 0;

		if (srcY1 < 0)
			srcY1 = 0;

		// The end is clamped to the source, or to the mask when present, so reads stay inside its
		// pixels.
		if (srcX2 > (mask != null ? mask.width : source.width))
			x2 = x + ((mask != null ? mask.width : source.width) - srcX1);

		if (srcY2 > (mask != null ? mask.height : source.height))
			y2 = y + ((mask != null ? mask.height : source.height) - srcY1);

		blit(source, lookup, mask, alpha, x, y, x2, y2, srcX1, srcY1);
	}

	private void blit(Bitmap source, int[] lookup, Bitmap mask, int alpha, int x, int y, int x2, int y2, int srcX1,
			int srcY1) {
		for (int row = 0; row < y2 - y; row++)
			for (int col = 0; col < x2 - x; col++) {
				int targetIndex = (y + row) * width + (x + col);
				// With a mask, this index addresses the mask, not the source.
				int sourceIndex = (srcY1 + row) * (mask != null ? mask.width : source.width) + (srcX1 + col);

				int sourceColor;
				if (mask == null)
					sourceColor = PixelUtil.getColor(source.pixels, source.lookup, lookup, sourceIndex);
				else {
					// the source repeats across the mask area
					int repeatIndex = ((srcY1 + row) % source.height) * source.width + ((srcX1 + col) % source.width);
					// The source color is ANDed bit by bit with the mask pixel. A mask pixel of 0
					// gives 0, which blend skips.
					sourceColor = (PixelUtil.getColor(source.pixels, source.lookup, lookup, repeatIndex)) & (mask.pixels[sourceIndex]);
				}

				pixels[targetIndex] = blend(pixels[targetIndex], sourceColor, alpha);
			}
	}

	public void blendRect(int x, int y, int width, int height, int color) {
		// A color of 0 would be skipped per pixel by blend anyway.
		if (color == 0)
			return;

		int x2 = x + width;
		int y2 = y + height;

		if (x < 0)
			x = 0;

		if (y < 0)
			y = 0;

		if (x2 > this.width)
			x2 = this.width;

		if (y2 > this.height)
			y2 = this.height;

		for (int yy = 0; yy < y2 - y; yy++)
			for (int xx = 0; xx < x2 - x; xx++) {
				int targetIndex = (y + yy) * this.width + (x + xx);
				pixels[targetIndex] = blend(this.pixels[targetIndex], color, 0);
			}
	}

	/**
	 * An alpha of 0 means no extra blend. A nonzero alpha blends the result a second time,
	 * premultiplied when the bitmap is.
	 */
	private int blend(int dstColor, int srcColor, int alpha) {
		// a fully transparent source leaves the destination unchanged
		if (srcColor == 0 || (srcColor & 0xFF000000) == 0)
			return dstColor;
		else {
			int color;
			if (premultiplied)
				color = PixelUtil.blendPremultiplied(dstColor, srcColor);
			else
				color = PixelUtil.blend(dstColor, srcColor);

			if (alpha != 0) {
				if (premultiplied)
					color = PixelUtil.blendPremultiplied(color, PixelUtil.premultiply(alpha));
				else
					color = PixelUtil.blend(color, alpha);
			}

			return color;
		}
	}

	/**
	 * The color is written without blending, so its alpha is stored as given.
	 */
	public void fillRect(int x, int y, int width, int height, int color) {
		int x2 = x + width;
		int y2 = y + height;

		if (x < 0)
			x = 0;

		if (y < 0)
			y = 0;

		if (x2 > this.width)
			x2 = this.width;

		if (y2 > this.height)
			y2 = this.height;

		for (int yy = 0; yy < y2 - y; yy++)
			for (int xx = 0; xx < x2 - x; xx++) {
				int targetIndex = (y + yy) * this.width + (x + xx);
				pixels[targetIndex] = color;
			}
	}

	public final void drawBorder(int x, int y, int width, int height, int color) {
		drawBorder(x, y, width, height, color, 1);
	}

	/**
	 * The border follows the clipped rectangle, so a rectangle extending past the bitmap gets its
	 * edge at the bitmap edge. Thickness 2 on width 10 colors columns 0, 1, 8 and 9.
	 */
	public void drawBorder(int x, int y, int width, int height, int color, int borderThickness) {
		if (borderThickness <= 0)
			return;

		int x2 = x + width;
		int y2 = y + height;

		if (x < 0)
			x = 0;

		if (y < 0)
			y = 0;

		if (x2 > this.width)
			x2 = this.width;

		if (y2 > this.height)
			y2 = this.height;

		for (int yy = 0; yy < y2 - y; yy++)
			for (int xx = 0; xx < x2 - x; xx++)
				if ((xx >= 0 && xx <= borderThickness - 1) ||
						(xx >= (x2 - x) - 1 - (borderThickness - 1) && xx <= (x2 - x) - 1) ||
						(yy >= 0 && yy <= borderThickness - 1) ||
						(yy >= (y2 - y) - 1 - (borderThickness - 1) && yy <= (y2 - y) - 1)) {
					int targetIndex = (y + yy) * this.width + (x + xx);
					pixels[targetIndex] = color;
				}
	}
}
