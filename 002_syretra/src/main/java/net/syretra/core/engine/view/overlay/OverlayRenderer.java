package net.syretra.core.engine.view.overlay;

import java.util.ArrayList;
import java.util.List;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.screen.Screen;
import net.syretra.engine.core.display.image.ImageBuffer;

/**
 * Screens shown over the game's view: the top one takes the input, all are drawn in the order they were
 * opened, and a done screen is closed.
 */
public final class OverlayRenderer {

	private final List<Screen> screens = new ArrayList<>();

	OverlayRenderer() {
	}

	public void open(Screen screen) {
		screens.add(screen);
	}

	public void update(FrameData frame) {
		if (!screens.isEmpty()) {
			Screen top = screens.get(screens.size() - 1);
			top.update(frame);
			if (top.isDone()) {
				screens.remove(top);
			}
		}
	}

	public void draw(ImageBuffer buffer) {
		for (Screen screen : screens) {
			screen.draw(buffer);
		}
	}
}
