package net.syretra.engine.base.ui.render;

import net.syretra.engine.base.ui.screen.SimulationFactory;

/**
 * Says whether the map view is drawn, that is no screen covers it.
 */
public final class RendererFactory {
	private RendererFactory() {
	}

	public static boolean isEnabled() {
		return SimulationFactory.current() == null;
	}
}
