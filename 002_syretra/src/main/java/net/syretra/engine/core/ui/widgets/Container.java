/*
 * Draws its widgets from the lowest layer up and tests clicks from the highest down, passing a
 * left click while visible to only the topmost widget hit.
 */
package net.syretra.engine.core.ui.widgets;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A group of widgets shown and hidden together. While visible it draws them and tells its listener
 * which one the left button clicked.
 */
public class Container {
	private final List<Widget> widgets = new ArrayList<>();
	private boolean visible = true;
	private ButtonListener listener;

	public Widget add(Widget widget) {
		widgets.add(widget);
		// Re-sorted on each add; the sort is stable, so widgets on one layer keep their add order.
		widgets.sort(Comparator.comparingInt(w -> w.layer));
		return widget;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	public void update(FrameData frame) {
		Point p = frame.position();
		if (!visible || listener == null || p == null || !frame.isClicked(MouseEvent.BUTTON1)) {
			return;
		}
		// Top down: where widgets on layers 0 and 2 overlap, the layer 2 one gets the click.
		for (int i = widgets.size() - 1; i >= 0; i--) {
			if (widgets.get(i).contains(p)) {
				listener.onButtonClick(widgets.get(i));
				return;
			}
		}
	}

	public void draw(ImageBuffer buffer) {
		if (visible) {
			for (Widget widget : widgets) {
				widget.draw(buffer);
			}
		}
	}
}
