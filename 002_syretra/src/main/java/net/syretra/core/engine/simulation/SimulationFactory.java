package net.syretra.core.engine.simulation;

import net.syretra.app.launcher.InputDevice;
import net.syretra.image.PlatformFactory;

/**
 * Creates the simulation on the display of the current platform.
 */
public final class SimulationFactory {

	private SimulationFactory() {
	}

	/**
	 * The size and the controls are the game's at start. The view's size is read from the display each
	 * frame, and the controls' bindings are set by the key events through the event bus.
	 */
	public static Simulation create(int width, int height, InputDevice input) {
		return new Simulation(PlatformFactory.current().getDisplay());
	}
}
