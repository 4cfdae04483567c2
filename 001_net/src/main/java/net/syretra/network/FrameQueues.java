package net.syretra.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One queue of frame entries per player.
 * 
 */
public final class FrameQueues {

	/**
	 * Indexed by player ordinal; each element is a list of FrameEntry in enqueue order.
	 */
	private List queues = new ArrayList();

	/**
	 * Allocate data structures to hold given number of players.
	 * 
	 * @param playerCount
	 *            number of players
	 */
	public FrameQueues(final int playerCount) {
		// With zero players there is no queue, and isFrameReady() then returns true for every
		// frame.
		for (int i = 0; i < playerCount; ++i) {
			this.queues.add(new ArrayList());
		}
	}

	/**
	 * Is the given frame available for all players ?
	 * 
	 * @param frame
	 *            the frame number
	 * @return whether we can dispatch at this point
	 */
	public final boolean isFrameReady(final int frame) {
		// One player without an entry for the frame is enough to return false.
		for (final Iterator i = this.queues.iterator(); i.hasNext();) {
			boolean ready = false;
			for (final Iterator j = ((List) i.next()).iterator(); j.hasNext();) {
				final FrameEntry entry = (FrameEntry) j.next();
				if (entry.frame == frame) {
					ready = true;
					break;
				}
			}
			if (!ready) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Enqueue events for a player/frame.
	 * 
	 * @param player
	 *            the player
	 * @param frame
	 *            the frame
	 * @param events
	 *            list of events
	 */
	public final void enqueue(final int player, final int frame, final List events) {
		((List) this.queues.get(player)).add(new FrameEntry(frame, events));
	}

	/**
	 * Retrieve and remove events for a player/frame.
	 * 
	 * @param player
	 *            the player
	 * @param frame
	 *            the frame
	 * @return a list that was previously enqueued, or null if none was found
	 */
	public final List dequeue(final int player, final int frame) {
		// only the first matching entry is removed
		for (final Iterator j = ((List) this.queues.get(player)).iterator(); j.hasNext();) {
			final FrameEntry entry = (FrameEntry) j.next();
			if (entry.frame == frame) {
				((List) this.queues.get(player)).remove(entry);
				return entry.events;
			}
		}
		// Also returned once the first entry for the frame is taken; a second entry for the same
		// frame stays for a later call.
		return null;
	}

}
