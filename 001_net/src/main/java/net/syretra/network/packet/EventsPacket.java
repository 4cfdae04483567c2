package net.syretra.network.packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Packet conveying game events of a player for a frame.
 * 
 */
public class EventsPacket extends PacketType {

	public EventsPacket() {
	}

	/**
	 * Create a packet with the listed events. The list is copied, but the copy
	 * is not kept.
	 * 
	 * @param playerId
	 *            client that sent it
	 * @param timeout
	 *            frame number
	 * 
	 * @param events
	 *            the list
	 */
	public EventsPacket(final int playerId, final int timeout, final List events) {
		// A null list, as queued by a commit without inputs, is accepted and skipped.
		if (events != null) {
			new ArrayList(events);
		}
	}

}
