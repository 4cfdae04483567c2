package net.syretra.game.core.dialog;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.screen.Screen;
import net.syretra.engine.base.ui.screen.SimulationFactory;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.ui.buttonpanel.DialogType;
import net.syretra.ui.options.OptionsDialog;

/**
 * Opens one dialog or screen at a time over the map view, passes it the input and closes it when it is
 * done.
 */
public final class DialogManager {
	private DialogType type;

	/** The type of the open dialog, null when none or when a screen was opened directly. */
	public DialogType current() {
		return type;
	}

	public void open(DialogType type) {
		open(type == DialogType.BOX_SETT_SELECT ? new OptionsDialog() : new DialogScreen(Messages.getMessage(type.titleKey)));
		this.type = type;
	}

	public void open(Screen screen) {
		type = null;
		SimulationFactory.show(screen);
	}

	public void close() {
		type = null;
		SimulationFactory.show(null);
	}

	public void update(FrameData frame) {
		Screen screen = SimulationFactory.current();
		if (screen != null) {
			screen.update(frame);
			if (screen.isDone())
				close();
		}
	}

	public void draw(ImageBuffer buffer) {
		Screen screen = SimulationFactory.current();
		if (screen != null)
			screen.draw(buffer);
	}
}
