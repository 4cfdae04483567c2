/*
 * Draws text from a font image whose grid layout is given by a matching text file, where each line
 * lists the characters of one row of cells. The constructor loads both files and works out the
 * cell size. drawColored then tints the whole font image and copies one cell per character onto
 * the surface's current frame graphics. decodeImage separately turns bit-plane image data into an
 * ARGB image using the 16-color palette.
 */
package net.syretra.render.java2d;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syretra.game.goldfin.BsaveImage;
import net.syretra.palette.ColorPalette;

/**
 * Draws text as bitmap.
 */
public class BitmapFont {

	private Image sourceImage;
	private BufferedImage fontImage;
	private String characters;
	private int charsPerRow;
	private int rowCount;
	private int cellWidth;
	private int cellHeight;
	private Java2DSurface surface;

	public BitmapFont(final Java2DSurface surface, final String fontname) throws IOException {
		this.surface = surface;
		// The surface must already be created, since its image loader only exists after
		// createSurface.
		sourceImage = surface.getImageLoader().load("img/font/" + fontname + ".png");
		fontImage = new BufferedImage(sourceImage.getWidth(null), sourceImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);

		// copy the source image onto a cleared, transparent ARGB image
		final Graphics2D g2d = fontImage.createGraphics();

		Composite tempComposite = g2d.getComposite();
   		// Clearing with AlphaComposite.Clear leaves every pixel fully transparent, so transparent
   		// areas of the source stay transparent after the draw below.
   		g2d.setComposite(AlphaComposite.Clear);
   		g2d.setColor(new Color(0, 0, 0, 0));
   		g2d.fillRect(0, 0, fontImage.getWidth(), fontImage.getHeight());
   		g2d.setComposite(tempComposite);

   		g2d.drawImage(sourceImage, 0, 0, null);
		URL fontURL;
		if ((fontURL = ImageLoader.class.getClassLoader().getResource("img/font/" + fontname + ".txt")) == null) {
			throw new FileNotFoundException("Resource not found: img/font/" + fontname + ".txt");
		}
		List lines;
		for (final Iterator it = (lines = readLines(new InputStreamReader(fontURL.openStream(), "UTF-8"))).iterator(); it.hasNext(); ) {
			final String line;
			// charsPerRow becomes the length of the longest line. The file needs at least one
			// non-empty line, otherwise the cell width division below divides by zero.
			if ((line = (String) it.next()).length() > charsPerRow) {
				charsPerRow = line.length();
			}
		}
		rowCount = lines.size();

		// Example: a 128x48 image with 16-character lines in 6 rows gives 8x8 cells.
		cellWidth = sourceImage.getWidth(null) / charsPerRow;
		cellHeight = sourceImage.getHeight(null) / rowCount;

		// Characters are joined without separators, so a character's index in this string is its
		// cell number in row-major order.
		characters = join(lines, "");
	}

	/**
	 * x and y are in cells, so draw("HI", c, 2, 1) with 8x8 cells starts at pixel (16, 8).
	 */
	final public void draw(final String text, final Color color, final int x, final int y) {
		drawColored(text, color, x * cellWidth, y * cellHeight);
	}

	final public void drawColored(final String text, final Color color, final int x, final int y) {
		Graphics2D g2d = fontImage.createGraphics();
        // SrcIn keeps each pixel's alpha but replaces its color, recoloring the glyphs in place.
        // The tint stays in fontImage until the next call.
        g2d.setComposite(AlphaComposite.SrcIn);
		g2d.setColor(color);
		g2d.fillRect(0, 0, fontImage.getWidth(), fontImage.getHeight());
		g2d.dispose();
		// Uses the surface's current frame graphics, so this must run between beginFrame and
		// endFrame; outside that window the graphics are null.
		g2d = surface.getGraphics();

		int position,
		dx, dy, dw, dh,
		sx, sy, sw, sh;
		for (int i = 0; i < text.length(); i++) {
			// Characters missing from the font are skipped, but they still take up their cell
			// because dx is based on i.
			if ((position = characters.indexOf(text.charAt(i))) == -1) {
				continue;
			}
			dx = x + i * cellWidth; dy = y;
			dw = dx + cellWidth; dh = dy + cellHeight;

			// Example: with 16 characters per row and 8x8 cells, position 18 is column 2, row 1,
			// so the source cell starts at (16, 8).
			sx = (position % charsPerRow) * cellWidth;
			sy = (position / charsPerRow) * cellHeight;
			sw = sx + cellWidth; sh = sy + cellHeight;
			
			g2d.drawImage(
				fontImage,
				dx, dy,
				dw, dh,
				sx, sy,
				sw, sh,
				null
			);
		}
	}

	/**
	 * Reads width and height as little-endian shorts from the first four bytes, then treats the
	 * rest as rows of ceil(width/8) bytes, one bit per pixel. Every four consecutive byte rows are
	 * the four bit planes of one pixel row. Each plane's bit is prepended, so the last plane read
	 * becomes the top bit. Example: bits 1, 0, 1, 1 in read order build "1101", which is index 13,
	 * MAGENTA.
	 */
	public static BufferedImage decodeImage(final URL url) throws IOException {
		final BsaveImage bsaveImage = new BsaveImage(url);
		byte[] data = bsaveImage.getData();

		byte[] dwBuffer = new byte[2];
		dwBuffer[0] = data[0]; dwBuffer[1] = data[1];
		final short iw = ByteBuffer.wrap(dwBuffer).order(ByteOrder.LITTLE_ENDIAN).getShort();
		dwBuffer[0] = data[2]; dwBuffer[1] = data[3];
		final short ih = ByteBuffer.wrap(dwBuffer).order(ByteOrder.LITTLE_ENDIAN).getShort();

		byte[] bbuffer = new byte[data.length - 4];
		System.arraycopy(
				data,
				4,
				bbuffer,
				0,
				bbuffer.length
		);

		int
			x, y,

			blockWidth = iw / 8,
			blockHeight;

		if (iw % 8 > 0) {
			blockWidth++;
		}

		// Rounded up so that a short final row of bytes is still processed.
		blockHeight = bbuffer.length / blockWidth;
		if (bbuffer.length % blockWidth > 0) {
			blockHeight++;
		}

		final String[][] image = new String[iw][ih];

		for (x = 0; x < iw; x++) {
			for (y = 0; y < ih; y++) {
				image[x][y] = "";
			}
		}

    	String bits;

		for (y = 0; y < blockHeight; y++) {

			for (x = 0; x < blockWidth && (y * blockWidth) + x < bbuffer.length; x++) {

				// toBinaryString sign-extends negative bytes to 32 digits (-1 gives 32 ones),
				// hence the trim to the last 8. Non-negative bytes give shorter strings and are
				// zero-padded, so 5 becomes 00000101.
				bits = Integer.toBinaryString(bbuffer[(y * blockWidth) + x]);
				bits = padLeft(bits, 8);

				if (bits.length() > 8) {
					bits = bits.substring(bits.length() - 8);
				}

				for (int i = 0; i < 8; i++) {
					// Drops the padding bits of the last byte in a row when the width is not a
					// multiple of 8.
					if ((x << 3) + i >= iw) {
						break;
					}
					if (y / 4 >= ih) {
						break;
					}
					image[(x << 3) + i][y / 4] = bits.charAt(i) + image[(x << 3) + i][y / 4];
				}
			}

			if (y / 4 >= ih) {
				break;
			}
		}

		final BufferedImage bufferedImage = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);

		for (x = 0; x < iw; x++) {
			for (y = 0; y < ih; y++) {
				// Each pixel needs at least one bit here, because Integer.parseInt rejects an
				// empty string. The data must therefore reach every pixel row.
				bufferedImage.setRGB(x, y, ColorPalette.getColor(Integer.parseInt(image[x][y], 2)).getRGB());
			}
		}

		return bufferedImage;
	}

    /**
     * Strings that are already at least len long come back unchanged.
     */
    public static String padLeft(String s, int len) {
    	final StringBuilder sb = new StringBuilder(s);
        while (sb.length() < len) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    private static String join(final List list, final String separator) {
    	String out = "";
    	for (final Iterator it = list.iterator(); it.hasNext(); ) {
        	if (out.isEmpty()) {
        		out += it.next();
        	} else {
        		out += separator + it.next();
        	}
        }
    	return out;
    }

    private static List readLines(final Reader input) throws IOException {
        final BufferedReader reader = new BufferedReader(input);
        final List list = new ArrayList();
        String line;
        try {
        	// The reader is closed in finally even if reading fails, and an error from close
        	// itself is ignored.
        	while ((line = reader.readLine()) != null) {
        		list.add(line);
        	}
        } finally {
			try {
				reader.close();
			} catch (final IOException ex) {
			}
        }
        return list;
    }

}
