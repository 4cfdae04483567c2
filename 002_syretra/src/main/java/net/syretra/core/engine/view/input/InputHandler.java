// Plain stand-in for the engine's missing input view: it takes the frames and draws nothing.
package net.syretra.core.engine.view.input;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * The input layer over the finished view, run after the game's update and drawn last. The game puts
 * nothing on it (the drag image is drawn by the simulation's input), so it takes the frames and draws
 * nothing.
 */
public final class InputHandler {

	InputHandler() {
	}

	public void process(FrameData frame) {
	}

	public void draw(ImageBuffer buffer) {
	}

	public void dispose() {
	}
}
