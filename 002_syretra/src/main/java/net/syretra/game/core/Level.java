// Plain stand-in for the game's missing map: a small map of spots made at start, no economy on it.
package net.syretra.game.core;

import net.syretra.game.core.tile.TileType;
import net.syretra.game.core.world.MapStage;
import net.syretra.game.core.world.World;

/**
 * The stage being played: a small map made at start, water around the edge, mountains on the right, and
 * land between where a castle, a small building or a flag can go.
 */
public final class Level {
	/** Simulation ticks per frame. */
	public static int tickScale = 1;

	public static final int WIDTH = 24;
	public static final int HEIGHT = 14;

	public final MapTile[] tiles = new MapTile[WIDTH * HEIGHT];
	public final World world;

	public Level(MapStage stage) {
		for (int y = 0; y < HEIGHT; y++)
			for (int x = 0; x < WIDTH; x++) {
				GroundType ground;
				if (x == 0 || y == 0 || x == WIDTH - 1 || y == HEIGHT - 1)
					ground = GroundType.NONE;
				else if (x >= WIDTH - 6)
					ground = GroundType.MINE;
				else if ((x + y) % 5 == 0)
					ground = GroundType.FLAG;
				else
					ground = (x + y) % 2 == 0 ? GroundType.CASTLE : GroundType.SMALL;
				int index = y * WIDTH + x;
				tiles[index] = new MapTile(index, ground == GroundType.NONE ? TileType.NONE : TileType.EMPTY, ground);
			}
		world = new World(tiles, stage);
	}
}
