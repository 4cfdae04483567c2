package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** Tutorial stage 5: set the timer. */
public final class TutorialStep5 extends TutorialStep {
	public TutorialStep5() {
		super("Set the timer on", "the right of the", "bar for a reminder.");
	}

	@Override
	public boolean isReached(GameContext context) {
		return context.player.tile.isOccupied();
	}
}
