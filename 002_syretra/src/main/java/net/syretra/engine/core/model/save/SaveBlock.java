package net.syretra.engine.core.model.save;

import java.io.Serializable;
import java.nio.ByteBuffer;

import net.syretra.engine.core.BinaryRecord;
import net.syretra.engine.core.io.buffer.BufferIO;

/** A fixed record of 70 bytes holding single values and value tables.
  * @see SaveSlot */
public final class SaveBlock extends BinaryRecord implements Serializable, Cloneable {
    /** The index of this block. */
    public int index;

    /** Two-byte value at offset 0. */
    public int    tag;
    public int    type;
    public int    level;
    /** Bits 6..7 are read and written by {@link #getHighBits()} and {@link #setHighBits(int)}. */
    public int    flags2;
    public int    health;
    /** Six one-byte values. */
    public int[]  ids   = new int[6];
    /** Eight one-byte values. */
    public int[]  values= new int[8];
    /** Eight two-byte values. */
    public int[]  shorts= new int[8];
    /** Six four-byte values. */
    public int[]  counts= new int[6];
    /** Six one-byte values. */
    public int[]  extras= new int[6];
    public int    stateA;
    public int    stateB;
    public int    stateC;
    public int    stateD;

    /** Creates an empty save block of the specified index.
      * @param index the index of the save block */
    public SaveBlock(int index) {
        this.index = index;
    }

    /**
     * Copies the block and gives the copy its own value tables, so changing a table in one block
     * does not change the other.
     */
    private SaveBlock copyBlock() {
        SaveBlock sb;  try { sb = (SaveBlock)super.clone();
        } catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
        sb.ids   = ids.clone();
        sb.values= values.clone();
        sb.shorts= shorts.clone();
        sb.counts= counts.clone();
        sb.extras= extras.clone();
        return sb;
    }

    ///////////////////////
    // Object Serialization
    ///////////////////////

    @Override
    public final int getSize() { return 0x46; }

    /**
     * Record layout in bytes: tag 0..1, type 2, flags2 3, level 4, health 5, ids 6..11, values
     * 12..19, shorts 20..35, counts 36..59, extras 60..65, stateA to stateD 66..69, which makes 70
     * in all.
     */
    @Override
    public final void read(final ByteBuffer bb, int offs) {
        tag    = BufferIO.readInt(bb, offs, 2);
        type   = BufferIO.readInt(bb, offs+=2, 1);
        // In the record flags2 sits before level, unlike the field order, and write keeps the same
        // order.
        flags2 = BufferIO.readInt(bb, ++offs, 1);
        level  = BufferIO.readInt(bb, ++offs, 1);
        health = BufferIO.readInt(bb, ++offs, 1);
        // Each table moves offs on by its length times its width, so 8 shorts of 2 bytes add 16.
        BufferIO.readInts(ids,    bb, ++offs, 1); offs += 6;
        BufferIO.readInts(values, bb,     offs, 1); offs += 8;
        BufferIO.readInts(shorts, bb,     offs, 2); offs += 16;
        BufferIO.readInts(counts, bb,     offs, 4); offs += 24;
        BufferIO.readInts(extras, bb,     offs, 1); offs += 6;
        stateA = BufferIO.readInt(bb, offs, 1);   ++offs;
        stateB = BufferIO.readInt(bb, offs, 1);   ++offs;
        stateC = BufferIO.readInt(bb, offs, 1);   ++offs;
        stateD = BufferIO.readInt(bb, offs, 1);   ++offs;
    }

    @Override
    public final void write(final ByteBuffer bb, int offs) {
        // This must mirror read exactly, so any change to an offset or width here needs the same
        // change there.
        BufferIO.writeInt(bb, offs, 2, tag);
        BufferIO.writeInt(bb, offs+=2, 1, type);
        BufferIO.writeInt(bb, ++offs, 1, flags2);
        BufferIO.writeInt(bb, ++offs, 1, level);
        BufferIO.writeInt(bb, ++offs, 1, health);
        BufferIO.writeInts(bb, ++offs, 1, ids);    offs += 6;
        BufferIO.writeInts(bb,     offs, 1, values); offs += 8;
        BufferIO.writeInts(bb,     offs, 2, shorts); offs += 16;
        BufferIO.writeInts(bb,     offs, 4, counts); offs += 24;
        BufferIO.writeInts(bb,     offs, 1, extras); offs += 6;
        BufferIO.writeInt(bb, offs,  1, stateA);   ++offs;
        BufferIO.writeInt(bb, offs,  1, stateB);   ++offs;
        BufferIO.writeInt(bb, offs,  1, stateC);   ++offs;
        BufferIO.writeInt(bb, offs,  1, stateD);   ++offs;
    }

    ///////////////////////////
    // Property Implementations
    ///////////////////////////

    /** Returns bits 6..7 of {@link #flags2}. */
    public final int  getHighBits() { return (flags2 & 0xc0) >>> 6; }
    /** Sets bits 6..7 of {@link #flags2}. */
    public final void setHighBits(final int s) { flags2 = (flags2 & 0x3f) | ((s << 6) & 0xc0); }

    ////////////////////////
    // Cloning and Equality
    ////////////////////////

    @Override
    public final  Object clone() { return copyBlock(); }

} /* vim: set ts=4 expandtab sw=4 et: */
