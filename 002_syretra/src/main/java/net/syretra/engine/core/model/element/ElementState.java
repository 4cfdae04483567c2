package net.syretra.engine.core.model.element;

/** The state of an element, a byte id in its record; one instance per id. */
public final class ElementState {

    private static final ElementState[] STATES = new ElementState[256];
    static {
        for (int i = 0; i < STATES.length; ++i) {
            STATES[i] = new ElementState(i);
        }
    }

    /** The state after a reset. */
    public static final ElementState NONE = STATES[0];

    private final int id;

    private ElementState(final int id) {
        this.id = id;
    }

    public static ElementState fromId(final int id) {
        return STATES[id];
    }

    public int getId() {
        return id;
    }
} /* vim: set ts=4 expandtab sw=4 et: */
