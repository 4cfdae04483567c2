package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;
import net.syretra.game.core.tile.TileType;

/** Tutorial stage 2: place a flag. */
public final class TutorialStep2 extends TutorialStep {
	public TutorialStep2() {
		super("Select a spot and", "place a flag on it.");
	}

	@Override
	public boolean isReached(GameContext context) {
		return context.selectedTile.type() == TileType.FLAG_DEMOLISH;
	}
}
