package net.syretra.network.packet;

import java.util.List;

/**
 * Packet conveying game events of a player for a frame.
 * 
 */
public class EventsPacket extends PacketType {

	public EventsPacket() {
	}

	/**
	 * Create a packet with the listed events. The events are not kept.
	 * 
	 * @param playerId
	 *            client that sent it
	 * @param frame
	 *            frame number
	 * 
	 * @param events
	 *            the list
	 */
	public EventsPacket(final int playerId, final int frame, final List events) {
	}

}
