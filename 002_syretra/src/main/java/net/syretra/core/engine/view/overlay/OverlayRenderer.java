// Plain stand-in for the engine's missing overlay view: it takes the frames and draws nothing.
package net.syretra.core.engine.view.overlay;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * The layer over the game's view. The game draws its dialogs and screens itself (see
 * {@code DialogManager}), so this layer takes the frames and draws nothing.
 */
public final class OverlayRenderer {

	OverlayRenderer() {
	}

	public void update(FrameData frame) {
	}

	public void draw(ImageBuffer buffer) {
	}
}
