package net.syretra.core.engine.event;

import net.syretra.network.packet.InputEvent;

/**
 * Creates the game's {@link FrameTracker} and takes the input events posted to it.
 */
public final class EventBus {

	private static FrameTracker current;

	private EventBus() {
	}

	public static FrameTracker create() {
		return current = new FrameTracker();
	}

	/**
	 * Posts an input event of a player to the tracker; it is handed to the listeners with the next
	 * frame. Nothing happens before the tracker exists.
	 */
	public static void post(int player, InputEvent event) {
		FrameTracker tracker = current;
		if (tracker != null) {
			tracker.post(player, event);
		}
	}
}
