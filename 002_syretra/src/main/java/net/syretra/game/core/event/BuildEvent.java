package net.syretra.game.core.event;

import net.syretra.network.packet.InputEvent;

/**
 * Posted by the timer of the build menu bar: after {@code time} ticks a message pointing at the spot
 * {@code target} (a map coordinate) is queued.
 */
public final class BuildEvent extends InputEvent {
	public final int time;
	public final int target;

	public BuildEvent(int time, int target) {
		this.time = time;
		this.target = target;
	}
}
