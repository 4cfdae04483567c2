// Plain stand-in for the game's missing screens and dialogs: each draws a box with its title.
package net.syretra.game.core.dialog;

import java.awt.event.KeyEvent;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.screen.Screen;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;

/**
 * A plain box with a title in the middle of the view; a click or Esc closes it.
 */
public class DialogScreen extends Screen {
	private static final TextRenderer text = new TextRenderer();

	private final String title;

	public DialogScreen(String title) {
		this.title = title;
	}

	public boolean isClosing() {
		return done;
	}

	@Override
	public void update(FrameData frame) {
		if (frame != null && (frame.clicks != 0 || frame.key == KeyEvent.VK_ESCAPE))
			done = true;
	}

	@Override
	public void draw(ImageBuffer buffer) {
		int width = Math.max(160, text.getTextWidth(title) + 32);
		int x = (buffer.width - width) / 2;
		int y = (buffer.height - 80) / 2;
		buffer.fillRect(x, y, width, 80, 0xFF302418);
		buffer.drawBorder(x, y, width, 80, 0xFFC0A060, 2);
		text.drawText(buffer, title, x + (width - text.getTextWidth(title)) / 2, y + 36, 0);
	}
}
