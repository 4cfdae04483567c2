/*
 * Takes a small PNG through ImageUtils: loads it as a Bitmap, cuts it into tiles, maps its colours
 * to palette indices, crops, scales and saves it, checking pixels at each step. A second test
 * converts a premultiplied image to a Bitmap and back.
 */
package net.syretra.image;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.game.render.image.ImageData;

class ImageUtilsTest {

    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    @TempDir
    File dir;

    @Test
    void pngIsLoadedCutRemappedCroppedScaledAndSaved() throws Exception {
        // 2x2: red green / blue red
        BufferedImage png = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        // Scan width 2 fills row by row: (0,0) red, (1,0) green, (0,1) blue, (1,1) red.
        png.setRGB(0, 0, 2, 2, new int[] { RED, GREEN, BLUE, RED }, 0, 2);
        File file = new File(dir, "in.png");
        ImageIO.write(png, "png", file);

        Bitmap loaded = ImageUtils.loadImage(file.toURI().toURL());
        assertArrayEquals(new int[] { RED, GREEN, BLUE, RED }, loaded.pixels);
        // Tiles 1 px wide and 2 px high give two tiles, indexed by column first, so tiles[1][0] is
        // the right column, green over red.
        Bitmap[][] tiles = ImageUtils.loadTiles(file.toURI().toURL(), 1, 2);
        assertEquals(2, tiles.length);
        assertArrayEquals(new int[] { GREEN, RED }, tiles[1][0].pixels);

        ImageData data = new ImageData(2, 2);
        data.copyFrom(loaded, 0, 0, 0, 0, 2, 2);
        ImageUtils.remapPalette(data, new int[] { 0, RED, BLUE });
        // Red is palette entry 1 and blue entry 2; green is not in the palette and gets -1.
        assertArrayEquals(new int[] { 1, -1, 2, 1 }, data.paletteIndices);

        // Crop at x 1, y 0, size 1 x 2 returns the right column in its colours, not its indices.
        Bitmap crop = ImageUtils.cropImage(data, 1, 0, 1, 2);
        assertArrayEquals(new int[] { GREEN, RED }, crop.pixels);

        // covers 4x2 with the larger factor: 4x4
        Bitmap scaled = ImageUtils.scaleImage(data, 4, 2, false);
        assertEquals(4, scaled.width);
        assertEquals(4, scaled.height);
        // Index 3 * 4 is column 0 of row 3; with a factor of 2, rows 2 and 3 come from source row
        // 1, whose first pixel is blue.
        assertEquals(BLUE, scaled.pixels[3 * 4]);

        File out = new File(dir, "out.png");
        ImageUtils.saveImage(crop, out);
        assertEquals(GREEN, ImageIO.read(out).getRGB(0, 0));
    }

    @Test
    void premultipliedImageKeepsItsTranslucentColour() {
        BufferedImage pre = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
        pre.setRGB(0, 0, 0x80804020);
        // getRGB returns the colour un-premultiplied, so comparing with it rather than with the
        // literal allows for rounding.
        assertEquals(pre.getRGB(0, 0), new Bitmap(pre).toImage().getRGB(0, 0));
    }
}
