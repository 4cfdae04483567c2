package net.syretra.display.window;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.Button;
import net.syretra.input.pointer.PointerBase;
import net.syretra.input.pointer.PointerListener;
import net.syretra.input.pointer.PointerState;
import net.syretra.input.pointer.PointerTarget;
import net.syretra.log.Logger;

/**
 * The Class MouseInput.
 */
public final class MouseInput extends PointerBase implements MouseWheelListener, MouseInputListener {

	/** The empty cursor. */
	private Cursor	emptyCursor;

	/** The robot. */
	private static Robot	robot;

	/** The robot failed. */
	private static boolean	robotFailed;

	/** The canvas. */
	private Canvas	canvas;

	/**
	 * Instantiates a new mouse input.
	 *
	 * @param canvas the canvas
	 */
	public MouseInput(final Canvas canvas) {
		this.canvas = canvas;

		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		try {
			// A fully transparent 16x16 image gives an invisible cursor, which hideCursor uses. If
			// creation fails, the field stays null and hideCursor leaves the canvas on its parent's
			// cursor.
			this.emptyCursor = toolkit.createCustomCursor(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "empty");
		} catch (final RuntimeException ex) {
			Logger.log("Error creating empty cursor", ex);
		}
	}

	/** (non-Javadoc)
	 * @see net.syretra.input.pointer.PointerBase#attachState(net.syretra.input.pointer.PointerState)
	 */
	@Override
	public final void attachState(final PointerState state) {
		super.attachState(state);

		// MouseInfo.getNumberOfButtons returns -1 when the system has no mouse support. In that
		// case no buttons are allocated and the state is marked as having no mouse.
		int buttonCount = MouseInfo.getNumberOfButtons();
		if (buttonCount == -1) {
			state.setMousePresent(false);
			buttonCount = 0;
		} else {
			state.setMousePresent(true);
			buttonCount += 1;
		}
		// The array has one extra slot so that AWT button numbers index it directly. With 3
		// buttons the length is 4 and the entries are 1 to 3.
		state.setButtons(new Button[buttonCount]);
		final Button[] buttons = state.getButtons();
		// Slot 0, which is AWT's NOBUTTON, is left null.
		for (int i = 1 ; i < buttons.length ; i++) {
			buttons[i] = new Button(i);
		}
		// The target array has the same length as the button array, so one button number indexes
		// both.
		state.setTargets(new PointerTarget[buttonCount]);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		// Odd click counts go to onPress and even ones to onRelease: a count of 1 presses, 2
		// releases, 3 presses again.
		if ((e.getClickCount() % 2) == 0) {
			synchronized (this.listeners) {
				for (final PointerListener listener : this.listeners) {
					listener.onRelease(e.getButton());
				}
			}
		} else {
			synchronized (this.listeners) {
				for (final PointerListener listener : this.listeners) {
					listener.onPress(e.getButton());
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {
		dispatchButton(e.getButton(), true);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseReleased(final MouseEvent e) {
		dispatchButton(e.getButton(), false);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseEntered(final MouseEvent e) {}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(final MouseEvent e) {}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseDragged(final MouseEvent e) {
		// A drag is handled exactly like a plain move.
		mouseMoved(e);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseMoved(final MouseEvent e) {}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	@Override
	public final void mouseWheelMoved(final MouseWheelEvent e) {}

	/**
	 * Dispatch button.
	 *
	 * @param buttonID the button ID
	 * @param pressed true, if button is pressed
	 */
	private void dispatchButton(final int buttonID, final boolean pressed) {
		final Button[] buttons = this.state.getButtons();
		// Button numbers outside the array are ignored, for example extra buttons beyond the count
		// read in attachState.
		if ((buttonID < 0) || (buttonID >= buttons.length)) {
			return;
		}
		buttons[buttonID].setNext(pressed);

		final PointerTarget[] targets = this.state.getTargets();
		// A target is optional for each button; only the ones that are set follow the press state.
		final PointerTarget tgt = targets[buttonID];
		if (tgt != null) {
			tgt.setActive(pressed);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.syretra.input.pointer.PointerBase#update()
	 */
	@Override
	public final void update() {
		final Point p = getPosition();

		// This position comes from the canvas, so it is null while the pointer is outside the
		// canvas. The last point below uses the global pointer and still has a value there.
		this.state.setStartPoint(p);

		final Point pointerLoc = getPointerLocation();
		this.state.setLastPoint(pointerLoc);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.syretra.input.pointer.PointerBase#drawCursor(net.syretra.display
	 * .raster.ImageBuffer)
	 */
	@Override
	public final void drawCursor(final ImageBuffer screen) {
		final Point delta = computeCursorDelta();
		if (delta != null) {
			screen.draw(null, delta.x - ((Point) null).x, delta.y - ((Point) null).y);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.syretra.input.pointer.PointerBase#isCursorDrawn()
	 */
	@Override
	public final boolean isCursorDrawn() {
		final Point delta = computeCursorDelta();
		if (delta != null) {
			return true;
		}
		return false;
	}

	/**
	 * Compute cursor delta.
	 *
	 * @return the point
	 */
	private Point computeCursorDelta() {
		Point newLocation = null;
		if (this.state.isInverted()) {
			newLocation = this.state.getCurrentPoint();
		} else {
			newLocation = getPosition();
		}
		if ((this.state.isDragging()) && (newLocation != null)) {

			return null;
		}
		return null;
	}

	/** (non-Javadoc)
	 * @see net.syretra.input.pointer.PointerBase#moveTo(java.awt.Point)
	 */
	@Override
	public final void moveTo(final Point point) {
		// The Robot is created lazily and shared by all instances. A failed creation is
		// remembered, so it is not retried, and moveTo then returns without changing any state.
		if ((MouseInput.robot == null) && (!MouseInput.robotFailed)) {
			try {
				MouseInput.robot = new Robot();
			} catch (final AWTException e) {
				e.printStackTrace();
				MouseInput.robotFailed = true;
			}
		}
		if (MouseInput.robot == null) {
			return;
		}
		// The caller's Point is clamped in place to the canvas in logical units. A canvas 640 wide
		// at scale 2 limits x to 0 through 320.
		if (point.x < 0) {
			point.x = 0;
		}
		if (point.y < 0) {
			point.y = 0;
		}
		if (point.x > (this.canvas.getWidth() / this.scale)) {
			point.x = this.canvas.getWidth() / this.scale;
		}
		if (point.y > (this.canvas.getHeight() / this.scale)) {
			point.y = this.canvas.getHeight() / this.scale;
		}
		// getLocationOnScreen throws IllegalComponentStateException if the canvas is not showing.
		final Point topLeftOfWindow = this.canvas.getLocationOnScreen();
		// Logical coordinates are scaled back to screen pixels and offset by the canvas origin on
		// screen.
		MouseInput.robot.mouseMove(topLeftOfWindow.x + point.x * this.scale, topLeftOfWindow.y + point.y * this.scale);

		// All four points get the same target, so the next update sees no movement from this jump.
		// They also share the caller's Point object, so later changes to it show up in the state.
		this.state.setStartPoint(point);
		this.state.setCurrentPoint(point);
		this.state.setLastPoint(point);
		this.state.setSavedPoint(point);
	}

	/*
	 * (non-Javadoc)
	 * @see net.syretra.input.pointer.PointerBase#getPosition()
	 */
	@Override
	public final Point getPosition() {
		final Point p = this.canvas.getMousePosition();

		// This uses integer division: at scale 3, canvas x 100 becomes 33. A scale of 1 or less
		// leaves the point unchanged.
		if ((this.scale > 1) && (p != null)) {
			p.x /= this.scale;
			p.y /= this.scale;
		}
		return p;
	}

	/**
	 * Gets the pointer location.
	 *
	 * @return the pointer location
	 */
	private Point getPointerLocation() {
		Point loc;
		try {
			// getPointerInfo returns null when there is no mouse and throws in headless mode. Any
			// failure gives null.
			loc = MouseInfo.getPointerInfo().getLocation();
		} catch (final Exception ex) {
			return null;
		}
		// Unlike getPosition, this still gives a value outside the canvas, and it can be negative.
		// A pointer 10 px left of the canvas gives x -10 at scale 1 and -5 at scale 2.
		final Point topLeftOfWindow = this.canvas.getLocationOnScreen();
		loc.x -= topLeftOfWindow.x;
		loc.y -= topLeftOfWindow.y;
		if (this.scale > 1) {
			loc.x /= this.scale;
			loc.y /= this.scale;
		}
		return loc;
	}

	/** Hides the cursor and marks the pointer as dragging. */
	@Override
	public final void hideCursor() {
		this.canvas.setCursor(this.emptyCursor);
		this.state.setDragging(true);
	}

	/** Restores the default cursor and ends dragging. */
	@Override
	public final void showCursor() {
		// A null cursor makes the canvas use its parent's cursor again.
		this.canvas.setCursor(null);
		this.state.setDragging(false);
	}
}
