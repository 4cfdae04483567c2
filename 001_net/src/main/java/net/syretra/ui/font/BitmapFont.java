package net.syretra.ui.font;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.PixelBuffer;
import net.syretra.render.ImageLoader;

import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * Font loaded from an image.
 */
public class BitmapFont {

    /*
     * ------------------------------------------------------------- PUBLIC
     * REGION
     * -------------------------------------------------------------
     */

    /**
     * Builds the basic DOS font.
     * 
     * @return DOS font instance
     */
    private static BitmapFont loadDefault() {
        // Glyph tiles in this image are cut as 8 by 8 pixels.
        final String imgPath = "/img/font/dos.png";
        final URL imgURL = BitmapFont.class.getResource(imgPath);
        // drawChars indexes this array as [column][row], where the column is the character's
        // position in its map line and the row is the line number.
        final PixelBuffer[][] glyphs = ImageLoader.loadTiles(imgURL, 8, 8);

        String[] chars;
        try {
            final String mapPath = "/img/font/dos.txt";
            final InputStream stream = BitmapFont.class.getResourceAsStream(mapPath);
            // The map is read as UTF-8 and each line lists the characters of one tile row, left to
            // right.
            final Reader streamReader = new InputStreamReader(stream, "UTF-8");
            final List lines = GameSystems.readLines(streamReader);
            chars = (String[]) lines.toArray(new String[0]);
        } catch (IOException e) {
            // Wrapped as unchecked because this runs during static initialization, and a failure
            // here makes the BitmapFont class fail to initialize.
            throw new RuntimeException("Error loading dos font", e);
        }
        return new BitmapFont(chars, glyphs, true);
    }

    /**
     * Built once, when the class is first initialized.
     */
    public static final BitmapFont DEFAULT = loadDefault();

    /**
     * Draws text.
     * 
     * @param pb Target
     * @param string Source
     * @param x Column
     * @param y Line
     * @param color Color tint, 0 for normal
     */
    public final void draw(final PixelBuffer pb, final String string, final int x, final int y,
            final int color) {
        drawChars(pb, string, x, y, color, false, 0);
    }

    /**
     * Draws text at a column given in characters, always on the first
     * character line.
     * 
     * @param pb Target
     * @param string Source
     * @param x Column in characters
     * @param y Line, not used
     * @param color Color tint, 0 for normal
     */
    public final void drawScaled(final PixelBuffer pb, final String string, final int x,
            final int y, final int color) {
        // y is ignored and the text starts at pixel row charHeight; for example, with 8x8 glyphs
        // x=3 starts at pixel column 24 and pixel row 8.
        drawChars(pb, string, x * charWidth, charHeight, color, false, 0);
    }

    /**
     * Computes the width of a block of text rendered in this font.
     * 
     * @param string Block to compute size of
     * @return Number of columns necessary to show text
     */
    public final int textWidth(final String string) {
        // Assumes fixed width and counts characters without a glyph, because drawChars advances
        // for those too; for example, "abc" with 8 pixel glyphs gives 24.
        return string.length() * charWidth;
    }

    public final int getCharWidth() {
        return charWidth;
    }

    public final int getCharHeight() {
        return charHeight;
    }

    /*
     * ------------------------------------------------------------- PRIVATE
     * REGION
     * -------------------------------------------------------------
     */

    /** Glyph character sequences */
    private String[] glyphRows;

    /** Glyph bitmap rows */
    private PixelBuffer[][] glyphs;

    /** Shadow bitmap rows */
    private PixelBuffer[][] shadowGlyphs;

    /** Bitmap text shadow alignment */
    private Point shadowOffset;

    /** Uppercase/lowercase sensitivity */
    private boolean caseSensitive = false;

    /** Width of single character */
    private int charWidth;

    /** Height of single character */
    private int charHeight;

    /**
     * Creates a case sensitive font.
     * 
     * @param chars Character key
     * @param glyphs Source bitmaps
     * @param caseSensitive Not used, the font is always case sensitive
     */
    private BitmapFont(final String[] chars, final PixelBuffer[][] glyphs,
            final boolean caseSensitive) {
        // The flag argument is dropped and true is passed on, so fonts built here never uppercase
        // their text.
        this(chars, glyphs, true, null, null);
    }

    private BitmapFont(final String[] glyphRows, final PixelBuffer[][] glyphs,
            final boolean caseSensitive, final PixelBuffer[][] shadowGlyphs,
            final Point shadowOffset) {
        // Store bitmap rows, shadows are not used
        this.glyphRows = glyphRows;
        this.glyphs = glyphs;
        this.shadowGlyphs = null;
        this.shadowOffset = null;

        // Store settings
        this.caseSensitive = caseSensitive;

        // Determine character width
        try {
            // All glyphs are taken to be the size of the first tile. An empty tile array leaves
            // both sizes 0, so every character is drawn at the same x and textWidth returns 0.
            final PixelBuffer first = glyphs[0][0];
            this.charWidth = first.width;
            this.charHeight = first.height;
        } catch (ArrayIndexOutOfBoundsException e) {
            this.charWidth = 0;
            this.charHeight = 0;
        }
    }

    /**
     * Draws text using an alternate character set. Scaling is handled before
     * this method is called.
     * 
     * @param pb Target
     * @param string Source
     * @param x Column
     * @param y Line
     * @param color Color tint, 0 for normal
     * @param drawShadow Whether to use a shadow as well, the shadow character
     *            set must be defined at load time
     * @param shadowTint Color shadow should be drawn in, unused if no shadow
     *            chars are rendered
     */
    private void drawChars(final PixelBuffer pb, final String string, final int x, final int y,
            final int color, final boolean drawShadow, final int shadowTint) {
        // No glyph rows loaded
        if (glyphRows == null) {
            return;
        }

        // Case sensitivity handling
        final String str;
        // The shown constructors always set caseSensitive to true, so text is matched exactly as
        // given.
        if (!caseSensitive) {
            str = string.toUpperCase(Locale.ROOT);
        } else {
            str = string;
        }

        // Scan string and blit
        int column;
        // drawX holds the horizontal pixel position of the current character, starting at x.
        int drawX = x;
        for (int i = 0; i < str.length(); i++) {
            // Get indices for character's image
            final char c = str.charAt(i);
            column = -1;
            int row = -1;
            // The first map line that contains the character wins, so a character repeated in a
            // later line is never drawn from there.
            for (int j = 0; j < glyphRows.length; j++) {
                if ((column = glyphRows[j].indexOf(c)) != -1) {
                    row = j;
                    break;
                }
            }

            // Blit character
            if (column != -1 && c != ' ') {
                if (drawShadow && shadowGlyphs != null) {
                    if (shadowTint != 0) {
                        pb.drawAlpha(shadowGlyphs[column][row], drawX + shadowOffset.x, y
                                + shadowOffset.y, shadowTint);
                    } else {
                        pb.draw(shadowGlyphs[column][row], drawX + shadowOffset.x, y
                                + shadowOffset.y);
                    }
                }
                // A color of 0 selects the untinted blit.
                if (color != 0) {
                    pb.drawAlpha(glyphs[column][row], drawX, y, color);
                } else {
                    pb.draw(glyphs[column][row], drawX, y);
                }
            }

            // Advance drawX
            drawX += charWidth;
        }
    }
}
