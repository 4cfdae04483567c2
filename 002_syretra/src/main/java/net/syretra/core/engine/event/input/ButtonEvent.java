package net.syretra.core.engine.event.input;

import net.syretra.network.packet.InputEvent;

/**
 * A key pressed or released by a player.
 */
public class ButtonEvent extends InputEvent {

	private final int code;
	private final boolean state;

	/**
	 * @param code the AWT key code
	 * @param state true when pressed, false when released
	 */
	public ButtonEvent(int code, boolean state) {
		this.code = code;
		this.state = state;
	}

	public int getCode() {
		return code;
	}

	public boolean getState() {
		return state;
	}
}
