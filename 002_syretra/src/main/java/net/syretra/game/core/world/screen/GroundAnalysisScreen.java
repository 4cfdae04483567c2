package net.syretra.game.core.world.screen;

import net.syretra.game.core.MapTile;
import net.syretra.game.core.dialog.DialogScreen;

/**
 * The ground analysis of the spot at the given index: what can be built there.
 */
public final class GroundAnalysisScreen extends DialogScreen {
	public GroundAnalysisScreen(MapTile[] mapTiles, MapTile selected, int index) {
		super("Ground analysis: " + mapTiles[index].groundType());
	}
}
