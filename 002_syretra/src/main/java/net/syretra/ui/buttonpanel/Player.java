package net.syretra.ui.buttonpanel;

import net.syretra.game.core.GroundType;
import net.syretra.game.core.MapTile;
import net.syretra.game.core.tile.TileType;

/**
 * The player at this computer. Its tile is its castle, off the map until the castle is built; it holds
 * the player's messages.
 */
public final class Player {
	public MapTile tile = new MapTile(-1, TileType.NONE, GroundType.NONE);
}
