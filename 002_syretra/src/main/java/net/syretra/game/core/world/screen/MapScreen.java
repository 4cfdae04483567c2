package net.syretra.game.core.world.screen;

import net.syretra.game.core.MapTile;
import net.syretra.game.core.dialog.DialogScreen;
import net.syretra.game.core.world.World;

/**
 * The overview map of the world around the selected spot.
 */
public final class MapScreen extends DialogScreen {
	public MapScreen(World world, MapTile selected, MapTile origin) {
		super("Map (" + world.mapTiles.length + " spots)");
	}
}
