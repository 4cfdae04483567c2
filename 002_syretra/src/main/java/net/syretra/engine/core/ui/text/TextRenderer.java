package net.syretra.engine.core.ui.text;

import net.syretra.display.raster.PixelBuffer;
import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.ui.font.BitmapFont;

/**
 * Draws text into an {@link ImageBuffer} in a {@link BitmapFont}, by default the DOS font. The font
 * draws into a 001 pixel buffer, so each text is drawn there first and then copied over.
 */
public class TextRenderer {
	private final BitmapFont font;

	public TextRenderer() {
		this(BitmapFont.DEFAULT);
	}

	public TextRenderer(BitmapFont font) {
		this.font = font;
	}

	/**
	 * Draws text with its top left corner at (x, y), tinted with an ARGB colour, 0 for the font's own
	 * colour.
	 */
	public void drawText(ImageBuffer buffer, String text, int x, int y, int color) {
		int width = getTextWidth(text);
		PixelBuffer glyphs = new PixelBuffer(width, getHeight());
		font.draw(glyphs, text, 0, 0, color);
		Bitmap bitmap = new Bitmap(width, getHeight());
		bitmap.pixels = glyphs.pixels;
		buffer.draw(bitmap, x, y);
	}

	public int getHeight() {
		return font.getCharHeight();
	}

	public int getTextWidth(String text) {
		return font.textWidth(text);
	}
}
