package net.syretra.game.core.tile;

/**
 * Turns the index of a spot in the map's tile list into its map coordinate (x in the low byte, y above
 * it), as events and message targets carry it, and back.
 */
public final class TileIndex {
	private final int width;

	public TileIndex(int width) {
		this.width = width;
	}

	public int map(int index) {
		return index % width | (index / width) << 8;
	}

	public int index(int coordinate) {
		return (coordinate >> 8) * width + (coordinate & 255);
	}
}
