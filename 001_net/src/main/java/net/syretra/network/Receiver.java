package net.syretra.network;

import net.syretra.network.packet.InputEvent;

/**
 * {@link NetworkHandle} passes each dispatched input event to a Receiver.
 * 
 */
public interface Receiver {

	/**
	 * 
	 * @param player
	 *            player ordinal
	 * @param event
	 *            the event the player is publishing
	 */
	void receive(int player, InputEvent event);

}
