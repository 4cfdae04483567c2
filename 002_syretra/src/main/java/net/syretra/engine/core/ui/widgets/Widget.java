package net.syretra.engine.core.ui.widgets;

import java.awt.Point;

import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A button on a dialog: a framed box, 16x16 unless sized, with an optional label. A widget made with a
 * state is an on/off toggle whose box is marked while the state is not 0. Its {@link Container} draws
 * it and passes clicks on it to the container's listener.
 */
public class Widget {
	private static final int FRAME_COLOR = 0xFFB0B0B0;

	private final String name;
	private int state;
	private int x, y;
	private int width = 16, height = 16;
	private boolean visible = true;
	int layer;
	private int iconId;
	private int labelStyle;
	private TextStyle label;

	public Widget(String name) {
		this(name, 0);
	}

	public Widget(String name, int state) {
		this.name = name;
		this.state = state;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The colour of the face behind the label, 0 for none. */
	public void setLabelStyle(int labelStyle) {
		this.labelStyle = labelStyle;
	}

	/** Widgets on a higher layer are drawn over, and take clicks before, those on a lower one. */
	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** The image of the button; the dialogs draw their buttons as plain boxes, so it is kept only. */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setLabel(TextStyle label) {
		this.label = label;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public String toString() {
		return name;
	}

	boolean contains(Point p) {
		return visible && p.x >= x && p.y >= y && p.x < x + width && p.y < y + height;
	}

	void draw(ImageBuffer buffer) {
		if (!visible) {
			return;
		}
		if (labelStyle != 0) {
			buffer.fillRect(x, y, width, height, labelStyle);
		}
		buffer.drawBorder(x, y, width, height, FRAME_COLOR);
		if (state != 0) {
			buffer.fillRect(x + 4, y + 4, width - 8, height - 8, FRAME_COLOR);
		}
		if (label != null) {
			label.draw(buffer, x, y, width, height);
		}
	}
}
