package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/**
 * One task of the tutorial overlay: its text and when it is done.
 */
public abstract class TutorialStep {
	private final String[] lines;

	protected TutorialStep(String... lines) {
		this.lines = lines;
	}

	public final String[] lines() {
		return lines;
	}

	public abstract boolean isReached(GameContext context);
}
