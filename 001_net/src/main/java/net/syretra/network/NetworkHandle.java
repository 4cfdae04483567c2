package net.syretra.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.syretra.network.packet.InputEvent;

/**
 * Stores input events per player and frame and hands them to a
 * {@link Receiver} once a frame is available for all players.
 * 
 */
public final class NetworkHandle {

	/** Network receiver */
	private final Receiver receiver;

	/** Optional callback; when set, committed inputs are turned into packets */
	private final FrameCallback callback;

	/** Number of players */
	private final int playerCount;

	/** Frame queues */
	private FrameQueues queues;

	/** Rotating frame slots */
	private FrameSlot[] slots = new FrameSlot[3];

	/** Input events not yet committed */
	private List inputs = new ArrayList();

	/** Player ordinal of this peer */
	private int playerId;

	/** Ticks since the last commit */
	private int tickCount;

	/** Frame being advanced, and frame the next committed inputs are queued under */
	private int currentFrame, sendIndex = 2;

	/**
	 * Random generator for stream seeds
	 */
	public static Random random = new Random();

	/**
	 * Current stream seed
	 */
	public static long seed;

	/**
	 * advance() returns false while this is unset.
	 */
	private boolean started;

	/**
	 * Create a network handle for a given number of players.
	 * 
	 * @param inReceiver
	 *            receiver of dispatched events
	 * @param inCallback
	 *            optional callback, may be null
	 * @param id
	 *            player ordinal of this peer
	 * @param players
	 *            number of players
	 */
	public NetworkHandle(final Receiver inReceiver, final FrameCallback inCallback, final int id, final int players) {
		this.receiver = inReceiver;
		this.callback = inCallback;
		this.playerId = id;
		this.playerCount = players;
		this.queues = new FrameQueues(players);
		// Slot i starts at frame i, so frame f maps to slot f % 3.
		for (int i = 0; i < this.slots.length; i++) {
			this.slots[i] = new FrameSlot(id, i);
		}
		// the first two slots start out ready
		this.slots[0].ready = true;
		// Frames 0 and 1 need no queued events, since the first commit queues inputs under frame
		// 2.
		this.slots[1].ready = true;

		// generate a seed for this stream
		NetworkHandle.seed = NetworkHandle.random.nextLong();
		// Reseeding with the drawn value makes the shared generator's later numbers follow from
		// seed; each new handle replaces the static seed.
		NetworkHandle.random.setSeed(NetworkHandle.seed);
	}

	/**
	 * Tell whether the current frame may be processed. The first time it is
	 * ready, the queued events of all players for that frame are passed to the
	 * receiver.
	 * 
	 * @return {@code true} iff started and the current frame is ready
	 */
	public final synchronized boolean advance() {
		if (!started) {
			return false;
		}
		// Frame 4 uses slot 1.
		FrameSlot slot = this.slots[this.currentFrame % this.slots.length];
		if (!slot.ready) {
			// Once ready, the queues are not asked again for this slot until commit() clears the
			// flag.
			slot.ready = this.queues.isFrameReady(this.currentFrame);
			if (!slot.ready) {
				return false;
			}
		}
		// Keeps repeated advance() calls in the same frame from dispatching twice.
		if (!slot.delivered) {
			slot.delivered = true;
			// send data from all players
			for (int pid = 0; pid < this.playerCount; pid++) {
				final List events = this.queues.dequeue(pid, this.currentFrame);
				// Players with no entry left for this frame, as for frames 0 and 1, are skipped.
				if (events != null) {
					// Dispatch data from PID in order
					for (final Iterator i = events.iterator(); i.hasNext();) {
						final InputEvent event = (InputEvent) i.next();
						this.receiver.receive(pid, event);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Count a tick. Every fifth tick the current frame slot is recycled and
	 * the collected inputs are queued.
	 */
	public final synchronized void commit() {
		this.tickCount++;

		// Five ticks make one frame; ticks one to four only count.
		if (this.tickCount >= 5) {
			final FrameSlot slot = this.slots[this.currentFrame % this.slots.length];
			slot.ready = false;
			slot.delivered = false;
			// The slot now stands for the frame three ahead, its next turn in the rotation.
			slot.frame += 3;
			this.currentFrame++;
			this.tickCount = 0;
			final List inputs = this.inputs;

			// queue this peer's inputs under the send frame
			this.queues.enqueue(this.playerId, this.sendIndex, inputs);

			if (this.callback != null) {
				this.slots[this.sendIndex % this.slots.length].toPacket(inputs);
			}
			this.sendIndex++;
			// addInput() then starts a new list, so the queued one is not changed. A commit
			// without inputs queues null, which still marks the frame present for this peer.
			this.inputs = null;
		}
	}

	/**
	 * Add an input event to the inputs of the next commit.
	 * 
	 * @param event
	 *            the event
	 */
	public final synchronized void addInput(final InputEvent event) {
		if (this.inputs == null) {
			this.inputs = new ArrayList();
		}
		this.inputs.add(event);
	}

	/**
	 * Enable {@link #advance()}. The flag is not read; advancing is always
	 * enabled.
	 * 
	 * @param started
	 *            ignored
	 */
	public final void start(final boolean started) {
		this.started = true;
	}
}
