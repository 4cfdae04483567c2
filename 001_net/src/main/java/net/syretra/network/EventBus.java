package net.syretra.network;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.syretra.network.packet.DataPacket;
import net.syretra.network.packet.InputEvent;
import net.syretra.ui.layout.Sizable;

/**
 * Local event bus. Creates the {@link NetworkHandle} for the current network
 * type and relays received input events to the registered
 * {@link InputListener}s.
 * 
 */
public final class EventBus implements Sizable, Receiver {

	/**
	 * Listeners.
	 */
	private Set listeners = new HashSet();

	/**
	 * Frame synchronizer, or null until {@link #applyNetworkType()} created
	 * it.
	 */
	private NetworkHandle frameSync;

	/**
	 * Picks which NetworkHandle applyNetworkType() builds; reset() sets it to LOCAL_ONLY.
	 */
	private NetworkType networkType;

	private int counter;

	/**
	 * Packet created by {@link #open()} and consumed by
	 * {@link #applyNetworkType()}.
	 */
	private DataPacket pendingPacket;

	/**
	 * Create an event bus in its reset state.
	 * 
	 */
	public EventBus() {
		this.reset();
	}

	/**
	 * Complete {@link #open()} processing by applying the network type. Does
	 * nothing if there is no pending packet.
	 * 
	 * @throws IllegalStateException
	 *             if the network type is unknown
	 */
	public final void applyNetworkType() {
		// Without a pending packet, that is before open() or after an earlier call, nothing
		// happens, so a repeated call builds no second handle.
		if (this.pendingPacket != null) {
			switch (this.networkType) {
			case LOCAL_ONLY:
				// Local play: this peer is player 0 of 1, so a frame is ready as soon as its own
				// inputs are queued, and advancing starts at once.
				this.frameSync = new NetworkHandle(this, null, 0, 1);
				this.frameSync.start(true);
				break;
			case NETWORK_CLIENT:
				// A client handle is not started here, so its advance() returns false until
				// start() is called.
				this.frameSync = new NetworkHandle(this, null, 0, 2);
				break;
			case NETWORK_HOST:
				this.frameSync = new NetworkHandle(this, null, 0, 2);
				this.frameSync.start(true);
				// build an ack packet with the stream seed and notify the
				// listeners with its sender and target
				final DataPacket ackPacket = new DataPacket(
						this.pendingPacket.getSender(),
						this.pendingPacket.getTarget(), NetworkHandle.seed,
						this.pendingPacket.getFlags(), this.pendingPacket.getPayload());
				// Listeners get the sender and target that open() set, -1 and -1.
				synchronized (this.listeners) {
					for (final Iterator i = this.listeners.iterator(); i.hasNext();) {
						((InputListener) i.next()).onAck(ackPacket.getSender(), ackPacket.getTarget());
					}
				}
				break;
			default:
				throw new IllegalStateException("Illegal network type: " + this.networkType);
			}
			// Clearing the packet makes further calls do nothing until the next open().
			this.pendingPacket = null;
		}
	}

	/**
	 * Return to local-only mode without a pending packet or frame
	 * synchronizer. {@link #counter} is reset to zero.
	 */
	private void reset() {
		this.counter = 0;
		this.networkType = NetworkType.LOCAL_ONLY;
		this.pendingPacket = null;
		this.frameSync = null;
	}

	/**
	 * Reset the bus and create the pending packet that
	 * {@link #applyNetworkType()} consumes.
	 * 
	 */
	public final void open() {
		this.reset();
		// These -1 values are what the host's onAck receives as sender and target.
		this.pendingPacket = new DataPacket(-1, -1, 0, null);
	}

	/**
	 * Pass a received input event to all listeners.
	 * 
	 */
	@Override
	public final void receive(int playerId, InputEvent event) {
		synchronized (this.listeners) {
			for (final Iterator i = this.listeners.iterator(); i.hasNext();) {
				((InputListener) i.next()).onInput(playerId, event);
			}
		}
	}

	/**
	 * Register a listener that receives input events.
	 * 
	 * @param listener
	 */
	public final void addListener(InputListener listener) {
		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	/**
	 * 
	 * @return the frame synchronizer
	 */
	public final NetworkHandle getFrameSync() {
		// Null until applyNetworkType() runs after open(), and null again after each open().
		return this.frameSync;
	}

}
