package net.syretra.game.goldfin;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.syretra.render.java2d.BitmapFont;

/**
 * Loads a BSAVE file: a 7-byte header (marker, base address, offset, length) followed by that many
 * data bytes.
 */
public final class BsaveImage {
	private byte[] data;
	private int length;

	public BsaveImage(final URL url) throws IOException {
    InputStream in = null;
		int marker;
    String hexBaseAddr;
    String hexOffset;
    byte[] arr;

		try {
		  in = new BufferedInputStream(url.openStream());

      /* Read and verify BSAVE header (first byte has to be 0xFD;
       * Second and third bytes are 16bit base address of loaded
       * memory image; 4th and 5th bytes are a 16bit offset. */
      if (((marker = in.read()) == -1) || (marker != 0xFD)) {
        throw new IllegalArgumentException("File is missing BSAVE header");
      }

      // This buffer is reused for each 2-byte header field.
      arr = new byte[2];
      if (in.readNBytes(arr, 0, 2) != 2) {
        throw new IOException("Error reading header: baseAddress");
      }
      // Header fields are little-endian; bytes 0x00 0x40 read as 0x4000.
      hexBaseAddr = String.format("%02X", ByteBuffer.wrap(arr).order(
          ByteOrder.LITTLE_ENDIAN).getShort());
      hexBaseAddr = BitmapFont.padLeft(hexBaseAddr, 4);

      if (in.readNBytes(arr, 0, 2) != 2) {
        throw new IOException("Error reading header: offset");
      }
      hexOffset = String.format("%02X", ByteBuffer.wrap(arr).order(
          ByteOrder.LITTLE_ENDIAN).getShort());
      hexOffset = BitmapFont.padLeft(hexOffset, 4);

      if (in.readNBytes(arr, 0, 2) != 2) {
        throw new IOException("Error reading header: length");
      }
      // Bytes 0x10 0x00 give a length of 16.
      this.length = ByteBuffer.wrap(arr).order(ByteOrder.LITTLE_ENDIAN)
          .getShort() & 0xFFFF;

      // Read the data
      this.data = new byte[this.length];
		  // Reads until the whole body has arrived or the stream ends; a shorter result throws.
		  if (in.readNBytes(this.data, 0, this.length) != this.length) {
			  throw new IOException("Content is too short or length header is invalid");
		  }
	  } finally {
      if (in != null) {
        try {
          in.close();
        } catch (final IOException e) {
          // Ignore
        }
      }
	  }
	}

	public final byte[] getData() {
		// Returns a copy so callers cannot alter the stored bytes.
		return this.data.clone();
	}
}
