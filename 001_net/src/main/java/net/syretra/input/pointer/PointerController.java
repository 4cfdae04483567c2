/*
 * Drives a pointer device once per frame and turns its raw points into held, size and
 * cursor-visibility state. The constructor creates one PointerState, attaches it to the device and
 * wraps it in a PointerView, so device, controller and view share that state. update polls the
 * device, updates the buttons, compares the current and start points to set held and size, then
 * shows or hides the cursor by mode. Targets are read from the state's target array, and addTarget
 * fills only its first slot.
 */
package net.syretra.input.pointer;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.Button;

public final class PointerController {
	
	public PointerController(PointerBase device) {
		state = new PointerState();
		mode = PointerMode.CLICK;
		holdFrames = 0;
		this.device = device;
		device.attachState(state);
		view = new PointerView(state);
	}

	public final void update() {
		device.update();
		Button buttons[] = state.getButtons();
		int i = 0;
		// Null entries in the button array are skipped.
		for (int ibuttons = buttons.length; i < ibuttons; i++) {
			Button button = buttons[i];
			if (button != null)
				button.update();
		}
		boolean held = state.isHeld();
		Point cur = state.getCurrentPoint();
		Point old = state.getStartPoint();
		Dimension size = state.getSize();
		boolean inverted = state.isInverted();
		Point anchor = state.getAnchor();
		// Both points present: a moved pointer counts as held, and size gets the offset from start
		// to current. With start (10, 10) and current (13, 8), size becomes (3, -2). cur was read
		// before the current point is reset, so the size still uses the moved point.
		if(cur != null && old != null) { // Original point is not null
			if(!old.equals(cur)) { // Current point is not original point
				held = true;
				state.setHeld(held);
				// Inverted mode moves the device back to the anchor; otherwise the current point
				// snaps back to the start point.
				if(inverted)
					device.moveTo(anchor);
				else
					state.setCurrentPoint(old);
				size.setSize(cur.x - old.x, cur.y - old.y);
			} else { // Current point is the same as original point
				held = false;
				state.setHeld(held);
				size.setSize(0, 0);
			}
		} else {
			if(cur != null && old == null) { // Original point is null
				held = true;
				state.setHeld(held);
				// Only the current point present: inverted mode sizes from the saved point minus
				// the last point, or zero when either is null.
				if(inverted) {
					Point save = state.getSavedPoint();
					Point last = state.getLastPoint();
					device.moveTo(anchor);
					if(save != null && last != null)
						size.setSize(save.x - last.x, save.y - last.y);
					else
						size.setSize(0, 0);
				} else {
					// The start point is null in this branch, so the current point becomes null,
					// and all targets are deactivated.
					state.setCurrentPoint(old);
					PointerTarget targets[] = state.getTargets();
					i = 0;
					PointerTarget b;
					for(int ibuttons = targets.length; i < ibuttons; i++) {
						b = targets[i];
						if(b != null)
							b.setActive(false);
					}
					size.setSize(0, 0);
				}
			} else if(cur == null && old != null) {
				// Only the start point present: held, with zero size.
				held = true;
				state.setHeld(held);
				if(inverted)
					device.moveTo(anchor);
				else
					state.setCurrentPoint(old);
				size.setSize(0, 0);
			} else {
				// Neither point present: not held, with zero size.
				held = false;
				state.setHeld(held);
				size.setSize(0, 0);
			}
		}
		// The saved point takes the same object as the last point, for the next frame's inverted
		// size calculation.
		state.setSavedPoint(state.getLastPoint());
		// In HOLD mode a held pointer restarts the hide counter, and a drag also shows the cursor.
		if(mode == PointerMode.HOLD && state.isHeld()) {
			holdFrames = 0;
			if(state.isDragging())
				device.showCursor();
		}
		// The counter stops at 60. hideCursor runs once, on the frame it reaches 60, and again
		// only after a hold resets the counter.
		if(mode == PointerMode.HOLD && holdFrames < 60)
			if(++holdFrames == 60)
				device.hideCursor();
		// CLICK mode shows the cursor and LONG_PRESS hides it on every frame.
		if(mode == PointerMode.CLICK)
			device.showCursor();
		if(mode == PointerMode.LONG_PRESS)
			device.hideCursor();
	}

	public final void drawCursor(ImageBuffer buffer) {
		device.drawCursor(buffer);
	}

	public final void reset() {
		// Deactivates every non-null target and clears the anchor and the inverted flag, so the
		// next update takes the non-inverted branches.
		PointerTarget targets[] = state.getTargets();
		int i = 0;
		PointerTarget b;
		for (int ibuttons = targets.length; i < ibuttons; i++) {
			b = targets[i];
			if (b != null)
				b.setActive(false);
		}

		state.setAnchor(null);
		state.setInverted(false);
	}

	public final boolean isCursorDrawn() {
		return device.isCursorDrawn();
	}

	public final void addTarget(PointerTarget button) {
		PointerTarget buttons[] = state.getTargets();
		// Only slot 0 is used; adding while it is occupied throws, and clearTargets frees it.
		if (buttons[0] != null)
			throw new IllegalArgumentException("Button already registered");
		buttons[0] = button;
	}

	public final void clearTargets() {
		Arrays.fill(state.getTargets(), null);
	}

	public final Point getPosition() {
		return device.getPosition();
	}

	/**
	 * Returns the state's current point, which update may have reset to the start point or to
	 * null.
	 */
	public final Point getOrigin() {
		return state.getCurrentPoint();
	}

	public final void addListener(PointerListener listener) {
		device.addListener(listener);
	}

	public final PointerView getView() {
		return view;
	}

	private PointerBase device;
	private PointerState state;
	private PointerView view;
	private int mode;
	private int holdFrames;
}
