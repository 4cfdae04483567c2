package net.syretra.network;

import net.syretra.network.packet.InputEvent;

/**
 * Listens to input events from players.
 * 
 */
public interface InputListener {

	/**
	 * Called when receiving an input event from a player.
	 * 
	 * @param player
	 *            player ordinal
	 * @param event
	 *            the received event
	 */
	void onInput(int player, InputEvent event);

	/**
	 * Called by {@link EventBus} when it is set up as network host, with the
	 * sender and target of its pending packet.
	 * 
	 * @param ownId
	 *            sender of the pending packet
	 * @param playerId
	 *            target of the pending packet
	 */
	void onAck(int ownId, int playerId);

}
