package net.syretra.game.hunters.resources;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.syretra.colors.ColorPalette;
import net.syretra.game.hunters.character.CharacterAssets;

/**
 * Loads the palettes used within the game.
 * 
 */
public final class PaletteLoader {

  // Mapping of original palette (referenced by index) to the extended palette
  private final static int titleIndexMap[] = new int[] { 0, 1, 12, 9, 12, 14, 4, 5, 6, 6, 8, 8, 7,
      7, 14, 15 };

  // Mapping of original palette (referenced by index) to the extended palette
  private final static int menuIndexMap[] = new int[] { 0, 1, 12, 9, 12, 14, 4, 5, 6, 6, 0, 8, 7, 7,
      15, 15 };

  /**
   * Maps each of the 16 colors to itself, so identityColors is the first 16 ColorPalette entries
   * in order.
   */
  private final static int identityIndexMap[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
      12, 13, 14, 15 };

  /**
   * Sixteen channel levels on a 0..63 scale, indexed by the channel words in readPalette. Level 15
   * is 63, which scales to 63*255/63 = 255.
   */
  private static int[] channelLevels = new int[] { 0, 4, 8, 13, 17, 21, 25, 29, 34, 38, 42, 46, 50,
      55, 59, 63 };

  /**
   * Sixteen RGB triples (48 values) on a 0..63 scale. Every .scm palette and the empty palette get
   * these appended after their own colors.
   */
  private static int[] defaultPalette = new int[] { 0, 0, 0, 0, 0, 42, 0, 42, 0, 0, 42, 42, 42, 0,
      0, 42, 0, 42, 42, 21, 0, 42, 42, 42, 21, 21, 21, 21, 21, 63, 21, 63, 21, 21, 63, 63, 63, 21,
      21, 63, 21, 63, 63, 63, 21, 63, 63, 63 };

  /**
   * Always builds the index-mapped palettes and the per-asset layout palettes. The .scm palettes
   * are read only when ResourceLoader.hasOriginalData is set, so that flag must be decided before
   * this runs.
   */
  public static void loadPalettes(File dir) throws IOException {
    // Create the fall-back palettes via the index maps
    Palettes.titleColors = mapToRgb(titleIndexMap);
    Palettes.menuColors = mapToRgb(menuIndexMap);
    Palettes.identityColors = mapToRgb(identityIndexMap);

    for (CharacterAssets cs : CharacterAssets.values()) {
      Palettes.layoutPalettes.put(cs, mapToRgb(cs.getLayout()));
    }

    if (ResourceLoader.hasOriginalData) {
      // First create the palette arrays of title, menu and empty
      // screen.
      // For empty, we have no original palette, so we just use the
      // default
      // one!
      Palettes.titlePalette = appendPalette(readPaletteFile(new File(dir, "title.scm")),
          defaultPalette);
      Palettes.menuPalette = appendPalette(readPaletteFile(new File(dir, "menu_i.scm")),
          defaultPalette);
      // With an empty base, emptyPalette is just the 16 default colors, e.g. 42 scales to
      // 42*255/63 = 170.
      Palettes.emptyPalette = appendPalette(new int[] {}, defaultPalette);

      File f;
      int[] scmPalette;
      for (CharacterAssets cs : CharacterAssets.values()) {
        f = new File(dir, cs.getScmFile());
        // A missing file is skipped only for bonus assets. A missing non-bonus file makes
        // FileInputStream throw FileNotFoundException, which aborts loading.
        if (!cs.isBonus() || f.exists()) {
          scmPalette = readPaletteFile(f);
          // Each .scm palette ends up with 32 + 16 = 48 entries.
          scmPalette = appendPalette(scmPalette, defaultPalette);
          Palettes.scmPalettes.put(cs, scmPalette);
        }
      }
    }
  }

  private static int[] mapToRgb(int[] map) {
    final int[] colors = new int[map.length];

    for (int i = 0; i < map.length; i++) {
      colors[i] = ColorPalette.colorAt(map[i]).getRGB();
    }

    return colors;
  }

  /**
   * Reads a palette file and returns the palette as an array of RGB colors
   * 
   * @param file
   *          The palette file which should be read
   * @return an array of RGB colors which can be used for image data
   */
  private static int[] readPaletteFile(File file) throws IOException {
    InputStream input = new BufferedInputStream(new FileInputStream(file));
    byte[] paletteFile;

    try {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      int nRead;
      byte[] data = new byte[512];

      while ((nRead = input.read(data)) != -1) {
        buffer.write(data, 0, nRead);
      }

      paletteFile = buffer.toByteArray();
    } finally {
      try {
        input.close();
      } catch (IOException e) {
        // Ignore
      }
    }

    ByteBuffer buf = ByteBuffer.wrap(paletteFile);

    // Skips the RLE packets up to and including the 0x80 end marker; the palette starts right
    // after it. If there is no end marker, get() throws BufferUnderflowException.
    int packet;
    while ((packet = buf.get() & 0xFF) != 128) {
      // a literal packet carries that many bytes, a repeat packet one
      buf.position(buf.position() + (packet < 128 ? packet : 1));
    }

    return readPalette(buf);
  }

  /**
   * Reads the palette from the ByteBuffer using the structure of a .scm
   * or .pal file
   * 
   * @param buffer
   *          the ByteBuffer which contains the binary data
   * @return the palette as an array of RGB colors
   */
  public static int[] readPalette(ByteBuffer buffer) {
    // Needs 192 bytes after the header: 32 colors of three 2-byte words each.
    int[] colors = new int[32];
    int r, g, b;

    // Sets the byte order on the caller's buffer itself, so later reads from that buffer stay
    // little-endian.
    buffer.order(ByteOrder.LITTLE_ENDIAN);

    for (int i = 0; i < 32; i++) {
      // Each channel word must be 0..15 because it indexes channelLevels. For example, 8 gives
      // level 34, which scales to 34*255/63 = 137.
      r = (buffer.getShort() & 0xFFFF);
      g = (buffer.getShort() & 0xFFFF);
      b = (buffer.getShort() & 0xFFFF);

      // map the colors to the RGB values (r, g, b each 255 levels)
      colors[i] = (0xFF << 24 | (channelLevels[r] * 255 / 63) << 16
          | (channelLevels[g] * 255 / 63) << 8 | (channelLevels[b] * 255 / 63));
    }

    return colors;
  }

  /**
   * Append a set of colors to a palette and return the combined array
   * 
   * @param exPal
   *          the palette which should be extended
   * @param newColors
   *          the colors which are added to the palette in packets of 3
   *          colors, masked with 0-63 for each channel (RGB)
   * @return the combined palette (array of RGB colors)
   */
  private static int[] appendPalette(final int[] exPal, final int[] newColors) {
    int[] rgbPal;
    int[] rgbColors;

    // Each color needs a full r, g, b triple, so a partial trailing triple is rejected rather than
    // dropped.
    if (newColors.length % 3 > 0) {
      throw new IllegalArgumentException("Array of colors must be a multiple of three (RGB)");
    }

    rgbColors = new int[newColors.length / 3];
    for (int i = 0; i < rgbColors.length; i++) {
      // map the colors to the RGB values (r, g, b each 255 levels)
      rgbColors[i] = (0xFF << 24 | (newColors[i * 3] * 255 / 63) << 16
          | (newColors[i * 3 + 1] * 255 / 63) << 8 | (newColors[i * 3 + 2] * 255 / 63));
    }

    // The base colors keep their indices and the new colors follow them, so index 7 of a .scm
    // palette is still a file color.
    rgbPal = new int[exPal.length + rgbColors.length];
    // copy extended palette
    System.arraycopy(exPal, 0, rgbPal, 0, exPal.length);
    // append new colors
    System.arraycopy(rgbColors, 0, rgbPal, exPal.length, rgbColors.length);

    return rgbPal;
  }
}
