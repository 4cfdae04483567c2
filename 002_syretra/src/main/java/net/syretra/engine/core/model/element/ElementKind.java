package net.syretra.engine.core.model.element;

/** The kind of an element, a 5-bit id kept in bits 2..6 of its flags; one instance per id. */
public final class ElementKind {

    private static final ElementKind[] KINDS = new ElementKind[32];
    static {
        for (int i = 0; i < KINDS.length; ++i) {
            KINDS[i] = new ElementKind(i);
        }
    }

    private final int id;

    private ElementKind(final int id) {
        this.id = id;
    }

    public static ElementKind fromId(final int id) {
        return KINDS[id];
    }

    public int getId() {
        return id;
    }
} /* vim: set ts=4 expandtab sw=4 et: */
