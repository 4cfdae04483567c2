// Plain stand-in for the game's missing map screen: a box with its title.
package net.syretra.game.core.world.screen;

import net.syretra.game.core.MapTile;
import net.syretra.game.core.dialog.DialogScreen;
import net.syretra.game.core.world.World;
import net.syretra.i18n.Messages;

/**
 * The overview map of the world around the selected spot.
 */
public final class MapScreen extends DialogScreen {
	public MapScreen(World world, MapTile selected, MapTile origin) {
		super(Messages.getMessage("dialog.map", world.mapTiles.length));
	}
}
