package net.syretra.game.hunters.level;

/**
 * States of the play session. The HUD animates its status icon only while ACTIVE.
 */
public enum PlayerState {
	/** The stage is played. */
	ACTIVE,
	/** A dialog is open; play resumes when it closes. */
	PAUSED,
	/** A life was lost; the stage begins again when the animation ends. */
	DYING,
	/** The stage is won; the next one begins when the animation ends. */
	WINNING,
	/** No life is left; the game over dialog is open. */
	GAME_OVER
}
