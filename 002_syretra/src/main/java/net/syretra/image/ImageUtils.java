/*
 * Moves pixels between image sources and the engine's Bitmap arrays through ImageIO and
 * BufferedImage, and offers sheet slicing, palette index mapping, scaling and cropping on
 * ImageData. Read and write failures are rethrown as RuntimeExceptions that wrap the IOException.
 * toBufferedImage is the shared step from Bitmap to BufferedImage used by both saving and scaling.
 */
package net.syretra.image;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.game.render.image.ImageData;

public class ImageUtils {

  /**
   * Cuts the image into tiles of tileWidth x tileHeight pixels starting at the top-left corner.
   */
  public static Bitmap[][] loadTiles(URL url, int tileWidth,
      int tileHeight) {
    return loadTileGrid(url, tileWidth, tileHeight, 0, 0);
  }

  private static Bitmap[][] loadTileGrid(URL url, int tileWidth,
      int tileHeight, int offsetX, int offsetY) {
    try {
      BufferedImage img = ImageIO.read(url);
      // Integer division drops partial tiles at the right and bottom edges; a 100x70 image cut
      // into 32x32 tiles yields 3 columns and 2 rows.
      int columns = img.getWidth() / tileWidth;
      int rows = img.getHeight() / tileHeight;
      // The array is indexed by column first, so callers read tiles[x][y].
      Bitmap[][] tiles = new Bitmap[columns][rows];
      for (int y = 0; y < rows; y++) {
        for (int x = 0; x < columns; x++) {
          tiles[x][y] = new Bitmap(tileWidth, tileHeight);
          // Each tile's ARGB values are copied straight into its Bitmap pixel array, using
          // tileWidth as the scan width.
          img.getRGB(offsetX + x * tileWidth, offsetY + y * tileHeight,
              tileWidth, tileHeight,
              tiles[x][y].pixels, 0, tileWidth);
        }
      }
      return tiles;
    } catch (IOException e) {
      throw new RuntimeException("Error loading image", e);
    }
  }

  public static void saveImage(Bitmap data, File file) {
    try {
      // The file is always written as PNG, whatever its name says.
      ImageIO.write(toBufferedImage(data), "png", file);
    } catch (IOException e) {
      throw new RuntimeException("Error saving image", e);
    }
  }

  /**
   * pixels must hold width * height ints in row order; premultiplied selects the premultiplied
   * ARGB type.
   */
  private static BufferedImage toBufferedImage(Bitmap data) {
    BufferedImage img = new BufferedImage(data.width, data.height,
        data.premultiplied ? BufferedImage.TYPE_INT_ARGB_PRE
            : BufferedImage.TYPE_INT_ARGB);
    img.setRGB(0, 0, data.width, data.height, data.pixels, 0, data.width);
    return img;
  }

  public static Bitmap loadImage(URL url) {
    try {
      BufferedImage img = ImageIO.read(url);
      int width = img.getWidth();
      int height = img.getHeight();
      Bitmap result = new Bitmap(width, height);
      img.getRGB(0, 0, width, height, result.pixels, 0, width);
      return result;
    } catch (IOException e) {
      throw new RuntimeException("Error loading image", e);
    }
  }

  public static Bitmap remapPalette(ImageData data,
      int[] palette) {
    int[] indices = new int[data.pixels.length];
    Arrays.fill(indices, -1);
    boolean useIndices = false;
    List<String> pal = new ArrayList<>();
    // Colors are matched on RGB alone, with alpha masked off, and the first matching palette entry
    // gives the index.
    for (int color : palette) {
      pal.add(String.valueOf(color & 0xFFFFFF));
    }
    for (int i = 0; i < data.pixels.length; i++) {
      int index;
      if ((index = pal.indexOf(String
          .valueOf(data.pixels[i] & 0xFFFFFF))) >= 0) {
        useIndices = true;
        indices[i] = index;
      }
    }
    // Unmatched pixels keep index -1, and paletteIndices is left as it was if no pixel matched at
    // all.
    if (useIndices) {
      data.paletteIndices = indices;
    }
    return data;
  }

  // Scales the image so that it covers the whole given rectangle
  public static Bitmap scaleImage(ImageData data, int width,
      int height,
      boolean fillGaps) {
    // A negative width or height gives an empty bitmap.
    if (width >= 0 && height >= 0) {
      double xScale = (double) width / data.width;
      double yScale = (double) height / data.height;
      // The larger factor makes the result cover the whole rectangle and overflow it on one axis;
      // 100x50 scaled to 200x200 uses factor 4 and gives 400x200.
      double scale = Math.max(xScale, yScale);
      int xExpand = (int) Math.ceil(data.width * scale);
      int yExpand = (int) Math.ceil(data.height * scale);
      BufferedImage img = toBufferedImage(data);
      BufferedImage newImg = new BufferedImage(xExpand, yExpand,
          img.getType());
      Graphics gc = newImg.getGraphics();
      gc.drawImage(img, 0, 0, newImg.getWidth(), newImg.getHeight(), 0, 0,
          img.getWidth(), img.getHeight(), null);
      gc.dispose();
      return new Bitmap(newImg);
    } else {
      return new Bitmap(0, 0);
    }
  }

  public static Bitmap cropImage(ImageData data, int x, int y,
      int width,
      int height) {
    Bitmap cropped = new Bitmap(width, height);
    cropped.copyFrom(data, 0, 0, x, y, width, height);
    return cropped;
  }

}
