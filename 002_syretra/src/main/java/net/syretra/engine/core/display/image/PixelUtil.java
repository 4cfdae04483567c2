package net.syretra.engine.core.display.image;

/**
 * ARGB pixel arithmetic for {@link Bitmap}.
 */
final class PixelUtil {

	private PixelUtil() {
	}

	/**
	 * The pixel at index, its colour taken from lookup when the source has palette indices (srcLookup) and a
	 * lookup is given; an index out of range keeps the pixel.
	 */
	static int getColor(int[] pixels, int[] srcLookup, int[] lookup, int index) {
		if (srcLookup == null || lookup == null) {
			return pixels[index];
		}
		int mapped = srcLookup[index];
		if (mapped < 0 || mapped >= lookup.length) {
			return pixels[index];
		}
		return (pixels[index] & 0xFF000000) | (lookup[mapped] & 0xFFFFFF);
	}

	/** Straight alpha: src over dst; the result is opaque. */
	static int blend(int dst, int src) {
		int a = src >>> 24;
		if (a >= 0xFF) {
			return src;
		}
		int na = 256 - a;
		return 0xFF000000
				| ((((dst & 0xFF0000) * na + (src & 0xFF0000) * a) >> 8) & 0xFF0000)
				| ((((dst & 0xFF00) * na + (src & 0xFF00) * a) >> 8) & 0xFF00)
				| ((((dst & 0xFF) * na + (src & 0xFF) * a) >> 8) & 0xFF);
	}

	/** Premultiplied alpha: src + dst * (1 - alpha of src), channel by channel. */
	static int blendPremultiplied(int dst, int src) {
		int na = 255 - (src >>> 24);
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int channel = ((src >>> shift) & 0xFF) + ((dst >>> shift) & 0xFF) * na / 255;
			result |= Math.min(channel, 0xFF) << shift;
		}
		return result;
	}

	/** The colour with its red, green and blue scaled by its alpha. */
	static int premultiply(int color) {
		int a = color >>> 24;
		return (a << 24)
				| ((((color >> 16) & 0xFF) * a / 255) << 16)
				| ((((color >> 8) & 0xFF) * a / 255) << 8)
				| ((color & 0xFF) * a / 255);
	}
}
