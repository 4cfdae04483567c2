package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** Tutorial stage 1: build the castle. */
public final class TutorialStep1 extends TutorialStep {
	public TutorialStep1() {
		super("Click a free spot", "and build your", "castle there.");
	}

	@Override
	public boolean isReached(GameContext context) {
		return !context.player.tile.isClear();
	}
}
