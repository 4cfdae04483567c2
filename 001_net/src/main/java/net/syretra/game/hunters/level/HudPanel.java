/*
 * Paints a 24-pixel-high status strip for one player with a double white frame, the map name, a
 * points label, lives, gold, an animated status icon, time left and step count. Colors and the
 * current level come from static HuntersGame fields, and sprites are looked up per level in
 * GameSystems.characterSprites. refresh only advances the icon frame, while paintContent reads the
 * owner's live fields and the carried-over PlayerStats on every draw.
 */
package net.syretra.game.hunters.level;

import net.syretra.ui.handler.HandlerNode;

/**
 * Heads-up panel displaying player stats and status in the level scene.
 */
public final class HudPanel extends HandlerNode {
	/** Player handle for live status. */
	private LevelPlayer owner;
	/** Persistent player stats. */
	private PlayerStats stats;

	/** Animation frame of the status icon, cycling from 0 to 3. */
	private int animFrame;

	/**
	* Creates the panel for the given player and stats.
	*/
	public HudPanel(LevelPlayer owner, PlayerStats stats) {
		this.owner = owner;
		this.stats = stats;
	}

	/** {@inheritDoc} */
	@Override
	protected final void refresh() {
		// The icon animates only while the player is ACTIVE; the mask wraps 3 + 1 = 4 back to 0.
		if (this.owner.state == PlayerState.ACTIVE) {
			this.animFrame++;
			this.animFrame = this.animFrame & 3;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final void paintContent(net.syretra.display.raster.ImageBuffer buf) {
		buf.fillRect(0, 0, buf.width, 24, net.syretra.game.hunters.HuntersGame.currentRgb);
		buf.drawRect(0, 0, buf.width, 24, net.syretra.colors.ColorPalette.WHITE.getRGB());
		buf.drawRect(2, 2, buf.width - 4, 20, net.syretra.colors.ColorPalette.WHITE.getRGB());
		net.syretra.ui.font.BitmapFont f = net.syretra.ui.font.BitmapFont.DEFAULT;
		String mapName = net.syretra.i18n.Messages.getMessage(net.syretra.game.hunters.HuntersGame.currentLevel.getTreasureTheme());

		// The x position drops by one per character of the name, so a five-letter name starts at
		// 9.
		f.drawScaled(buf, mapName, 6 - mapName.length() + 8, 1, net.syretra.game.hunters.HuntersGame.secondRgb);
		f.drawScaled(buf, net.syretra.i18n.Messages.getMessage("panel.points"),
				20, 1, net.syretra.game.hunters.HuntersGame.secondRgb);
		buf.drawRect(117, 5, 31, 13, net.syretra.colors.ColorPalette.WHITE.getRGB());
		buf.drawRect(187, 5, 57, 13, net.syretra.colors.ColorPalette.WHITE.getRGB());
		buf.drawRect(277, 5, 31, 13, net.syretra.colors.ColorPalette.WHITE.getRGB());
		net.syretra.game.hunters.resources.ResourceData resources = com.garvitix.util.GameSystems.characterSprites.get(net.syretra.game.hunters.HuntersGame.currentLevel);

		// With more than four lives one icon and a count are drawn instead of a row of icons; the
		// count is lives - 1, so 7 lives shows one icon and "  6", capped at 999.
		if (this.stats.lives > 4) {
			buf.draw(resources.playerFrames[12], 40, 4);
			int livesDisplay;

			if ((livesDisplay = this.stats.lives - 1) >= 1000) {
				livesDisplay = 999;
			}
			f.drawScaled(buf, com.garvitix.util.GameSystems.padLeft(Integer.toString(livesDisplay), 3, ' '), 1, 1, net.syretra.game.hunters.HuntersGame.thirdRgb);
		} else {
			// Otherwise one icon is drawn per life after the first, at x 8, 24 and 40, so 3 lives
			// shows two icons and 1 life shows none.
			if (this.stats.lives > 1) {
				buf.draw(resources.playerFrames[12], 8, 4);
			}
			if (this.stats.lives > 2) {
				buf.draw(resources.playerFrames[12], 24, 4);
			}
			if (this.stats.lives > 3) {
				buf.draw(resources.playerFrames[12], 40, 4);
			}
		}
		int gold;

		// Capping at 999999 keeps the zero-padded text at six digits, e.g. 1234 is shown as
		// 001234.
		if ((gold = this.stats.gold) > 999999) {
			gold = 999999;
		}
		f.drawScaled(buf, com.garvitix.util.GameSystems.padLeft(Integer.toString(gold), 6, '0'), 24, 1, net.syretra.game.hunters.HuntersGame.secondRgb);
		// animFrame stays within 0..3, so statusFrames needs at least four entries.
		buf.draw(resources.statusFrames[this.animFrame], 256, 4);
		int timeLeft;

		if ((timeLeft = this.owner.timeLeft) > 999) {
			timeLeft = 999;
		}
		String timeText = Integer.toString(timeLeft);
		// Time is capped at 999, padded to two digits with zeros and then to three with spaces, so
		// 5 becomes " 05".
		f.drawScaled(buf, com.garvitix.util.GameSystems.padLeft(com.garvitix.util.GameSystems.padLeft(timeText, 2, '0'), 3, ' '), 15, 1, net.syretra.game.hunters.HuntersGame.thirdRgb);
		int steps;

		// Steps are clamped to 0..999 with the same padding, so a negative count shows as " 00"
		// rather than with a minus sign.
		if ((steps = this.owner.stepCount) > 999) {
			steps = 999;
		} else if (steps < 0) {
			steps = 0;
		}
		String stepText = Integer.toString(steps);
		f.drawScaled(buf, com.garvitix.util.GameSystems.padLeft(com.garvitix.util.GameSystems.padLeft(stepText, 2, '0'), 3, ' '), 35, 1, net.syretra.game.hunters.HuntersGame.highlightRgb);
	}
}
