package net.syretra.game.hunters.resources;

import java.util.HashMap;
import java.util.Map;

import net.syretra.display.raster.PixelBuffer;

/**
 * This is a storage for resources used by the game, namely graphics
 * frames and color palettes
 * 
 */
public final class ResourceData {

  /**
   * Graphic image buffers, containing frames
   */
  public PixelBuffer[] titleFrames;
  /**
   * All frame arrays start null and nothing in this class fills them, so readers must allow for an
   * unset array.
   */
  public PixelBuffer[] menuFrames;
  public PixelBuffer[] dialogFrames;
  public PixelBuffer[] gameFrames;
  public PixelBuffer[] emptyFrames;

  public PixelBuffer[] typeFrames;
  public PixelBuffer[] paletteFrames;

  public PixelBuffer[] iconFrames;
  public PixelBuffer[] fontFrames;
  public PixelBuffer[] tileFrames;

  /**
   * Map for palettes
   */
  public Map paletteByType = new HashMap();
}
