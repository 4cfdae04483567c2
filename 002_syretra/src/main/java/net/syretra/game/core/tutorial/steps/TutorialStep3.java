// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;
import net.syretra.game.core.tile.TileType;

/** Tutorial stage 3: build a path. */
public final class TutorialStep3 extends TutorialStep {
	public TutorialStep3() {
		super("tutorial.step3");
	}

	@Override
	public boolean isReached(GameContext context) {
		return context.selectedTile.type() == TileType.PATH;
	}
}
