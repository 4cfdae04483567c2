package net.syretra.game.core;

import net.syretra.game.core.tile.TileIndex;

/**
 * What stays the same for the whole game: the coordinate mapping of the map.
 */
public final class GameHolder {
	private static GameHolder instance;

	public final TileIndex tileIndex;

	private GameHolder(int mapWidth) {
		tileIndex = new TileIndex(mapWidth);
	}

	public static GameHolder get() {
		return instance;
	}

	static void init(int mapWidth) {
		instance = new GameHolder(mapWidth);
	}
}
