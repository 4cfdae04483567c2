package net.syretra.engine.core.display.image;

/**
 * The frame buffer that a frame is drawn into. The offset is added to the coordinates of every positioned
 * draw, fill and border that the game calls; fill covers the whole buffer and ignores it.
 */
public class ImageBuffer extends Bitmap {

	private int offsetX, offsetY;

	public ImageBuffer(int width, int height) {
		super(width, height);
	}

	public final void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public final void draw(Bitmap source, int x, int y) {
		drawBitmap(source, x, y);
	}

	public final void draw(Bitmap source, int x, int y, int offX, int offY, int width, int height) {
		drawBitmap(source, x, y, offX, offY, width, height);
	}

	@Override
	public void drawBitmap(Bitmap source, int x, int y) {
		super.drawBitmap(source, x + offsetX, y + offsetY);
	}

	@Override
	public void drawBitmap(Bitmap source, int x, int y, int width, int height) {
		super.drawBitmap(source, x + offsetX, y + offsetY, width, height);
	}

	@Override
	public void drawBitmap(Bitmap source, int x, int y, int offX, int offY, int width, int height) {
		super.drawBitmap(source, x + offsetX, y + offsetY, offX, offY, width, height);
	}

	@Override
	public void fillRect(int x, int y, int width, int height, int color) {
		super.fillRect(x + offsetX, y + offsetY, width, height, color);
	}

	@Override
	public void drawBorder(int x, int y, int width, int height, int color, int borderThickness) {
		super.drawBorder(x + offsetX, y + offsetY, width, height, color, borderThickness);
	}
}
