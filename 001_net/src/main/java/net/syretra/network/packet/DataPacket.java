package net.syretra.network.packet;

/**
 * Packet carrying sender, target, flags and a payload.
 * 
 */
public class DataPacket extends PacketType {

	/**
	 * open() creates packets with -1 here and in target.
	 */
	private int sender;

	private int target;

	private int flags;

	/**
	 * Held by reference; getPayload() returns this same array.
	 */
	private byte[] payload;

	/**
	 * Leaves all numbers zero and payload null.
	 */
	public DataPacket() {
	}

	/**
	 * @param sender2
	 *            the sender
	 * @param target2
	 *            the target
	 * @param flags
	 *            the flags
	 * @param payload2
	 *            the payload
	 */
	public DataPacket(final int sender2, final int target2, final int flags, final byte[] payload2) {
		this.sender = sender2;
		this.target = target2;
		this.flags = flags;
		this.payload = payload2;
	}

	/**
	 * Same as {@link #DataPacket(int, int, int, byte[])}; the seed is not
	 * stored.
	 * 
	 */
	public DataPacket(final int sender2, final int target2, final long seed, final int flags, final byte[] payload2) {
		this.sender = sender2;
		this.target = target2;
		this.flags = flags;
		this.payload = payload2;
	}

	/**
	 * @return {@link #sender}
	 */
	public final int getSender() {
		return this.sender;
	}

	/**
	 * @return {@link #target}
	 */
	public final int getTarget() {
		return this.target;
	}

	/**
	 * @return {@link #flags}
	 */
	public final int getFlags() {
		return this.flags;
	}

	/**
	 * @return {@link #payload}
	 */
	public final byte[] getPayload() {
		// Writes to the returned array change this packet.
		return this.payload;
	}

}
