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
	 * @param sender
	 *            the sender
	 * @param target
	 *            the target
	 * @param flags
	 *            the flags
	 * @param payload
	 *            the payload
	 */
	public DataPacket(final int sender, final int target, final int flags, final byte[] payload) {
		this.sender = sender;
		this.target = target;
		this.flags = flags;
		this.payload = payload;
	}

	/**
	 * Same as {@link #DataPacket(int, int, int, byte[])}; the seed is not
	 * stored.
	 * 
	 */
	public DataPacket(final int sender, final int target, final long seed, final int flags, final byte[] payload) {
		this.sender = sender;
		this.target = target;
		this.flags = flags;
		this.payload = payload;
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
