package net.syretra.engine.core.model.element;

import java.io.Serializable;
import java.nio.ByteBuffer;

import net.syretra.engine.core.BinaryRecord;
import net.syretra.engine.core.debug.Log;
import net.syretra.engine.core.io.buffer.BufferIO;
import net.syretra.engine.core.model.element.sync.watch.ElementWatcher;
import net.syretra.util.ByteUtils;
import net.syretra.util.DataSize;

/** A world element stored as a 16-byte record. */
public final class Element extends BinaryRecord implements Serializable, Cloneable {

    /** Packed flags:
      * Bit 0..1: the subtype, see {@link #setSubtype(int)};
      * Bit 2..6: the {@link ElementKind}. */
    public int flags;
    public int extra;
    /** A 16-bit counter. */
    private int counter;
    public int attr;
    private int timer;
    private ElementState state;
    private int extraA;
    private int slotA;
    private int slotB;
    private int slotC;
    private int slotD;

    /** The element index of this slot. */
    public int index;
    /** The element kind, kept in sync with bits 2..6 of {@link #flags}. */
    private ElementKind kind;
    public  int tag;
    private ElementState pendingState;

    /** Watcher bound to this element; a clone gets its own. */
    public  ElementWatcher watcher = new ElementWatcher(this);

    /** @param index the index of this element. */
    public Element(final int index) {
        this.index = index;
    }

    /** Resets state, flags, counter and timer; meant for element zero only. */
    public final void reset() {
        // This is only reported, and the reset still runs for other elements.
        if (index != 0) {	Log.report("Invalid reset on element unlike zero", false); }
        state = ElementState.NONE;
        flags =
        extra =
        counter= 0;
        timer = -1;
        // Recompute kind from the cleared flags.
        kind  = ElementKind.fromId((flags & 0x7c) >>> 2);
    }

    ///////////////////////
    // Object Serialization
    ///////////////////////

    @Override
    public final int getSize() { return 0x10; }

    /**
     * Record layout in bytes: flags 0, extra 1, counter 2..3, timer 4..7, attr 8..9, state 10,
     * extraA 11, slots A to D 12..15, which makes 16 in all.
     */
    @Override
    public final void read(final ByteBuffer bb, int offs) {
        flags   = BufferIO.readInt(bb, offs++, 1);
        extra   = BufferIO.readInt(bb, offs++, 1);
        counter = BufferIO.readInt(bb, offs,   2);   offs += 2;
        timer   = BufferIO.readInt(bb, offs,   4);   offs += 4;
        attr    = BufferIO.readInt(bb, offs, 2);     offs += 2;
        state   = ElementState.fromId(BufferIO.readInt(bb, offs,  1)); offs += 1;
        extraA  = BufferIO.readInt(bb, offs++,1);
        slotA   = BufferIO.readInt(bb, offs++,1);
        slotB   = BufferIO.readInt(bb, offs++,1);
        slotC   = BufferIO.readInt(bb, offs++,1);
        slotD   = BufferIO.readInt(bb, offs++,1);
        ByteUtils.checkBits(flags, 7);
        // Bits 2..6 give the kind: flags 0x15 gives (0x14 >>> 2) = 5, with subtype 1.
        kind    = ElementKind.fromId((flags & 0x7c) >>> 2);
        // tag and pendingState are not in the record, so a read clears them to 0 and null.
        tag   = 0;
        pendingState= null;
    }

    @Override
    public final void write(final ByteBuffer bb, int offs) {
        BufferIO.writeInt(bb, offs++, 1,             flags);
        BufferIO.writeInt(bb, offs++, 1,             extra);
        BufferIO.writeInt(bb, offs, 2,               counter);  offs += 2;
        BufferIO.writeInt(bb, offs, 4,               timer);    offs += 4;
        BufferIO.writeInt(bb, offs, 2,               attr);     offs += 2;
        // state starts null, so read or reset must run before the first write.
        BufferIO.writeInt(bb, offs,  1,              state.getId());  offs += 1;
        BufferIO.writeInt(bb, offs++,1,              extraA);
        BufferIO.writeInt(bb, offs++,1,              slotA);
        BufferIO.writeInt(bb, offs++,1,              slotB);
        BufferIO.writeInt(bb, offs++,1,              slotC);
        BufferIO.writeInt(bb, offs++,1,              slotD);
    }

    //////////////////////////
    // Property Implementations
    //////////////////////////

    /** Reports changes on element zero, then records the change. */
    private void checkChange() {
        // A change on element zero is reported but not blocked, and the caller's change still goes
        // ahead.
        if (index == 0) {	Log.report("Invalid change on element zero", true); }
        Log.checkpoint();
    }

    /////////////////////
    // Property Accessors
    /////////////////////

    public final ElementKind getKind() { return kind; }
    /** @param kind the property to set */
    public final void setKind(final ElementKind kind) {
        checkChange();

        this.kind = kind;
        // 0x83 keeps bit 7 and the subtype bits, and kind id 5 becomes 0x14; only the low five
        // bits of the id fit.
        flags = (flags & 0x83) | ((kind.getId() << 2) & 0x7c);
    }

    /** Sets bits 0..1 of {@link #flags}. */
    public final void setSubtype(final int t) {
        checkChange();

        // 0xfc keeps the kind and bit 7, while t is cut to two bits, so 6 stores 2.
        flags = (flags & 0xfc) | (t & 3);
    }

    public final int getTimer() { return timer; }
    public final void setTimer(final int time) {
        checkChange();
        timer = time;
    }

    public final ElementState getState() { return state; }
    public final void setState(final ElementState state) {
        checkChange();
        // The state is also recorded as pending, and read clears the pending state again.
        pendingState = state;
        this.state   = state;
    }

    public final int getExtraA() {
        return extraA;
    }

    /** @param extraA the new value, stored as a byte */
    public final void setExtraA(final int extraA) {
        // The range is checked before the change is recorded, and the value is then cut to its low
        // byte.
        checkRange(extraA, DataSize.BYTE);
        checkChange();
        this.extraA = extraA & DataSize.BYTE.getMask();
    }

    /////////////////
    // Property Range
    /////////////////

    public final int getSlotA() { return slotA; }
    public final void setSlotA(final int slotA) {
        checkRange(slotA, DataSize.BYTE);
        checkChange();
        this.slotA = slotA & DataSize.BYTE.getMask();
    }

    public final int getSlotB() { return slotB; }
    public final void setSlotB(final int slotB) {
        checkRange(slotB, DataSize.BYTE);
        checkChange();
        this.slotB = slotB & DataSize.BYTE.getMask();
    }

    public final int getSlotC() { return slotC; }
    public final void setSlotC(final int slotC) {
        checkRange(slotC, DataSize.BYTE);
        checkChange();
        this.slotC = slotC & DataSize.BYTE.getMask();
    }
    /** Increments slot C by one, wrapping at a byte; the argument is not used.
      * @return true if the value wrapped */
    public final boolean advanceSlotC(final int slotCAmount) {
        // This goes through setSlotC, so the element-zero report applies: slotC 255 gives b 256,
        // which stores 0 and returns true.
        int b = this.slotC + 1;
        setSlotC(b & DataSize.BYTE.getMask());
        if (b > DataSize.BYTE.getMask()) { return true; }
        return false;
    }

    public final int getSlotD() { return slotD; }
    public final void setSlotD(final int slotD) {
        checkRange(slotD, DataSize.BYTE);
        checkChange();
        this.slotD = slotD & DataSize.BYTE.getMask();
    }
    /** Increments slot D by one, wrapping at a byte; the argument is not used.
      * @return true if the value wrapped */
    public final boolean advanceSlotD(final int slotDAmount) {
        // Same as advanceSlotC: 255 wraps to 0 and returns true.
        int b = this.slotD + 1;
        setSlotD(b & DataSize.BYTE.getMask());
        if (b > DataSize.BYTE.getMask()) { return true; }
        return false;
    }

    /////////////////////////
    // Multi-Property Ranges
    /////////////////////////

    /** Slots A and B combined as a word. */
    public final int getDataAB() {
        return ByteUtils.joinBytes(new int[]{slotA, slotB});
    }

    public final void setDataAB(final int dValue) {
        checkRange(dValue, DataSize.WORD);
        // Sets the slots directly without checkChange, unlike the single-slot setters.
        final int[] dValues = ByteUtils.splitBytes(dValue);
        slotA = dValues[0];
        slotB = dValues[1];
    }

    /** Slots A to D combined as a double word. */
    public final int getDataAll() {
        return ByteUtils.joinBytes(slotA, slotB, slotC, slotD);
    }

    public final void setDataAll(final int dValue) {
        checkRange(dValue, DataSize.DWORD);
        // Stored in the same order getDataAll joins them, A, B, C, D, and again without
        // checkChange.
        final int[] dValues = ByteUtils.splitBytes(dValue);
        slotA = dValues[0];
        slotB = dValues[1];
        slotC = dValues[2];
        slotD = dValues[3];
    }

    /** Slots C and D combined as a word. */
    public final int getDataCD() {
        return ByteUtils.joinBytes(new int[]{slotC, slotD});
    }

    public final void setDataCD(final int dValue) {
        checkRange(dValue, DataSize.WORD);
        final int[] dValues = ByteUtils.splitBytes(dValue);
        slotC = dValues[0];
        slotD = dValues[1];
    }

    /** A 16-bit counter. */
    public final int getCounter() { return counter; }
    /** @param counter the new counter value */
    public final void setCounter(final int counter) {
        checkRange(counter, DataSize.WORD);
        checkChange();
        this.counter = counter & DataSize.WORD.getMask();
    }
    /** @return true if the counter wrapped above a word */
    public final boolean addToCounter(final int a) {
        // Counter 0xFFFF plus 2 gives 0x10001, which stores 1 and returns true.
        int b = counter + a;
        setCounter(b & DataSize.WORD.getMask());
        if (b > DataSize.WORD.getMask()) { return true; }
        return false;
    }

    /** @return true if the counter wrapped below zero */
    public final boolean subtractFromCounter(final int a) {
        // Counter 1 minus 3 gives -2, which stores 0xFFFE and returns true.
        int b = counter - a;
        setCounter(b & DataSize.WORD.getMask());
        if (b < 0) { return true; }
        return false;
    }

    ///////////
    // Cloning
    ///////////

    private Element copyElement() {
        // Only the watcher is replaced after super.clone, so the copy's watcher is bound to the copy.
        try { Element copy = (Element)super.clone();
              copy.watcher = new ElementWatcher(copy);
              return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
        public final  Object clone() { return copyElement(); }

} /* vim: set ts=4 expandtab sw=4 et: */
