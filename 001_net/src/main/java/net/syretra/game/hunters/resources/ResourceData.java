package net.syretra.game.hunters.resources;

import java.util.HashMap;
import java.util.Map;

import net.syretra.display.raster.PixelBuffer;

/**
 * This is a storage for resources used by the game, namely the graphics
 * frames of a character
 * 
 */
public final class ResourceData {

  /**
   * Graphic image buffers, containing frames
   */
  public PixelBuffer[] playerFrames;
  /**
   * All frame arrays start null and nothing in this class fills them, so readers must allow for an
   * unset array.
   */
  public PixelBuffer[] statusFrames;
  public PixelBuffer[] cellFrames;
  public PixelBuffer[] goldWormFrames;
  public PixelBuffer[] stoneWormFrames;

  public PixelBuffer[] goldEnemyFrames;
  public PixelBuffer[] stoneEnemyFrames;

  public PixelBuffer[] winningFrames;
  public PixelBuffer[] dyingFrames;
  public PixelBuffer[] tileFrames;

  /**
   * The sprites cut so far, by sprite id
   */
  public Map spritesById = new HashMap();
}
