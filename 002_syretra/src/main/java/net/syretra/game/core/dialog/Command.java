package net.syretra.game.core.dialog;

/**
 * The messages of the player's message queue, by id (the low five bits of a queued order). Those that
 * point at a spot of the map carry its coordinate beside the order.
 */
public enum Command {
	NONE,
	UNDER_ATTACK,
	ATTACK_WON,
	ATTACK_LOST,
	BUILDING_DONE,
	GOLD_FOUND,
	IRON_FOUND,
	COAL_FOUND,
	STONE_FOUND,
	NOTHING_FOUND,
	STOCK_FULL,
	NO_WORKERS,
	MINE_EMPTY,
	BUILDING_LOST,
	CASTLE_ATTACKED,
	KNIGHT_LOST,
	TUTORIAL_DONE,
	STAGE_WON,
	STAGE_LOST,
	TIMER;

	public static Command fromId(int id) {
		return values()[id];
	}
}
