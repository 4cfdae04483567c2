/*
 * Produces pseudo-random values by adding a constant to a shared seed, masking and rotating it.
 */
package net.syretra.game.hunters;

import net.syretra.bits.BitUtil;

public final class RandomSource {

	private static int seed = 0x4D2;

	public static int nextRandom() {
		seed = (seed + 0x9248) & 0xFFFF;
		seed = BitUtil.rotate(seed, 3, 16);
		return seed;
	}

}
