// Plain stand-in for a task of the game's missing tutorial (see TutorialStep).
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;
import net.syretra.engine.base.ui.screen.SimulationFactory;
import net.syretra.game.core.world.screen.MapScreen;

/** Tutorial stage 4: look at the map. */
public final class TutorialStep4 extends TutorialStep {
	public TutorialStep4() {
		super("tutorial.step4");
	}

	@Override
	public boolean isReached(GameContext context) {
		return SimulationFactory.current() instanceof MapScreen;
	}
}
