/*
 * Drives a single-player or tutorial stage frame by frame with made-up pointer, click and key
 * input. Map tiles and the build menu bar's buttons are clicked, and the tests check the tile
 * types, dialogs and screens that follow. The archive, sprites, game object and sounds are loaded
 * once for the class, and each test then starts a new stage through start.
 */
package net.syretra.ui.buttonpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.syretra.audio.export.SoundExporter;
import net.syretra.core.engine.event.EventBus;
import net.syretra.core.engine.event.FrameTracker;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.ui.screen.SimulationFactory;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.core.GameContext;
import net.syretra.game.core.InputDevice;
import net.syretra.game.core.Level;
import net.syretra.game.core.MapTile;
import net.syretra.game.core.assets.Sprites;
import net.syretra.game.core.dialog.Command;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.game.core.tile.TileType;
import net.syretra.game.core.tutorial.TutorialWrapper;
import net.syretra.game.core.world.MapStage;
import net.syretra.game.core.world.StageKind;
import net.syretra.game.core.world.screen.GroundAnalysisScreen;
import net.syretra.game.core.world.screen.MapScreen;
import net.syretra.image.GameConfig;
import net.syretra.ui.options.OptionsDialog;

/**
 * The build menu bar in a 512 x 384 view: the bar starts at (80, 344), its buttons are 48 px apart.
 */
class BuildMenuPanelTest {
	/**
	 * These are bit positions in FrameData.clicks: LEFT sets bit 1 (value 2), RIGHT sets bit 3
	 * (value 8).
	 */
	private static final int LEFT = 1, RIGHT = 3;

	private GameContext game;
	private FrameTracker tracker;

	@BeforeAll
	static void loadArchive() throws Exception {
		// A relative path, resolved against the working folder, so the tests must run from the
		// module folder.
		ResourceArchive archive = ResourceArchive.load(new File("../stubs/data/buildup"));
		Sprites.load(archive);
		// The game object (not started): it sets up the audio, and the options dialog draws in its font
		new net.syretra.game.app.GameContext(new GameConfig("test"), new InputDevice(), archive);
		SoundExporter.loadSounds(archive);
	}

	@BeforeEach
	void startGame() {
		start(StageKind.SINGLEPLAYER);
	}

	private void start(StageKind kind) {
		SettingsStore.instance().showTutorial = kind == StageKind.TUTORIAL;
		game = GameContext.start(new MapStage(kind, 1));
		tracker = EventBus.create();
		tracker.register(game);
		PanelUtil.reset();
		// One idle frame and a draw into a 512 x 384 buffer, the view size the click coordinates
		// below are worked out for.
		frame(0, 0, 0, 0);
		game.draw(new ImageBuffer(512, 384));
	}

	/** One frame as the game loop runs it, then one more that hands over the events posted in it. */
	private void frame(int x, int y, int button, int key) {
		FrameData frame = new FrameData();
		frame.pointer = new Point(x, y);
		// Button 0 means no click; for example LEFT gives 1 << 1 = 2.
		frame.clicks = button == 0 ? 0 : 1 << button;
		frame.key = key;
		for (FrameData next : new FrameData[] { frame, new FrameData() }) {
			tracker.beginFrame();
			game.update(next);
			tracker.endFrame();
		}
	}

	private void clickTile(int x, int y) {
		// Tiles are 16 px apart from a 16 px margin: tile (2, 2) is clicked at (48, 48).
		frame(16 + 16 * x, 16 + 16 * y, LEFT, 0);
	}

	private void clickButton(int index, int button) {
		// The bar starts at x 80, so button 0 is clicked 80 px into it and 20 px down; button 4 is
		// at x 352.
		frame(160 + 48 * index, 364, button, 0);
	}

	private MapTile tile(int x, int y) {
		// Tiles are stored row by row, Level.WIDTH to a row.
		return game.level.tiles[y * Level.WIDTH + x];
	}

	@Test
	void buildButtonBuildsCastleStartsPathPlacesFlagAndOpensBuildings() {
		clickTile(2, 2);
		clickButton(0, LEFT);
		assertSame(tile(2, 2), game.player.tile);
		assertEquals(TileType.BUILDING, tile(2, 2).type());

		// Building next to the castle starts a path; clicking (3,3) and then back at (2,3) lays
		// the path through (3,3).
		clickTile(2, 3);
		clickButton(0, LEFT);
		assertTrue(game.buildController.active);
		clickTile(3, 3);
		clickTile(2, 3);
		assertEquals(TileType.PATH, tile(3, 3).type());

		// The build button on a path tile places a flag there.
		clickTile(3, 3);
		clickButton(0, LEFT);
		assertEquals(TileType.FLAG_DEMOLISH, tile(3, 3).type());

		// On open ground the button opens the building box, and pressing it again closes the box.
		clickTile(3, 6);
		clickButton(0, LEFT);
		assertEquals(DialogType.BOX_BASIC_BLD, game.dialogs().current());
		clickButton(0, LEFT);
		assertNull(game.dialogs().current());
	}

	@Test
	void secondButtonDemolishesFlagAndPathAndAnalysesGround() {
		// Flag and path are set directly, so only the demolish step is tested.
		tile(4, 4).setType(TileType.FLAG_DEMOLISH);
		tile(5, 4).setType(TileType.PATH);
		clickTile(4, 4);
		clickButton(1, RIGHT);
		assertEquals(TileType.EMPTY, tile(4, 4).type());

		clickTile(5, 4);
		clickButton(1, RIGHT);
		assertEquals(TileType.EMPTY, tile(5, 4).type());

		clickTile(2, 2);
		clickButton(0, LEFT);
		clickTile(6, 6);
		clickButton(1, LEFT);
		assertInstanceOf(GroundAnalysisScreen.class, SimulationFactory.current());
		// The analysed spot stays highlighted as the selection.
		assertEquals(game.buildController.index(), game.buildController.highlight);
	}

	@Test
	void mapStatisticsAndSettingsButtonsOpenTheirScreens() {
		clickButton(2, LEFT);
		assertInstanceOf(MapScreen.class, SimulationFactory.current());
		frame(0, 0, 0, KeyEvent.VK_ESCAPE);
		assertNull(SimulationFactory.current());

		clickButton(3, LEFT);
		assertEquals(DialogType.BOX_STAT_SELECT, game.dialogs().current());
		clickButton(3, LEFT);

		clickButton(4, LEFT);
		assertInstanceOf(OptionsDialog.class, SimulationFactory.current());
	}

	@Test
	void hotkeyPressesItsButton() {
		// Key 3 opens the same screen as button index 2.
		frame(0, 0, 0, KeyEvent.VK_3);
		assertInstanceOf(MapScreen.class, SimulationFactory.current());
	}

	@Test
	void timerPostsItsEventAndQueuesTheMessage() {
		// Bar-relative (305, 3); the loop then runs up to 300 * 60 = 18000 idle frames until the
		// first order slot is filled.
		frame(385, 347, LEFT, 0);
		assertTrue(game.player.tile.isOccupied());
		for (int i = 0; i < 300 * 60 && game.player.tile.orders[0] == 0; i++)
			frame(0, 0, 0, 0);
		assertEquals(Command.TIMER.ordinal(), game.player.tile.orders[0]);
	}

	@Test
	void messageButtonShowsTheNextMessageOfTheQueue() {
		// The second value packs x 7 and y 3 << 8, which the check on buildController.index()
		// below reads as tile 3 * WIDTH + 7.
		GameContext.queue(game.player.tile, Command.GOLD_FOUND.ordinal() | 2 << 5, 7 | 3 << 8);
		GameContext.queue(game.player.tile, Command.STOCK_FULL.ordinal(), 0);
		frame(125, 352, LEFT, 0);
		assertInstanceOf(CommandDialog.class, SimulationFactory.current());
		assertEquals(3 * Level.WIDTH + 7, game.buildController.index());
		// Showing a message removes it from the front, so STOCK_FULL moves up to slot 0 and slot 1
		// empties.
		assertEquals(Command.STOCK_FULL.ordinal(), game.player.tile.orders[0]);
		assertEquals(0, game.player.tile.orders[1]);
	}

	@Test
	void messageIconBlinksBeforeTheCastleWithAnotherSpotSelected() {
		GameContext.queue(game.player.tile, Command.STOCK_FULL.ordinal(), 0);
		clickTile(5, 5);
		ImageBuffer screen = new ImageBuffer(512, 384);
		boolean shown = false;
		// the icon (a yellow stand-in) shows at (40, 4) of the bar in 48 of each 64 frames
		for (int i = 0; i < 32 && !shown; i++) {
			frame(0, 0, 0, 0);
			game.draw(screen);
			// Screen pixel (121, 349) lies inside the icon, bar-relative (41, 5); it is hidden for
			// at most 16 frames in a row, so 32 frames are enough to see it.
			shown = screen.pixels[349 * 512 + 121] == 0xFFFFFF00;
		}
		assertTrue(shown);
	}

	@Test
	void tutorialOverlayTakesTheClickOnceItsTaskIsDone() {
		// Replaces the single-player stage started before each test.
		start(StageKind.TUTORIAL);
		clickTile(2, 2);
		clickButton(0, LEFT);
		assertInstanceOf(TutorialWrapper.class, game.panel.getElementAt(new Point(100, 100)));
		clickTile(6, 6);
		assertNull(game.panel.getElementAt(new Point(100, 100)));
		// The click that closed the overlay did not select (6, 6).
		assertSame(tile(2, 2), game.selectedTile);
	}
}
