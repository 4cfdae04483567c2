/*
 * Maps a palette index from 0 to 15 to one of sixteen fixed RGB colors, whose channels use only
 * the levels 0, 85, 170 and 255. Index 6 is the one exception to the pattern, with a green level
 * of 85 instead of 170. Each palette slot is a private static field that holds one of the named
 * base colors, and colorAt picks a slot with a switch. Only LIGHT_GRAY and WHITE are public.
 */
package net.syretra.colors;

import java.awt.Color;

/**
 * The Class ColorPalette.
 */
public final class ColorPalette {

	/** The base colors and the palette entries that refer to them. */
	private static Color BLACK         = new Color(   0,   0,   0),
						paletteColor0  = BLACK,
						
						BLUE           = new Color(   0,   0, 170),
						paletteColor1  = BLUE,
						
						GREEN          = new Color(   0, 170,   0),
						paletteColor2  = GREEN,
						
						CYAN           = new Color(   0, 170, 170),
						paletteColor3  = CYAN,
						
						RED            = new Color( 170,   0,   0),
						paletteColor4  = RED,
						
						MAGENTA        = new Color( 170,   0, 170),
						paletteColor5  = MAGENTA,
						
						BROWN          = new Color( 170,  85,   0),
						paletteColor6  = BROWN;

	/** The light gray color. */
	public static final Color LIGHT_GRAY = new Color( 170, 170, 170);

	/**
	 * This declaration comes after LIGHT_GRAY because a static initializer cannot refer by simple
	 * name to a field declared later. As written, paletteColor7 receives the LIGHT_GRAY object
	 * that has already been built.
	 */
	private static Color paletteColor7  = LIGHT_GRAY,
						DARK_GRAY      = new Color(  85,  85,  85),
						paletteColor8  = DARK_GRAY,
						
						LIGHT_BLUE     = new Color( 85,  85, 255),
						paletteColor9  = LIGHT_BLUE,
						
						LIGHT_GREEN    = new Color( 85, 255,  85),
						paletteColor10 = LIGHT_GREEN,
						
						LIGHT_CYAN     = new Color( 85, 255, 255),
						paletteColor11 = LIGHT_CYAN,
						
						LIGHT_RED      = new Color(255,  85,  85),
						paletteColor12 = LIGHT_RED,
						
						LIGHT_MAGENTA  = new Color(255,  85, 255),
						paletteColor13 = LIGHT_MAGENTA,
						
						YELLOW         = new Color(255, 255,  85),
						paletteColor14 = YELLOW;

	/** The white color. */
	public static final Color WHITE = new Color(255, 255, 255);

	/**
	 * This is placed after WHITE for the same ordering reason, so slot 15 shares the public WHITE
	 * instance.
	 */
	private static Color paletteColor15 = WHITE;

	/**
	 * Color at.
	 *
	 * @param paletteIndex the palette index
	 * @return the color
	 */
	public static Color colorAt(final int paletteIndex) {
		// Each case returns the color object stored in its slot. For example, colorAt(12) yields
		// (255, 85, 85) and colorAt(7) yields the same instance as LIGHT_GRAY.
		switch (paletteIndex) {
			case 0:
				return paletteColor0;
			case 1:
				return paletteColor1;
			case 2:
				return paletteColor2;
			case 3:
				return paletteColor3;
			case 4:
				return paletteColor4;
			case 5:
				return paletteColor5;
			case 6:
				return paletteColor6;
			case 7:
				return paletteColor7;
			case 8:
				return paletteColor8;
			case 9:
				return paletteColor9;
			case 10:
				return paletteColor10;
			case 11:
				return paletteColor11;
			case 12:
				return paletteColor12;
			case 13:
				return paletteColor13;
			case 14:
				return paletteColor14;
			case 15:
				return paletteColor15;
			default:
				// Any index outside 0 to 15, such as -1 or 16, falls back to black. This is the
				// same object as slot 0, so the result alone cannot tell an out-of-range index
				// from index 0.
				return BLACK;
		}
	}
}
