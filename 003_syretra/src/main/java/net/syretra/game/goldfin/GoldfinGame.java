/*
 * Runs a complete tile-based game on a 320 by 200 surface. runGame sets up the display, the keys
 * and the two data files, then hands control to the title screen and the menu, which call
 * playLevel and showHighscore for each game. The playfield exists only as levelImage, a grid of 45
 * by 23 cells of 7 by 7 pixels: every rule reads a cell back from its pixel colours through
 * isTileOfType and changes it by repainting the cell with the draw helpers. playLevel drives one
 * frame loop in which the falling and sliding passes, moveEnemies and the player moves all change
 * lives, score, gold and the player position through shared fields. loadLevel must run before any
 * of them, because it builds levelImage, the start cell and the enemy list.
 */
package net.syretra.game.goldfin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import net.syretra.palette.ColorPalette;
import net.syretra.engine.core.input.InputManager;
import net.syretra.engine.core.input.KeyState;
import net.syretra.engine.core.input.TextInput;
import net.syretra.render.RenderException;
import net.syretra.render.RenderManager;
import net.syretra.render.RenderMode;
import net.syretra.render.RenderSurface;
import net.syretra.render.java2d.BitmapFont;
import net.syretra.render.java2d.Java2DSurface;

/**
 * The Goldfin game.
 */
public class GoldfinGame {

	/**
	 * The render target created by runGame. It is cast to Java2DSurface wherever a Graphics2D or
	 * the font is needed, so the mode passed to RenderManager.create has to produce that type or
	 * the cast throws ClassCastException.
	 */
	private RenderSurface display;
	/**
	 * Logical surface size in pixels. runGame scales it up to fit the screen, and the HUD and
	 * border drawing in playLevel use pixel numbers that assume exactly 320 by 200.
	 */
	private int width = 320;
	private int height = 200;
	private BitmapFont textRenderer;
	/**
	 * Goes below zero only when the last life is lost. playLevel quits at that point, and showMenu
	 * treats a negative value as a finished game whose counters must be restarted.
	 */
	private int lives;
	/**
	 * Gold still to collect on the current level. Every level load resets it to initialGold,
	 * pickups count it down but never below zero, and the exit cell acts only at zero.
	 */
	private int gold;
	/**
	 * Cell centres of the enemies found by loadLevel, stored as {x, y} in levelImage pixels. Only
	 * the first enemyCount rows are valid, and moveEnemies moves an entry by 7 pixels, one cell,
	 * per step.
	 */
	private int[][] enemyPositions = new int[1034][2];
	/**
	 * Heading code for each enemy, kept parallel to enemyPositions by index.
	 */
	private int[] enemyDirections = new int[1034];
	private int enemyCount;
	/**
	 * Palette index used for walls. loadLevel fills wall cells with it, playLevel draws the border
	 * with it, and runGame saves it back to config.dat.
	 */
	private int colorIndex;
	/**
	 * initialGold, initialLives and initialScore come from config.dat and are copied into gold,
	 * lives and score at the start of each new game.
	 */
	private int initialGold;
	private int initialLives;
	private int initialScore;
	/**
	 * Current level number. It builds the resource name in loadLevel, is saved to config.dat, and
	 * a value of 11 ends the game.
	 */
	private int level;
	/**
	 * Number of frames between movement ticks. playLevel changes it in steps of 5 and runGame
	 * saves it to config.dat.
	 */
	private int moveDelay;
	/**
	 * Centre of the player's cell in levelImage coordinates, not screen coordinates. The image is
	 * drawn 3 pixels right of and 34 pixels below the surface origin.
	 */
	private int playerX;
	private int playerY;
	/**
	 * Respawn cell recorded by loadLevel. Every lost life and the back-to-start key return the
	 * player to this cell.
	 */
	private int startX;
	private int startY;
	/**
	 * Ten scores kept in descending order, parallel to highScoreNames. showHighscore relies on
	 * that order when it works out a place.
	 */
	private int[] highScores = new int[10];
	private String[] highScoreNames = new String[10];
	private int score;
	/**
	 * The playfield of the current level. It is both the picture and the game state: cells are
	 * read by colour and changed by drawing into this image.
	 */
	private BufferedImage levelImage;
	/**
	 * Game keys, bound to physical keys in runGame. The slower and faster keys each get two
	 * bindings there.
	 */
	private KeyState upKey = new KeyState();
	private KeyState downKey = new KeyState();
	private KeyState leftKey = new KeyState();
	private KeyState rightKey = new KeyState();
	private KeyState wallColorKey = new KeyState();
	private KeyState enemiesToGoldKey = new KeyState();
	private KeyState swapStonesAndGoldKey = new KeyState();
	private KeyState slowerKey = new KeyState();
	private KeyState fasterKey = new KeyState();
	private KeyState backToStartKey = new KeyState();
	
	/**
	 * Plays the game.
	 * 
	 * @throws IOException
	 *             if something goes wrong while reading or writing data files
	 * @throws RenderException
	 *             if something goes wrong during rendering
	 */
	public final void runGame() throws IOException, RenderException {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// scaleFactor grows while one more multiple of the 320 by 200 size still fits the screen.
		// On a 1920 by 1080 screen it stops at 5, because 200 times 6 is 1200, and create then
		// receives 4, one less than the loop's result.
		int scaleFactor = 1;
		while (true) {
			if (width * (scaleFactor + 1) > dim.getWidth()
					|| height * (scaleFactor + 1) > dim.getHeight()) {
				break;
			} else {
				scaleFactor++;
			}
		}
		display = RenderManager.create(RenderMode.JAVA2D, width, height,
				scaleFactor - 1);
		// The font is drawn onto the same Java2D surface, so this cast also depends on the mode
		// chosen just above.
		textRenderer = new BitmapFont((Java2DSurface) display, "dos");
	    // Binding one KeyState to two key codes lets either key act on it, as the slower and
	    // faster pairs below do.
	    InputManager.registerKey(upKey, KeyEvent.VK_UP);
	    InputManager.registerKey(downKey, KeyEvent.VK_DOWN);
	    InputManager.registerKey(leftKey, KeyEvent.VK_LEFT);
	    InputManager.registerKey(rightKey, KeyEvent.VK_RIGHT);
	    InputManager.registerKey(wallColorKey, KeyEvent.VK_M);
	    InputManager.registerKey(enemiesToGoldKey, KeyEvent.VK_1);
	    InputManager.registerKey(swapStonesAndGoldKey, KeyEvent.VK_2);
	    InputManager.registerKey(slowerKey, KeyEvent.VK_MINUS);
	    InputManager.registerKey(slowerKey, KeyEvent.VK_SUBTRACT);
	    InputManager.registerKey(fasterKey, KeyEvent.VK_PLUS);
	    InputManager.registerKey(fasterKey, KeyEvent.VK_ADD);
	    InputManager.registerKey(backToStartKey, KeyEvent.VK_Q);
		display.setTitle("Goldfin");
		display.render();
		// config.dat holds six integers, one per line, in the order read here. A missing line
		// gives parseInt a null and a non-numeric line fails too, and either way the
		// NumberFormatException ends runGame before the title screen.
		BufferedReader reader = new BufferedReader(new FileReader("config.dat"));
		initialGold = Integer.parseInt(reader.readLine());
		initialLives = Integer.parseInt(reader.readLine());
		initialScore = Integer.parseInt(reader.readLine());
		level = Integer.parseInt(reader.readLine());
		colorIndex = Integer.parseInt(reader.readLine());
		moveDelay = Integer.parseInt(reader.readLine());
		reader.close();
		lives = initialLives;
		score = initialScore;
		gold = initialGold;
		// hscore.dat alternates a name line and a score line for exactly ten entries. This is the
		// same layout written back below and by showHighscore.
		reader = new BufferedReader(new FileReader("hscore.dat"));
		for (int i = 0; i < 10; i++) {
			highScoreNames[i] = reader.readLine();
			highScores[i] = Integer.parseInt(reader.readLine());
		}
		reader.close();
		enemyCount = 0;
		InputManager.update();
		// The title screen and the menu block until the player leaves. Everything after showMenu
		// runs once, on the way out.
		showTitleScreen();
		display.render();
		InputManager.update();
		showMenu();
		// Saves the settings in the same six-line order they were read, so level, wall colour and
		// speed carry over to the next run. The three start values are written back as they were
		// read, because nothing in this class changes them.
		Writer writer = new FileWriter("config.dat");
		writer.write(initialGold + "\n");
		writer.write(initialLives + "\n");
		writer.write(initialScore + "\n");
		writer.write(level + "\n");
		writer.write(colorIndex + "\n");
		writer.write(moveDelay + "\n");
		writer.flush();
		writer.close();
		// The table is written again here, although showHighscore already saves it after each new
		// entry.
		writer = new FileWriter("hscore.dat");
		for (int i = 0; i < 10; i++) {
			writer.write(highScoreNames[i] + "\n");
			writer.write(highScores[i] + "\n");
		}
		writer.flush();
		writer.close();
		display.dispose();
	}

	/**
	 * Paints the player figure into the 7 by 7 cell centred on (x, y). Pixels it never sets stay
	 * fully transparent in the ARGB image, so whatever lies under them shows through, and callers
	 * clear the cell first when it may hold something else. The centre pixel is DARK_GREEN and
	 * (+2,+2) is left unset, which is the pair loadLevel looks for on a black cell.
	 */
	private static void drawPlayerTile(int x, int y, Graphics2D g) {
		// Every draw helper shifts the centre to the top-left corner in this way: a centre at (10,
		// 10) paints the square from (7, 7) to (13, 13).
		x -= 3;
		y -= 3;
		BufferedImage tile = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		tile.setRGB(3, 3, ColorPalette.DARK_GREEN.getRGB());
		tile.setRGB(4, 3, ColorPalette.DARK_GREEN.getRGB());
		tile.setRGB(2, 3, ColorPalette.DARK_GREEN.getRGB());
		tile.setRGB(3, 4, ColorPalette.DARK_GREEN.getRGB());
		tile.setRGB(4, 4, ColorPalette.DARK_GREEN.getRGB());
		tile.setRGB(2, 4, ColorPalette.DARK_GREEN.getRGB());
		tile.setRGB(4, 2, ColorPalette.BROWN.getRGB());
		tile.setRGB(5, 3, ColorPalette.BROWN.getRGB());
		tile.setRGB(5, 4, ColorPalette.YELLOW.getRGB());
		tile.setRGB(2, 2, ColorPalette.BROWN.getRGB());
		tile.setRGB(1, 3, ColorPalette.BROWN.getRGB());
		tile.setRGB(1, 4, ColorPalette.YELLOW.getRGB());
		tile.setRGB(2, 5, ColorPalette.BLUE.getRGB());
		tile.setRGB(2, 6, ColorPalette.DARK_GRAY.getRGB());
		tile.setRGB(1, 6, ColorPalette.DARK_GRAY.getRGB());
		tile.setRGB(4, 5, ColorPalette.BLUE.getRGB());
		tile.setRGB(4, 6, ColorPalette.DARK_GRAY.getRGB());
		tile.setRGB(5, 6, ColorPalette.DARK_GRAY.getRGB());
		tile.setRGB(3, 2, ColorPalette.YELLOW.getRGB());
		tile.setRGB(3, 1, ColorPalette.YELLOW.getRGB());
		tile.setRGB(4, 1, ColorPalette.YELLOW.getRGB());
		tile.setRGB(2, 1, ColorPalette.YELLOW.getRGB());
		tile.setRGB(4, 0, ColorPalette.BROWN.getRGB());
		tile.setRGB(2, 0, ColorPalette.BROWN.getRGB());
		tile.setRGB(3, 0, ColorPalette.BROWN.getRGB());
		g.drawImage(tile, x, y, null);
	}

	/**
	 * Paints the whole 7 by 7 cell around (x, y) black, which removes any sprite or wall fill that
	 * was there.
	 */
	private static void clearTile(int x, int y, Graphics2D g) {
		x -= 3;
		y -= 3;
		BufferedImage tile = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D tg = (Graphics2D) tile.getGraphics();
		tg.setColor(ColorPalette.BLACK);
		tg.fillRect(0, 0, tile.getWidth(), tile.getHeight());
		tg.dispose();
		g.drawImage(tile, x, y, null);
	}

	/**
	 * Loads the level picture and derives the game state from it: the start cell, the enemy list
	 * with headings, and the wall fill. An IOException from decoding the image reaches playLevel,
	 * which then returns and so ends the game.
	 */
	private void loadLevel(int l) throws IOException {
		// Every load, including the load after an exit, restarts the gold count.
		gold = initialGold;
		// Levels are classpath resources, so level 3 is read from levels/level3.spr.
		String resname = "levels/level" + l + ".spr";
		levelImage = BitmapFont.decodeImage(GoldfinGame.class.getClassLoader()
				.getResource(resname));
		// The start cell has a dark green centre and black at (+2,+2), which is the layout
		// drawPlayerTile leaves on a black cell. If several cells match, the last in scan order
		// wins. If none does, playerX/playerY keep their previous values. startX/startY record this
		// cell as the respawn point for every lost life.
		for (int x = 3; x <= 311; x += 7) {
			for (int y = 3; y <= 157; y += 7) {
				if (levelImage.getRGB(x, y) == ColorPalette.DARK_GREEN.getRGB()
						&& levelImage.getRGB(x + 2, y + 2) == ColorPalette.BLACK
								.getRGB()) {
					playerX = x;
					playerY = y;
					startX = playerX;
					startY = playerY;
				}
			}
		}
		// A magenta centre with black at (+3,+3) is what drawEnemyTile paints, and each such cell
		// becomes a moving enemy. enemyCount is reset first so a reload does not append to the
		// previous level's list.
		enemyCount = 0;
		for (int x = 3; x <= 311; x += 7) {
			for (int y = 3; y <= 157; y += 7) {
				if (levelImage.getRGB(x, y) == ColorPalette.MAGENTA.getRGB()
						&& levelImage.getRGB(x + 3, y + 3) == ColorPalette.BLACK
								.getRGB()) {
					enemyCount++;
					enemyPositions[enemyCount - 1][0] = x;
					enemyPositions[enemyCount - 1][1] = y;
				}
			}
		}
		// The initial heading is the first black neighbour in the order up (1), right (2), down
		// (3), left (4), and 5 means all four are closed. moveEnemies uses the same codes, with 0
		// for an enemy that no longer moves.
		for (int i = 0; i < enemyCount; i++) {
			if (enemyPositions[i][1] - 7 >= 0
					&& levelImage.getRGB(enemyPositions[i][0],
							enemyPositions[i][1] - 7) == ColorPalette.BLACK
							.getRGB()) {
				enemyDirections[i] = 1;
			} else if (enemyPositions[i][0] + 7 <= levelImage.getWidth()
					&& levelImage.getRGB(enemyPositions[i][0] + 7,
							enemyPositions[i][1]) == ColorPalette.BLACK
							.getRGB()) {
				enemyDirections[i] = 2;
			} else if (enemyPositions[i][1] + 7 <= levelImage.getHeight()
					&& levelImage.getRGB(enemyPositions[i][0],
							enemyPositions[i][1] + 7) == ColorPalette.BLACK
							.getRGB()) {
				enemyDirections[i] = 3;
			} else if (enemyPositions[i][0] - 7 >= 0
					&& levelImage.getRGB(enemyPositions[i][0] - 7,
							enemyPositions[i][1]) == ColorPalette.BLACK
							.getRGB()) {
				enemyDirections[i] = 4;
			} else {
				enemyDirections[i] = 5;
			}
		}
		// Wall cells arrive painted BROWN. A cell whose centre, (+2,+2) and (+3,+3) are all BROWN
		// is refilled solid with the colour of colorIndex. The (+3,+3) probe keeps sprites out,
		// because the stone, gold and enemy tiles leave that corner pixel black.
		Graphics2D g = levelImage.createGraphics();
		for (int x = 3; x <= 311; x += 7) {
			for (int y = 3; y <= 157; y += 7) {
				if (levelImage.getRGB(x, y) == ColorPalette.BROWN.getRGB()) {
					if (levelImage.getRGB(x + 3, y + 3) == ColorPalette.BROWN
							.getRGB()) {
						if (levelImage.getRGB(x + 2, y + 2) == ColorPalette.BROWN
								.getRGB()) {
							fillTile(x, y, ColorPalette.getColor(colorIndex), g);
						}
					}
				}
			}
		}
		g.dispose();
	}

	/**
	 * Fills the whole cell, corners included, with one colour. Because the corner pixel is
	 * coloured as well, a filled cell fails the index-0 corner checks that sprite cells pass, and
	 * this keeps filled cells apart from sprites whose centre has the same colour.
	 */
	private static void fillTile(int x, int y, Color c, Graphics2D g) {
		x -= 3;
		y -= 3;
		BufferedImage tile = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D tg = (Graphics2D) tile.getGraphics();
		tg.setColor(c);
		tg.fillRect(0, 0, tile.getWidth(), tile.getHeight());
		tg.dispose();
		g.drawImage(tile, x, y, null);
	}

	/**
	 * Draws a LIGHT_GRAY block on black: a 5 by 5 square from (1,1) with three-pixel bulges at the
	 * middle of each edge, so the four corners, and with them the (+3,+3) pixel, stay black. The
	 * falling, sliding and push code redraw index-7 cells with this helper.
	 */
	private static void drawStoneTile(int x, int y, Graphics2D g) {
		x -= 3;
		y -= 3;
		BufferedImage tile = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D tg = (Graphics2D) tile.getGraphics();
		tg.setColor(ColorPalette.BLACK);
		tg.fillRect(0, 0, tile.getWidth(), tile.getHeight());
		tg.setColor(ColorPalette.LIGHT_GRAY);
		tg.fillRect(1, 1, 5, 5);
		tile.setRGB(6, 3, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(6, 4, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(6, 2, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(0, 3, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(0, 4, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(0, 2, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(3, 6, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(4, 6, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(2, 6, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(3, 0, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(4, 0, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(2, 0, ColorPalette.LIGHT_GRAY.getRGB());
		tg.dispose();
		g.drawImage(tile, x, y, null);
	}

	/**
	 * Same shape as drawStoneTile, in YELLOW. Index-14 cells are redrawn with it, and its (+2,+2)
	 * pixel lies inside the filled square, so that pixel has the centre's colour.
	 */
	private static void drawGoldTile(int x, int y, Graphics2D g) {
		x -= 3;
		y -= 3;
		BufferedImage tile = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D tg = (Graphics2D) tile.getGraphics();
		tg.setColor(ColorPalette.BLACK);
		tg.fillRect(0, 0, tile.getWidth(), tile.getHeight());
		tg.setColor(ColorPalette.YELLOW);
		tg.fillRect(1, 1, 5, 5);
		tile.setRGB(6, 3, ColorPalette.YELLOW.getRGB());
		tile.setRGB(6, 4, ColorPalette.YELLOW.getRGB());
		tile.setRGB(6, 2, ColorPalette.YELLOW.getRGB());
		tile.setRGB(0, 3, ColorPalette.YELLOW.getRGB());
		tile.setRGB(0, 4, ColorPalette.YELLOW.getRGB());
		tile.setRGB(0, 2, ColorPalette.YELLOW.getRGB());
		tile.setRGB(3, 6, ColorPalette.YELLOW.getRGB());
		tile.setRGB(4, 6, ColorPalette.YELLOW.getRGB());
		tile.setRGB(2, 6, ColorPalette.YELLOW.getRGB());
		tile.setRGB(3, 0, ColorPalette.YELLOW.getRGB());
		tile.setRGB(4, 0, ColorPalette.YELLOW.getRGB());
		tile.setRGB(2, 0, ColorPalette.YELLOW.getRGB());
		tg.dispose();
		g.drawImage(tile, x, y, null);
	}

	/**
	 * Draws a black cell with a magenta centre and a black corner at (+3,+3), the pattern
	 * loadLevel reads as a moving enemy.
	 */
	private static void drawEnemyTile(int x, int y, Graphics2D g) {
		x -= 3;
		y -= 3;
		BufferedImage tile = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D tg = (Graphics2D) tile.getGraphics();
		tg.setColor(ColorPalette.BLACK);
		tg.fillRect(0, 0, tile.getWidth(), tile.getHeight());
		tile.setRGB(3, 3, ColorPalette.MAGENTA.getRGB());
		tile.setRGB(2, 3, ColorPalette.MAGENTA.getRGB());
		tile.setRGB(4, 3, ColorPalette.MAGENTA.getRGB());
		tile.setRGB(3, 4, ColorPalette.MAGENTA.getRGB());
		tile.setRGB(2, 4, ColorPalette.MAGENTA.getRGB());
		tile.setRGB(4, 4, ColorPalette.MAGENTA.getRGB());
		tile.setRGB(3, 5, ColorPalette.RED.getRGB());
		tile.setRGB(1, 1, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(5, 1, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(0, 2, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(1, 2, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(5, 2, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(6, 2, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(1, 3, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(5, 3, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(1, 4, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(5, 4, ColorPalette.DARK_RED.getRGB());
		tile.setRGB(3, 2, ColorPalette.LIGHT_GRAY.getRGB());
		tile.setRGB(2, 2, ColorPalette.RED.getRGB());
		tile.setRGB(4, 2, ColorPalette.RED.getRGB());
		tg.dispose();
		g.drawImage(tile, x, y, null);
	}

	/**
	 * Redraws the title every 10 ms until the window asks to close or cancel or confirm is
	 * pressed. The keys are tested before update in each pass, so the first test sees the state
	 * from the update runGame makes just before the call.
	 */
	private void showTitleScreen() {
		while (true) {
			if (display.isCloseRequested() || InputManager.cancelKey.isJustPressed()
					|| InputManager.confirmKey.isJustPressed()) {
				break;
			}
			InputManager.update();
			display.beginFrame();
			textRenderer.draw("Goldfin", ColorPalette.YELLOW, 16, 7);
			textRenderer.drawColored("-reloaded-", ColorPalette.DARK_GRAY, 117,
					66);
			textRenderer.draw("von", ColorPalette.DARK_GREEN, 18, 11);
			textRenderer.draw("Jonas Krueger", ColorPalette.BROWN, 12, 14);
			// These two gold tiles are painted straight onto the surface graphics, not into
			// levelImage.
			drawGoldTile(107, 63, ((Java2DSurface) display).getGraphics());
			drawGoldTile(202, 63, ((Java2DSurface) display).getGraphics());
			display.endFrame();
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Runs the menu until its last entry is chosen. menuY is the text row of the entry under the
	 * cursor, one of 9, 13 or 17, and the arrow is drawn one row higher, at 8, 12 or 16, where the
	 * three entry labels sit. Each game is followed by the high score screen, and the menu then
	 * starts again with the cursor on the first entry.
	 */
	private void showMenu() {
		while (true) {
			int menuY = 9;
			boolean menuOK = false;
			while (!menuOK) {
				InputManager.update();
				display.beginFrame();
				textRenderer.draw("Spielmenue", ColorPalette.CYAN, 15, 3);
				textRenderer.draw("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500",
						ColorPalette.LIGHT_GRAY, 15, 4);
				textRenderer.draw("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510",
						ColorPalette.LIGHT_GRAY, 13, 7);
				textRenderer.draw("\u2502             \u2502", ColorPalette.LIGHT_GRAY, 13,
						8);
				textRenderer.draw("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518",
						ColorPalette.LIGHT_GRAY, 13, 9);
				textRenderer.draw("Spiel starten", ColorPalette.YELLOW, 14, 8);
				textRenderer.draw("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510",
						ColorPalette.LIGHT_GRAY, 13, 11);
				textRenderer.draw("\u2502            \u2502", ColorPalette.LIGHT_GRAY, 13,
						12);
				textRenderer.draw("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518",
						ColorPalette.LIGHT_GRAY, 13, 13);
				textRenderer.draw("Neu Anfangen", ColorPalette.DARK_GREEN, 14,
						12);
				textRenderer.draw("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510",
						ColorPalette.LIGHT_GRAY, 13, 15);
				textRenderer.draw("\u2502       \u2502", ColorPalette.LIGHT_GRAY, 13, 16);
				textRenderer.draw("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518",
						ColorPalette.LIGHT_GRAY, 13, 17);
				textRenderer.draw("Beenden", ColorPalette.BROWN, 14, 16);
				textRenderer.draw("\u25ba", ColorPalette.RED, 11, menuY - 1);
				display.endFrame();
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
				}
				// Closing the window or pressing cancel counts as choosing the last entry, so the
				// loop ends and runGame saves the files.
				if (InputManager.cancelKey.isJustPressed() || display.isCloseRequested()) {
					menuY = 17;
					menuOK = true;
				} else if (InputManager.confirmKey.isJustPressed()) {
					menuOK = true;
				} else if (upKey.isJustPressed()) {
					switch (menuY) {
					case 9:
						menuY = 17;
						break;
					case 13:
						menuY = 9;
						break;
					case 17:
						menuY = 13;
						break;
					}
				} else if (downKey.isJustPressed()) {
					switch (menuY) {
					case 9:
						menuY = 13;
						break;
					case 13:
						menuY = 17;
						break;
					case 17:
						menuY = 9;
						break;
					}
				}
			}
			// The first entry continues the current run, so level, score and lives carry over.
			// Only when the last game ended with lives below zero are the counters restarted, and
			// even then level keeps its value.
			if (menuY == 9) {
				if (lives < 0) {
					lives = initialLives;
					score = initialScore;
					gold = initialGold;
				}
				playLevel();
				showHighscore();
			} else if (menuY == 13) {
				level = 1;
				lives = initialLives;
				score = initialScore;
				gold = initialGold;
				playLevel();
				showHighscore();
			} else {
				break;
			}
		}
	}

	/**
	 * Plays from the current level until cancel, game over, a close request or the end of the last
	 * level. Each frame draws the HUD, the border and levelImage, and then, unless the colour
	 * dialog is open, handles cheat and setting keys, the sliding and falling passes, the enemy
	 * moves and the player moves, in that order. If a level fails to load, the method returns at
	 * once without the closing screen.
	 */
	private void playLevel() {
		try {
			loadLevel(level);
		} catch (IOException ex) {
			return;
		}
		// State of the wall colour dialog: oldColorIndex is the colour being replaced and
		// newColorIndex is the one on show.
		boolean settingColor = false;
		int oldColorIndex = 0;
		int newColorIndex = 0;
		gold = initialGold;
		boolean quit = false;
		int moveTimer = 0;
		int fallTimer = 0;
		// Two clocks drive the world. moveTimer reaching moveDelay triggers player moves, sideways
		// rolling and moveEnemies. fallTimer reaching fallDelay triggers falling, so falling runs at
		// half that rate. With moveDelay 10, the player steps every 10 frames and loose tiles fall
		// every 20.
		int fallDelay = moveDelay << 1;
		// A new detector is made for each call and is disabled again when the loop ends.
		CheatCodeDetector cheatCode = new CheatCodeDetector();
		cheatCode.setEnabled(true);
		// A tap between ticks sets the matching flag, so a short press is still acted on at the
		// next tick. A held key acts on every tick through getDown instead.
		boolean upConfirmed = false;
		boolean rightConfirmed = false;
		boolean downConfirmed = false;
		boolean leftConfirmed = false;
		// A close request ends this loop, then makes showHighscore return without inserting and
		// makes the menu pick its last entry, so runGame still writes both files.
		while (!quit && !display.isCloseRequested()) {
			InputManager.update();
			display.beginFrame();
			Graphics2D g = ((Java2DSurface) display).getGraphics();
			g.setColor(ColorPalette.BLACK);
			// The HUD takes the top 29 pixel rows, and its labels and numbers are placed in
			// character cells of the bitmap font.
			g.fillRect(0, 0, 320, 29);
			g.setColor(ColorPalette.WHITE);
			g.drawRect(0, 0, 320, 29);
			g.drawRect(1, 1, 318, 27);
			textRenderer.draw("Leben:", ColorPalette.WHITE, 1, 1);
			textRenderer.draw("Punkte:", ColorPalette.WHITE, 12, 1);
			textRenderer.draw(String.valueOf(score), ColorPalette.WHITE, 19, 1);
			textRenderer.draw("Gold:", ColorPalette.WHITE, 29, 1);
			textRenderer.draw(String.valueOf(gold), ColorPalette.WHITE, 34, 1);
			// Up to three lives are shown as player figures. Above three, the count is printed
			// beside one figure, and zero lives shows nothing.
			if (lives > 3) {
				textRenderer.draw(String.valueOf(lives), ColorPalette.WHITE, 7,
						1);
				drawPlayerTile(86, 11, ((Java2DSurface) display).getGraphics());
			} else if (lives == 3) {
				drawPlayerTile(70, 11, ((Java2DSurface) display).getGraphics());
				drawPlayerTile(77, 11, ((Java2DSurface) display).getGraphics());
				drawPlayerTile(84, 11, ((Java2DSurface) display).getGraphics());
			} else if (lives == 2) {
				drawPlayerTile(70, 11, ((Java2DSurface) display).getGraphics());
				drawPlayerTile(77, 11, ((Java2DSurface) display).getGraphics());
			} else if (lives == 1) {
				drawPlayerTile(70, 11, ((Java2DSurface) display).getGraphics());
			}
			// The wall-coloured frame surrounds the 315 by 161 playfield that starts at (3, 34),
			// where levelImage is drawn, so a cell centre (x, y) appears on screen at (x + 3, y +
			// 34).
			g.setColor(ColorPalette.getColor(colorIndex));
			g.fillRect(0, 29, 320, 5);
			g.fillRect(318, 29, 2, 171);
			g.fillRect(0, 195, 320, 5);
			g.fillRect(0, 29, 3, 171);
			g.drawImage(levelImage, 3, 34, null);
			// The dialog is drawn over the playfield, and levelImage itself is not touched until
			// confirm.
			if (settingColor) {
				g.setColor(ColorPalette.BLACK);
				g.fillRect(80, 83, 161, 35);
				g.setColor(ColorPalette.WHITE);
				g.drawRect(80, 83, 161, 35);
				g.drawRect(81, 84, 159, 33);
				g.drawRect(82, 85, 157, 31);
				textRenderer
						.draw("Mauerfarbe(L-R):", ColorPalette.WHITE, 11, 12);
				textRenderer.draw("\u2588", ColorPalette.getColor(newColorIndex), 28, 12);
			}
			display.endFrame();
			try {
				// The pause is 1 ms per frame. All game timing is counted in frames, so the real
				// speed also depends on how long each frame takes.
				Thread.sleep(1);
			} catch (InterruptedException ex) {
			}
			// While the wall colour dialog is open the world is frozen. moveTimer and fallTimer do
			// not advance, and the arrow keys only change the chosen colour.
			if (settingColor) {
				if (leftKey.isJustPressed()) {
					// newColorIndex cycles through 1..15. Index 0 is never offered because stepping
					// left from 1 wraps to 15.
					newColorIndex--;
					if (newColorIndex <= 0) {
						newColorIndex = 15;
					}
				}
				if (rightKey.isJustPressed()) {
					newColorIndex++;
					if (newColorIndex > 15) {
						newColorIndex = 1;
					}
				}
				// Recolours every fully filled cell of the colour the dialog opened with
				// (oldColorIndex) to the new one. Sprites that only partly use that colour are left
				// alone, because all three probes must match.
				if (InputManager.confirmKey.isJustPressed()) {
					colorIndex = newColorIndex;
					Graphics2D im = levelImage.createGraphics();
					for (int x = 3; x <= 311; x += 7) {
						for (int y = 3; y <= 157; y += 7) {
							if (levelImage.getRGB(x, y) == ColorPalette
									.getColor(oldColorIndex).getRGB()) {
								if (levelImage.getRGB(x + 3, y + 3) == ColorPalette
										.getColor(oldColorIndex).getRGB()) {
									if (levelImage.getRGB(x + 2, y + 2) == ColorPalette
											.getColor(oldColorIndex).getRGB()) {
										fillTile(x, y, ColorPalette
												.getColor(colorIndex), im);
									}
								}
							}
						}
					}
					im.dispose();
					settingColor = false;
				}
				if (InputManager.cancelKey.isJustPressed()) {
					settingColor = false;
				}
			} else {
				// Both clocks count only frames in which the dialog is closed.
				moveTimer++;
				fallTimer++;
				if (enemiesToGoldKey.isJustPressed() && cheatCode.getGoldfinToggled()) {
					// Every active enemy becomes a drawGoldTile cell at its recorded position.
					// Direction 0 then matches no movement branch in moveEnemies.
					Graphics2D im = levelImage.createGraphics();
					for (int i = 0; i < enemyCount; i++) {
						if (enemyDirections[i] != 0) {
							drawGoldTile(enemyPositions[i][0],
									enemyPositions[i][1],
									im);
							enemyDirections[i] = 0;
						}
					}
					im.dispose();
				}
				// While getGoldfinToggled reports true, lives are held at 99 and gold at zero on
				// every frame, so the exit always acts.
				if (lives < 99 && cheatCode.getGoldfinToggled()) {
					lives = 99;
				}
				if (gold > 0 && cheatCode.getGoldfinToggled()) {
					gold = 0;
				}
				// Index-7 cells with an index-0 corner become drawGoldTile cells, and index-14
				// cells with an index-0 corner become drawStoneTile cells.
				if (swapStonesAndGoldKey.isJustPressed() && cheatCode.getIchToggled()) {
					Graphics2D im = levelImage.createGraphics();
					for (int x = 3; x <= 311; x += 7) {
						for (int y = 3; y <= 157; y += 7) {
							if (isTileOfType(x, y, 7)
									&& isTileOfType(x + 3, y + 3, 0)) {
								drawGoldTile(x, y, im);
							} else if (isTileOfType(x, y, 14)
									&& isTileOfType(x + 3, y + 3, 0)) {
								drawStoneTile(x, y, im);
							}
						}
					}
					im.dispose();
				}
				// moveDelay changes in steps of 5 and stays within 5..50 when it starts on a
				// multiple of 5. fallDelay is recomputed so falling keeps half the step rate.
				if (slowerKey.isJustPressed()) {
					if (moveDelay < 50) {
						moveDelay = moveDelay + 5;
						fallDelay = moveDelay << 1;
					}
				}
				if (fasterKey.isJustPressed()) {
					if (moveDelay > 5) {
						moveDelay = moveDelay - 5;
						fallDelay = moveDelay << 1;
					}
				}
				// Sends the player back to the start cell at a cost. The current cell becomes a
				// drawGoldTile cell, one more gold is needed, and 10 points are taken if the
				// score allows. It does nothing at the start cell or with one life or fewer.
				if (backToStartKey.isJustPressed()) {
					Graphics2D im = levelImage.createGraphics();
					if (playerX != startX || playerY != startY) {
						if (lives > 1) {
							drawGoldTile(playerX, playerY, im);
							gold++;
							playerX = startX;
							playerY = startY;
							if (score >= 10) {
								score = score - 10;
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						}
					}
					im.dispose();
				}
				// oldColorIndex remembers the colour the walls have now, so confirming recolours from
				// it however far newColorIndex was stepped.
				if (wallColorKey.isJustPressed()) {
					newColorIndex = colorIndex;
					oldColorIndex = newColorIndex;
					settingColor = true;
				}
				// Cancel only ends the loop. level, score and lives keep their values for the
				// menu's first entry.
				if (InputManager.cancelKey.isJustPressed()) {
					quit = true;
				}
				// Sideways pass: an index-7 or index-14 cell resting on another such cell slides
				// one cell sideways when both the side cell and the cell below it are empty. Left
				// is preferred over right. Index-7 cells are redrawn with drawStoneTile and
				// index-14 cells with drawGoldTile. The scan starts at the bottom-right corner.
				if (moveTimer == moveDelay) {
					Graphics2D im = levelImage.createGraphics();
					// A tile that slid right lands in a column already scanned. A tile that slid
					// left reaches the next column of the scan but cannot slide again there,
					// because the cell under it had to be empty.
					for (int x = 311; x >= 3; x -= 7) {
						for (int y = 157; y >= 3; y -= 7) {
							if (isTileOfType(x, y, 7)) {
								if (isTileOfType(x + 3, y + 3, 0)) {
									if (isTileOfType(x, y + 7, 7)) {
										if (isTileOfType(x + 3, y + 10, 0)) {
											if (isTileOfType(x - 7, y, 0)) {
												if (isTileOfType(x - 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawStoneTile(x - 7, y, im);
												}
											} else if (isTileOfType(x + 7, y,
													0)) {
												if (isTileOfType(x + 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawStoneTile(x + 7, y, im);
												}
											}
										}
									}
									if (isTileOfType(x, y + 7, 14)) {
										if (isTileOfType(x + 3, y + 10, 0)) {
											if (isTileOfType(x - 7, y, 0)) {
												if (isTileOfType(x - 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawStoneTile(x - 7, y, im);
												}
											} else if (isTileOfType(x + 7, y,
													0)) {
												if (isTileOfType(x + 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawStoneTile(x + 7, y, im);
												}
											}
										}
									}
								}
							}
							if (isTileOfType(x, y, 14)) {
								if (isTileOfType(x + 3, y + 3, 0)) {
									if (isTileOfType(x, y + 7, 7)) {
										if (isTileOfType(x + 3, y + 10, 0)) {
											if (isTileOfType(x - 7, y, 0)) {
												if (isTileOfType(x - 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawGoldTile(x - 7, y, im);
												}
											} else if (isTileOfType(x + 7, y,
													0)) {
												if (isTileOfType(x + 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawGoldTile(x + 7, y, im);
												}
											}
										}
									}
									if (isTileOfType(x, y + 7, 14)) {
										if (isTileOfType(x + 3, y + 10, 0)) {
											if (isTileOfType(x - 7, y, 0)) {
												if (isTileOfType(x - 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawGoldTile(x - 7, y, im);
												}
											} else if (isTileOfType(x + 7, y,
													0)) {
												if (isTileOfType(x + 7, y + 7,
														0)) {
													clearTile(x, y, im);
													drawGoldTile(x + 7, y, im);
												}
											}
										}
									}
								}
							}
						}
					}
					im.dispose();
				}
				if (fallTimer == fallDelay) {
					// The falling pass runs from the bottom row up, so a tile that drops one cell
					// lands on a row already scanned and moves at most once per pass. A stack
					// drops together: with tiles at rows 3 and 10 above an empty row 17, the lower
					// tile falls to 17 first, and the upper one then finds row 10 empty and
					// follows.
					Graphics2D im = levelImage.createGraphics();
					for (int x = 311; x >= 3; x -= 7) {
						for (int y = 157; y >= 3; y -= 7) {
							// fell marks that this tile fell in this pass, and only then is
							// the cell under its new spot checked. Landing on index 2 clears both
							// cells and costs the player a life. Landing on index 13 turns that
							// lower cell into a drawGoldTile cell.
							boolean fell = false;
							if (isTileOfType(x, y, 7)) {
								if (isTileOfType(x + 3, y + 3, 0)) {
									if (isTileOfType(x, y + 7, 0)) {
										fell = true;
										clearTile(x, y, im);
										drawStoneTile(x, y + 7, im);
									}
									if (fell == true) {
										if (isTileOfType(x, y + 14, 13)) {
											if (isTileOfType(x + 3, y + 17, 0)) {
												clearTile(x, y + 7, im);
												drawGoldTile(x, y + 14, im);
											}
										}
										if (isTileOfType(x, y + 14, 2)) {
											if (isTileOfType(x + 3, y + 17, 0)) {
												clearTile(x, y + 7, im);
												clearTile(x, y + 14, im);
												playerX = startX;
												playerY = startY;
												lives--;
												// If the start cell shows an index-13 centre with an
												// index-0 corner, respawning there adds 10 points.
												// Every respawn in this class repeats this check.
												if (isTileOfType(playerX,
														playerY, 13)) {
													if (isTileOfType(
															playerX + 3,
															playerY + 3, 0)) {
														score = score + 10;
													}
												}
												drawPlayerTile(playerX, playerY,
														im);
											}
										}
									}
								}
							}
							fell = false;
							if (isTileOfType(x, y, 14)) {
								if (isTileOfType(x + 3, y + 3, 0)) {
									if (isTileOfType(x, y + 7, 0)) {
										fell = true;
										clearTile(x, y, im);
										drawGoldTile(x, y + 7, im);
									}
									if (fell == true) {
										if (isTileOfType(x, y + 14, 13)) {
											if (isTileOfType(x + 3, y + 17, 0)) {
												// Unlike the index-7 case, the falling gold keeps
												// the cell it fell into, and the cell below also
												// becomes gold.
												drawGoldTile(x, y + 14, im);
											}
										}
										if (isTileOfType(x, y + 14, 2)) {
											if (isTileOfType(x + 3, y + 17, 0)) {
												clearTile(x, y + 7, im);
												clearTile(x, y + 14, im);
												playerX = startX;
												playerY = startY;
												lives--;
												if (isTileOfType(playerX,
														playerY, 13)) {
													if (isTileOfType(
															playerX + 3,
															playerY + 3, 0)) {
														score = score + 10;
													}
												}
												drawPlayerTile(playerX, playerY,
														im);
											}
										}
									}
								}
							}
						}
					}
					im.dispose();
				}
				// Enemies move after both world passes of this tick and before the player, so the
				// player's move sees the enemies' new cells.
				if (moveTimer == moveDelay) {
					moveEnemies();
				}
				if (upKey.isJustPressed()) {
					upConfirmed = true;
				}
				// All four directions are tried in the same tick, in the order up, right, down,
				// left, so holding two arrows can move the player twice in one tick.
				if ((upConfirmed || upKey.getDown()) && moveTimer == moveDelay) {
					upConfirmed = false;
					// 3 is the centre of the top row, so no upward move is tried from there.
					if (playerY > 3) {
						Graphics2D im = levelImage.createGraphics();
						// Only the first matching branch acts. Each branch probes the target's
						// centre and one offset pixel, which separates cells whose centres share a
						// colour.
						if (isTileOfType(playerX, playerY - 7, 2)
								&& isTileOfType(playerX + 2, playerY - 5, 10)) {
							clearTile(playerX, playerY, im);
							playerY = playerY - 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX, playerY - 7, 8)
								&& isTileOfType(playerX + 3, playerY - 4, 0)) {
							clearTile(playerX, playerY, im);
							playerY = playerY - 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							// Each index-8 cell entered adds a life, up to a cap of 99.
							if (lives < 99) {
								lives++;
							}
						} else if (isTileOfType(playerX, playerY - 7, 14)
								&& isTileOfType(playerX + 3, playerY - 4, 0)) {
							clearTile(playerX, playerY, im);
							playerY = playerY - 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							// A pickup gives 10 points and lowers the gold still needed, never
							// below zero.
							score = score + 10;
							if (gold > 0) {
								gold--;
							}
						} else if (isTileOfType(playerX, playerY - 7, 13)
								&& isTileOfType(playerX + 3, playerY - 4, 0)) {
							// Stepping into an index-13 cell clears the player's cell and redraws
							// the target as gold. The player then respawns at the start cell
							// with one life less.
							clearTile(playerX, playerY, im);
							drawGoldTile(playerX, playerY - 7, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3,
										0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX, playerY - 7, 14)
								&& isTileOfType(playerX + 2, playerY - 5, 4)) {
							// This branch is tried only after the pickup branch, so an index-14
							// cell with an index-0 corner is always taken as a pickup. The exit
							// acts once all gold is taken, and otherwise the player stays put.
							// Reaching level 11 ends the loop through quit, and any other level is
							// loaded, which also moves the player to that level's start cell.
							if (gold == 0) {
								clearTile(playerX, playerY, im);
								score = score + 500;
								level++;
								if (level == 11) {
									quit = true;
									continue;
								}
								gold = initialGold;
								try {
									loadLevel(level);
								} catch (IOException ex) {
									return;
								}
							}
						} else if (isTileOfType(playerX, playerY - 7, 0)) {
							// A move into an empty cell needs no clearTile on the target, because
							// that cell is already empty.
							clearTile(playerX, playerY, im);
							playerY = playerY - 7;
							drawPlayerTile(playerX, playerY, im);
						}
						im.dispose();
					}
				}

				if (rightKey.isJustPressed()) {
					rightConfirmed = true;
				}
				if ((rightConfirmed || rightKey.getDown())
						&& moveTimer == moveDelay) {
					rightConfirmed = false;
					// 311 is the centre of the right-most column.
					if (playerX < 311) {
						Graphics2D im = levelImage.createGraphics();
						if (isTileOfType(playerX + 7, playerY, 2)
								&& isTileOfType(playerX + 9, playerY + 2, 10)) {
							clearTile(playerX, playerY, im);
							playerX = playerX + 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX + 7, playerY, 8)
								&& isTileOfType(playerX + 10, playerY + 3, 0)) {
							clearTile(playerX, playerY, im);
							playerX = playerX + 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							if (lives < 99) {
								lives++;
							}
						} else if (isTileOfType(playerX + 7, playerY, 14)
								&& isTileOfType(playerX + 10, playerY + 3, 0)) {
							clearTile(playerX, playerY, im);
							playerX = playerX + 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							score = score + 10;
							if (gold > 0) {
								gold--;
							}
						} else if (isTileOfType(playerX + 7, playerY, 7)
								&& isTileOfType(playerX + 10, playerY + 3, 0)) {
							// A stone is pushed only sideways and only into an empty cell beyond
							// it. The stone is redrawn two cells away, and the player takes its
							// old cell after clearTile empties it.
							if (isTileOfType(playerX + 14, playerY, 0)) {
								clearTile(playerX, playerY, im);
								drawStoneTile(playerX + 14, playerY, im);
								playerX = playerX + 7;
								clearTile(playerX, playerY, im);
								drawPlayerTile(playerX, playerY, im);
							}
						} else if (isTileOfType(playerX + 7, playerY, 13)
								&& isTileOfType(playerX + 10, playerY + 3, 0)) {
							// Walking into an index-13 cell costs a life: the player's cell is
							// cleared, the target becomes a gold cell and the player reappears at
							// the start cell.
							clearTile(playerX, playerY, im);
							drawGoldTile(playerX + 7, playerY, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3,
										0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX + 7, playerY, 14)
								&& isTileOfType(playerX + 9, playerY + 2, 4)) {
							if (gold == 0) {
								clearTile(playerX, playerY, im);
								score = score + 500;
								level++;
								if (level == 11) {
									quit = true;
									continue;
								}
								gold = initialGold;
								try {
									loadLevel(level);
								} catch (IOException ex) {
									return;
								}
							}
						} else if (isTileOfType(playerX + 7, playerY, 0)) {
							clearTile(playerX, playerY, im);
							playerX = playerX + 7;
							drawPlayerTile(playerX, playerY, im);
						}
						im.dispose();
					}
				}
				if (downKey.isJustPressed()) {
					downConfirmed = true;
				}
				if ((downConfirmed || downKey.getDown())
						&& moveTimer == moveDelay) {
					downConfirmed = false;
					// 157 is the centre of the bottom row.
					if (playerY < 157) {
						Graphics2D im = levelImage.createGraphics();
						if (isTileOfType(playerX, playerY + 7, 2)
								&& isTileOfType(playerX + 2, playerY + 9, 10)) {
							clearTile(playerX, playerY, im);
							playerY = playerY + 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX, playerY + 7, 8)
								&& isTileOfType(playerX + 3, playerY + 10, 0)) {
							clearTile(playerX, playerY, im);
							playerY = playerY + 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							if (lives < 99) {
								lives++;
							}
						} else if (isTileOfType(playerX, playerY + 7, 14)
								&& isTileOfType(playerX + 3, playerY + 10, 0)) {
							clearTile(playerX, playerY, im);
							playerY = playerY + 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							score = score + 10;
							if (gold > 0) {
								gold--;
							}
						} else if (isTileOfType(playerX, playerY + 7, 13)
								&& isTileOfType(playerX + 3, playerY + 10, 0)) {
							clearTile(playerX, playerY, im);
							drawGoldTile(playerX, playerY + 7, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3,
										0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX, playerY + 7, 14)
								&& isTileOfType(playerX + 2, playerY + 9, 4)) {
							if (gold == 0) {
								clearTile(playerX, playerY, im);
								score = score + 500;
								level++;
								if (level == 11) {
									quit = true;
									continue;
								}
								gold = initialGold;
								try {
									loadLevel(level);
								} catch (IOException ex) {
									return;
								}
							}
						} else if (isTileOfType(playerX, playerY + 7, 0)) {
							clearTile(playerX, playerY, im);
							playerY = playerY + 7;
							drawPlayerTile(playerX, playerY, im);
						}
						im.dispose();
					}
				}
				if (leftKey.isJustPressed()) {
					leftConfirmed = true;
				}
				if ((leftConfirmed || leftKey.getDown())
						&& moveTimer == moveDelay) {
					leftConfirmed = false;
					// 3 is the centre of the left-most column.
					if (playerX > 3) {
						Graphics2D im = levelImage.createGraphics();
						if (isTileOfType(playerX - 7, playerY, 2)
								&& isTileOfType(playerX - 5, playerY + 2, 10)) {
							clearTile(playerX, playerY, im);
							playerX = playerX - 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX - 7, playerY, 8)
								&& isTileOfType(playerX - 4, playerY + 3, 0)) {
							clearTile(playerX, playerY, im);
							playerX = playerX - 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							if (lives < 99) {
								lives++;
							}
						} else if (isTileOfType(playerX - 7, playerY, 14)
								&& isTileOfType(playerX - 4, playerY + 3, 0)) {
							clearTile(playerX, playerY, im);
							playerX = playerX - 7;
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							score = score + 10;
							if (gold > 0) {
								gold--;
							}
						} else if (isTileOfType(playerX - 7, playerY, 7)
								&& isTileOfType(playerX - 4, playerY + 3, 0)) {
							if (isTileOfType(playerX - 14, playerY, 0)) {
								clearTile(playerX, playerY, im);
								drawStoneTile(playerX - 14, playerY, im);
								playerX = playerX - 7;
								clearTile(playerX, playerY, im);
								drawPlayerTile(playerX, playerY, im);
							}
						} else if (isTileOfType(playerX - 7, playerY, 13)
								&& isTileOfType(playerX - 4, playerY + 3, 0)) {
							clearTile(playerX, playerY, im);
							drawGoldTile(playerX - 7, playerY, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3,
										0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
						} else if (isTileOfType(playerX - 7, playerY, 14)
								&& isTileOfType(playerX - 5, playerY + 2, 4)) {
							if (gold == 0) {
								clearTile(playerX, playerY, im);
								score = score + 500;
								level++;
								if (level == 11) {
									quit = true;
									continue;
								}
								gold = initialGold;
								try {
									loadLevel(level);
								} catch (IOException ex) {
									return;
								}
							}
						} else if (isTileOfType(playerX - 7, playerY, 0)) {
							clearTile(playerX, playerY, im);
							playerX = playerX - 7;
							drawPlayerTile(playerX, playerY, im);
						}
						im.dispose();
					}
				}

				// The game ends only once lives fall below zero, so play goes on while lives reads
				// 0.
				if (lives < 0) {
					quit = true;
				}

				// Resetting on >= instead of == also catches a timer that has passed a
				// just-shortened delay. With moveTimer at 8 and moveDelay cut from 10 to 5, no
				// tick happens in this cycle and the timer restarts from 0.
				if (moveTimer >= moveDelay) {
					moveTimer = 0;
				}
				if (fallTimer >= fallDelay) {
					fallTimer = 0;
				}
			}
		}
		cheatCode.setEnabled(false);
		// After the exit on level 10 raises level to 11, level goes back to 1 for the next start,
		// and the closing screen waits for a key or a close request. score is left as it is for
		// showHighscore.
		if (level == 11) {
			level = 1;
			while (true) {
				InputManager.update();
				display.beginFrame();
				textRenderer.draw("Vielen Dank, dass Sie", ColorPalette.YELLOW,
						9, 7);
				textRenderer.draw("Goldfin gespielt haben", ColorPalette.YELLOW,
						9, 9);
				textRenderer.draw("Cheats?", ColorPalette.BROWN, 16, 18);
				textRenderer.draw("goldfin ist super", ColorPalette.DARK_GREEN,
						11, 20);
				textRenderer.draw("...", ColorPalette.YELLOW, 18, 21);
				display.endFrame();
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
				}
				if (InputManager.cancelKey.isJustPressed() || InputManager.confirmKey.isJustPressed() || display.isCloseRequested()) {
					break;
				}
			}
		}
	}

	/**
	 * Shows the table and, when the score qualifies, takes a name of at most 9 characters and
	 * inserts it. Confirm and cancel both end the input and commit the entry, while a close
	 * request ends it without inserting. The updated table is then shown until the next key press
	 * or close request.
	 */
	private void showHighscore() {
		// place is the 1-based rank of the first entry the score reaches, or 0 when it reaches
		// none. With a table of 900, 700, 500 and so on, a score of 700 gets place 2 and goes
		// above the existing 700.
		int place = 0;
		if (score >= highScores[0]) {
			place = 1;
		} else if (score >= highScores[1]) {
			place = 2;
		} else if (score >= highScores[2]) {
			place = 3;
		} else if (score >= highScores[3]) {
			place = 4;
		} else if (score >= highScores[4]) {
			place = 5;
		} else if (score >= highScores[5]) {
			place = 6;
		} else if (score >= highScores[6]) {
			place = 7;
		} else if (score >= highScores[7]) {
			place = 8;
		} else if (score >= highScores[8]) {
			place = 9;
		} else if (score >= highScores[9]) {
			place = 10;
		}
		// Text input is enabled only when there is a place to fill.
		TextInput input = new TextInput();
		if (place != 0) {
			input.setEnabled(true);
			input.setMaxLength(9);
		}
		while (true) {
			InputManager.update();
			display.beginFrame();
			textRenderer.draw("Highscore", ColorPalette.CYAN, 14, 4);
			for (int i = 0; i < 10; i++) {
				textRenderer.draw(highScoreNames[i], ColorPalette.WHITE, 13,
						i + 8);
				textRenderer.draw(String.valueOf(highScores[i]),
						ColorPalette.WHITE, 23, i + 8);
			}
			if (place == 0) {
				textRenderer.draw("Es hat nicht zur Highscore gereicht.",
						ColorPalette.DARK_RED, 2, 21);
			} else {
				textRenderer.draw(place + ".Platz! Bitte Name eingeben: "
						+ input.getText(), ColorPalette.DARK_GREEN, 0, 21);
			}
			display.endFrame();
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
			}
			if (InputManager.cancelKey.isJustPressed() || InputManager.confirmKey.isJustPressed()
					|| display.isCloseRequested()) {
				input.setEnabled(false);
				if (place != 0 && !display.isCloseRequested()) {
					// Moves every entry from place onward down one slot and drops the tenth. With
					// place 2, index 8 moves to 9 and so on down to index 1 moving to 2, which
					// frees index 1 for the new entry.
					for (int i = 9; i >= place; i--) {
						highScores[i] = highScores[i - 1];
						highScoreNames[i] = highScoreNames[i - 1];
					}
					highScores[place - 1] = score;
					// Only a score that entered the table is reset to zero. A score that did not
					// qualify stays in score.
					score = 0;
					highScoreNames[place - 1] = input.getText();
					// The table is saved at once. A write error is printed, and the game carries
					// on with the table in memory.
					Writer writer = null;
					try {
						try {
							writer = new FileWriter("hscore.dat");
							for (int i = 0; i < 10; i++) {
								writer.write(highScoreNames[i] + "\n");
								writer.write(highScores[i] + "\n");
							}
							writer.flush();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException ex) {
							}
						}
					}
				}
				// A second view without the prompt shows the table after the insertion.
				while (true) {
					InputManager.update();
					display.beginFrame();
					textRenderer.draw("Highscore", ColorPalette.CYAN, 14, 4);
					for (int i = 0; i < 10; i++) {
						textRenderer.draw(highScoreNames[i], ColorPalette.WHITE,
								13, i + 8);
						textRenderer.draw(String.valueOf(highScores[i]),
								ColorPalette.WHITE, 23, i + 8);
					}
					display.endFrame();
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
					}
					if (InputManager.cancelKey.isJustPressed()
							|| InputManager.confirmKey.isJustPressed() || display.isCloseRequested()) {
						break;
					}
				}
				// Leaves the outer loop once the second view has ended.
				break;
			}
		}
	}

	/**
	 * Tests whether the levelImage pixel at (x, y) has the colour of palette index tileType.
	 * Outside the image no pixel is read: the answer is true only when the palette returns the
	 * same Color object for tileType as for colorIndex. So the edge reads as wall, and checks for
	 * any other index, including the empty-cell checks, come out false there, which keeps movers
	 * inside.
	 */
	private boolean isTileOfType(int x, int y, int tileType) {
		if (x >= 0 && x <= levelImage.getWidth() && y >= 0
				&& y <= levelImage.getHeight()) {
			if (levelImage.getRGB(x, y) == ColorPalette.getColor(tileType)
					.getRGB()) {
				return true;
			}
		} else if (ColorPalette.getColor(tileType) == ColorPalette
				.getColor(colorIndex)) {
			return true;
		}
		return false;
	}

	/**
	 * Advances every moving enemy by at most one cell. enemyPositions holds each enemy's cell
	 * centre. enemyDirections holds its heading: 1 up, 2 right, 3 down, 4 left, 5 boxed in, 0
	 * stopped. The stored position moves forward only after the enemy has been painted one cell
	 * ahead.
	 */
	private void moveEnemies() {
		Graphics2D im = levelImage.createGraphics();
		for (int i = 0; i < enemyCount; i++) {
			// rn is 1 or 2, each about half the time, since Math.random() stays below 1. It
			// settles which way an enemy turns at a fork.
			int rn = (int) (Math.random() * 2 + 1);
			// bx and by hold the position at the start of this enemy's turn. Every probe below is
			// relative to them, even after the enemy has been painted one cell ahead.
			int bx = enemyPositions[i][0];
			int by = enemyPositions[i][1];
			// An enemy is handled while its cell shows an index-13 centre or an index-0 corner, and
			// is stopped otherwise. The four-neighbour test marks it as boxed in when no side is
			// empty.
			if (isTileOfType(bx, by, 13) || isTileOfType(bx + 3, by + 3, 0)) {
				if (!isTileOfType(bx + 7, by, 0)) {
					if (!isTileOfType(bx - 7, by, 0)) {
						if (!isTileOfType(bx, by + 7, 0)) {
							if (!isTileOfType(bx, by - 7, 0)) {
								enemyDirections[i] = 5;
							}
						}
					}
				}
				// The enemy's centre no longer reads index 13, so it stops here.
				if (!isTileOfType(bx, by, 13)) {
					enemyDirections[i] = 0;
				} else {
					// A boxed-in enemy first catches the player on any side, found as an index-2
					// neighbour. Otherwise it takes the first empty side in the order up, right,
					// down, left. Its position does not change this tick.
					if (enemyDirections[i] == 5) {
						// Catching the player turns the enemy's own cell into gold, removes the
						// player figure from its cell, respawns the player at the start cell with
						// one life less, and stops the enemy.
						if (isTileOfType(bx, by - 7, 2)
								&& isTileOfType(bx + 3, by - 4, 0)) {
							clearTile(bx, by - 7, im);
							drawGoldTile(bx, by, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3, 0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							enemyDirections[i] = 0;
						} else if (isTileOfType(bx + 7, by, 2)
								&& isTileOfType(bx + 10, by + 3, 0)) {
							clearTile(bx + 7, by, im);
							drawGoldTile(bx, by, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3, 0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							enemyDirections[i] = 0;
						} else if (isTileOfType(bx, by + 7, 2)
								&& isTileOfType(bx + 3, by + 10, 0)) {
							clearTile(bx, by + 7, im);
							drawGoldTile(bx, by, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3, 0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							enemyDirections[i] = 0;
						} else if (isTileOfType(bx - 7, by, 2)
								&& isTileOfType(bx - 4, by + 3, 0)) {
							clearTile(bx - 7, by, im);
							drawGoldTile(bx, by, im);
							lives--;
							playerX = startX;
							playerY = startY;
							if (isTileOfType(playerX, playerY, 13)) {
								if (isTileOfType(playerX + 3, playerY + 3, 0)) {
									score = score + 10;
								}
							}
							clearTile(playerX, playerY, im);
							drawPlayerTile(playerX, playerY, im);
							enemyDirections[i] = 0;
						} else if (isTileOfType(bx, by - 7, 0)) {
							// A heading of 5 can carry over from a tick in which front and back
							// were both closed. Once a side is open here, the enemy turns toward
							// it but does not move until the next tick.
							enemyDirections[i] = 1;
						} else if (isTileOfType(bx + 7, by, 0)) {
							enemyDirections[i] = 2;
						} else if (isTileOfType(bx, by + 7, 0)) {
							enemyDirections[i] = 3;
						} else if (isTileOfType(bx - 7, by, 0)) {
							enemyDirections[i] = 4;
						}
					} else if (enemyDirections[i] == 1) {
						// An enemy heading up but blocked reverses when the opposite side is open,
						// and is marked boxed in otherwise. The other three headings do the same.
						if (!isTileOfType(bx, by - 7, 0)) {
							if (!isTileOfType(bx, by + 7, 0)) {
								enemyDirections[i] = 5;
							} else {
								enemyDirections[i] = 3;
							}
						} else {
							// An index-7 cell directly ahead is used up: that cell is cleared and
							// the enemy's own cell becomes gold. An index-14 cell ahead stays, and
							// only the enemy is frozen as gold.
							if (isTileOfType(bx, by - 7, 7)
									&& isTileOfType(bx + 3, by - 4, 0)) {
								clearTile(bx, by - 7, im);
								drawGoldTile(bx, by, im);
								enemyDirections[i] = 0;
							} else if (isTileOfType(bx, by - 7, 14)
									&& isTileOfType(bx + 3, by - 4, 0)) {
								drawGoldTile(bx, by, im);
								enemyDirections[i] = 0;
							} else {
								// The step clears the old cell and paints the enemy one cell
								// ahead. The cell after that decides what happens next. An index-7
								// or index-14 cell freezes the enemy as a drawGoldTile cell, and
								// index 2 catches the player. Otherwise the enemy keeps straight,
								// picks randomly at a fork, turns toward an open side, or
								// reverses.
								clearTile(bx, by, im);
								drawEnemyTile(bx, by - 7, im);
								if (isTileOfType(bx, by - 14, 7)
										&& isTileOfType(bx + 3, by - 11, 0)) {
									clearTile(bx, by - 14, im);
									drawGoldTile(bx, by - 7, im);
									enemyDirections[i] = 0;
								} else if (isTileOfType(bx, by - 14, 14)
										&& isTileOfType(bx + 3, by - 11, 0)) {
									drawGoldTile(bx, by - 7, im);
									enemyDirections[i] = 0;
								} else if (isTileOfType(bx, by - 14, 2)
										&& isTileOfType(bx + 3, by - 11, 0)) {
									clearTile(bx, by - 14, im);
									drawGoldTile(bx, by - 7, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
								} else {
									// If the cell straight ahead is open, the heading is kept.
									// Otherwise a fork with both sides open is settled by rn: 1
									// turns right and 2 turns left.
									if (isTileOfType(bx, by - 14, 0)) {
										enemyDirections[i] = 1;
									} else if (isTileOfType(bx - 7, by - 7, 0)
											&& isTileOfType(bx + 7, by - 7, 0)) {
										if (rn == 1) {
											enemyDirections[i] = 2;
										} else if (rn == 2) {
											enemyDirections[i] = 4;
										}
									} else if (isTileOfType(bx, by - 14, 13)
											&& isTileOfType(bx + 3, by - 11, 0)) {
										// An index-13 centre with an index-0 corner two cells
										// ahead makes this enemy reverse.
										enemyDirections[i] = 3;
									} else if (isTileOfType(bx + 7, by - 7, 2)
											&& isTileOfType(bx + 10, by - 4, 0)) {
										clearTile(bx + 7, by - 7, im);
										drawGoldTile(bx, by - 7, im);
										lives--;
										playerX = startX;
										playerY = startY;
										if (isTileOfType(playerX, playerY,
												13)) {
											if (isTileOfType(playerX + 3,
													playerY + 3, 0)) {
												score = score + 10;
											}
										}
										clearTile(playerX, playerY, im);
										drawPlayerTile(playerX, playerY, im);
										enemyDirections[i] = 0;
										// continue skips the position update below, since the
										// enemy has already been stopped.
										continue;
									} else if (isTileOfType(bx + 7, by - 7, 0)) {
										// With only one side open it turns that way, right before
										// left. With no side open it reverses for the next tick.
										enemyDirections[i] = 2;
									} else if (isTileOfType(bx - 7, by - 7, 2)
											&& isTileOfType(bx - 4, by - 4, 0)) {
										clearTile(bx - 7, by - 7, im);
										drawGoldTile(bx, by - 7, im);
										lives--;
										playerX = startX;
										playerY = startY;
										if (isTileOfType(playerX, playerY,
												13)) {
											if (isTileOfType(playerX + 3,
													playerY + 3, 0)) {
												score = score + 10;
											}
										}
										clearTile(playerX, playerY, im);
										drawPlayerTile(playerX, playerY, im);
										enemyDirections[i] = 0;
										continue;
									} else if (isTileOfType(bx - 7, by - 7, 0)) {
										enemyDirections[i] = 4;
									} else {
										enemyDirections[i] = 3;
									}
									// This is reached only when the enemy really stepped, and the
									// heading chosen above applies from the next tick.
									enemyPositions[i][1] = enemyPositions[i][1] - 7;
								}
							}
						}
					} else if (enemyDirections[i] == 2) {
						// Heading right follows the same pattern with the probes turned: ahead
						// means x + 7 and x + 14, and the sides are the cells above and below the
						// new cell. Here the index-13 test comes before the fork, a fork sends rn
						// 1 down and rn 2 up, and down is tested before up both for catching the
						// player and for turning.
						if (!isTileOfType(bx + 7, by, 0)) {
							if (!isTileOfType(bx - 7, by, 0)) {
								enemyDirections[i] = 5;
							} else {
								enemyDirections[i] = 4;
							}
						} else {
							clearTile(bx, by, im);
							drawEnemyTile(bx + 7, by, im);
							// The player two cells ahead is caught from the new cell. The position
							// update is skipped, because it lies in the else branch.
							if (isTileOfType(bx + 14, by, 2)
									&& isTileOfType(bx + 17, by + 3, 0)) {
								clearTile(bx + 14, by, im);
								drawGoldTile(bx + 7, by, im);
								lives--;
								playerX = startX;
								playerY = startY;
								if (isTileOfType(playerX, playerY, 13)) {
									if (isTileOfType(playerX + 3, playerY + 3, 0)) {
										score = score + 10;
									}
								}
								clearTile(playerX, playerY, im);
								drawPlayerTile(playerX, playerY, im);
								enemyDirections[i] = 0;
							} else {
								if (isTileOfType(bx + 14, by, 0)) {
									enemyDirections[i] = 2;
								} else if (isTileOfType(bx + 14, by, 13)
										&& isTileOfType(bx + 17, by + 3, 0)) {
									enemyDirections[i] = 4;
								} else if (isTileOfType(bx + 7, by - 7, 0)
										&& isTileOfType(bx + 7, by + 7, 0)) {
									if (rn == 1) {
										enemyDirections[i] = 3;
									} else if (rn == 2) {
										enemyDirections[i] = 1;
									}
								} else if (isTileOfType(bx + 7, by + 7, 2)
										&& isTileOfType(bx + 10, by + 10, 0)) {
									clearTile(bx + 7, by + 7, im);
									drawGoldTile(bx + 7, by, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
									continue;
								} else if (isTileOfType(bx + 7, by + 7, 0)) {
									enemyDirections[i] = 3;
								} else if (isTileOfType(bx + 7, by - 7, 2)
										&& isTileOfType(bx + 10, by - 4, 0)) {
									clearTile(bx + 7, by - 7, im);
									drawGoldTile(bx + 7, by, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
									continue;
								} else if (isTileOfType(bx + 7, by - 7, 0)) {
									enemyDirections[i] = 1;
								} else {
									enemyDirections[i] = 4;
								}
								// The position moves right only after a step that caught no one.
								enemyPositions[i][0] = enemyPositions[i][0] + 7;
							}
						}
					} else if (enemyDirections[i] == 3) {
						// Heading down: an index-13 cell ahead makes it reverse, a fork sends rn 1
						// left and rn 2 right, and left is tested before right for both catching
						// and turning.
						if (!isTileOfType(bx, by + 7, 0)) {
							if (!isTileOfType(bx, by - 7, 0)) {
								enemyDirections[i] = 5;
							} else {
								enemyDirections[i] = 1;
							}
						} else {
							clearTile(bx, by, im);
							drawEnemyTile(bx, by + 7, im);
							if (isTileOfType(bx, by + 14, 2)
									&& isTileOfType(bx + 3, by + 17, 0)) {
								clearTile(bx, by + 14, im);
								drawGoldTile(bx, by + 7, im);
								lives--;
								playerX = startX;
								playerY = startY;
								if (isTileOfType(playerX, playerY, 13)) {
									if (isTileOfType(playerX + 3, playerY + 3, 0)) {
										score = score + 10;
									}
								}
								clearTile(playerX, playerY, im);
								drawPlayerTile(playerX, playerY, im);
								enemyDirections[i] = 0;
							} else {
								if (isTileOfType(bx, by + 14, 0)) {
									enemyDirections[i] = 3;
								} else if (isTileOfType(bx, by + 14, 13)
										&& isTileOfType(bx + 3, by + 17, 0)) {
									enemyDirections[i] = 1;
								} else if (isTileOfType(bx - 7, by + 7, 0)
										&& isTileOfType(bx + 7, by + 7, 0)) {
									if (rn == 1) {
										enemyDirections[i] = 4;
									} else if (rn == 2) {
										enemyDirections[i] = 2;
									}
								} else if (isTileOfType(bx - 7, by + 7, 2)
										&& isTileOfType(bx - 4, by + 10, 0)) {
									clearTile(bx - 7, by + 7, im);
									drawGoldTile(bx, by + 7, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
									continue;
								} else if (isTileOfType(bx - 7, by + 7, 0)) {
									enemyDirections[i] = 4;
								} else if (isTileOfType(bx + 7, by + 7, 2)
										&& isTileOfType(bx + 10, by + 10, 0)) {
									clearTile(bx + 7, by + 7, im);
									drawGoldTile(bx, by + 7, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
									continue;
								} else if (isTileOfType(bx + 7, by + 7, 0)) {
									enemyDirections[i] = 2;
								} else {
									enemyDirections[i] = 1;
								}
								enemyPositions[i][1] = enemyPositions[i][1] + 7;
							}
						}
					} else if (enemyDirections[i] == 4) {
						// Heading left: an index-13 cell ahead makes it reverse, a fork sends rn 1
						// up and rn 2 down, and up is tested before down for both catching and
						// turning.
						if (!isTileOfType(bx - 7, by, 0)) {
							if (!isTileOfType(bx + 7, by, 0)) {
								enemyDirections[i] = 5;
							} else {
								enemyDirections[i] = 2;
							}
						} else {
							clearTile(bx, by, im);
							drawEnemyTile(bx - 7, by, im);
							if (isTileOfType(bx - 14, by, 2)
									&& isTileOfType(bx - 11, by + 3, 0)) {
								clearTile(bx - 14, by, im);
								drawGoldTile(bx - 7, by, im);
								lives--;
								playerX = startX;
								playerY = startY;
								if (isTileOfType(playerX, playerY, 13)) {
									if (isTileOfType(playerX + 3, playerY + 3, 0)) {
										score = score + 10;
									}
								}
								clearTile(playerX, playerY, im);
								drawPlayerTile(playerX, playerY, im);
								enemyDirections[i] = 0;
							} else {
								if (isTileOfType(bx - 14, by, 0)) {
									enemyDirections[i] = 4;
								} else if (isTileOfType(bx - 14, by, 13)
										&& isTileOfType(bx - 11, by + 3, 0)) {
									enemyDirections[i] = 2;
								} else if (isTileOfType(bx - 7, by - 7, 0)
										&& isTileOfType(bx - 7, by + 7, 0)) {
									if (rn == 1) {
										enemyDirections[i] = 1;
									} else if (rn == 2) {
										enemyDirections[i] = 3;
									}
								} else if (isTileOfType(bx - 7, by - 7, 2)
										&& isTileOfType(bx - 4, by - 4, 0)) {
									clearTile(bx - 7, by - 7, im);
									drawGoldTile(bx - 7, by, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
									continue;
								} else if (isTileOfType(bx - 7, by - 7, 0)) {
									enemyDirections[i] = 1;
								} else if (isTileOfType(bx - 7, by + 7, 2)
										&& isTileOfType(bx - 4, by + 10, 0)) {
									clearTile(bx - 7, by + 7, im);
									drawGoldTile(bx - 7, by, im);
									lives--;
									playerX = startX;
									playerY = startY;
									if (isTileOfType(playerX, playerY, 13)) {
										if (isTileOfType(playerX + 3, playerY + 3, 0)) {
											score = score + 10;
										}
									}
									clearTile(playerX, playerY, im);
									drawPlayerTile(playerX, playerY, im);
									enemyDirections[i] = 0;
									continue;
								} else if (isTileOfType(bx - 7, by + 7, 0)) {
									enemyDirections[i] = 3;
								} else {
									enemyDirections[i] = 2;
								}
								enemyPositions[i][0] = enemyPositions[i][0] - 7;
							}
						}
					}
				}
			} else {
				// An enemy whose cell shows neither an index-13 centre nor an index-0 corner is
				// marked as stopped, and no movement branch matches it while its heading stays 0.
				enemyDirections[i] = 0;
			}
		}
		im.dispose();
	}

}
