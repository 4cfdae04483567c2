/*
 * Writes an empty 32×16 PNG to a temporary folder and checks that ImageLoader.loadTiles cuts it
 * into 16×16 tiles.
 */
package net.syretra.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.display.raster.PixelBuffer;

class ImageLoaderTest {

	@Test
	void tilesAreCutAtTheSizeAsked(@TempDir Path dir) throws Exception {
		File file = dir.resolve("tiles.png").toFile();
		ImageIO.write(new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB), "png", file);
		PixelBuffer[][] tiles = ImageLoader.loadTiles(file.toURI().toURL(), 16, 16);
		// The first index runs across the image: 32 / 16 gives 2 columns and 16 / 16 gives 1 row.
		assertEquals(2, tiles.length);
		assertEquals(1, tiles[0].length);
		assertEquals(16, tiles[0][0].width);
	}
}
