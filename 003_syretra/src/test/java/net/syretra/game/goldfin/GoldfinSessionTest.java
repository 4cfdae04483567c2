package net.syretra.game.goldfin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays Goldfin in a child JVM whose working folder holds the data files (see Session), then reads
 * what the game wrote there. Needs a display (xvfb-run).
 */
class GoldfinSessionTest {

	@TempDir
	Path dir;

	private List<String> play(final String... steps) throws Exception {
		final List<String> cmd = new ArrayList<>(List.of(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), Session.class.getName()));
		cmd.addAll(List.of(steps));
		final Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
		final boolean ended = p.waitFor(240, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertEquals(0, ended ? p.exitValue() : -1, "session exit");
		return Files.readAllLines(dir.resolve("hscore.dat"));
	}

	private void config(final String lines) throws Exception {
		Files.writeString(dir.resolve("config.dat"), lines);
	}

	private List<String> config() throws Exception {
		return Files.readAllLines(dir.resolve("config.dat"));
	}

	@Test
	void startWritesMissingFilesAndKeepsExistingOnes() throws Exception {
		config("40\n2\n0\n3\n9\n20\n");
		final List<String> hscore = play("ESCAPE", "ESCAPE");
		assertEquals(List.of("40", "2", "0", "3", "9", "20"), config());
		assertEquals(20, hscore.size());
		for (int i = 0; i < 20; i += 2) {
			assertEquals(List.of("Niemand", "0"), hscore.subList(i, i + 2));
		}
		Files.delete(dir.resolve("config.dat"));
		play("ESCAPE", "ESCAPE");
		assertEquals(List.of("50", "3", "0", "1", "6", "10"), config());
	}

	@Test
	void configIsReadAndWrittenBack() throws Exception {
		config("40\n2\n0\n3\n6\n10\n");
		// wall colour 6 -> 7 in the colour dialog, moveDelay 10 -> 15
		play("ENTER", "ENTER", "M", "RIGHT", "ENTER", "MINUS", "ESCAPE", "ENTER", "ENTER", "ESCAPE");
		assertEquals(List.of("40", "2", "0", "3", "7", "15"), config());
	}

	@Test
	void highscoreTakesItsPlaceAndIsSaved() throws Exception {
		config("50\n3\n450\n1\n6\n10\n");
		final StringBuilder table = new StringBuilder();
		for (int i = 10; i >= 1; i--) {
			table.append("p").append(i).append('\n').append(i * 100).append('\n');
		}
		Files.writeString(dir.resolve("hscore.dat"), table);
		final List<String> hscore = play("ENTER", "ENTER", "ESCAPE", "'eva", "ENTER", "ENTER", "ESCAPE");
		assertEquals(List.of("p5", "500", "eva", "450", "p4", "400", "p3", "300", "p2", "200"),
				hscore.subList(10, 20));
	}

	@Test
	void playerDigsThroughEarthAndPicksUpGold() throws Exception {
		config("50\n3\n0\n1\n6\n50\n");
		// start (2,2): earth at (3,2), (3,3), (3,4), gold at (3,5)
		final List<String> hscore = play("ENTER", "ENTER", "RIGHT", "DOWN", "DOWN", "DOWN", "ESCAPE",
				"'ab", "ENTER", "ENTER", "ESCAPE");
		assertEquals(List.of("ab", "10"), hscore.subList(0, 2));
	}

	@Test
	void exitOpensOnlyAtGoldZero() throws Exception {
		config("1\n3\n0\n1\n6\n50\n");
		// exit at (1,2), left of the start; one gold at (2,3), below it
		final List<String> hscore = play("ENTER", "ENTER", "LEFT", "DOWN", "UP", "LEFT", "ESCAPE",
				"'ab", "ENTER", "ENTER", "ESCAPE");
		assertEquals(List.of("ab", "510"), hscore.subList(0, 2));
		assertEquals("2", config().get(3));
	}

	@Test
	void looseStoneFallsOnThePlayer() throws Exception {
		config("50\n3\n0\n1\n6\n50\n");
		// dig under the stone at (8,2) and step down to (8,4): the stone drops into (8,3) onto the
		// player, who is sent back to the start (2,2), where DOWN picks up the gold at (2,3)
		final List<String> hscore = play("ENTER", "ENTER", "RIGHT", "DOWN", "RIGHT", "RIGHT",
				"RIGHT", "RIGHT", "RIGHT", "DOWN", "frames:150", "DOWN", "ESCAPE", "'ab", "ENTER", "ENTER",
				"ESCAPE");
		assertEquals(List.of("ab", "10"), hscore.subList(0, 2));
	}
}
