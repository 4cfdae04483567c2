package net.syretra.game.client.music.xmi;

/**
 * A chunk id (its four letters read as a big-endian int) and how to parse it.
 */
public final class ChunkInfo {
	public final int id;
	public final ChunkType type;

	public ChunkInfo(int id, ChunkType type) {
		this.id = id;
		this.type = type;
	}
}
