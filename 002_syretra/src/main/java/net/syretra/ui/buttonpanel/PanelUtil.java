package net.syretra.ui.buttonpanel;

import net.syretra.game.core.GameContext;
import net.syretra.game.core.tile.TileType;

final class PanelUtil {
	/** Lets a click on the message, back or timer button through at most every 200 ms. */
	static final ClickTimer clickTimer = new ClickTimer();

	private PanelUtil() {
	}

	/** The length of path that demolishing at the index removes: 1 on a path, else 0. */
	static int pathCost(int index, Player player) {
		return GameContext.current().level.tiles[index].type() == TileType.PATH ? 1 : 0;
	}

	static void reset() {
		clickTimer.last = 0;
	}

	static int bitAt(int value, int bit) {
		return value >> bit & 1;
	}

	static final class ClickTimer {
		private long last;

		boolean isReady() {
			long now = System.nanoTime();
			if (last != 0 && now - last < 200_000_000L)
				return false;
			last = now;
			return true;
		}
	}
}
