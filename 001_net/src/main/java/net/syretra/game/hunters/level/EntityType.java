package net.syretra.game.hunters.level;

/**
 * Kinds of entities placed in a level.
 */
public enum EntityType {
	/**
	 * Declaration order fixes each constant's ordinal value.
	 */
	COMMON,
	PLAYER,
	GOLD_ENEMY,
	STONE_ENEMY,
	GOLD_WORM,
	STONE_WORM
}
