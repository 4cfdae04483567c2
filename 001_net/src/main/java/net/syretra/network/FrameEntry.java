package net.syretra.network;

import java.util.List;

/**
 * Entry in a {@link FrameQueues} queue.
 * 
 */
public final class FrameEntry {

	/**
	 * A frame number
	 */
	public int frame;

	/**
	 * List of events for that frame
	 */
	public List events;

	/**
	 * The list is stored as given, so later changes through the caller's reference show in the
	 * entry.
	 */
	public FrameEntry(final int frame, final List events) {
		this.frame = frame;
		this.events = events;
	}

}
