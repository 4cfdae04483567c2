package net.syretra.game.hunters.level;

/**
 * State of the player in a level.
 */
public enum PlayerState {
	ACTIVE
}
