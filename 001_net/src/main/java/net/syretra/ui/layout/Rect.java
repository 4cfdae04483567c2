package net.syretra.ui.layout;

/**
 * Mutable holder. BoundedWidget getters return their live instance, so callers share it.
 */
public final class Rect {
    /** X position of the upper-left corner */
    public int x;
    /** Y position of the upper-left corner */
    public int y;
    /** Width of the rectangle */
    public int width;
    /** Height of the rectangle */
    public int height;
}
