package net.syretra.game.core.event;

import net.syretra.network.packet.InputEvent;

/**
 * Demolishes the path on the given map index.
 */
public final class DemolishPathEvent extends InputEvent {
	public final int index;

	public DemolishPathEvent(int index) {
		this.index = index;
	}
}
