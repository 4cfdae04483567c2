package net.syretra.core.engine.input.device;

import java.util.HashMap;
import java.util.Map;

import net.syretra.core.engine.input.InputAction;

/**
 * A source of actions: its actions by button name.
 */
public class InputSource {

	private final Map<String, InputAction> map = new HashMap<>();

	public Map<String, InputAction> getMap() {
		return map;
	}
}
