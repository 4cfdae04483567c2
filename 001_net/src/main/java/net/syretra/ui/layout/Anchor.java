/*
 * Anchor keeps no state, and both constructors accept and discard any dependency.
 */
package net.syretra.ui.layout;

public final class Anchor {

    public Anchor() {
        this(null);
    }

    public Anchor(Sizable dependency) {
    }

}
