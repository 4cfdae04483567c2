package net.syretra.game.core.world;

/**
 * Who plays a player slot of a stage; NONE leaves the slot empty.
 */
public enum SlotKind {
	NONE, HUMAN, COMPUTER
}
