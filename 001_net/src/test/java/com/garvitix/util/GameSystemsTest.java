/*
 * Checks the loaders and helpers of GameSystems against small files written to a temporary folder:
 * palettes read after the image data of .scm files, an RLE image, a four-plane image, number
 * parsing and the encode/decode pair. Both RLE-based tests share the one file layout built by
 * scm(), and the private loadRleImage is reached through reflection.
 */
package com.garvitix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.display.raster.PixelBuffer;
import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.resources.PaletteLoader;
import net.syretra.game.hunters.resources.Palettes;
import net.syretra.game.hunters.resources.ResourceLoader;

class GameSystemsTest {

    @TempDir
    Path dir;

    /** Literal pixels 0x80 and 0x85, pixel 7 three times, a skipped 0, the end mark, then 32 colours (i, 0, 15). */
    private static byte[] scm() {
        // Seven image bytes followed by 32 colours of three little-endian shorts: 32 * 3 * 2 = 192
        // bytes.
        ByteBuffer b = ByteBuffer.allocate(7 + 192).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[] { 2, (byte) 0x80, (byte) 0x85, (byte) 0x83, 7, 0, (byte) 0x80 });
        for (int i = 0; i < 32; i++) {
            // The index wraps at 16, so colours 0 to 15 appear twice.
            b.putShort((short) (i % 16)).putShort((short) 0).putShort((short) 15);
        }
        return b.array();
    }

    @Test
    void scmPalettesAreReadAfterTheImagePackets() throws IOException {
        for (String name : new String[] { "title.scm", "menu_i.scm", "hunter.scm", "cook.scm", "cowboy.scm", "space.scm", "body.scm" }) {
            Files.write(dir.resolve(name), scm());
        }
        // A static flag, so it stays set for any later test in the same JVM.
        ResourceLoader.hasOriginalData = true;
        PaletteLoader.loadPalettes(dir.toFile());

        // file colour 1 is (1, 0, 15): level 4 of 63 and level 63 of 63
        int colour1 = 0xFF000000 | (4 * 255 / 63) << 16 | 255;
        // 48 = the 32 colours from the file plus the 16 default ones.
        assertEquals(48, Palettes.titlePalette.length);
        assertEquals(colour1, Palettes.titlePalette[1]);
        assertEquals(colour1, Palettes.scmPalettes.get(CharacterAssets.COWBOY)[1]);
        // Every character gets a layout palette, though only .scm files were written.
        assertEquals(CharacterAssets.values().length, Palettes.layoutPalettes.size());
    }

    @Test
    void rleImageTakesPixelIndicesUpTo255() throws Exception {
        Path file = Files.write(dir.resolve("title.scm"), scm());
        // An identity palette makes each pixel value equal its index, so the assertion reads
        // indices straight.
        int[] palette = new int[256];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = i;
        }
        Method load = GameSystems.class.getDeclaredMethod("loadRleImage", File.class, int.class, int.class, int[].class);
        load.setAccessible(true);
        // A null receiver works because the method is static; the image is read from the start of
        // the same .scm file.
        PixelBuffer image = (PixelBuffer) load.invoke(null, file.toFile(), 320, 200, palette);

        assertEquals(320 * 200, image.pixels.length);
        int[] start = new int[6];
        System.arraycopy(image.pixels, 0, start, 0, 6);
        assertArrayEquals(new int[] { 0x80, 0x85, 7, 7, 7, 0 }, start);
    }

    @Test
    void planarImageTakesOneBitPerPlane() throws IOException {
        // 320 x 200 pixels at one bit each is 8000 bytes a plane, so planes 0 to 3 start at 0,
        // 8000, 16000 and 24000.
        byte[] data = new byte[32000];
        data[0] = (byte) 0x80;          // plane 0, pixel 0
        data[16000] = (byte) 0x80;      // plane 2, pixel 0
        data[24000 + 1] = 1;            // plane 3, pixel 15
        Path file = Files.write(dir.resolve("title.fil"), data);
        int[] palette = { 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115 };

        PixelBuffer image = GameSystems.loadPlanarImage(file.toFile(), palette, 320, 200);

        // Pixel 0 has plane bits 0 and 2 set, 1 + 4 = 5, so entry 105; byte 1 of plane 3 with its
        // lowest bit set is pixel 15, value 8, so entry 108.
        assertEquals(105, image.pixels[0]);
        assertEquals(100, image.pixels[1]);
        assertEquals(108, image.pixels[15]);
    }

    @Test
    void numberBeyondTheIntRangeOrNoNumberGivesTheDefault() {
        assertEquals(42, GameSystems.parseIntOrMinus("42", 7));
        // 4294967296 is 2^32, past the int range, so the default comes back just as for text.
        assertEquals(7, GameSystems.parseIntOrMinus("4294967296", 7));
        assertEquals(7, GameSystems.parseIntOrMinus("N/A", 7));
    }

    @Test
    void encodedBytesDecodeToTheSame() {
        byte[] flags = { 0x18, (byte) 0xF0 };
        byte[] encoded = GameSystems.encode(flags);

        // Two flag bytes encode to four, and a three-byte input decodes to an empty array.
        assertEquals(4, encoded.length);
        assertArrayEquals(flags, GameSystems.decode(encoded));
        assertEquals(0, GameSystems.decode(new byte[3]).length);
    }
}
