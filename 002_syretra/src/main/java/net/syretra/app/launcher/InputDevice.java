package net.syretra.app.launcher;

import java.util.HashMap;
import java.util.Map;

import net.syretra.core.engine.simulation.Binding;

/**
 * The controls of a player: one {@link Binding} per AWT key code, made when first asked for.
 */
public class InputDevice {

	private final Map<Integer, Binding> bindings = new HashMap<>();

	public synchronized Binding getBinding(int code) {
		return bindings.computeIfAbsent(code, Binding::new);
	}
}
