package net.syretra.util;

/**
 * Integer arithmetic that Java 17's Math lacks.
 */
public final class MathUtil {

	private MathUtil() {
	}

	/** The quotient rounded up, for a positive divisor. */
	public static int ceilDiv(int x, int y) {
		return -Math.floorDiv(-x, y);
	}
}
