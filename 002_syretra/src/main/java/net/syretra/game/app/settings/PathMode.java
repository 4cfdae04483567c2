package net.syretra.game.app.settings;

/**
 * How a path is laid out between two flags.
 */
public enum PathMode {
	SHORT, FAST
}
