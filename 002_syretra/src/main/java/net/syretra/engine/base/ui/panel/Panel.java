package net.syretra.engine.base.ui.panel;

import java.awt.Point;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.Target;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A part of the view that is updated with every frame's input and drawn over the view. The mouse buttons
 * clicked in a frame reach onKeyPress by their number.
 */
public abstract class Panel {

	protected abstract void onMouseClick(FrameData frame);

	protected abstract void paintPanel(ImageBuffer buffer);

	public abstract Target getElementAt(Point point);

	public void onKeyPress(int key) {
	}

	public final void update(FrameData frame) {
		onMouseClick(frame);
		if (frame != null)
			for (int button = 1; button <= 3; button++)
				if (frame.isClicked(button))
					onKeyPress(button);
	}

	public final void draw(ImageBuffer buffer) {
		paintPanel(buffer);
	}
}
