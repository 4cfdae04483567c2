package net.syretra.ui.stack;

import net.syretra.ui.layout.Frame;

/**
 * A controller on the screen panel.
 */
public abstract class ScreenState extends Frame {
}
