package net.syretra.engine.core;

import java.nio.ByteBuffer;

import net.syretra.util.DataSize;

/** A record of fixed size, read from and written to a buffer at a given offset. */
public abstract class BinaryRecord {

    /** @return the size of the record in bytes */
    public abstract int getSize();

    public abstract void read(ByteBuffer bb, int offs);

    public abstract void write(ByteBuffer bb, int offs);

    /** Rejects a value that does not fit in the given size, unsigned. */
    protected static void checkRange(final int value, final DataSize size) {
        if ((value & ~size.getMask()) != 0) {
            throw new IllegalArgumentException("Value " + value + " does not fit in a " + size);
        }
    }
} /* vim: set ts=4 expandtab sw=4 et: */
