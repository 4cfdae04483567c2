package net.syretra.game.core.world.screen;

import net.syretra.game.core.dialog.DialogScreen;

/**
 * The statistics of the player's economy.
 */
public final class StatisticsScreen extends DialogScreen {
	public StatisticsScreen() {
		super("Statistics");
	}
}
