/*
 * Checks the order of IntroScreen's pages by drawing its content and comparing the pixels with
 * reference drawings of the three text pages made by TextScene. Any other picture counts as the
 * animation. Each onPointer(null) call is one tick of the screen.
 */
package net.syretra.game.hunters.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.config.Config;
import net.syretra.game.hunters.config.ConfigManager;
import net.syretra.game.hunters.intro.PageType;
import net.syretra.game.hunters.intro.Progress;
import net.syretra.game.hunters.intro.TextScene;
import net.syretra.game.hunters.resources.ResourceLoader;

/** The intro's pages, one tick per pointer pass as the screen stack gives it (run under xvfb-run -a). */
class IntroScreenTest {
	/**
	 * Reference pictures, one per text page, filled once before the tests.
	 */
	private static final Map<PageType, ImageBuffer> TEXT_PAGES = new EnumMap<>(PageType.class);

	@BeforeAll
	static void game() {
		Config config = new Config();
		config.setDataPath(new File("../../stubs/data/hunters"));
		ConfigManager.setConfig(config);
		new HuntersGame();
		ResourceLoader.load();
		// Each reference is drawn by a fresh TextScene into a 320×200 buffer, the same size used
		// for the screen.
		for (PageType type : new PageType[] { PageType.TEXT1, PageType.TEXT2, PageType.TEXT3 }) {
			TextScene scene = new TextScene(new Progress());
			scene.setPage(type);
			ImageBuffer page = new ImageBuffer(320, 200);
			scene.render(page);
			TEXT_PAGES.put(type, page);
		}
	}

	/** The text page whose picture the intro shows, else the animation. */
	private static PageType page(IntroScreen intro) {
		ImageBuffer shown = new ImageBuffer(320, 200);
		intro.paintContent(shown);
		for (Map.Entry<PageType, ImageBuffer> text : TEXT_PAGES.entrySet()) {
			// Only exact pixel equality matches, so a text page drawn differently in any pixel
			// reads as the animation.
			if (Arrays.equals(text.getValue().pixels, shown.pixels)) {
				return text.getKey();
			}
		}
		return PageType.ANIMATION;
	}

	@Test
	void thePagesFollowInTurnAndComeRound() {
		IntroScreen intro = new IntroScreen();
		List<PageType> pages = new ArrayList<>(List.of(page(intro)));
		// 6000 ticks, sampled every 20th, record a page only when it changes; the closing
		// ANIMATION shows the cycle wraps around, and a page shown for less than 20 ticks could be
		// missed.
		for (int tick = 1; tick <= 6000; tick++) {
			intro.onPointer(null);
			if (tick % 20 == 0 && page(intro) != pages.get(pages.size() - 1)) {
				pages.add(page(intro));
			}
		}
		assertEquals(List.of(PageType.ANIMATION, PageType.TEXT1, PageType.TEXT2, PageType.TEXT3, PageType.ANIMATION),
			pages);
	}

	@Test
	void aKeySkipsToTheNextPageAndEscapeLeavesForTheStageSelection() {
		IntroScreen intro = new IntroScreen();
		// Each key release is followed by one tick so the screen acts on it: Space skips the
		// animation to TEXT1, and another key skips on to TEXT2.
		intro.onKeyUp(KeyEvent.VK_SPACE);
		intro.onPointer(null);
		assertEquals(PageType.TEXT1, page(intro));
		intro.onKeyUp(KeyEvent.VK_A);
		intro.onPointer(null);
		assertEquals(PageType.TEXT2, page(intro));
		// Escape puts a TitleScreen on top of the screen stack, where peekScreen finds it.
		intro.onKeyUp(KeyEvent.VK_ESCAPE);
		intro.onPointer(null);
		assertTrue(GameSystems.peekScreen() instanceof TitleScreen);
	}
}
