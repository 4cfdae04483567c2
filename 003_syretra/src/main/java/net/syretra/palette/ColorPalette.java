/*
 * Maps palette indices 0 to 15 to fixed AWT colors through getColor, which falls back to black for
 * any other index. BitmapFont.decodeImage uses it to turn 4-bit pixel values into RGB.
 */
package net.syretra.palette;

import java.awt.Color;

/**
 * Holds the color palette using AWT colors.
 */
public final class ColorPalette {

	/**
	 * Indices 0 to 7 use channel levels 0 and 0xaa, and indices 8 to 15 use 0x55 and 0xff. Each
	 * bright entry except yellow is its dark counterpart with every channel raised by 0x55.
	 */
	public static final Color BLACK = new Color(0, 0, 0);
	private static Color DARK_BLUE = new Color(0, 0, 0xaa);
	public static final Color DARK_GREEN = new Color(0, 0xaa, 0);
	private static Color DARK_CYAN =  new Color(0, 0xaa, 0xaa);
	public static final Color DARK_RED = new Color(0xaa, 0, 0);
	private static Color DARK_MAGENTA = new Color(0xaa, 0, 0xaa);
	public static final Color BROWN = new Color(0xaa, 0x55, 0);
	public static final Color LIGHT_GRAY = new Color(0xaa, 0xaa, 0xaa);
	public static final Color DARK_GRAY = new Color(0x55, 0x55, 0x55);
	public static final Color BLUE = new Color(0x55, 0x55, 0xff);
	private static Color GREEN = new Color(0x55, 0xff, 0x55);
	public static final Color CYAN = new Color(0x55, 0xff, 0xff);
	public static final Color RED = new Color(0xff, 0x55, 0x55);
	public static final Color MAGENTA = new Color(0xff, 0x55, 0xff);
	public static final Color YELLOW = new Color(0xff, 0xff, 0x55);
	public static final Color WHITE = new Color(0xff, 0xff, 0xff);

	/**
	 * The index-to-color table that getColor reads. Entry n pairs with case n, so reordering these
	 * changes the colors of decoded images.
	 */
	private static Color
	PALETTE_0 = BLACK, PALETTE_1 = DARK_BLUE, PALETTE_2 = DARK_GREEN,
	PALETTE_3 = DARK_CYAN, PALETTE_4 = DARK_RED, PALETTE_5 = DARK_MAGENTA,
	PALETTE_6 = BROWN, PALETTE_7 = LIGHT_GRAY, PALETTE_8 = DARK_GRAY,
	PALETTE_9 = BLUE, PALETTE_10 = GREEN, PALETTE_11 = CYAN,
	PALETTE_12 = RED, PALETTE_13 = MAGENTA, PALETTE_14 = YELLOW,
    PALETTE_15 = WHITE;

	/**
	 * Returns the color at palette index i. Out-of-range or negative values, such as getColor(16)
	 * or getColor(-1), return BLACK instead of throwing, so bad pixel data shows up as black.
	 */
	public static Color getColor(int i) {
	    switch (i) {
		case 0:
		    return PALETTE_0;
		case 1:
		    return PALETTE_1;
		case 2:
		    return PALETTE_2;
		case 3:
		    return PALETTE_3;
		case 4:
		    return PALETTE_4;
		case 5:
		    return PALETTE_5;
		case 6:
		    return PALETTE_6;
		case 7:
		    return PALETTE_7;
		case 8:
		    return PALETTE_8;
		case 9:
		    return PALETTE_9;
		case 10:
		    return PALETTE_10;
		case 11:
		    return PALETTE_11;
		case 12:
		    return PALETTE_12;
		case 13:
		    return PALETTE_13;
		case 14:
		    return PALETTE_14;
		case 15:
		    return PALETTE_15;
	    }
	    return BLACK;
	}

}
