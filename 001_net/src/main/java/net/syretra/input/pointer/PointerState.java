/*
 * Mutable pointer data shared by device, controller and views: points, held, dragging and inverted
 * flags, anchor, size, and the button and target arrays. Setters store the given references, so
 * writers and readers work on the same Point objects.
 */
package net.syretra.input.pointer;

import java.awt.Dimension;
import java.awt.Point;

import net.syretra.input.Button;

public final class PointerState {

	/**
	 * Points and size start as (0, 0) objects rather than null, while buttons, targets and anchor
	 * start null and must be set before use.
	 */
	public PointerState() {
		buttons = null;
		targets = null;
		mousePresent = false;
		dragging = false;
		savedPoint = new Point();
		lastPoint = new Point();
		currentPoint = new Point();
		startPoint = new Point();
		size = new Dimension();
		held = false;
		inverted = false;
		anchor = null;
	}

	public final PointerTarget[] getTargets() {
		return targets;
	}

	public final void setTargets(PointerTarget pointerTargets[]) {
		targets = pointerTargets;
	}

	public final boolean isMousePresent() {
		return mousePresent;
	}

	public final void setMousePresent(boolean mousePresent) {
		this.mousePresent = mousePresent;
	}

	public final Point getCurrentPoint() {
		return currentPoint;
	}

	/**
	 * A null point is allowed; the controller's update treats null current and start points as
	 * separate cases.
	 */
	public final void setCurrentPoint(Point point) {
		currentPoint = point;
	}

	public final boolean isHeld() {
		return held;
	}

	public final void setHeld(boolean held) {
		this.held = held;
	}

	/**
	 * Has no setter; the controller resizes this Dimension in place, so a caller holding it sees
	 * each update.
	 */
	public final Dimension getSize() {
		return size;
	}

	public final Point getStartPoint() {
		return startPoint;
	}

	public final void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}

	public final boolean isDragging() {
		return dragging;
	}

	public final void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public final boolean isInverted() {
		return inverted;
	}

	public final void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public final Point getAnchor() {
		return anchor;
	}

	/**
	 * The controller's update moves the device to this point only in the inverted branches.
	 */
	public final void setAnchor(Point anchor) {
		this.anchor = anchor;
	}

	public final Point getSavedPoint() {
		return savedPoint;
	}

	/**
	 * The controller stores the last-point object here at the end of each frame.
	 */
	public final void setSavedPoint(Point savedPoint) {
		this.savedPoint = savedPoint;
	}

	public final Point getLastPoint() {
		return lastPoint;
	}

	public final void setLastPoint(Point lastPoint) {
		this.lastPoint = lastPoint;
	}

	public final Button[] getButtons() {
		return buttons;
	}

	public final void setButtons(Button buttons[]) {
		this.buttons = buttons;
	}

	private Button buttons[];
	private PointerTarget targets[];
	private boolean mousePresent;
	private boolean dragging;
	private Point savedPoint;
	private Point lastPoint;
	private Point currentPoint;
	private Point startPoint;
	private Dimension size;
	private boolean held;
	private boolean inverted;
	private Point anchor;
}
