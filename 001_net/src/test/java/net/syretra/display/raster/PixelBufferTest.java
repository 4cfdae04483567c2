package net.syretra.display.raster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PixelBufferTest {

	@Test
	void halfTintIsBlendedOverTheDrawnPixel() {
		PixelBuffer screen = new PixelBuffer(1, 1);
		screen.fill(0xFF000000);
		PixelBuffer white = new PixelBuffer(1, 1);
		white.fill(0xFFFFFFFF);

		screen.drawAlpha(white, 0, 0, 0x80FF0000);

		// half red over white, not over the black behind it
		assertEquals(0xFFFF7F7F, screen.pixels[0]);
	}
}
