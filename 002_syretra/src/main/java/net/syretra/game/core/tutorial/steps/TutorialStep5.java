// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** Tutorial stage 5: set the timer. */
public final class TutorialStep5 extends TutorialStep {
	public TutorialStep5() {
		super("tutorial.step5");
	}

	@Override
	public boolean isReached(GameContext context) {
		return context.player.tile.isOccupied();
	}
}
