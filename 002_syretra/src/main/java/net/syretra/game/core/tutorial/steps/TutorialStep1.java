// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** Tutorial stage 1: build the castle. */
public final class TutorialStep1 extends TutorialStep {
	public TutorialStep1() {
		super("tutorial.step1");
	}

	@Override
	public boolean isReached(GameContext context) {
		return !context.player.tile.isClear();
	}
}
