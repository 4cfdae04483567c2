package net.syretra.engine.core.debug;

import net.syretra.log.Logger;

/** Debug reports of the record model, written through the shared {@link Logger}. */
public final class Log {

    private Log() {
    }

    /** @param trace also print where the report came from */
    public static void report(final String message, final boolean trace) {
        Logger.log(message, trace ? new Throwable(message) : null);
    }

    /** Marks a recorded change; a place for a debugger to stop, it does nothing by itself. */
    public static void checkpoint() {
    }
} /* vim: set ts=4 expandtab sw=4 et: */
