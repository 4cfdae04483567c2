// Plain stand-in for the engine's missing scene view: it shows no scene and draws nothing.
package net.syretra.core.engine.view.scene;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A full-screen scene that would take over the game's update and drawing. The game shows none: its map
 * view is always drawn by the game itself.
 */
public final class SceneRenderer {

	SceneRenderer() {
	}

	public boolean usesScene() {
		return false;
	}

	public void render(FrameData frame) {
	}

	public void render(ImageBuffer buffer) {
	}
}
