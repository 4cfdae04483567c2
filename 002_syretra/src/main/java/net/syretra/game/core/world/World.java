package net.syretra.game.core.world;

import net.syretra.game.core.MapTile;

/**
 * The map of the stage being played.
 */
public final class World {
	public final MapTile[] mapTiles;
	public final MapStage stage;

	public World(MapTile[] mapTiles, MapStage stage) {
		this.mapTiles = mapTiles;
		this.stage = stage;
	}
}
