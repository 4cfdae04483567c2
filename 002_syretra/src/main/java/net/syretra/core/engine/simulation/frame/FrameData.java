package net.syretra.core.engine.simulation.frame;

import java.awt.Point;

/**
 * The input of one simulation frame: the pointer position and the mouse buttons and key seen during it.
 * The simulation fills a new one every frame; views only read it.
 */
public final class FrameData {
	/** Pointer position in game pixels, null while the pointer is outside the view. */
	public Point pointer;
	/** Bits (1 << button) of the mouse buttons clicked during this frame. */
	public int clicks;
	/** Bits (1 << button) of the mouse buttons held down. */
	public int buttons;
	/** Key code pressed during this frame, 0 for none. */
	public int key;

	public Point position() {
		return pointer;
	}

	public boolean isClicked(int button) {
		return (clicks & (1 << button)) != 0;
	}

	public boolean isDown(int button) {
		return (buttons & (1 << button)) != 0;
	}
}
