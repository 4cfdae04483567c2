package net.syretra.game.hunters.level;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.game.hunters.screens.BackgroundDialog;
import net.syretra.game.hunters.screens.ExitDialog;
import net.syretra.ui.layout.focus.FocusableItem;

/**
 * Placeholder for the play session, with the members its callers use; the play session replaces it.
 */
public final class LevelPlayer {

	public int eventFlag;
	public PlayerState state;
	public int timeLeft;
	public int stepCount;

	public LevelPlayer() {
	}

	public void start(PlayerStats stats) {
	}

	public void update() {
	}

	public void draw(ImageBuffer buffer) {
	}

	public void finish() {
	}

	public void start(FocusableItem dialog) {
	}

	public void retry() {
	}

	public void reset(ExitDialog dialog, boolean quit) {
	}

	public void selectBackground(BackgroundDialog dialog, int n) {
	}
}
