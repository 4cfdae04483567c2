package net.syretra.util;

/**
 * Packs and unpacks the bytes of a value, low byte first.
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	/** Rejects a value that uses bits at or above the given count. */
	public static void checkBits(int value, int bits) {
		if ((value >>> bits) != 0) {
			throw new IllegalArgumentException("Value " + value + " does not fit in " + bits + " bits");
		}
	}

	/** Joins the bytes into one value, the first byte lowest. */
	public static int joinBytes(int... bytes) {
		int value = 0;
		for (int i = 0; i < bytes.length; i++) {
			value |= (bytes[i] & 0xff) << (i << 3);
		}
		return value;
	}

	/** The four bytes of a value, the lowest first. */
	public static int[] splitBytes(int value) {
		int[] bytes = new int[4];
		for (int i = 0; i < 4; i++) {
			bytes[i] = (value >>> (i << 3)) & 0xff;
		}
		return bytes;
	}
}
