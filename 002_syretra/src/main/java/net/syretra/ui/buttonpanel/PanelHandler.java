package net.syretra.ui.buttonpanel;

import net.syretra.engine.base.ui.Target;

/**
 * Takes the input on the borders and on the build menu bar for the bar.
 */
public final class PanelHandler implements Target {
	public final BuildMenuPanel panel;

	public PanelHandler(BuildMenuPanel panel) {
		this.panel = panel;
	}
}
