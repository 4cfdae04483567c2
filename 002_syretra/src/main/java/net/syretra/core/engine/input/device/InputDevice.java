package net.syretra.core.engine.input.device;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A pointer device: its state in an {@link InputSetup}, its {@link ClickListener}s and the scale from
 * window pixels to game pixels.
 */
public abstract class InputDevice {

	protected final Set<ClickListener> listeners = new HashSet<>();
	protected int scale = 1;
	protected InputSetup cursorState;

	public void initDevices(InputSetup setup) {
		this.cursorState = setup;
	}

	public final void setScale(int scale) {
		this.scale = scale;
	}

	public final void addListener(ClickListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public abstract void drawDrag(ImageBuffer target);

	public abstract boolean hasPointer();

	public abstract boolean moveCursorTo(Point location);

	public abstract void startDrag(Bitmap image, Point offset);

	public abstract Point getPointerPosition();

	public abstract void enableDrag();

	public abstract void disableDrag();
}
