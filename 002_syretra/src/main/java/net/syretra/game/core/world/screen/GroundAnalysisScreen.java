// Plain stand-in for the game's missing ground analysis screen: a box titled with the spot's ground.
package net.syretra.game.core.world.screen;

import net.syretra.game.core.MapTile;
import net.syretra.game.core.dialog.DialogScreen;
import net.syretra.i18n.Messages;

/**
 * The ground analysis of the spot at the given index: what can be built there.
 */
public final class GroundAnalysisScreen extends DialogScreen {
	public GroundAnalysisScreen(MapTile[] mapTiles, MapTile selected, int index) {
		super(Messages.getMessage("dialog.groundanalysis",
				Messages.getMessage("ground." + mapTiles[index].groundType().name().toLowerCase())));
	}
}
