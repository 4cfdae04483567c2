package net.syretra.render;

/**
 * The Class RenderException.
 */
public final class RenderException extends RuntimeException {}
