package net.syretra.engine.core.model.save;

/** A plain holder of four values and sixteen entries. */
public final class SaveSlot {
    public int    x;
    public int    y;
    public int    code;
    public int    amount;
    /**
     * Sixteen entries, all zero until set.
     */
    public int[]  entries = new int[16];
} /* vim: set ts=4 expandtab sw=4 et: */
