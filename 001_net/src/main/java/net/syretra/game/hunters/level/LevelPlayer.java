package net.syretra.game.hunters.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.display.raster.PixelBuffer;
import net.syretra.ui.layout.focus.FocusableItem;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.RandomSource;
import net.syretra.game.hunters.cellmap.store.CellMapRegistry;
import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.character.CharacterStats;
import net.syretra.game.hunters.input.KeyBindings;
import net.syretra.game.hunters.resources.Palettes;
import net.syretra.game.hunters.resources.ResourceData;
import net.syretra.game.hunters.resources.ResourceLoader;
import net.syretra.game.hunters.screens.AnimationScreen;
import net.syretra.game.hunters.screens.BackgroundDialog;
import net.syretra.game.hunters.screens.ExitDialog;
import net.syretra.game.hunters.screens.ExtraLifeDialog;
import net.syretra.game.hunters.screens.GameOverDialog;
import net.syretra.game.hunters.screens.HelpDialog;
import net.syretra.game.hunters.screens.PauseDialog;

/**
 * The play session of the current character: its four stages, one per rotation of its cell maps,
 * are played in turn. The player gathers the gold lying on the map and catches the gold worms;
 * once both are gone the exit opens, and reaching it wins the stage. The hunters (GOLD_ENEMY heads
 * for the player, STONE_ENEMY roams) cost a life when they meet the player, and so do the running
 * out of time and R. Stones are picked up and laid down with Space in front of the player, where
 * they block everything but the player. Per stage, CharacterStats give the seconds (attack), the
 * ticks per step of the hunters (defense) and of the worms (energy), and the gold a piece (reward).
 */
public final class LevelPlayer {
	/**
	 * Cell codes of the 40x22 maps, one byte per cell, row by row. The codes 1 to 5 mark the start
	 * cell of the EntityType of that ordinal and become floor. Every other code is drawn with the
	 * tile sprite of its number; codes without a rule below block like walls.
	 */
	static final int FLOOR = 0, WALL = 6, GOLD = 7, STONE = 8, EXIT = 9;
	/** Map size in cells, cell size in pixels, and the height of the HUD above the map. */
	private static final int WIDTH = 40, HEIGHT = 22, CELL = 8, TOP = 24;
	/** Ticks between two steps of the player, and ticks per second of time. */
	private static final int STEP_TICKS = 8, SECOND = 60;
	/** Every full 5000 gold gives an extra life. */
	private static final int EXTRA_LIFE_GOLD = 5000;
	/** Steps of the directions, in the order of the KeyBindings ids: up, down, left, right. */
	private static final int[] DX = { 0, 0, -1, 1 }, DY = { -1, 1, 0, 0 };

	/** 255 asks to leave the game (Q); the exit question opens on the next update. */
	public int quitRequest;
	/** State of the session, read by the HUD. */
	public PlayerState state;
	/** Seconds left in the stage; at 0 a life is lost. */
	public int timeLeft;
	/** Steps of the player in the stage. */
	public int stepCount;

	/** The stats carried over between stages and characters. */
	private PlayerStats stats;
	/** The character played and its stage, 0 to 3, which is the rotation of its cell map. */
	private CharacterAssets character;
	private int stage;
	/** Cells of the stage being played. */
	private final byte[] cells = new byte[WIDTH * HEIGHT];
	/** The player and the other entities of the stage. */
	private Mover player;
	private final List<Mover> movers = new ArrayList<>();
	/** Entities on the map per EntityType ordinal. */
	private final EntityInfo[] census = new EntityInfo[EntityType.values().length];
	/** Gold cells left on the map. */
	private int goldLeft;
	/** Ticks played in the stage, and the tick of the player's next possible step. */
	private int ticks;
	private int nextStep;
	/** The animation or game over box whose call-back has no argument. */
	private FocusableItem overlay;

	/** An entity on the map, facing dir. */
	private static final class Mover {
		EntityType type;
		int x, y, dir = 1;
	}

	public LevelPlayer() {
		for (EntityType type : EntityType.values()) {
			census[type.ordinal()] = new EntityInfo();
			census[type.ordinal()].type = type;
		}
	}

	/**
	 * Begins the first stage of HuntersGame.currentLevel from HuntersGame.tiles.
	 */
	public void start(PlayerStats stats) {
		this.stats = stats;
		character = HuntersGame.currentLevel;
		stage = 0;
		loadStage();
	}

	private void loadStage() {
		System.arraycopy(HuntersGame.tiles[stage].getData(), 0, cells, 0, cells.length);
		movers.clear();
		for (EntityInfo info : census) {
			info.count = 0;
		}
		goldLeft = 0;
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == GOLD) {
				goldLeft++;
			} else if (cells[i] > FLOOR && cells[i] < WALL) {
				Mover m = new Mover();
				m.type = EntityType.values()[cells[i]];
				m.x = i % WIDTH;
				m.y = i / WIDTH;
				census[cells[i]].count++;
				cells[i] = FLOOR;
				if (m.type == EntityType.PLAYER) {
					player = m;
				} else {
					movers.add(m);
				}
			}
		}
		timeLeft = stageStats().getAttack()[stage];
		stepCount = 0;
		ticks = 0;
		nextStep = 0;
		quitRequest = 0;
		state = PlayerState.ACTIVE;
	}

	/**
	 * One tick of play: keys of the local player, the per-player moves, time, and the rules.
	 */
	public void update() {
		if (HuntersGame.currentLevel != character) {
			// Alt+Left/Right picked another character: its first stage begins
			HuntersGame.tiles = CellMapRegistry.framesByGroup.get(HuntersGame.currentLevel);
			start(stats);
		}
		if (state != PlayerState.ACTIVE) {
			return;
		}
		KeyBindings keys = (KeyBindings) GameSystems.getButtonContainer();
		if (quitRequest == 255) {
			quitRequest = 0;
			open(PlayerState.PAUSED, new ExitDialog(this));
		} else if (keys.escape.isJustPressed()) {
			open(PlayerState.PAUSED, new PauseDialog(this));
		} else if (keys.help.isJustPressed()) {
			open(PlayerState.PAUSED, new HelpDialog(this));
		} else if (keys.keyB.isJustPressed()) {
			open(PlayerState.PAUSED, new BackgroundDialog(this));
		} else if (keys.keyR.isJustPressed()) {
			loseLife();
		} else if (++ticks % SECOND == 0 && --timeLeft <= 0) {
			loseLife();
		} else {
			play((KeyBindings) HuntersGame.getInstance().getInputHandlers()[0]);
		}
	}

	private void play(KeyBindings input) {
		if (input.space.isJustPressed() && stats.stone > 0 && cells[next(player, player.dir)] == FLOOR) {
			stats.stone--;
			cells[next(player, player.dir)] = STONE;
		}
		int dir = input.up.isPressed() ? 0 : input.down.isPressed() ? 1 : input.left.isPressed() ? 2
			: input.right.isPressed() ? 3 : -1;
		if (dir >= 0 && ticks >= nextStep) {
			player.dir = dir;
			int to = next(player, dir);
			boolean exitOpen = goldLeft == 0 && census[EntityType.GOLD_WORM.ordinal()].count == 0;
			if (cells[to] == EXIT && exitOpen) {
				stepCount++;
				open(PlayerState.WINNING, new AnimationScreen(this, 135, 87, sprites().winningFrames));
				return;
			}
			if (cells[to] == FLOOR || cells[to] == GOLD || cells[to] == STONE) {
				player.x += DX[dir];
				player.y += DY[dir];
				stepCount++;
				nextStep = ticks + STEP_TICKS;
				if (cells[to] == GOLD) {
					goldLeft--;
					addGold(stageStats().getReward()[stage]);
				} else if (cells[to] == STONE) {
					stats.stone++;
				}
				cells[to] = FLOOR;
			}
		}
		// Hunters step every defense ticks of the stage, worms every energy ticks
		for (Mover m : movers) {
			boolean worm = m.type == EntityType.GOLD_WORM || m.type == EntityType.STONE_WORM;
			if (ticks % (worm ? stageStats().getEnergy() : stageStats().getDefense())[stage] == 0) {
				walk(m);
			}
		}
		for (Iterator<Mover> i = movers.iterator(); i.hasNext() && state != PlayerState.DYING
				&& state != PlayerState.GAME_OVER;) {
			Mover m = i.next();
			if (m.x != player.x || m.y != player.y) {
				continue;
			}
			if (m.type == EntityType.GOLD_ENEMY || m.type == EntityType.STONE_ENEMY) {
				loseLife();
			} else {
				i.remove();
				census[m.type.ordinal()].count--;
				if (m.type == EntityType.GOLD_WORM) {
					addGold(stageStats().getReward()[stage]);
				} else {
					stats.stone++;
				}
			}
		}
	}

	/**
	 * GOLD_ENEMY heads for the player along the longer distance, else along the other one; the
	 * others keep their way. Whoever is blocked turns at random.
	 */
	private void walk(Mover m) {
		if (m.type == EntityType.GOLD_ENEMY) {
			int dx = player.x - m.x, dy = player.y - m.y;
			int across = dx < 0 ? 2 : 3, along = dy < 0 ? 0 : 1;
			m.dir = Math.abs(dx) > Math.abs(dy) ? across : along;
			if (cells[next(m, m.dir)] != FLOOR) {
				m.dir = m.dir == across ? along : across;
			}
		}
		if (cells[next(m, m.dir)] != FLOOR) {
			m.dir = RandomSource.nextRandom() & 3;
		}
		if (cells[next(m, m.dir)] == FLOOR) {
			m.x += DX[m.dir];
			m.y += DY[m.dir];
		}
	}

	private static int next(Mover m, int dir) {
		return (m.y + DY[dir]) * WIDTH + m.x + DX[dir];
	}

	private CharacterStats stageStats() {
		return CharacterStats.values()[character.getIndex()];
	}

	private ResourceData sprites() {
		return GameSystems.characterSprites.get(character);
	}

	private void addGold(int amount) {
		int before = stats.gold / EXTRA_LIFE_GOLD;
		stats.gold += amount;
		if (stats.gold / EXTRA_LIFE_GOLD > before) {
			stats.lives++;
			open(PlayerState.PAUSED, new ExtraLifeDialog(this));
		}
	}

	private void loseLife() {
		if (--stats.lives <= 0) {
			open(PlayerState.GAME_OVER, new GameOverDialog(this));
		} else {
			open(PlayerState.DYING, new AnimationScreen(this, 135, 87, sprites().dyingFrames));
		}
	}

	private void open(PlayerState next, FocusableItem item) {
		state = next;
		if (next != PlayerState.PAUSED) {
			overlay = item;
		}
		GameSystems.addFocusItem(item);
	}

	/**
	 * Draws the map below the HUD: 8x8 cells, each covered by its 16x16 sprite centred on it.
	 */
	public void draw(ImageBuffer buffer) {
		ResourceData res = sprites();
		buffer.fillRect(0, TOP, buffer.width, buffer.height - TOP, HuntersGame.currentRgb);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != FLOOR) {
				buffer.draw(res.cellFrames[cells[i]], i % WIDTH * CELL - 4, TOP + i / WIDTH * CELL - 4);
			}
		}
		int phase = ticks >> 3 & 1;
		for (Mover m : movers) {
			PixelBuffer sprite = m.type == EntityType.GOLD_ENEMY ? res.goldEnemyFrames[m.dir * 2 + phase]
				: m.type == EntityType.STONE_ENEMY ? res.stoneEnemyFrames[m.dir * 2 + phase]
				: m.type == EntityType.GOLD_WORM ? res.goldWormFrames[m.dir * 2 + phase] : res.stoneWormFrames[m.dir];
			buffer.draw(sprite, m.x * CELL - 4, TOP + m.y * CELL - 4);
		}
		buffer.draw(res.playerFrames[player.dir * 2 + phase], player.x * CELL - 4, TOP + player.y * CELL - 4);
	}

	/**
	 * The animation box ended: the lost stage begins again, or the next one, or the character is
	 * won.
	 */
	public void finish() {
		GameSystems.dismissFocusItem(overlay);
		if (state == PlayerState.DYING || (state == PlayerState.WINNING && ++stage < 4)) {
			loadStage();
		} else if (state == PlayerState.WINNING) {
			HuntersGame.setFlag(character.getRank());
			// A character with an odd index is the bonus of the one before: it follows when its
			// data is there
			CharacterAssets bonus = CharacterAssets.fromIndex(character.getIndex() + 1);
			if (!character.isBonus() && GameSystems.characterSprites.get(bonus) != null) {
				HuntersGame.setLevel(bonus);
				HuntersGame.tiles = CellMapRegistry.framesByGroup.get(bonus);
				start(stats);
			} else {
				HuntersGame.getInstance().showMenu();
			}
		}
	}

	/** Closes the dialog and resumes play. */
	public void resume(FocusableItem dialog) {
		GameSystems.dismissFocusItem(dialog);
		if (state == PlayerState.PAUSED) {
			state = PlayerState.ACTIVE;
		}
	}

	/** After game over: new stats, and the character from its first stage. */
	public void retry() {
		GameSystems.dismissFocusItem(overlay);
		PlayerStats fresh = new PlayerStats();
		stats.lives = fresh.lives;
		stats.gold = fresh.gold;
		stats.stone = fresh.stone;
		stage = 0;
		loadStage();
	}

	/** Y leaves the game for the title screen; N and Escape resume it. */
	public void answerExit(ExitDialog dialog, boolean quit) {
		if (quit) {
			HuntersGame.getInstance().showMenu();
		} else {
			resume(dialog);
		}
	}

	/** Background n of the character's palette, 0..99 as typed, or -1 to keep it. */
	public void selectBackground(BackgroundDialog dialog, int n) {
		int[] palette = ResourceLoader.hasOriginalData ? Palettes.scmPalettes.get(character)
			: Palettes.layoutPalettes.get(character);
		if (n >= 0 && n < palette.length) {
			HuntersGame.currentRgb = palette[n];
		}
		resume(dialog);
	}
}
