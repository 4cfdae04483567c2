// Plain stand-in for the game's missing tutorial: a task of a few lines, checked on the small map.
package net.syretra.game.core.tutorial.steps;

import net.syretra.game.core.GameContext;
import net.syretra.i18n.Messages;

/**
 * One task of the tutorial overlay: its text (a bundle key, "[|]" splits its lines) and when it is done.
 */
public abstract class TutorialStep {
	private final String key;

	protected TutorialStep(String key) {
		this.key = key;
	}

	public final String[] lines() {
		return Messages.splitParts(Messages.getMessage(key));
	}

	public abstract boolean isReached(GameContext context);
}
