package net.syretra.game.client.music.xmi;

import java.nio.ByteBuffer;

/**
 * One MIDI event at its tick; meta data is copied from {@link #metaSource} at {@link #metaOffset}
 * when written.
 */
public final class MidiEvent {
	public long time;
	/** The order in which events were read, for events of the same time. */
	public int order;
	public int[] status = new int[1];
	public int[] data1 = new int[1];
	public int[] data2 = new int[1];
	public ByteBuffer metaSource;
	public int metaOffset;
}
