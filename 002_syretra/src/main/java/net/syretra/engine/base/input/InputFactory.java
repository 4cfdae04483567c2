/*
 * Static holder: install sets the input device and refills the button table, which current and
 * bindings then read.
 */
package net.syretra.engine.base.input;

import java.util.HashMap;
import java.util.Map;

import net.syretra.app.launcher.InputDevice;
import net.syretra.core.engine.simulation.Binding;

/**
 * Holds the game's input device and its mouse button bindings by button number.
 */
public final class InputFactory {
	private static InputDevice current;
	private static final Map<Integer, Binding> bindings = new HashMap<>();

	private InputFactory() {
	}

	public static InputDevice current() {
		return current;
	}

	public static Map<Integer, Binding> bindings() {
		return bindings;
	}

	public static void install(InputDevice device, Binding... buttons) {
		current = device;
		// Cleared first so old bindings never linger; of two bindings with one code, the later
		// wins.
		bindings.clear();
		for (Binding button : buttons)
			bindings.put(button.getCode(), button);
	}
}
