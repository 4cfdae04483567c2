package net.syretra.game.core.world.screen;

import net.syretra.game.core.Level;
import net.syretra.game.core.MapTile;
import net.syretra.game.core.tile.TileType;

/**
 * Demolishes the flag on a spot: the spot is empty again.
 */
public final class DemolishAction {
	private DemolishAction() {
	}

	public static void execute(Level level, MapTile entry, MapTile tile) {
		entry.setType(TileType.EMPTY);
	}
}
