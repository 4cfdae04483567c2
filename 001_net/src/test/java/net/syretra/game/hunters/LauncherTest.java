/*
 * Starts the game through Launcher twice: once in the build folder with no data, where the error
 * dialog must open and no config be written, and once as a separate JVM in a temporary folder
 * holding a copy of the data, driven by a Robot until Y ends it. The checks poll the screen, the
 * windows or the files rather than wait a fixed time.
 */
package net.syretra.game.hunters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.errordialog.ErrorDialog;

/** The start through Launcher: the data search, the config and the error dialog (run under xvfb-run -a). */
class LauncherTest {

	/**
	 * Walks the component tree depth first and collects every component of the type, at any depth.
	 */
	private static <T> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	private static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
		// Polls every 50 ms, at most seconds * 20 times, and returns the final check instead of
		// failing.
		for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	@Test
	void withoutDataTheErrorDialogOpensAndNoConfigIsWritten() {
		// the working folder (the build folder, see the pom) holds no data files and no data folder
		Launcher.launch();
		ErrorDialog dialog = (ErrorDialog) Arrays.stream(Frame.getFrames())
			.filter(f -> f instanceof ErrorDialog && f.isVisible()).findFirst().orElseThrow();
		// Buttons with empty text are dropped before the two labels are compared in order.
		assertEquals(List.of("Close", "Copy to clipboard"),
			all(dialog, JButton.class).stream().map(JButton::getText).filter(text -> !text.isEmpty())
				.collect(Collectors.toList()));
		assertTrue(all(dialog, JTextArea.class).get(0).getText().endsWith("No data files found"));
		assertFalse(new File("hunters.conf").exists());
		dialog.dispose();
	}

	/** Presses a key until the window shows that the game has read it. */
	private static void key(Robot robot, int code, BooleanSupplier seen) throws InterruptedException {
		// Up to three presses, each held 120 ms and followed by up to 3 s of polling, until the
		// sign shows.
		for (int i = 0; i < 3 && !seen.getAsBoolean(); i++) {
			robot.keyPress(code);
			robot.delay(120);
			robot.keyRelease(code);
			await(seen, 3);
		}
	}

	@Test
	void withADataFolderTheConfigIsSavedTheGameStartsAndYQuitsIt(@TempDir Path dir) throws Exception {
		Path data = Files.createDirectory(dir.resolve("data"));
		try (Stream<Path> files = Files.list(Path.of("../../stubs/data/hunters"))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, data.resolve(file.getFileName()));
			}
		}
		// The child JVM uses this JVM's java binary and class path, runs in the temporary folder
		// so that hunters.conf lands there, and writes its output to out.txt.
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
			System.getProperty("java.class.path"), "net.syretra.Main").directory(dir.toFile())
			.redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		try {
			assertTrue(await(() -> Files.exists(dir.resolve("hunters.conf")), 60));
			// the window is centred: a point of its 320x200 image, shown twice as large
			Robot robot = new Robot();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// The 320x200 image is shown as 640x400 and centred, so left and top are its corner
			// and left + 320, top + 200 the screen centre.
			int left = screen.width / 2 - 320, top = screen.height / 2 - 200;
			BooleanSupplier intro = () -> !Color.BLACK.equals(robot.getPixelColor(left + 320, top + 200));
			assertTrue(await(intro, 30));
			String config = Files.readString(dir.resolve("hunters.conf"));
			assertTrue(config.contains("data</dataPath>"), config);
			robot.mouseMove(left + 320, top + 200);
			// A click at the centre makes the window active before any key is sent.
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			// Escape leaves the intro, Q asks (the dialog's frame at y 41), Y quits
			key(robot, KeyEvent.VK_ESCAPE, () -> !intro.getAsBoolean());
			// y 41 of the image, doubled, is 82 pixels below top.
			key(robot, KeyEvent.VK_Q, () -> Color.WHITE.equals(robot.getPixelColor(left + 320, top + 82)));
			key(robot, KeyEvent.VK_Y, () -> !game.isAlive());
			// A zero exit value marks an orderly end; the finally block still destroys the process
			// if a check failed.
			assertTrue(game.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, game.exitValue());
		} finally {
			game.destroy();
		}
	}
}
