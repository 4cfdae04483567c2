package net.syretra.engine.base.ui;

/**
 * Something on screen that takes the input at a point.
 */
public interface Target {
}
