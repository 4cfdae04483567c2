package net.syretra.engine.core.model.element.sync.watch;

import java.util.Arrays;

import net.syretra.engine.core.model.element.Element;

/** Watches one element for changes of its record values. */
public final class ElementWatcher {

    private final Element element;
    private int[] seen;

    public ElementWatcher(final Element element) {
        this.element = element;
        seen = values();
    }

    /** @return true if a record value differs from the last call (or from creation) */
    public boolean changed() {
        final int[] now = values();
        final boolean changed = !Arrays.equals(now, seen);
        seen = now;
        return changed;
    }

    private int[] values() {
        return new int[] { element.flags, element.extra, element.getCounter(), element.getTimer(),
                element.attr, element.getState() == null ? -1 : element.getState().getId(),
                element.getExtraA(), element.getDataAll() };
    }
} /* vim: set ts=4 expandtab sw=4 et: */
