package net.syretra.game.core;

import java.awt.Point;

import net.syretra.core.engine.event.InputListener;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.input.InputFactory;
import net.syretra.engine.base.ui.screen.SimulationFactory;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.game.core.assets.Atlas;
import net.syretra.game.core.dialog.Command;
import net.syretra.game.core.dialog.DialogManager;
import net.syretra.game.core.event.BuildEvent;
import net.syretra.game.core.event.ClickEvent;
import net.syretra.game.core.event.DemolishPathEvent;
import net.syretra.game.core.tile.TileType;
import net.syretra.game.core.world.MapStage;
import net.syretra.network.packet.InputEvent;
import net.syretra.ui.buttonpanel.BuildController;
import net.syretra.ui.buttonpanel.BuildMenuPanel;
import net.syretra.ui.buttonpanel.Player;
import net.syretra.ui.buttonpanel.ViewportLayer;

/**
 * The game being played: its map, the player, the build tools, the dialogs and the build menu bar. Each
 * frame it passes the input to the open dialog, the map and the bar and runs the timer; it carries out
 * the events they post when the event bus hands them over. Then it draws the map, the bar and the dialog.
 */
public final class GameContext implements InputListener {
	/** Frames a second, as the game loop runs. */
	private static final int FRAME_RATE = 60;
	private static final int CELL = 16;

	private static GameContext current;

	public final BuildController buildController = new BuildController();
	public final Player player = new Player();
	public final Level level;
	public final BuildMenuPanel panel;
	public MapTile selectedTile;
	private final DialogManager dialogs = new DialogManager();
	private final InputDevice input = (InputDevice) InputFactory.current();

	private GameContext(MapStage stage) {
		level = new Level(stage);
		// The messages are the player's: every spot shares its queue, so the bar's icon, which reads
		// the selected spot, and the message button, which reads the player's tile, see the same.
		for (MapTile tile : level.tiles) {
			tile.orders = player.tile.orders;
			tile.orderArgs = player.tile.orderArgs;
		}
		selectedTile = level.tiles[0];
		panel = new BuildMenuPanel(true);
	}

	public static GameContext current() {
		return current;
	}

	/** Starts a stage: a new map, player and bar, with no dialog open. */
	public static GameContext start(MapStage stage) {
		GameHolder.init(Level.WIDTH);
		SimulationFactory.show(null);
		current = new GameContext(stage);
		return current;
	}

	public DialogManager dialogs() {
		return dialogs;
	}

	/** Turns seconds into frames. */
	public int scaleTime(int seconds) {
		return seconds * FRAME_RATE;
	}

	public void update(FrameData frame) {
		input.read(frame);
		Point point = frame == null ? null : frame.position();
		boolean onBar = point != null && panel.getElementAt(point) != null;
		if (SimulationFactory.current() != null) {
			if (!(onBar && frame.clicks != 0))
				dialogs.update(frame);
		} else if (point != null && !onBar && input.leftButton.isDown()) {
			int index = (point.y - Atlas.topBorder.height) / CELL * Level.WIDTH + (point.x - Atlas.leftBorder.width) / CELL;
			if ((point.x - Atlas.leftBorder.width) / CELL < Level.WIDTH && index < level.tiles.length)
				buildController.click(index);
		}
		panel.update(frame);
		MapTile tile = player.tile;
		if (tile.timer > 0 && (tile.timer -= Level.tickScale) <= 0) {
			tile.timer = 0;
			queue(tile, Command.TIMER.ordinal(), tile.timerTarget);
		}
	}

	@Override
	public void handleInput(int playerId, InputEvent event) {
		if (event instanceof ClickEvent)
			panel.consumeOrder(player.tile, true);
		else if (event instanceof BuildEvent) {
			player.tile.timer = ((BuildEvent) event).time;
			player.tile.timerTarget = ((BuildEvent) event).target;
		} else if (event instanceof DemolishPathEvent)
			level.tiles[((DemolishPathEvent) event).index].setType(TileType.EMPTY);
	}

	/** Adds a message to the end of a tile's queue; a full queue drops it. */
	public static void queue(MapTile tile, int order, int argument) {
		for (int i = 0; i < tile.orders.length; i++)
			if (tile.orders[i] == 0) {
				tile.orders[i] = order;
				tile.orderArgs[i] = argument;
				return;
			}
	}

	public void draw(ImageBuffer buffer) {
		for (MapTile tile : level.tiles) {
			int x = Atlas.leftBorder.width + tile.index() % Level.WIDTH * CELL;
			int y = Atlas.topBorder.height + tile.index() / Level.WIDTH * CELL;
			buffer.fillRect(x, y, CELL, CELL, color(tile));
			if (buildController.layer == ViewportLayer.VIEWPORT_LAYER_BUILDS && tile.type() == TileType.EMPTY && tile.groundType() != GroundType.NONE) {
				int size = 2 + 2 * tile.groundType().ordinal();
				buffer.fillRect(x + (CELL - size) / 2, y + (CELL - size) / 2, size, size, 0xFFFFFFFF);
			}
			if (tile == selectedTile)
				buffer.drawBorder(x, y, CELL, CELL, 0xFFFFFFFF, 1);
			else if (tile.index() == buildController.highlight)
				buffer.drawBorder(x, y, CELL, CELL, 0xFFFFFF00, 1);
		}
		panel.draw(buffer);
		dialogs.draw(buffer);
	}

	private static int color(MapTile tile) {
		switch (tile.type()) {
			case NONE:
				return 0xFF2050A0;
			case BUILDING:
				return 0xFF703010;
			case PATH:
				return 0xFFC0A070;
			case FLAG_DEMOLISH:
			case FLAG_NO_DEMOLISH:
				return 0xFFD02020;
			default:
				switch (tile.groundType()) {
					case MINE:
						return 0xFF807060;
					case FLAG:
						return 0xFF60A040;
					case SMALL:
						return 0xFF408838;
					default:
						return 0xFF287028;
				}
		}
	}
}
