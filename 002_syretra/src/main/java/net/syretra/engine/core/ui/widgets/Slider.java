package net.syretra.engine.core.ui.widgets;

import java.awt.Point;
import java.awt.event.MouseEvent;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A horizontal slider for a value from 0 to 100: a track filled up to the value and a knob. Pressing
 * the left button on it, or dragging it, moves the value to the pointer in whole steps and tells the
 * listener.
 */
public class Slider {
	private static final int MAX = 100;

	private final String name;
	private ControlListener listener;
	private int x, y, width, height;
	private int textColor, labelStyle, color;
	private int step = 1;
	private int value;
	private boolean visible = true;
	private int knobX;
	private boolean dragging;
	private int lastX;

	public Slider(String name) {
		this.name = name;
	}

	public void setListener(ControlListener listener) {
		this.listener = listener;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The colour of the knob and frame, as of the value text beside the slider. */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/** The colour of the track behind the value, 0 for none. */
	public void setLabelStyle(int labelStyle) {
		this.labelStyle = labelStyle;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/** The colour of the track up to the value. */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Moves the slider by (dx, dy) and places the knob for the value; with snap the value is first
	 * rounded to a whole step.
	 */
	public void layout(int dx, int dy, boolean snap) {
		x += dx;
		y += dy;
		if (snap) {
			value = Math.round(value / (float) step) * step;
		}
		knobX = x + value * width / MAX;
	}

	public void setValue(int value) {
		this.value = value;
		layout(0, 0, false);
	}

	public int getValue() {
		return value;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		dragging = false;
	}

	public void refresh(FrameData frame) {
		Point p = frame.position();
		if (!visible || p == null || !frame.isDown(MouseEvent.BUTTON1) && !frame.isClicked(MouseEvent.BUTTON1)) {
			dragging = false;
			return;
		}
		if (!dragging) {
			// The knob sticks out 3 px above and below the track.
			if (p.x < x || p.x > x + width || p.y < y - 3 || p.y >= y + height + 3) {
				return;
			}
			dragging = frame.isDown(MouseEvent.BUTTON1);
		} else if (p.x == lastX) {
			return;
		}
		lastX = p.x;
		int newValue = Math.max(0, Math.min(MAX, Math.round((p.x - x) * MAX / (float) width / step) * step));
		if (newValue != value) {
			setValue(newValue);
			listener.onSliderChanged(this);
		}
	}

	public void draw(ImageBuffer buffer) {
		if (!visible) {
			return;
		}
		if (labelStyle != 0) {
			buffer.fillRect(x, y, width, height, labelStyle);
		}
		buffer.fillRect(x, y, knobX - x, height, color);
		buffer.drawBorder(x - 1, y - 1, width + 2, height + 2, textColor);
		buffer.fillRect(knobX - 1, y - 3, 3, height + 6, textColor);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
