/*
 * Runs the stage-selection title screen: each frame refresh sets the palette colors, plays a short
 * click when the selection changes, moves the selection with auto-repeat and starts a game on
 * confirm, while paintContent draws five stage buttons, a double frame around the selected one and
 * centered text. On confirm the slot is kept in the static lastSelected, so a new TitleScreen
 * reopens on the stage chosen last.
 */
package net.syretra.game.hunters.screen;

import net.syretra.game.hunters.input.KeyBindings;

/**
 * Title screen that shows the stage selection.
 */
public final class TitleScreen extends net.syretra.ui.stack.ScreenState {

	/** Assets per menu slot, even indices first, then odd ones. */
	private static net.syretra.game.hunters.character.CharacterAssets[] menuItems;
	/** UI bounds for selection highlight frames. */
	private int[][] buttonBounds = new int[][] {
		{ 6, 46, 57, 97 },
		{ 70, 46, 121, 97 },
		{ 134, 46, 185, 97 },
		{ 198, 46, 249, 97 },
		{ 262, 46, 313, 97 }
	};

	/** Index of the currently selected menu item. */
	private int selected;
	/** Previously selected menu index, cached across entries into the screen. */
	private static int lastSelected;

	/** Key repeat timer for navigation. */
	private int timer;

	/** Input flags; the bit of value 2 requests a selection click sound. */
	private int inputState;

	/** Toggles between the two click frequencies. */
	private int clickToggle;

	/**
	* Generates the title asset sequence (even keys first, then odd).
	*/
	static {
		// Only slots 0 to 4 are reachable through selected, so confirm picks among the assets for
		// indices 0, 2, 4, 6 and 8; e.g. slot 2 holds fromIndex(4).
		int[] indices = { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };
		menuItems = new net.syretra.game.hunters.character.CharacterAssets[10];
		for (int i = 0; i < 10; i++) {
			menuItems[i] = net.syretra.game.hunters.character.CharacterAssets.fromIndex(indices[i]);
		}
	}

	/**
	* Creates the title screen with the previously selected menu item.
	*/
	public TitleScreen() {
		this.selected = lastSelected;
	}

	/** {@inheritDoc} */
	@Override
	protected final void paintContent(net.syretra.display.raster.ImageBuffer buf) {
		buf.fillRect(0, 0, buf.width, buf.height, net.syretra.game.hunters.HuntersGame.currentRgb);
		buf.draw(com.garvitix.util.GameSystems.menuButtons[0], 8, 48);
		buf.draw(com.garvitix.util.GameSystems.menuButtons[1], 72, 48);
		buf.draw(com.garvitix.util.GameSystems.menuButtons[2], 136, 48);
		buf.draw(com.garvitix.util.GameSystems.menuButtons[3], 200, 48);
		buf.draw(com.garvitix.util.GameSystems.menuButtons[4], 264, 48);
		// Each bounds row is x1, y1, x2, y2, starting 2 pixels above and left of the matching
		// button drawn at y 48, and the second frame widens it by 2 more; selected must stay in
		// 0..4 to index the five rows.
		int[] bounds = this.buttonBounds[this.selected];

		buf.drawRectCorners(bounds[0], bounds[1], bounds[2], bounds[3],
			net.syretra.colors.ColorPalette.WHITE.getRGB());
		buf.drawRectCorners(bounds[0] - 2, bounds[1] - 2, bounds[2] + 2, bounds[3] + 2,
			net.syretra.colors.ColorPalette.WHITE.getRGB());
		net.syretra.ui.font.BitmapFont f = net.syretra.ui.font.BitmapFont.DEFAULT;
		StringBuilder sb = new StringBuilder();

		// Puts a space between letters, so the seven-letter word becomes the 13-character "H U N T
		// E R S" after upper-casing.
		for (int i = 0; i < "Hunters".length(); i++) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append("Hunters".charAt(i));
		}
		String[] messages = net.syretra.i18n.Messages
			.splitParts(sb.toString().toUpperCase(java.util.Locale.ROOT) + "[|][|]Remake  Project");

		for (int i = 0; i < messages.length; i++) {
			int offset = 0;
			// Centers each line on 40 columns: a 13-character line gets offset (40 - 13) / 2 = 13
			// characters, and lines of 40 or more start at the left edge.
			if (messages[i].length() < 40) {
				offset = (40 - messages[i].length()) / 2;
			}
			f.draw(buf, messages[i], 0 + offset * f.getCharWidth(), 0 + i * f.getCharHeight()
				+ 1 * f.getCharHeight(), net.syretra.colors.ColorPalette.WHITE.getRGB());
		}
		String[] menuMessages = net.syretra.i18n.Messages.splitParts(
			net.syretra.i18n.Messages.getMessage("menu.input"));

		for (int i = 0; i < menuMessages.length; i++) {
			int offset = 0;
			if (menuMessages[i].length() < 40) {
				offset = (40 - menuMessages[i].length()) / 2;
			}
			// Instruction lines use the same centering but start at text row 15 instead of row 1.
			f.draw(buf, menuMessages[i], 0 + offset * f.getCharWidth(), 0 + i * f.getCharHeight()
				+ 15 * f.getCharHeight(), net.syretra.colors.ColorPalette.WHITE.getRGB());
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final void refresh() {
		KeyBindings keys = (KeyBindings) com.garvitix.util.GameSystems.getButtonContainer();

		// With music off the pending click is dropped, so a move made while music is off does not
		// click once music comes back on.
		if (net.syretra.game.hunters.HuntersGame.musicFlag == 0) {
			this.inputState = 0;
		}
		net.syretra.core.audio.speaker.PcSpeaker speaker = com.garvitix.util.GameSystems.getSpeaker();

		if (net.syretra.game.hunters.HuntersGame.musicFlag != 0) {
			// A pending click restarts the speaker at the other of two frequencies, and masking
			// with 253 clears the bit of value 2 so it sounds once per move.
			if ((this.inputState & 2) != 0) {
				speaker.pause();
				if (this.clickToggle == 0) {
					speaker.setFrequency(22528);
					this.clickToggle = 255;
				} else {
					speaker.setFrequency(20480);
					this.clickToggle = 0;
				}
				speaker.play();
				this.inputState &= 253;
			} else {
				// Without a pending click the speaker is paused, so each click lasts a single
				// frame.
				speaker.pause();
			}
		}
		// Colors are reset every frame, from the menu palette when original data is loaded and
		// from fixed identity colors otherwise; currentRgb and baseRgb both get the first entry.
		if (net.syretra.game.hunters.resources.ResourceLoader.hasOriginalData) {
			net.syretra.game.hunters.HuntersGame.currentRgb = net.syretra.game.hunters.HuntersGame.baseRgb = net.syretra.game.hunters.resources.Palettes.menuPalette[0];
			net.syretra.game.hunters.HuntersGame.highlightRgb = net.syretra.game.hunters.resources.Palettes.menuPalette[net.syretra.game.hunters.HuntersGame.highlightColorIndices[0]];
			net.syretra.game.hunters.HuntersGame.secondRgb = net.syretra.game.hunters.resources.Palettes.menuPalette[net.syretra.game.hunters.HuntersGame.highlightColorIndices[1]];
			net.syretra.game.hunters.HuntersGame.thirdRgb = net.syretra.game.hunters.resources.Palettes.menuPalette[net.syretra.game.hunters.HuntersGame.highlightColorIndices[2]];
		} else {
			net.syretra.game.hunters.HuntersGame.currentRgb = net.syretra.game.hunters.HuntersGame.baseRgb = net.syretra.game.hunters.resources.Palettes.identityColors[0];
			net.syretra.game.hunters.HuntersGame.highlightRgb = net.syretra.game.hunters.resources.Palettes.identityColors[12];
			net.syretra.game.hunters.HuntersGame.secondRgb = net.syretra.game.hunters.resources.Palettes.identityColors[15];
			net.syretra.game.hunters.HuntersGame.thirdRgb = net.syretra.game.hunters.resources.Palettes.identityColors[14];
		}
		// A fresh press moves at once; a held key moves again only once timer exceeds 10, i.e. on
		// the 11th frame after the last move, since each move resets it to 0.
		this.timer++;
		if (keys.menuPrev.isJustPressed() || (keys.menuPrev.isPressed() && this.timer > 10)) {
			this.inputState = 2;
			this.timer = 0;
			this.selected--;
			if (this.selected < 0) {
				this.selected = 4;
			}
		}

		if (keys.menuNext.isJustPressed() || (keys.menuNext.isPressed() && this.timer > 10)) {
			this.inputState = 2;
			this.timer = 0;
			this.selected++;
			if (this.selected > 4) {
				this.selected = 0;
			}
		}
		if (keys.confirm.isJustPressed()) {
			lastSelected = this.selected;
			net.syretra.game.hunters.HuntersGame.setLevel(menuItems[this.selected]);
			// The tile lookup reads HuntersGame.currentLevel after setLevel has run, so the tiles
			// follow whatever level that call leaves current.
			net.syretra.game.hunters.HuntersGame.tiles = net.syretra.game.hunters.cellmap.store.CellMapRegistry.framesByGroup
				.get(
				net.syretra.game.hunters.HuntersGame.currentLevel);
			net.syretra.game.hunters.HuntersGame.getInstance().startNewGame();
		}
		if (keys.debug.isJustPressed()) {
			com.garvitix.util.GameSystems.pushScreen(new BorderPanel());
		}
	}
}
