package net.syretra.game.hunters.resources;

import java.util.HashMap;
import java.util.Map;

import net.syretra.game.hunters.character.CharacterAssets;

/**
 * The palettes filled by {@link PaletteLoader#loadPalettes}, as RGB colors.
 */
public final class Palettes {

  /** The 16 title colors of the planar files. */
  public static int[] titleColors;

  /** The 16 menu colors of the planar files. */
  public static int[] menuColors;

  /** The first 16 ColorPalette entries in order. */
  public static int[] identityColors;

  /** The 16 colors of each character's planar files. */
  public static final Map<CharacterAssets, int[]> layoutPalettes = new HashMap<>();

  /** The title.scm palette: 32 colors from the file and the 16 default colors. */
  public static int[] titlePalette;

  /** The menu_i.scm palette: 32 colors from the file and the 16 default colors. */
  public static int[] menuPalette;

  /** The 16 default colors. */
  public static int[] emptyPalette;

  /** The 48 colors of each character's .scm file. */
  public static final Map<CharacterAssets, int[]> scmPalettes = new HashMap<>();

}
