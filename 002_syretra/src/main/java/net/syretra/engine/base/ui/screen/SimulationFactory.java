package net.syretra.engine.base.ui.screen;

/**
 * Holds the screen shown over the map view, if any; while one is shown the game is busy with it.
 */
public final class SimulationFactory {
	private static Screen current;

	private SimulationFactory() {
	}

	public static Screen current() {
		return current;
	}

	public static boolean isBusy() {
		return current != null;
	}

	public static void show(Screen screen) {
		current = screen;
	}
}
