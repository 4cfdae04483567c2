/*
 * Wraps an ARGB BufferedImage as a PixelBuffer, so drawing into the int pixel array updates the
 * image directly, and shifts every overridden drawing call, and the crop source, by a settable
 * offset.
 */
package net.syretra.display.raster;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public final class ImageBuffer extends PixelBuffer {

	public BufferedImage image;
	private int offsetX, offsetY;

	public ImageBuffer(int width, int height) {
		super(width, height);
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// Replaces the array the superclass allocated with the image's own backing array, so pixel
		// writes show in the image without a copy.
		this.pixels = ((DataBufferInt)this.image.getRaster().getDataBuffer()).getData();
	}

	/**
	 * fill and clearColorKey are final in the base and ignore this offset; drawRect goes through
	 * the overridden drawBorder and so is shifted.
	 */
	public final void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public final void draw(final PixelBuffer source, int x, int y) {
		super.draw(source, x + offsetX, y + offsetY);
	}

	@Override
	public final void drawAlpha(final PixelBuffer source, int x, int y, int alpha) {
		super.drawAlpha(source, x + offsetX, y + offsetY, alpha);
	}

	@Override
	public final void blendRect(int x1, int y1, int width, int height, int color) {
		super.blendRect(x1 + offsetX, y1 + offsetY, width, height, color);
	}

	@Override
	public final void fillRect(int x1, int y1, int width, int height, int color) {
		super.fillRect(x1 + offsetX, y1 + offsetY, width, height, color);
	}

	@Override
	public final void drawBorder(int x1, int y1, int width, int height, int color, int inset) {
		super.drawBorder(x1 + offsetX, y1 + offsetY, width, height, color, inset);
	}

	@Override
	public final PixelBuffer crop(int x, int y, int width, int height) {
		return super.crop(x + offsetX, y + offsetY, width, height);
	}

}
