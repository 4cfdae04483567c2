package net.syretra.game.core.world;

/**
 * The stage being played: a tutorial stage or a single-player stage, its number and its player slots.
 */
public final class MapStage {
	public StageKind kind;
	public int number;
	public PlayerSlot[] slots;

	public MapStage(StageKind kind, int number, PlayerSlot... slots) {
		this.kind = kind;
		this.number = number;
		this.slots = slots;
	}
}
