package net.syretra.game.hunters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.garvitix.util.GameSystems;
import net.syretra.game.hunters.cellmap.store.CellMapRegistry;
import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.config.Config;
import net.syretra.game.hunters.config.ConfigManager;
import net.syretra.game.hunters.input.KeyBindings;
import net.syretra.game.hunters.screen.BorderPanel;
import net.syretra.game.hunters.screen.TitleScreen;
import net.syretra.input.Button;

/**
 * One session of the game on the stand-in data, its loop running, keys sent to its window (run under
 * xvfb-run -a). The tests follow each other.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HuntersSessionTest {
	private static final File FLAGS = new File("hunters.gs");
	private static boolean hadFlags;
	private static JFrame window;
	private static Component canvas;
	private static KeyBindings keys;

	@BeforeAll
	static void start() throws Exception {
		hadFlags = FLAGS.exists();
		Config config = new Config();
		config.setDataPath(new File("../../stubs/data/hunters"));
		ConfigManager.setConfig(config);
		new HuntersGame().start();
		await(() -> (window = (JFrame) Arrays.stream(Frame.getFrames())
			.filter(f -> "Hunters Remake Project".equals(f.getTitle()) && f.isShowing()).findFirst().orElse(null)) != null);
		canvas = window.getContentPane().getComponent(0);
		keys = (KeyBindings) GameSystems.getButtonContainer();
	}

	@AfterAll
	static void flags() {
		if (!hadFlags) {
			FLAGS.delete();
		}
	}

	/**
	 * Polls often, so that a key is let go soon after the game has read it: the stage selection
	 * repeats a key held for 11 ticks.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(5);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Presses a key and holds it until the game shows it has read it (or 200 ms when nothing would
	 * show), then lets it go until the game has seen it go up.
	 */
	private static void key(int code, int modifiers, BooleanSupplier read) throws InterruptedException {
		// as after a click on the window: the game reads keys only while it is active
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED));
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
			KeyEvent.CHAR_UNDEFINED));
		if (read == null) {
			Thread.sleep(200);
		} else {
			await(read);
		}
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, code,
			KeyEvent.CHAR_UNDEFINED));
		await(() -> keys.getAllButtons().stream().noneMatch(Button::isPressed));
	}

	@Test
	@Order(1)
	void escapeLeavesTheIntroForTheStageSelection() throws InterruptedException {
		key(KeyEvent.VK_ESCAPE, 0, () -> true);
		await(() -> GameSystems.peekScreen() instanceof TitleScreen);
	}

	@Test
	@Order(2)
	void theExitQuestionClosesOnNAndOnEscape() throws InterruptedException {
		key(KeyEvent.VK_ESCAPE, 0, () -> GameSystems.hasFocusItems());
		key(KeyEvent.VK_N, 0, () -> !GameSystems.hasFocusItems());
		key(KeyEvent.VK_Q, 0, () -> GameSystems.hasFocusItems());
		key(KeyEvent.VK_ESCAPE, 0, () -> !GameSystems.hasFocusItems());
		assertTrue(GameSystems.peekScreen() instanceof TitleScreen);
	}

	@Test
	@Order(3)
	void sTurnsTheSoundOffAndOn() throws InterruptedException {
		key(KeyEvent.VK_S, 0, () -> HuntersGame.musicFlag == 0);
		key(KeyEvent.VK_S, 0, () -> HuntersGame.musicFlag == 255);
	}

	@Test
	@Order(4)
	void leftAndRightChooseTheStageAndEnterPlaysIt() throws InterruptedException {
		// from the first stage left goes round to the last
		key(KeyEvent.VK_LEFT, 0, keys.menuPrev::isPressed);
		key(KeyEvent.VK_RIGHT, 0, keys.menuNext::isPressed);
		key(KeyEvent.VK_RIGHT, 0, keys.menuNext::isPressed);
		key(KeyEvent.VK_ENTER, 0, () -> !GameSystems.hasScreens());
		assertEquals(CharacterAssets.COOK, HuntersGame.currentLevel);
		assertSame(CellMapRegistry.framesByGroup.get(CharacterAssets.COOK), HuntersGame.tiles);
	}

	@Test
	@Order(5)
	void altRightChangesTheCharacterOnceAllAreWon() throws InterruptedException {
		key(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK, null);
		assertEquals(CharacterAssets.COOK, HuntersGame.currentLevel);
		for (CharacterAssets character : CharacterAssets.values()) {
			HuntersGame.setFlag(character.getRank());
		}
		// the bonus character after COOK has no data and is skipped
		key(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK, () -> HuntersGame.currentLevel == CharacterAssets.COWBOY);
	}

	@Test
	@Order(6)
	void qInTheGameAsksAndYReturnsToTheStageSelectionWhereF12ShowsTheBorderPanel() throws InterruptedException {
		key(KeyEvent.VK_Q, 0, () -> GameSystems.hasFocusItems());
		key(KeyEvent.VK_Y, 0, () -> GameSystems.peekScreen() instanceof TitleScreen);
		key(KeyEvent.VK_F12, 0, () -> GameSystems.peekScreen() instanceof BorderPanel);
	}
}
