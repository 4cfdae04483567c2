package net.syretra.game.core;

import net.syretra.game.core.tile.TileType;

/**
 * One spot of the map: what it holds, what can be built on it, and the player's message queue, which
 * every spot and the player's tile (the castle) share: {@code orders} holds the queued commands (0 ends
 * the queue) and {@code orderArgs} the map coordinate each one points at. The player's tile's timer
 * counts the ticks until the message set with the bar's timer is queued.
 */
public final class MapTile {
	public int[] orders = new int[64];
	public int[] orderArgs = new int[64];

	TileType type;
	GroundType ground;
	private final int index;
	int timer;
	int timerTarget;

	public MapTile(int index, TileType type, GroundType ground) {
		this.index = index;
		this.type = type;
		this.ground = ground;
	}

	public TileType type() {
		return type;
	}

	public void setType(TileType type) {
		this.type = type;
	}

	public int index() {
		return index;
	}

	public GroundType groundType() {
		return ground;
	}

	public void setGround(GroundType ground) {
		this.ground = ground;
	}

	/** A timer is running on this tile. */
	public boolean isOccupied() {
		return timer > 0;
	}

	/** Nothing is built on this tile. */
	public boolean isClear() {
		return type != TileType.BUILDING;
	}
}
