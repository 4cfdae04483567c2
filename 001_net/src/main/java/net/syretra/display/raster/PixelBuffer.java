package net.syretra.display.raster;

import java.util.Arrays;

/**
 * Offscreen pixel buffer supporting clipped drawing, palette use, alpha blend, and fills.
 */
public class PixelBuffer {

	public int width;
	public int height;
	public int[] pixels;
	private int[] lookup;

	/**
	 * Allocates an int-based pixel buffer.
	 *
	 * @param width buffer width in pixels
	 * @param height buffer height in pixels
	 */
	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		// Pixels are row-major: pixel (x, y) is at index y * width + x.
		this.pixels = new int[this.width * this.height];
	}

	/** Fills all pixels with a given ARGB color. */
	public final void fill(int color) {
		Arrays.fill(this.pixels, color);
	}

	/**
	 * Draw a pixel buffer at a specified offset.
	 *
	 * @param buffer source buffer
	 * @param x destination x
	 * @param y destination y
	 */
	public void draw(final PixelBuffer buffer, int x, int y) {
		// Alpha 0 adds no tint, so each source pixel is blended over the destination by its own
		// alpha only.
		copyRegion(buffer, null, null, x, y, 0, 0, buffer.width, buffer.height, 0);
	}

	/**
	 * Draw a pixel buffer, blending an ARGB color over each drawn pixel.
	 *
	 * @param buffer source buffer
	 * @param x destination x
	 * @param y destination y
	 * @param alpha ARGB color blended over the drawn pixels
	 */
	public void drawAlpha(final PixelBuffer buffer, int x, int y, int alpha) {
		copyRegion(buffer, null, null, x, y, 0, 0, buffer.width, buffer.height, alpha);
	}

	private void copyRegion(final PixelBuffer buffer,
	                         final int[] palette, final PixelBuffer frame,
	                         int x, int y, int sx, int sy, int width, int height, int alpha) {
		int x1 = x;
		int y1 = y;
		int x2 = x1 + width;
		int y2 = y1 + height;
		// The destination is clipped to this buffer, and the source start moves by the clipped
		// amount, e.g. x = -3 gives x1 = 0 and sx1 = 3.
		if (x1 < 0) x1 = 0;
		if (y1 < 0) y1 = 0;
		if (x2 > this.width) x2 = this.width;
		if (y2 > this.height) y2 = this.height;
		int sx1 = sx + Math.abs(x1 - x);
		int sy1 = sy + Math.abs(y1 - y);
		int sx2 = sx1 + (x2 - x1);
		int sy2 = sy1 + (y2 - y1);
		if (sx1 < 0) sx1 = 0;
		if (sy1 < 0) sy1 = 0;
		// The destination is shortened so the copy does not read past the source's right or bottom
		// edge.
		if (sx2 > buffer.width)  x2 = x1 + (buffer.width - sx1);
		if (sy2 > buffer.height) y2 = y1 + (buffer.height - sy1);

		// When the clipped width or height is zero or negative, the loops do not run and nothing
		// is drawn.
		for (int yIndex = 0; yIndex < y2 - y1; yIndex++) {
			for (int xIndex = 0; xIndex < x2 - x1; xIndex++) {
				int dIndex = (y1 + yIndex) * this.width + (x1 + xIndex);
				int sIndex = (sy1 + yIndex) * buffer.width + (sx1 + xIndex);
				int color = mapColor(buffer.pixels, buffer.lookup, null, sIndex);

				this.pixels[dIndex] = blendPixel(this.pixels[dIndex], color, alpha);
			}
		}
	}

	private static int mapColor(int[] pixels, int[] lookup, int[] framePixels, int index) {
		if (lookup == null || framePixels == null) return pixels[index];
		int mapped;
		// A mapped pixel keeps its own alpha but takes its RGB from framePixels; an index out of
		// range keeps the original pixel.
		if ((mapped = lookup[index]) < 0 || mapped >= framePixels.length) {
			return pixels[index];
		}
		return (pixels[index] & 0xFF000000) | (framePixels[mapped] & 0xFFFFFF);
	}

	/**
	 * Draw a blended color rectangle.
	 *
	 * @param x1 x start
	 * @param y1 y start
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param color ARGB color
	 */
	public void blendRect(int x1, int y1, int width, int height, int color) {
		// Color 0 has zero alpha and would leave every pixel unchanged, so the loop is skipped.
		if (color == 0) return;
		int _x1 = x1;
		int _y1 = y1;
		int _x2 = _x1 + width;
		int _y2 = _y1 + height;

		if (_x1 < 0) _x1 = 0;
		if (_y1 < 0) _y1 = 0;
		if (_x2 > this.width) _x2 = this.width;
		if (_y2 > this.height) _y2 = this.height;

		for (int y = 0; y < _y2 - _y1; y++) {
			for (int x = 0; x < _x2 - _x1; x++) {
				int index = (_y1 + y) * this.width + (_x1 + x);
				this.pixels[index] = blendPixel(this.pixels[index], color, 0);
			}
		}
	}

	/*
	 * Blends alphaColor over source; a fully transparent alphaColor leaves source unchanged.
	 * A non-transparent tint in alpha is then blended over that result.
	 */
	private static int blendPixel(int source, int alphaColor, int alpha) {
		int color = source;
		int addAlpha;
		// The unsigned shift reads the alpha byte as 0 to 255 even when the sign bit is set.
		int srcAlpha = alphaColor >>> 24;
		if (srcAlpha == 0) return color;
		if (srcAlpha >= 0xFF) {
			color = 0xFF000000 | alphaColor;
		} else {
			// The weights sum to 256, so >> 8 normalizes, e.g. alpha 0x80 over red 0xFF gives
			// 0x7F. The result is always opaque.
			addAlpha = 256 - srcAlpha;
			color = 0xFF000000;
			color |= (((source & 0xFF0000) * addAlpha + (alphaColor & 0xFF0000) * srcAlpha) >> 8) & 0xFF0000;
			color |= (((source & 0xFF00) * addAlpha + (alphaColor & 0xFF00) * srcAlpha) >> 8) & 0xFF00;
			color |= (((source & 0xFF) * addAlpha + (alphaColor & 0xFF) * srcAlpha) >> 8) & 0xFF;
		}

		if ((addAlpha = alpha >>> 24) != 0) {
			if (addAlpha >= 0xFF) {
				color = alpha;
			} else {
				srcAlpha = 256 - addAlpha;
				source = color;
				color = 0xFF000000;
				color |= (((source & 0xFF0000) * srcAlpha + (alpha & 0xFF0000) * addAlpha) >> 8) & 0xFF0000;
				color |= (((source & 0xFF00) * srcAlpha + (alpha & 0xFF00) * addAlpha) >> 8) & 0xFF00;
				color |= (((source & 0xFF) * srcAlpha + (alpha & 0xFF) * addAlpha) >> 8) & 0xFF;
			}
		}

		return color;
	}

	/**
	 * Fill a rectangle with color.
	 *
	 * @param x1 x start
	 * @param y1 y start
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param color ARGB color
	 */
	public void fillRect(int x1, int y1, int width, int height, int color) {
		int _x1 = x1;
		int _y1 = y1;
		int _x2 = _x1 + width;
		int _y2 = _y1 + height;

		if (_x1 < 0) _x1 = 0;
		if (_y1 < 0) _y1 = 0;
		if (_x2 > this.width) _x2 = this.width;
		if (_y2 > this.height) _y2 = this.height;

		for (int y = 0; y < _y2 - _y1; y++) {
			for (int x = 0; x < _x2 - _x1; x++) {
				int index = (_y1 + y) * this.width + (_x1 + x);
				this.pixels[index] = color;
			}
		}
	}

	/**
	 * Draw a rectangle outline.
	 *
	 * @param x1 left
	 * @param y1 top
	 * @param x2 right
	 * @param y2 bottom
	 * @param color ARGB color
	 */
	public final void drawRectCorners(int x1, int y1, int x2, int y2, int color) {
		// Corners are inclusive, e.g. x1 = 2 and x2 = 5 give a width of 4.
		drawRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1, color);
	}

	/**
	 * Draw a rectangle border.
	 *
	 * @param x1 left
	 * @param y1 top
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param color ARGB border color
	 */
	public final void drawRect(int x1, int y1, int width, int height, int color) {
		drawBorder(x1, y1, width, height, color, 1);
	}

	/**
	 * Draw a rectangle border of the given thickness.
	 *
	 * @param x1 left
	 * @param y1 top
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param color ARGB color
	 * @param inset border thickness in pixels
	 */
	public void drawBorder(int x1, int y1, int width, int height, int color, int inset) {
		if (inset <= 0) return;

		int _x1 = x1;
		int _y1 = y1;
		int _x2 = _x1 + width;
		int _y2 = _y1 + height;

		if (_x1 < 0) _x1 = 0;
		if (_y1 < 0) _y1 = 0;
		if (_x2 > this.width) _x2 = this.width;
		if (_y2 > this.height) _y2 = this.height;

		for (int y = 0; y < _y2 - _y1; y++) {
			for (int x = 0; x < _x2 - _x1; x++) {
				// Marks pixels within inset of any edge of the clipped rectangle, e.g. inset 2 on
				// width 10 draws columns 0, 1, 8 and 9. A clipped side gets its border at this
				// buffer's edge.
				if (   (x >= 0 && x <= (inset - 1))
					|| (x >= _x2 - _x1 - 1 - (inset - 1) && x <= _x2 - _x1 - 1)
					|| (y >= 0 && y <= (inset - 1))
					|| (y >= _y2 - _y1 - 1 - (inset - 1) && y <= _y2 - _y1 - 1)
				) {
					int index = (_y1 + y) * this.width + (_x1 + x);
					this.pixels[index] = color;
				}
			}
		}
	}

	/**
	 * Removes alpha if RGB matches a color.
	 *
	 * @param color ARGB
	 */
	public final void clearColorKey(int color) {
		// The alpha of the argument is ignored; matching pixels keep their RGB and become fully
		// transparent.
		color &= 0xFFFFFF;
		for (int k = 0; k < pixels.length; k++) {
			if ((pixels[k] & 0xFFFFFF) == color)
				pixels[k] &= 0xFFFFFF;
		}
	}

	/**
	 * Crop a region of the buffer.
	 *
	 * @param x left
	 * @param y top
	 * @param width region width
	 * @param height region height
	 * @return cropped PixelBuffer
	 */
	public PixelBuffer crop(int x, int y, int width, int height) {
		int _x1 = x;
		int _y1 = y;
		int _x2 = _x1 + width;
		int _y2 = _y1 + height;

		if (_x1 < 0) _x1 = 0;
		if (_y1 < 0) _y1 = 0;
		if (_x2 > this.width) _x2 = this.width;
		if (_y2 > this.height) _y2 = this.height;

		PixelBuffer buffer = new PixelBuffer(_x2 - _x1, _y2 - _y1);
		// The cropped buffer shares this buffer's lookup array rather than a copy.
		buffer.lookup = this.lookup;
		for (int i = 0; i < _y2 - _y1; i++) {
			for (int j = 0; j < _x2 - _x1; j++) {
				int index = (_y1 + i) * this.width + (_x1 + j);
				buffer.pixels[i * buffer.width + j] = pixels[index];
			}
		}
		return buffer;
	}
}
