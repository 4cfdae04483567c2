package net.syretra.game.core.world;

public final class PlayerSlot {
	public SlotKind kind;

	public PlayerSlot(SlotKind kind) {
		this.kind = kind;
	}
}
