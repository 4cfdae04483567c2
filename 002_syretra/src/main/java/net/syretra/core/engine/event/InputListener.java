package net.syretra.core.engine.event;

import net.syretra.network.packet.InputEvent;

/**
 * Hears the input events of the players, one frame's events at the end of that frame.
 */
public interface InputListener {

	void handleInput(int player, InputEvent input);
}
