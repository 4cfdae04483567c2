// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;

/** The last tutorial stage: free play, no task left. */
public final class TutorialStep6 extends TutorialStep {
	public TutorialStep6() {
		super("tutorial.step6");
	}

	@Override
	public boolean isReached(GameContext context) {
		return false;
	}
}
