package net.syretra.core.engine.input.device;

/**
 * Names of the mouse buttons, by which actions are found in the binding maps.
 */
public final class ButtonNames {

	private ButtonNames() {
	}

	/**
	 * "BUTTON1" for the left button, "BUTTON2" and "BUTTON3" for the next ones, as MouseEvent numbers
	 * them.
	 */
	public static String nameOf(int button) {
		return "BUTTON" + button;
	}
}
