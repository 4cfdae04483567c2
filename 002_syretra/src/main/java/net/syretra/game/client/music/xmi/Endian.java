package net.syretra.game.client.music.xmi;

/**
 * Byte order conversions for values put to or read from a little-endian buffer: the big-endian forms
 * swap the bytes, the little-endian forms keep them.
 */
public final class Endian {

	private Endian() {
	}

	public static int toBigEndian(int value) {
		return Integer.reverseBytes(value);
	}

	public static int fromBigEndian(int value) {
		return Integer.reverseBytes(value);
	}

	/** Swaps the two low bytes. */
	public static int toBigEndianShort(int value) {
		return ((value & 0xff) << 8) | ((value >> 8) & 0xff);
	}

	public static int toLittleEndian(int value) {
		return value;
	}

	public static int toLittleEndianShort(int value) {
		return value;
	}
}
