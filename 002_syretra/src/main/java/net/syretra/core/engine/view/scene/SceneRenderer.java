package net.syretra.core.engine.view.scene;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.screen.Screen;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A full-screen scene that takes over the game's update and drawing while it is shown.
 */
public final class SceneRenderer {

	private Screen scene;

	SceneRenderer() {
	}

	/** Shows a scene until it is done. */
	public void show(Screen scene) {
		this.scene = scene;
	}

	public boolean usesScene() {
		return scene != null;
	}

	/** Updates the scene with the frame's input; a done scene is dropped. */
	public void render(FrameData frame) {
		scene.update(frame);
		if (scene.isDone()) {
			scene = null;
		}
	}

	public void render(ImageBuffer buffer) {
		if (scene != null) {
			scene.draw(buffer);
		}
	}
}
