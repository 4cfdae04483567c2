/*
 * Draws a sprite, fetched by its id from Sprites, onto a target bitmap at a given position.
 */
package net.syretra.ui.buttonpanel;

import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.game.core.assets.Sprites;

final class Painter {
	private Painter() {
	}

	static void draw(Bitmap target, int x, int y, int spriteId) {
		target.drawBitmap(Sprites.get(spriteId), x, y);
	}
}
