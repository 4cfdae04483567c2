package net.syretra.engine.base.ui.screen;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * A view shown over the map view, a dialog box or a full screen: it takes the frame's input, draws itself
 * and says when it is done.
 */
public abstract class Screen {

	protected boolean done;

	public boolean isDone() {
		return done;
	}

	public abstract void update(FrameData frame);

	public abstract void draw(ImageBuffer buffer);
}
