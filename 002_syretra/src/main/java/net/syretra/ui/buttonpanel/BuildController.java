package net.syretra.ui.buttonpanel;

import net.syretra.game.core.GameContext;
import net.syretra.game.core.GroundType;
import net.syretra.game.core.Level;
import net.syretra.game.core.MapTile;
import net.syretra.game.core.tile.TileType;
import net.syretra.game.core.world.screen.MapScreen;

/**
 * The build tools on the map view: the selected spot, the path being built from a flag, the layer shown
 * over the map and the highlighted spot.
 */
public final class BuildController {
	/** A path is being built. */
	public boolean active;
	public ViewportLayer layer = ViewportLayer.VIEWPORT_LAYER_NONE;
	public int highlight = -1;
	private int index;

	public void start(ViewportLayer layer) {
		active = true;
		this.layer = layer;
	}

	/** Starts the path at the selected flag. */
	public void open() {
		select(index);
	}

	public void cancel() {
		active = false;
		layer = ViewportLayer.VIEWPORT_LAYER_NONE;
	}

	public int index() {
		return index;
	}

	public void select(int index) {
		this.index = index;
		GameContext.current().selectedTile = GameContext.current().level.tiles[index];
	}

	/** Shows or hides the layer over the map. */
	public void previewLayer(ViewportLayer layer) {
		this.layer = this.layer == layer ? ViewportLayer.VIEWPORT_LAYER_NONE : layer;
	}

	public void previewMap() {
		GameContext context = GameContext.current();
		context.dialogs().open(new MapScreen(context.level.world, context.selectedTile, context.level.tiles[0]));
	}

	/**
	 * A click on the map at the index: while a path is built, an empty spot becomes path and a flag ends
	 * the path; otherwise the spot is selected.
	 */
	public void click(int index) {
		MapTile tile = GameContext.current().level.tiles[index];
		if (active) {
			if (tile.type() == TileType.EMPTY)
				tile.setType(TileType.PATH);
			else if (tile.type() == TileType.FLAG_DEMOLISH || tile.type() == TileType.FLAG_NO_DEMOLISH)
				cancel();
			else
				return;
		}
		select(index);
	}

	/** Places a flag on the selected spot. */
	public static void placeFlag(boolean connect) {
		GameContext.current().selectedTile.setType(TileType.FLAG_DEMOLISH);
	}

	/**
	 * Builds the castle on the selected spot with its flag below it. It becomes the player's tile; no
	 * other castle can be built then.
	 */
	public static void startCastle() {
		GameContext context = GameContext.current();
		MapTile castle = context.selectedTile;
		castle.setType(TileType.BUILDING);
		context.player.tile = castle;
		MapTile[] tiles = context.level.tiles;
		if (castle.index() + Level.WIDTH < tiles.length)
			tiles[castle.index() + Level.WIDTH].setType(TileType.FLAG_NO_DEMOLISH);
		for (MapTile tile : tiles)
			if (tile.groundType() == GroundType.CASTLE)
				tile.setGround(GroundType.LARGE);
	}

	public static int selectedIndex() {
		return GameContext.current().buildController.index();
	}

	public static void highlightGround(int index) {
		GameContext.current().buildController.highlight = index;
	}
}
