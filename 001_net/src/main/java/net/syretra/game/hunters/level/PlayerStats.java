package net.syretra.game.hunters.level;

/**
 * Mutable carry-over player progress used across level transitions.
 */
public final class PlayerStats {
	/** Player's remaining lives; starts at 5. */
	public int lives = 5;
	/** Gold total, shown with six digits in the HUD. */
	public int gold;
	/** Stone total. */
	public int stone;
}
