package net.syretra.game.client.music.xmi;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * The state of an XMI to MIDI conversion: the first tempo, the output buffer and its capacity, and the
 * events in the order they are written.
 */
public final class MidiBuilder {
	public int tempo;
	public ByteBuffer buffer;
	public int capacity;
	public PriorityQueue<MidiEvent> events = new PriorityQueue<>(
			Comparator.comparingLong((MidiEvent e) -> e.time).thenComparingInt(e -> e.order));
}
