package net.syretra.game.client.music.xmi;

/**
 * How an XMI chunk is parsed: {@code multi} holds a size and chunks, {@code single} is a type tag
 * counted with the chunk after it, {@code subchunks} runs over the rest of its range, and the others
 * are the chunks of those names.
 */
public enum ChunkType {
	multi, single, subchunks, EVNT, INFO, TIMB
}
