// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;
import net.syretra.game.core.tile.TileType;

/** Tutorial stage 2: place a flag. */
public final class TutorialStep2 extends TutorialStep {
	public TutorialStep2() {
		super("tutorial.step2");
	}

	@Override
	public boolean isReached(GameContext context) {
		return context.selectedTile.type() == TileType.FLAG_DEMOLISH;
	}
}
