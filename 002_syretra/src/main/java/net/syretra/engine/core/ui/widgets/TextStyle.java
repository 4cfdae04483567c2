package net.syretra.engine.core.ui.widgets;

import javax.swing.SwingConstants;

import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.i18n.Messages;

/**
 * The label of a widget: a message key drawn in a font, aligned left, right (SwingConstants.LEFT,
 * RIGHT) or, for any other value, centred in the widget; always centred vertically.
 */
public class TextStyle {
	private TextRenderer font;
	private String key;
	private int align;

	public void setFont(TextRenderer font) {
		this.font = font;
	}

	public void setText(String key) {
		this.key = key;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	void draw(ImageBuffer buffer, int x, int y, int width, int height) {
		String text = Messages.getMessage(key);
		int textX;
		if (align == SwingConstants.LEFT) {
			textX = x + 2;
		} else if (align == SwingConstants.RIGHT) {
			textX = x + width - 2 - font.getTextWidth(text);
		} else {
			textX = x + (width - font.getTextWidth(text)) / 2;
		}
		// Colour 0 draws the font in its own colour.
		font.drawText(buffer, text, textX, y + (height - font.getHeight()) / 2, 0);
	}
}
