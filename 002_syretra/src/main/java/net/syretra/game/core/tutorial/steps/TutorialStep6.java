package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** The last tutorial stage: free play, no task left. */
public final class TutorialStep6 extends TutorialStep {
	public TutorialStep6() {
		super("You know the bar", "now: play on.");
	}

	@Override
	public boolean isReached(GameContext context) {
		return false;
	}
}
