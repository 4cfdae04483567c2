package net.syretra.network;

import java.util.List;

import net.syretra.network.packet.EventsPacket;

/**
 * State of one of the rotating frame slots of a {@link NetworkHandle}.
 * 
 */
public final class FrameSlot {

	/** Whether the slot's frame may be advanced */
	public boolean ready;

	/**
	 * Whether the slot's events have been delivered to the receiver.
	 */
	public boolean delivered;

	/** Frame number this slot stands for */
	public int frame;

	/** Store the player identified by his ordinal */
	private int playerId;

	/**
	 * @param playerId
	 *            player ordinal
	 * @param offset
	 *            initial frame number
	 */
	public FrameSlot(final int playerId, final int offset) {
		// NetworkHandle passes its own ordinal to every slot, so packets from toPacket() always
		// name this peer.
		this.playerId = playerId;
		// offset is the slot index 0..2; commit() adds 3 on each recycle, so slot 1 stands for
		// frames 1, 4, 7 and so on.
		this.frame = offset;
	}

	public final EventsPacket toPacket(final List inputs) {
		return new EventsPacket(this.playerId, this.frame, inputs);
	}

}
