package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** The single-player stage's first task. */
public final class TutorialStep0 extends TutorialStep {
	public TutorialStep0() {
		super("Choose a place for", "your castle and", "build it there.");
	}

	@Override
	public boolean isReached(GameContext context) {
		return !context.player.tile.isClear();
	}
}
