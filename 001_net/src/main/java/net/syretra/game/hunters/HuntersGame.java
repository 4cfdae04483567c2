/*
 * Runs the Hunters game on top of GameLoop. initialize sizes the window, loads resources, reads
 * unlock flags from hunters.gs, scales the frequency table and pushes the intro screen. onUpdate
 * handles the exit dialog, quitting, level cycling and the sound toggle. tick advances the level
 * only when the network frame sync steps, and drawFrame and onFrameEnd paint the level and the
 * version text. The constructor stores the running game in a static field that the static unlock
 * logic reads. Level colors live in static fields that setLevel rewrites. showMenu, startNewGame
 * and joinNetworkGame switch between the title screen and a running game.
 */
package net.syretra.game.hunters;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.garvitix.util.GameSystems;
import net.syretra.core.GameLoop;
import net.syretra.colors.ColorPalette;
import net.syretra.core.BuildInfo;
import net.syretra.input.Button;
import net.syretra.network.NetworkHandle;
import net.syretra.network.packet.PointerEvent;
import net.syretra.render.RenderMode;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.ui.font.BitmapFont;
import net.syretra.game.hunters.cellmap.store.CellMapImage;
import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.screens.ExitDialog;
import net.syretra.game.hunters.input.KeyBindings;
import net.syretra.game.hunters.level.HudPanel;
import net.syretra.game.hunters.level.LevelPlayer;
import net.syretra.game.hunters.level.PlayerStats;
import net.syretra.game.hunters.resources.Palettes;
import net.syretra.game.hunters.resources.ResourceLoader;
import net.syretra.game.hunters.screen.IntroScreen;
import net.syretra.game.hunters.screen.TitleScreen;
import net.syretra.bits.BitUtil;

public final class HuntersGame extends GameLoop {

	/**
	 * Set by the constructor; static methods that need input reach the running game through it.
	 */
	private static HuntersGame instance;

	/**
	 * The window is baseWidth*scale by baseHeight*scale, so 320x200 at scale 2 gives 640x400.
	 */
	private static int baseWidth = 320;
	private static int baseHeight = 200;
	private static int scale = 2;

	/**
	 * Indexed by CharacterAssets.getIndex, these ten entries give the ColorPalette slot for the
	 * base color when original data is missing.
	 */
	public static final int[] levelPalettes = new int[] {
			8, 1, 8, 1, 1, 8, 1, 1, 0, 0
	};

	/**
	 * The three layout tables are indexed by level index like levelPalettes and pick entries of
	 * that level's layout palette; level 2, for example, uses entries 6, 15 and 10.
	 */
	private static int[] layoutHighlightIndices = new int[] {
			14, 8, 6, 6, 4, 12, 7, 2, 12, 12
	};

	private static int[] layoutSecondIndices = new int[] {
			15, 14, 15, 15, 15, 15, 15, 15, 15, 1
	};

	private static int[] layoutThirdIndices = new int[] {
			6, 5, 10, 14, 6, 13, 14, 14, 13, 5
	};

	/**
	 * Fixed entries of the scm palette for the highlight, second and third colors, used for every
	 * level when original data is present.
	 */
	public static final int[] highlightColorIndices = new int[] {
			44, 47, 46
	};

	public static CharacterAssets currentLevel;

	/**
	 * These colors hold ColorPalette slot 0 until setLevel replaces them for the chosen level.
	 */
	public static int baseRgb = ColorPalette.colorAt(0).getRGB();
	public static int currentRgb = ColorPalette.colorAt(0).getRGB();
	public static int highlightRgb = ColorPalette.colorAt(0).getRGB();
	public static int secondRgb = ColorPalette.colorAt(0).getRGB();
	public static int thirdRgb = ColorPalette.colorAt(0).getRGB();
	
	/**
	 * 255 means sound on; onUpdate flips it with XOR 0xff.
	 */
	public static int musicFlag = 255;
	public static int alternateFlag = 255;
	public static CellMapImage[] tiles;
	
	/**
	 * Sixteen unlock bits, one per rank: ranks 0 to 7 in the first byte and 8 to 15 in the second.
	 */
	private static byte[] userFlags;

	public static int counter;
	
	private LevelPlayer level;
	private PlayerStats stats;

		/**
		 * shiftTable rewrites these entries in place during initialize.
		 */
		public static int[] freqs = new int[] {
				0x2c0, 0x299, 0x275, 0x252, 0x231, 0x212, 0x1f5, 0x1d9, 0x1bf, 0x1a7, 0x18f, 0x179, 0x160, 0x14d, 0x13a, 0x129, 0x119, 0x109,
				0xfa, 0xed, 0xe0, 0xd3, 0xc8, 0xbd, 0xb0, 0xa6, 0x9d, 0x94,
				0x8c, 0x85, 0x7d, 0x76, 0x70, 0x6a, 0x64, 0x5e
		};
	public static int[] tuneNotes = new int[] {
			0xc, 0x2, 0xff, 0x0, 0xc, 0x1, 0xc, 0x2, 0xff, 0x0, 0xff, 0x0, 0xc, 0x2, 0xff, 0x0, 0x7, 0x1, 0x7, 0x1, 0x9, 0x1, 0x9, 0x1, 0xc, 0x1,
			0xc, 0x1, 0x10, 0x1, 0x10, 0x1, 0x5, 0x1, 0x5, 0x1, 0x7, 0x1, 0x7, 0x1, 0xa, 0x1, 0xa, 0x1, 0xe, 0x1, 0xe, 0x1, 0x3, 0x1, 0x3, 0x1, 0x5, 0x1, 0x5, 0x1, 0x8, 0x1, 0x8, 0x1,
			0xc, 0x1, 0xc, 0x1, 0xc, 0x1, 0xc, 0x1, 0xe, 0x1, 0xe, 0x1, 0xf, 0x1, 0xf, 0x1, 0x11, 0x1, 0x11, 0x1, 0x7, 0x1, 0x7, 0x1, 0x9, 0x1, 0x9, 0x1, 0xa, 0x1, 0xa, 0x1,
			0xc, 0x1, 0xc, 0x1, 0xc, 0x1, 0xff, 0x0, 0xff, 0x0, 0xa, 0x6, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xa, 0x1, 0xff, 0x0, 0xff, 0x0, 0x8, 0x6,
			0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0x5, 0x2, 0xff, 0x0, 0x7, 0x1, 0xff, 0x0, 0x8, 0x2, 0xff, 0x0, 0xa, 0x1, 0xff, 0x0, 0xc, 0x2, 0xff, 0x0, 0xe,
			0x1, 0xff, 0x0, 0xf, 0x2, 0xff, 0x0, 0x11, 0x1, 0xff, 0x0, 0xc, 0x2, 0xff, 0x0, 0xff, 0x0, 0xc, 0x5, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xa,
			0x2, 0xff, 0x0, 0xff, 0x0, 0xa, 0x5, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0x8, 0x2, 0xff, 0x0, 0xff, 0x0, 0x8, 0x5, 0xff, 0x0, 0xff, 0x0, 0xff,
			0x0, 0xff, 0x0, 0xff, 0x0, 0x7, 0x1, 0xc, 0x1, 0x11, 0x1, 0x10, 0x1, 0x7, 0x1, 0xc, 0x1, 0x13, 0x5, 0xff, 0x0, 0x5, 0x1, 0xa, 0x1, 0xf, 0x1, 0xe, 0x1, 0x5, 0x1,
			0xa, 0x1, 0x11, 0x5, 0xff, 0x0, 0x7, 0x1, 0xc, 0x1, 0x11, 0x1, 0xf, 0x1, 0x7, 0x1, 0xc, 0x1, 0x13, 0x5, 0xff, 0x0, 0x7, 0x1, 0xc, 0x1, 0x11, 0x1, 0xe, 0x1, 0x7,
			0x1, 0xc, 0x1, 0x13, 0x5, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0x5, 0x2, 0xff, 0x0, 0x4, 0x1, 0x7, 0x8,
			0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0x0, 0x1, 0x7, 0x1, 0x5, 0x1, 0x4, 0x1, 0x5,
			0x1, 0x7, 0x1, 0x4, 0x1, 0x0, 0x8, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0xff, 0x0, 0x6, 0x0,
			0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x7, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x7, 0x0, 0x11, 0x0, 0x8, 0x0, 0x8,
			0x0, 0x8, 0x0, 0x9, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x7, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x6, 0x0, 0x11, 0x0, 0x7,
			0x0, 0x11, 0x0, 0x8, 0x0, 0x8, 0x0, 0x8, 0x0, 0x9, 0x0, 0xa, 0x0, 0xb, 0x0, 0xc, 0x0, 0xb, 0x0, 0xa, 0x0, 0xb, 0x0, 0xc, 0x0, 0xb, 0x0, 0xff, 0xff, 0x11, 0x0,
			0xd, 0x0, 0x11, 0x0, 0xe, 0x0, 0x11, 0x0, 0xd, 0x0, 0x11, 0x0, 0xe, 0x0, 0x12, 0x0, 0x13, 0x0, 0x14, 0x0, 0x15, 0x0, 0x12, 0x0, 0x13, 0x0, 0x14, 0x0, 0x15, 0x0, 0x11,
			0x0, 0x11, 0x0, 0x11, 0x0, 0x11, 0x0, 0x11, 0x0, 0xd, 0x0, 0x11, 0x0, 0xe, 0x0, 0x11, 0x0, 0xd, 0x0, 0x11, 0x0, 0xe, 0x0, 0x12, 0x0, 0x13, 0x0, 0x14, 0x0, 0x15, 0x0,
			0x12, 0x0, 0x13, 0x0, 0x14, 0x0, 0x15, 0x0, 0x11, 0x0, 0x11, 0x0, 0x11, 0x0, 0x11, 0x0, 0xd, 0x0, 0x10, 0x0, 0xf, 0x0, 0x10, 0x0, 0xd, 0x0, 0x10, 0x0, 0xf, 0x0, 0x10,
			0x0, 0xff, 0xff
	};
	public static int[] tuneSequences = new int[] {
			0x6, 0xd, 0x6, 0xe, 0x6,
			0xd, 0x7, 0xe, 0x12, 0x13, 0x14, 0x15, 0x12, 0x13, 0x14, 0x15,
			0x8, 0x8, 0x8, 0x9, 0x6, 0xd, 0x6, 0xe, 0x6, 0xd, 0x7, 0xe,
			0x12, 0x13, 0x14, 0x15, 0x12, 0x13, 0x14, 0x15, 0x8, 0x8, 0x8, 0x9,
			0xd, 0x10, 0xf, 0x10, 0xd, 0x10, 0xf, 0x10,
			0xffff, 0x0, 0x0, 0xffff, 0xffff
	};

	public HuntersGame() {
		super(RenderMode.JAVA2D, new KeyBindings());
		instance = this;
	}

	@Override
	protected final void initialize() {
		// Two extra handlers built with false; tick calls updateAll on both after each network
		// step.
		inputHandlers = new KeyBindings[] { new KeyBindings(false), new KeyBindings(false) };

		renderer.setSize(new Dimension(baseWidth * scale, baseHeight * scale));
		renderer.setScale(scale);
		renderer.setTitle("Hunters Remake Project");
		renderer.setResizable(false);

		ResourceLoader.load();

		// Flags start cleared and stay so if the save file is missing or unreadable.
		userFlags = new byte[] { 0x0, 0x0 };
		
		File file;
		if ((file = new File("hunters.gs")).exists()) {
			try {
				byte[] data = GameSystems.decode(Files.readAllBytes(file.toPath()));
				// A save is accepted only if it decodes to exactly two bytes whose three low bits
				// are all clear; otherwise the cleared flags stay.
				if (data.length == 2) {
					if ((data[0] & 7) == 0 && (data[1] & 7) == 0) {
						userFlags[0] = data[0];
						userFlags[1] = data[1];
					}
				}
			} catch (IOException e) {}
		}
		
		// This reads instance.input, so it works only after the constructor has set instance.
		updateMenuUnlocks();

		// Sound starts enabled to match musicFlag's initial 255.
		GameSystems.getSpeaker().enable();


		shiftTable();

		// Enter the intro screen
		GameSystems.pushScreen(new IntroScreen());


		// Finally show the window
		renderer.applyDisplayMode();
	}

	/**
	 * Each entry becomes ((l & MASK_16) << 2) & MASK_16, four times the masked value kept within
	 * the mask; 0x2c0 gives 0xb00 when the mask keeps those bits. The table is changed in place,
	 * so each further call would scale it again.
	 */
	private static void shiftTable() {
		for (int i = 0; i != freqs.length; ++i) {
			int l = freqs[i];
			l = (l & BitUtil.MASK_16) << 0x01;
			l = (l << 0x01) & BitUtil.MASK_16;

			freqs[i] = l;
		}
	}

	/**
	 * Ranks outside 0 to 15 report false. Rank 10, for example, reads bit 2 of the second byte.
	 */
	private static boolean isFlagSet(int level) {
		if (level < 0 || level > 15) return false;
		
		int offset = 0;
		if (level >= 8) {
			offset = 1;
			level -= 8;
		}
		
		if (BitUtil.getBit(userFlags[offset], level) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Out-of-range or already set ranks return before anything is written, so hunters.gs is
	 * rewritten only when a new bit appears. A failed write is ignored and the bit stays set in
	 * memory for this run.
	 */
	public static void setFlag(int level) {
		if (level < 0 || level > 15) return;
		if (isFlagSet(level)) return;
		
		int offset = 0;
		if (level >= 8) {
			offset = 1;
			level -= 8;
		}
		
		userFlags[offset] = (byte) BitUtil.setBit(userFlags[offset], level);
		
		File file = new File("hunters.gs");
		try { Files.write(file.toPath(), GameSystems.encode(userFlags)); } catch (IOException e) {}
		
		// Setting the last missing rank here enables level cycling at once, without a restart.
		updateMenuUnlocks();
	}
	
	/**
	 * The shift keys are only ever enabled here, never disabled; a single rank without its flag,
	 * or one outside 0 to 15, keeps them off.
	 */
	private static void updateMenuUnlocks() {
		boolean allWon = true;
		for (CharacterAssets level : CharacterAssets.values()) {
			if (!isFlagSet(level.getRank())) {
				allWon = false;
				break;
			}
		}
		
		if (allWon) {
			((KeyBindings) instance.input.getButtonContainer()).shiftLeft.setEnabled(true);
			((KeyBindings) instance.input.getButtonContainer()).shiftRight.setEnabled(true);
		}
	}
	
	/**
	 * With original data, the base comes from entry 0 of the level's scm palette and the others
	 * from highlightColorIndices. Without it, the base comes from ColorPalette through
	 * levelPalettes and the others from the layout palette through the per-level tables, so the
	 * level index must lie within those ten entries. currentRgb and baseRgb always receive the
	 * same value.
	 */
	public static void setLevel(CharacterAssets level) {
		currentLevel = level;
		if (ResourceLoader.hasOriginalData) {
			int[] palette = Palettes.scmPalettes.get(currentLevel);
			currentRgb = baseRgb = palette[0];
			highlightRgb = palette[highlightColorIndices[0]];
			secondRgb = palette[highlightColorIndices[1]];
			thirdRgb = palette[highlightColorIndices[2]];
		} else {
			int[] palette = Palettes.layoutPalettes.get(currentLevel);
			currentRgb = baseRgb = ColorPalette.colorAt(levelPalettes[currentLevel.getIndex()]).getRGB();
			highlightRgb = palette[layoutHighlightIndices[currentLevel.getIndex()]];
			secondRgb = palette[layoutSecondIndices[currentLevel.getIndex()]];
			thirdRgb = palette[layoutThirdIndices[currentLevel.getIndex()]];
		}
	}

	@Override
	protected final void onUpdate() {
		KeyBindings keys = (KeyBindings) input.getButtonContainer();

		// Nothing in this block runs while the intro screen is on top; the sound toggle below runs
		// on every screen.
		if (!(screens.peek() instanceof IntroScreen)) {
			// With a screen open, cancel opens the exit dialog unless a focus item is already
			// shown.
			if (screens.hasScreens()) {
				if (keys.cancel.isJustPressed() && !focus.hasItems()) {
					focus.add(new ExitDialog());
				}
			} else {
				
				// Q asks the level to quit only when no dialog holds focus.
				if (keys.keyQ.isJustPressed()) {
					if (!focus.hasItems()) level.quitRequest = 255;
				}
				
				// Steps back through level indices, wrapping from 0 to the last, and skips levels
				// with no character sprites; coming back around to the starting index stops the
				// search there. With ten levels and current 0, the first step goes to 9.
				if (keys.shiftLeft.isJustPressed()) {
					int newLevel = currentLevel.getIndex();
					do {
						newLevel--;
						if (newLevel < 0) {
							newLevel = CharacterAssets.values().length - 1;
						} else if (newLevel == currentLevel.getIndex()) {
							break;
						}
					} while (GameSystems.characterSprites.get(CharacterAssets.fromIndex(newLevel)) == null);
					setLevel(CharacterAssets.fromIndex(newLevel));
				} else if (keys.shiftRight.isJustPressed()) {
					int newLevel = currentLevel.getIndex();
					do {
						newLevel++;
						if (newLevel > CharacterAssets.values().length - 1) {
							newLevel = 0;
						} else if (newLevel == currentLevel.getIndex()) {
							break;
						}
					} while (GameSystems.characterSprites.get(CharacterAssets.fromIndex(newLevel)) == null);
					setLevel(CharacterAssets.fromIndex(newLevel));
				}
				
			}
		}

		if (keys.keyS.isJustPressed()) {
			// musicFlag alternates between 255 and 0. Reaching 0 turns the speaker off and reaching
			// 255 turns it on. The flag starts at 255, so the first press turns sound off.
			if ((musicFlag ^= 0xff) == 0) {
				GameSystems.getSpeaker().disable();
			} else {
				GameSystems.getSpeaker().enable();
			}
		}
	}

	@Override
	protected final void tick() {
		// Game logic advances only when a level exists and the frame sync allows a step, so frames
		// can pass without an update.
		if (level != null) {
			NetworkHandle network = GameSystems.getFrameSync();
			if (network.advance()) {
				network.commit();
		
				// Send states of button input
				for (Button b : ((KeyBindings) input.getButtonContainer()).getAllButtons()) {
					if (!b.isGlobal() && b.hasChanged()) {
						network.addInput(new PointerEvent(b.getId(), b.isPressed()));
					}
				}

				// Update input states and game logic
				for (KeyBindings b : (KeyBindings[]) inputHandlers) {
					b.updateAll();
				}
				
				level.update();
			}
		}
	}

	@Override
	protected final void onFrameEnd(ImageBuffer buffer) {
		// Draw the version number at the bottom
		BitmapFont font = BitmapFont.DEFAULT;
		// The version is drawn only while the title screen is on top of the screen stack. It is
		// centered horizontally, so a width of 640 and a text width of 100 give x 270. It sits 3
		// pixels above the bottom row of characters.
		if (GameSystems.hasScreens() && GameSystems.peekScreen() instanceof TitleScreen) {
			String version = "Hunters " + Launcher.version;
			font.draw(buffer, version, (buffer.width - font.textWidth(version)) / 2, buffer.height - font.getCharHeight() - 3, ColorPalette.LIGHT_GRAY.getRGB());
		}
	}

	@Override
	protected final void drawFrame(ImageBuffer buffer) {
		// Before the first game starts, nothing is drawn here.
		if (level != null) {
			level.draw(buffer);
		}
	}

	public final void showMenu() {
		// Show the title screen menu
		screens.clear(); // remove the current screen
		focus.clearItems(); // hide all escape menu stuff
		input.clearState(); // reset inputs of the game
		screens.push(new TitleScreen()); // make it visible again
	}

	/**
	 * The level and the player stats are created once and then reused by later games.
	 */
	private void startGame() {
		// Create game classes
		if (level == null) level = new LevelPlayer();
		if (stats == null) stats = new PlayerStats();
		
		// Initialize HUD
		level.start(stats);
		// The HUD gets the same level and stats that the level was started with.
		hud.setCurrent(new HudPanel(level, stats));

		// Remove any screens on top of the title screen
		screens.clear();
		focus.clearItems();
		input.clearState();
	}

	/**
	 * Unlike joinNetworkGame, this also opens the event bus after the game is set up.
	 */
	public final void startNewGame() {
		// Create new level and character display
		startGame();
		// Reset network events
		eventBus.open();
	}

	@Override
	public final void joinNetworkGame(int gameHash, int revision) {
		// Generate a hash from the game name
		if ("hunters".hashCode() != gameHash ||
				GameSystems.parseIntOrMinus(BuildInfo.getRevision(), -1)
				!= revision) {
			throw new IllegalStateException("Game and version not matching for network game");
		}

		// Create new level and character display without resetting network events
		startGame();
	}

	public static HuntersGame getInstance() {
		return instance;
	}

}
