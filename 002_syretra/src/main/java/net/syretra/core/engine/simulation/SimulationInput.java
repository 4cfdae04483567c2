package net.syretra.core.engine.simulation;

import java.awt.Point;

import net.syretra.core.engine.input.device.ClickListener;
import net.syretra.core.engine.input.device.InputDevice;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * The pointer input of the simulation: hears the mouse between frames and gives each frame its
 * {@link FrameData}.
 */
public final class SimulationInput implements ClickListener {

	private final InputDevice mouse;
	private FrameData frame = new FrameData();
	private Point pointer;
	private int buttons;
	private int clicks;

	SimulationInput(InputDevice mouse) {
		this.mouse = mouse;
		mouse.addListener(this);
	}

	/**
	 * Fills the next frame with the pointer, the buttons held, the buttons clicked since the last frame
	 * and the key pressed.
	 */
	synchronized void nextFrame(int key) {
		FrameData next = new FrameData();
		next.pointer = pointer;
		next.buttons = buttons;
		next.clicks = clicks;
		next.key = key;
		clicks = 0;
		frame = next;
	}

	/** The pointer of the current frame. */
	public Point getMousePosition() {
		return frame.pointer;
	}

	/** The pointer now, between frames. */
	public Point getCurrentMousePosition() {
		return mouse.getPointerPosition();
	}

	public synchronized boolean isMouseInside() {
		return pointer != null;
	}

	public FrameData getFrame() {
		return frame;
	}

	/** Draws the dragged image, if any, over the finished frame. */
	public void drawDrag(ImageBuffer buffer) {
		mouse.drawDrag(buffer);
	}

	@Override
	public synchronized void onClick(int button) {
		clicks |= 1 << button;
	}

	@Override
	public synchronized void onDoubleClick(int button) {
		clicks |= 1 << button;
	}

	@Override
	public synchronized void onPress(int button) {
		buttons |= 1 << button;
	}

	@Override
	public synchronized void onRelease(int button) {
		buttons &= ~(1 << button);
	}

	@Override
	public void onWheel(double rotation) {
	}

	@Override
	public synchronized void onMove(Point position) {
		pointer = position;
	}
}
