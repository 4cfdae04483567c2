// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** The single-player stage's first task. */
public final class TutorialStep0 extends TutorialStep {
	public TutorialStep0() {
		super("tutorial.step0");
	}

	@Override
	public boolean isReached(GameContext context) {
		return !context.player.tile.isClear();
	}
}
