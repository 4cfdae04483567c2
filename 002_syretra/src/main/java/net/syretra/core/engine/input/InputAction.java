package net.syretra.core.engine.input;

/**
 * A named action that a device button drives, held in the maps of an {@link device.InputSetup}.
 */
public class InputAction {

	private boolean pressed;

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}
}
