package net.syretra.engine.core.io.buffer;

import java.nio.ByteBuffer;

/** Reads and writes unsigned little-endian values of one to four bytes at absolute offsets. */
public final class BufferIO {

    private BufferIO() {
    }

    public static int readInt(final ByteBuffer bb, final int offs, final int nBytes) {
        int v = 0;
        for (int i = 0; i < nBytes; ++i) {
            v |= (bb.get(offs + i) & 0xff) << (i << 3);
        }
        return v;
    }

    public static void writeInt(final ByteBuffer bb, final int offs, final int nBytes, final int v) {
        for (int i = 0; i < nBytes; ++i) {
            bb.put(offs + i, (byte) (v >>> (i << 3)));
        }
    }

    /** Fills dst with consecutive values of nBytes each. */
    public static void readInts(final int[] dst, final ByteBuffer bb, final int offs, final int nBytes) {
        for (int i = 0; i < dst.length; ++i) {
            dst[i] = readInt(bb, offs + i * nBytes, nBytes);
        }
    }

    public static void writeInts(final ByteBuffer bb, final int offs, final int nBytes, final int[] src) {
        for (int i = 0; i < src.length; ++i) {
            writeInt(bb, offs + i * nBytes, nBytes, src[i]);
        }
    }
} /* vim: set ts=4 expandtab sw=4 et: */
