package net.syretra.bits;

/**
 * Bit manipulation helpers.
 * 
 */
public final class BitUtil {

	public static final int MASK_8;

	public static final int MASK_16;

	private static int mask4;

	private static int mask8;

	private static int mask16;

	private static int mask32;

	static {
		// Computed once; maskOf() returns these for 4, 8, 16 and 32 bits.
		BitUtil.mask4 = BitUtil.lowBits(4);

		BitUtil.mask8 = BitUtil.lowBits(8);
		MASK_8 = BitUtil.mask8;

		BitUtil.mask16 = BitUtil.lowBits(16);
		MASK_16 = BitUtil.mask16;

		// Shifts by 0 to 31 set every bit, so this mask is -1.
		BitUtil.mask32 = BitUtil.lowBits(32);
	}

	/**
	 * Take the bits set in {@code mask} from {@code b} and the others from
	 * {@code a}.
	 */
	public static int select(final int a, final int b, final int mask) {
		// Example: select(0xF0, 0x0F, 0x0C) gives 0xFC.
		return (a & ~mask) | (b & mask);
	}

	/**
	 * Rotate the low 16 bits of {@code a} right by 3; {@code n} and {@code m}
	 * are not used.
	 */
	public static int rotate(final int a, final int n, final int m) {
		// Example: input 1 gives 0x2000, input 8 gives 1.
		return ((a >>> 3) | (a << 13)) & BitUtil.maskOf(16);
	}

	/**
	 * @return a mask of the given number of low bits
	 */
	public static int maskOf(final int bits) {
		switch (bits) {
		case 4:
			return BitUtil.mask4;
		case 8:
			return BitUtil.mask8;
		case 16:
			return BitUtil.mask16;
		case 32:
			return BitUtil.mask32;
		default:
			return BitUtil.lowBits(bits);
		}
	}

	/**
	 * @param bits
	 *            number of low bits to set
	 * @return a mask with the lowest {@code bits} bits set
	 **/
	private static int lowBits(final int bits) {
		// The shift uses only the low five bits of its count, so 32 or more sets all bits; 0 or
		// less gives 0.
		int mask = 0;
		for (int j = 0; j < bits; ++j) {
			mask |= 1 << j;
		}
		return mask;
	}

	public static int getBit(final int a, final int bit) {
		// The shift takes bit modulo 32; the result is 0 or 1.
		return (a >>> bit) & 1;
	}

	public static int setBit(final int a, final int bit) {
		return a | (1 << bit);
	}

	public static int extractBits(final int in, final int off, final int mask) {
		return (in >>> off) & mask;
	}

}
