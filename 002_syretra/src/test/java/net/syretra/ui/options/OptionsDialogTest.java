package net.syretra.ui.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.app.launcher.GameLauncherTest;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.game.app.display.VideoMode;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.app.settings.SettingsValues;

/**
 * Clicks the options dialog as the player does: each page changes and saves its settings through its
 * own widgets, and only the selected tab's page takes clicks.
 */
class OptionsDialogTest {
	private final SettingsValues settings = SettingsStore.instance();
	private final ImageBuffer screen = new ImageBuffer(640, 480);
	private OptionsDialog dialog;

	@BeforeAll
	static void startGame() throws Exception {
		// The pages draw in the game's font.
		GameLauncherTest.startedGame();
	}

	@BeforeEach
	void openDialog(@TempDir Path dir) {
		SettingsStore.file = dir.resolve("settings.properties").toFile();
		dialog = new OptionsDialog();
		dialog.draw(screen);
	}

	/** Clicks at (x, y) in the dialog, then draws it as the next frame does. */
	private void click(int x, int y) {
		FrameData frame = new FrameData();
		frame.pointer = new Point(dialog.bounds.x + x, dialog.bounds.y + y);
		frame.clicks = 1 << 1;
		dialog.update(frame);
		dialog.draw(screen);
	}

	/** Clicks the button of the given row in the tab column (0 = Game, 3 = Controls, 4 = Defaults). */
	private void tab(int row) {
		click(dialog.bounds.width - 60, 40 + 32 * row);
	}

	private static Properties saved() throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(SettingsStore.file)) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	void gamePageFlipsAndSavesAToggle() throws IOException {
		boolean before = settings.winConditions;
		click(30, 34);
		assertEquals(!before, settings.winConditions);
		assertEquals(String.valueOf(!before), saved().getProperty("winConditions"));
	}

	@Test
	void graphicsPageSwitchesAndSavesTheVideoMode() throws IOException {
		VideoMode before = settings.videoMode;
		tab(1);
		click(30, 34);
		VideoMode after = before == VideoMode.VGA ? VideoMode.SVGA : VideoMode.VGA;
		assertEquals(after, settings.videoMode);
		assertEquals(after.name(), saved().getProperty("videoMode"));
	}

	@Test
	void audioPageSavesSoundToggleAndMainVolume() throws IOException {
		boolean before = settings.soundEnabled;
		tab(2);
		click(30, 44);
		assertEquals(!before, settings.soundEnabled);
		// The main volume slider is 100 px wide from x 48, its track at y 122.
		click(98, 124);
		assertEquals(0.5f, settings.mainVolume);
		Properties saved = saved();
		assertEquals(String.valueOf(!before), saved.getProperty("soundEnabled"));
		assertEquals("0.5", saved.getProperty("mainVolume"));
	}

	@Test
	void audioSlidersMovedUpFromZeroTurnTheirSoundOnAndSaveIt() throws IOException {
		tab(2);
		// The sound and music sliders are 100 px wide from x 48, their tracks at y 42 and 82.
		for (int y : new int[] { 44, 84 }) {
			click(48, y);
			click(98, y);
		}
		assertTrue(settings.soundEnabled);
		assertTrue(settings.musicEnabled);
		Properties saved = saved();
		assertEquals("true", saved.getProperty("soundEnabled"));
		assertEquals("true", saved.getProperty("musicEnabled"));
		assertEquals("0.5", saved.getProperty("musicVolume"));
	}

	@Test
	void audioDefaultsFromVolumesOfZeroSaveSoundAndMusicOn() throws IOException {
		tab(2);
		// The sound, music and main volume sliders start at x 48, their tracks at y 42, 82 and 122.
		for (int y : new int[] { 44, 84, 124 }) {
			click(48, y);
		}
		tab(4);
		Properties saved = saved();
		assertEquals("true", saved.getProperty("soundEnabled"));
		assertEquals("true", saved.getProperty("musicEnabled"));
		assertEquals("0.8", saved.getProperty("soundVolume"));
		assertEquals("0.8", saved.getProperty("musicVolume"));
		assertEquals("0.4", saved.getProperty("mainVolume"));
	}

	@Test
	void controlsPageFlipsAndSavesAToggle() throws IOException {
		boolean before = settings.specialClickAdditional;
		tab(3);
		click(30, 34);
		assertEquals(!before, settings.specialClickAdditional);
		assertEquals(String.valueOf(!before), saved().getProperty("specialClickAdditional"));
	}

	@Test
	void onlyTheSelectedPageTakesClicksAndEscCloses() {
		boolean winConditions = settings.winConditions;
		VideoMode videoMode = settings.videoMode;
		tab(1);
		click(30, 34);
		assertEquals(winConditions, settings.winConditions);
		tab(0);
		click(30, 34);
		assertEquals(!winConditions, settings.winConditions);
		assertTrue(videoMode != settings.videoMode);

		FrameData esc = new FrameData();
		esc.key = KeyEvent.VK_ESCAPE;
		dialog.update(esc);
		assertTrue(dialog.isDone());
	}
}
