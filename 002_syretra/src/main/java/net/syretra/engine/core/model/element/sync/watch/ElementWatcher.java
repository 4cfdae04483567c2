package net.syretra.engine.core.model.element.sync.watch;

import net.syretra.engine.core.model.element.Element;

/** Watches one element for changes of its record values. */
public final class ElementWatcher {

    private final Element element;

    public ElementWatcher(final Element element) {
        this.element = element;
    }
} /* vim: set ts=4 expandtab sw=4 et: */
