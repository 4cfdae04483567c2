/*
 * Abstract pointer device backend; subclasses poll input, move and draw the cursor, and act on the
 * state attached by the controller. It also keeps a set of listeners and an integer scale that
 * starts at 1.
 */
package net.syretra.input.pointer;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import net.syretra.display.raster.ImageBuffer;

/**
 * Device backend. Subclasses poll input and act on the state object passed to attachState.
 */
public abstract class PointerBase {

	public PointerBase() {
		scale = 1;
		listeners = new HashSet();
	}

	public void attachState(PointerState state) {
		this.state = state;
	}

	public abstract void update();

	public abstract void moveTo(Point point);

	public abstract void hideCursor();

	public abstract void showCursor();

	public abstract void drawCursor(ImageBuffer imagebuffer);

	public abstract boolean isCursorDrawn();

	public abstract Point getPosition();

	public final void addListener(PointerListener listener) {
		// Adds under a lock on the set itself.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public final void setScale(int scale) {
		// Rescales the stored current point in place by old over new scale with integer division;
		// a point at (10, 7) going from scale 1 to 2 becomes (5, 3). A scale of zero throws
		// ArithmeticException when a point is present.
		int oldScale = this.scale;
		this.scale = scale;
		if (state != null && state.getCurrentPoint() != null) {
			Point current = state.getCurrentPoint();
			current.x = (current.x * oldScale) / this.scale;
			current.y = (current.y * oldScale) / this.scale;
		}
	}

	protected PointerState state;
	protected int scale;
	protected Set<PointerListener> listeners;
}
