package net.syretra.ui.handler;

import net.syretra.ui.layout.Frame;

/**
 * Modal child screen base class.
 */
public abstract class HandlerNode extends Frame {
}
