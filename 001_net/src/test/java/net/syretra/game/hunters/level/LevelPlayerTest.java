/*
 * Plays LevelPlayer on made-up 40×22 cell maps with the HUNTER character. The static setup injects
 * input handlers, user flags and sprites by reflection, in place of a full game start. play()
 * builds four identical walled stages and starts the level, and hold() sets the left and right
 * keys and runs a number of updates. The tests cover step pacing, gold and extra lives, dying,
 * winning four stages (which writes a bit to hunters.gs) and game over with retry.
 */
package net.syretra.game.hunters.level;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garvitix.util.GameSystems;
import net.syretra.core.GameLoop;
import net.syretra.display.raster.PixelBuffer;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.cellmap.store.CellMapImage;
import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.input.KeyBindings;
import net.syretra.game.hunters.resources.ResourceData;

/** Plays HUNTER stages through the game's loop object (opens a window: run under xvfb-run -a). */
class LevelPlayerTest {
	/**
	 * The file to which winning writes the character flags; it is read back after the four-stage
	 * test.
	 */
	private static final File FLAGS = new File("hunters.gs");
	private static final int PLAYER = 1, HUNTER = 3;
	private static boolean hadFlags;
	private static KeyBindings input = new KeyBindings(false);
	private LevelPlayer level;
	private PlayerStats stats;

	@BeforeAll
	static void game() throws Exception {
		// Only a flags file that the tests themselves created is deleted afterwards.
		hadFlags = FLAGS.exists();
		HuntersGame game = new HuntersGame();
		// what HuntersGame.initialize sets up, without its window and data
		set(GameLoop.class, game, "inputHandlers", new KeyBindings[] { input, new KeyBindings(false) });
		set(HuntersGame.class, null, "userFlags", new byte[2]);
		ResourceData sprites = new ResourceData();
		// Both frame arrays share one 48×48 buffer, which is enough for the winning and dying
		// states to run.
		sprites.winningFrames = sprites.dyingFrames = new PixelBuffer[] { new PixelBuffer(48, 48) };
		GameSystems.characterSprites = new HashMap<>();
		GameSystems.characterSprites.put(CharacterAssets.HUNTER, sprites);
		HuntersGame.currentLevel = CharacterAssets.HUNTER;
	}

	@AfterAll
	static void flags() {
		if (!hadFlags) {
			FLAGS.delete();
		}
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Starts four walled stages holding the given cells (x, y, code triples). */
	private void play(int... cells) {
		HuntersGame.tiles = new CellMapImage[4];
		for (int r = 0; r < 4; r++) {
			byte[] data = new byte[880];
			for (int i = 0; i < data.length; i++) {
				// 880 = 40 × 22 cells: the first and last rows and the first and last columns
				// become WALL, and the rest is empty.
				data[i] = (byte) (i < 40 || i >= 840 || i % 40 == 0 || i % 40 == 39 ? LevelPlayer.WALL : 0);
			}
			for (int i = 0; i < cells.length; i += 3) {
				// A cell (x, y) sits at y * 40 + x; for example (30, 20) gives 830. A later triple
				// overwrites an earlier one at the same cell.
				data[cells[i + 1] * 40 + cells[i]] = (byte) cells[i + 2];
			}
			HuntersGame.tiles[r] = new CellMapImage();
			HuntersGame.tiles[r].setData(data);
		}
		stats = new PlayerStats();
		level = new LevelPlayer();
		level.start(stats);
	}

	/**
	 * The new key states take effect through updateAll and stay held for every one of the ticks.
	 */
	private void hold(boolean left, boolean right, int ticks) {
		input.left.setNext(left);
		input.right.setNext(right);
		input.updateAll();
		for (int i = 0; i < ticks; i++) {
			level.update();
		}
	}

	@Test
	void stepsAtItsPaceAndNotIntoWalls() {
		// The gold at (30, 20) is only a far-off cell in the map; the player starts at (1, 1)
		// beside the left wall.
		play(1, 1, PLAYER, 30, 20, LevelPlayer.GOLD);
		// Moving left from (1, 1) would enter the wall at x = 0, so no step is counted.
		hold(true, false, 1);
		assertEquals(0, level.stepCount);
		hold(false, true, 1);
		assertEquals(1, level.stepCount);
		// After a step, seven more held ticks give no step and the eighth does, so the pace is one
		// step per eight updates.
		hold(false, true, 7);
		assertEquals(1, level.stepCount);
		hold(false, true, 1);
		assertEquals(2, level.stepCount);
	}

	@Test
	void goldAddsTheStageRewardAndEvery5000AnExtraLife() {
		// Gold at (2, 1) and (3, 1) lies in two consecutive steps to the right.
		play(1, 1, PLAYER, 2, 1, LevelPlayer.GOLD, 3, 1, LevelPlayer.GOLD, 30, 20, LevelPlayer.GOLD);
		hold(false, true, 1);
		assertEquals(100, stats.gold);
		// 4950 plus the 100 reward gives 5050, which crosses 5000 and adds a sixth life to the
		// starting five.
		stats.gold = 4950;
		hold(false, true, 8);
		assertEquals(5050, stats.gold);
		assertEquals(6, stats.lives);
		assertEquals(PlayerState.PAUSED, level.state);
	}

	@Test
	void meetingAHunterCostsALifeAndTheStageBeginsAgain() {
		play(1, 1, PLAYER, 2, 1, HUNTER, 30, 20, LevelPlayer.GOLD);
		hold(false, true, 1);
		// Lives start at five, so one hunter leaves four.
		assertEquals(4, stats.lives);
		assertEquals(PlayerState.DYING, level.state);
		// finish() after DYING starts the same stage again, from an ACTIVE state with the step
		// count reset.
		level.finish();
		assertEquals(PlayerState.ACTIVE, level.state);
		assertEquals(0, level.stepCount);
	}

	@Test
	void theExitOpensWithTheGoldGoneAndFourStagesWinTheCharacter() throws Exception {
		// The player starts between the gold at (1, 1) and the exit at (3, 1), so the exit is
		// tried while gold remains.
		play(2, 1, PLAYER, 3, 1, LevelPlayer.EXIT, 1, 1, LevelPlayer.GOLD);
		for (int stage = 0; stage < 4; stage++) {
			hold(false, true, 1);
			// A step count of 0 shows that the closed exit blocked the move.
			assertEquals(0, level.stepCount);
			// Nine ticks left give time to take the gold at (1, 1); seventeen ticks right give
			// time to walk back onto the now open exit.
			hold(true, false, 9);
			hold(false, true, 17);
			assertEquals(PlayerState.WINNING, level.state);
			level.finish();
		}
		// The saved flags are decoded first; the first byte must hold just the bit 1 << rank of
		// HUNTER.
		byte[] flags = GameSystems.decode(Files.readAllBytes(FLAGS.toPath()));
		assertEquals(1 << CharacterAssets.HUNTER.getRank(), flags[0] & 0xFF);
	}

	@Test
	void theLastLifeEndsTheGameAndRetryStartsAfresh() {
		play(1, 1, PLAYER, 2, 1, HUNTER, 30, 20, LevelPlayer.GOLD);
		stats.lives = 1;
		stats.gold = 700;
		// With one life left, the hunter's hit gives GAME_OVER instead of DYING.
		hold(false, true, 1);
		assertEquals(PlayerState.GAME_OVER, level.state);
		// retry() restores five lives and zero gold and makes the level ACTIVE again.
		level.retry();
		assertEquals(5, stats.lives);
		assertEquals(0, stats.gold);
		assertEquals(PlayerState.ACTIVE, level.state);
	}
}
