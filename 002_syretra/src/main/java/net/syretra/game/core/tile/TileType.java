package net.syretra.game.core.tile;

/**
 * What the selected spot of the map holds, as far as the build menu bar cares.
 */
public enum TileType {
	NONE,
	FLAG_NO_DEMOLISH,
	FLAG_DEMOLISH,
	BUILDING,
	EMPTY,
	EMPTY_WITH_PATH,
	PATH,
	EMPTY_WITH_FLAG
}
