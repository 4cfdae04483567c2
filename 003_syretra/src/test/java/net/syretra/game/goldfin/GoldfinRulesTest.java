/*
 * Checks GoldfinGame rules without opening a window. Bundled level images are decoded and their 7
 * px cells are probed by colour. Images are also decoded from BSAVE data served one byte per read.
 * Small corridor levels are built in memory, and the private moveEnemies is run on them through
 * reflection to check turning and reversing. Typed letters fed into a KeyDispatcher toggle the
 * cheat codes.
 */
package net.syretra.game.goldfin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.jupiter.api.Test;

import net.syretra.engine.core.input.InputManager;
import net.syretra.input.keys.KeyDispatcher;
import net.syretra.palette.ColorPalette;
import net.syretra.render.java2d.BitmapFont;

/**
 * Rules that run without a window: level decoding, enemy steps (GoldfinGame.moveEnemies) and cheat
 * codes.
 */
class GoldfinRulesTest {

	private static int rgb(final BufferedImage im, final int col, final int row, final int dx, final int dy) {
		// Cells are 7 px square with their centre 3 px in; for example cell (2, 2) with dx = dy =
		// 2 reads pixel (19, 19).
		return im.getRGB(col * 7 + 3 + dx, row * 7 + 3 + dy);
	}

	@Test
	void levelsDecodeToTheTileLayout() throws Exception {
		for (int l = 1; l <= 10; l++) {
			final BufferedImage im = BitmapFont.decodeImage(
					getClass().getClassLoader().getResource("levels/level" + l + ".spr"));
			// 315 x 161 px is 45 columns by 23 rows of 7 px cells, the ranges of the gold count
			// loop below.
			assertEquals(315, im.getWidth());
			assertEquals(161, im.getHeight());
			// wall, start, earth, exit and enemy as loadLevel and playLevel probe them
			assertEquals(ColorPalette.BROWN.getRGB(), rgb(im, 0, 0, 3, 3));
			assertEquals(ColorPalette.DARK_GREEN.getRGB(), rgb(im, 2, 2, 0, 0));
			assertEquals(ColorPalette.BLACK.getRGB(), rgb(im, 2, 2, 2, 2));
			assertEquals(ColorPalette.getColor(10).getRGB(), rgb(im, 3, 2, 2, 2));
			assertEquals(ColorPalette.YELLOW.getRGB(), rgb(im, 1, 2, 0, 0));
			assertEquals(ColorPalette.DARK_RED.getRGB(), rgb(im, 1, 2, 2, 2));
			assertEquals(ColorPalette.MAGENTA.getRGB(), rgb(im, 30, 19, 0, 0));
			int gold = 0;
			for (int c = 0; c < 45; c++) {
				for (int r = 0; r < 23; r++) {
					// A gold piece is counted when a cell has a yellow centre and black 3 px right
					// of and below it, at the cell's last pixel.
					if (rgb(im, c, r, 0, 0) == ColorPalette.YELLOW.getRGB()
							&& rgb(im, c, r, 3, 3) == ColorPalette.BLACK.getRGB()) {
						gold++;
					}
				}
			}
			assertTrue(gold >= 50, "gold pieces: " + gold);
		}
	}

	/** A BSAVE file of the given body, served one byte per read as a slow network stream may. */
	private static URL bsave(final byte[] body) throws Exception {
		// The header is 7 bytes: 0xFD first, bytes 1 to 4 zero, and the body length in bytes 5 and
		// 6, low byte first.
		final byte[] file = new byte[7 + body.length];
		file[0] = (byte) 0xFD;
		file[5] = (byte) body.length;
		file[6] = (byte) (body.length >> 8);
		System.arraycopy(body, 0, file, 7, body.length);
		return new URL(null, "bsave:", new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(final URL u) {
				return new URLConnection(u) {
					@Override
					public void connect() {
					}

					@Override
					public InputStream getInputStream() {
						return new ByteArrayInputStream(file) {
							@Override
							public synchronized int read(final byte[] b, final int off, final int len) {
								// Returning at most one byte per read, with available always 0,
								// means the decoder must keep reading until it has every byte it
								// needs.
								return super.read(b, off, Math.min(len, 1));
							}

							@Override
							public synchronized int available() {
								return 0;
							}
						};
					}
				};
			}
		});
	}

	@Test
	void imagesDecodeFromChunksWithLongBodiesAndShortLastRows() throws Exception {
		// 8x8191 pixels: a length of 32768
		final byte[] big = new byte[32768];
		// Width 8 and height 0x1F << 8 | 0xFF = 8191, both low byte first.
		big[0] = 8;
		big[2] = (byte) 0xFF;
		big[3] = 0x1F;
		assertEquals(8191, BitmapFont.decodeImage(bsave(big)).getHeight());
		// 16x1 pixels, two bytes a row: the second row has its first byte only
		final BufferedImage im = BitmapFont.decodeImage(bsave(new byte[] { 16, 0, 1, 0, -1, 0, -1 }));
		assertEquals(ColorPalette.getColor(3).getRGB(), im.getRGB(0, 0));
		assertEquals(ColorPalette.BLACK.getRGB(), im.getRGB(8, 0));
	}

	/**
	 * Sets the field only when value is not null, then returns its current value, so passing null
	 * just reads it.
	 */
	private static Object field(final GoldfinGame game, final String name, final Object value) throws Exception {
		final Field f = GoldfinGame.class.getDeclaredField(name);
		f.setAccessible(true);
		if (value != null) {
			f.set(game, value);
		}
		return f.get(game);
	}

	/** A black corridor in a wall-filled level, with enemies (magenta centres) in it. */
	private static BufferedImage corridor(final int[][] cells, final int[][] enemies) {
		final BufferedImage im = new BufferedImage(315, 161, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = im.createGraphics();
		g.setColor(ColorPalette.BROWN);
		g.fillRect(0, 0, 315, 161);
		g.setColor(Color.BLACK);
		for (final int[] c : cells) {
			g.fillRect(c[0] * 7, c[1] * 7, 7, 7);
		}
		g.dispose();
		// Enemies are single magenta pixels at cell centres, set after the graphics are disposed.
		for (final int[] e : enemies) {
			im.setRGB(e[0] * 7 + 3, e[1] * 7 + 3, ColorPalette.MAGENTA.getRGB());
		}
		return im;
	}

	private static int[][] step(final BufferedImage level, final int[][] enemies, final int... directions)
			throws Exception {
		final GoldfinGame game = new GoldfinGame();
		// The fields are set before moveEnemies runs so it sees this level, not the game's own.
		field(game, "levelImage", level);
		field(game, "colorIndex", 6);
		final int[][] pos = (int[][]) field(game, "enemyPositions", null);
		final int[] dir = (int[]) field(game, "enemyDirections", null);
		for (int i = 0; i < directions.length; i++) {
			// Positions are kept in pixels at cell centres, cell * 7 + 3.
			pos[i][0] = enemies[i][0] * 7 + 3;
			pos[i][1] = enemies[i][1] * 7 + 3;
			dir[i] = directions[i];
		}
		// Only the first directions.length enemies move; any others drawn in the level just stand
		// as magenta pixels.
		field(game, "enemyCount", directions.length);
		final Method move = GoldfinGame.class.getDeclaredMethod("moveEnemies");
		move.setAccessible(true);
		move.invoke(game);
		final int[][] out = new int[directions.length][];
		for (int i = 0; i < out.length; i++) {
			// Converts back to cells, (px - 3) / 7, with the direction the step left.
			out[i] = new int[] { (pos[i][0] - 3) / 7, (pos[i][1] - 3) / 7, dir[i] };
		}
		return out;
	}

	@Test
	void enemyTurnsAtAForkAndItsLast() throws Exception {
		// heading right into (11,10), with a wall ahead and open cells above and below
		final int[][] fork = { { 10, 10 } };
		final int[] at = step(corridor(new int[][] { { 10, 10 }, { 11, 10 }, { 11, 9 }, { 11, 11 } }, fork),
				fork, 2)[0];
		assertEquals(11, at[0]);
		assertEquals(10, at[1]);
		// Either turn is accepted, since both cells beside the fork are open.
		assertTrue(at[2] == 1 || at[2] == 3, "turn " + at[2]);
	}

	@Test
	void enemyReversesWhenItMeetsAnother() throws Exception {
		// (20,10) heads left, (10,10) heads right, towards enemies standing at (18,10) and (12,10)
		final int[][] enemies = { { 20, 10 }, { 10, 10 }, { 18, 10 }, { 12, 10 } };
		final int[][] cells = new int[11][];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new int[] { 10 + i, 10 };
		}
		final int[][] at = step(corridor(cells, enemies), enemies, 4, 2);
		// Each moving enemy takes one step towards its standing neighbour and reverses: the first
		// moves to 19 and turns right, the second moves to 11 and turns left.
		assertEquals(19, at[0][0]);
		assertEquals(2, at[0][2]);
		assertEquals(11, at[1][0]);
		assertEquals(4, at[1][2]);
	}

	@Test
	void cheatCodesToggleWhenTheirLettersAreTyped() {
		final KeyDispatcher keys = new KeyDispatcher();
		InputManager.setInputSource(keys);
		final CheatCodeDetector cheats = new CheatCodeDetector();
		final Canvas source = new Canvas();
		final StringBuilder typed = new StringBuilder();
		// Sends each character as a KEY_TYPED event with no key code, then clears the buffer for
		// the next phrase.
		final Runnable type = () -> {
			for (final char c : typed.toString().toCharArray()) {
				keys.keyTyped(new KeyEvent(source, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
			typed.setLength(0);
		};
		typed.append("goldfin ist super");
		type.run();
		assertFalse(cheats.getGoldfinToggled(), "ignored while disabled");
		cheats.setEnabled(true);
		// Upper case and extra letters between the words still toggle the code.
		typed.append("GOLDFIN xx IST SUPER");
		type.run();
		assertTrue(cheats.getGoldfinToggled());
		assertFalse(cheats.getIchToggled());
		typed.append("ich liebe gold goldfin ist super");
		type.run();
		assertTrue(cheats.getIchToggled());
		// Typing the first code again toggles it back off.
		assertFalse(cheats.getGoldfinToggled());
	}
}
