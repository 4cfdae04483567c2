/*
 * One player slot of a stage, holding who plays it.
 */
package net.syretra.game.core.world;

public final class PlayerSlot {
	public SlotKind kind;
}
