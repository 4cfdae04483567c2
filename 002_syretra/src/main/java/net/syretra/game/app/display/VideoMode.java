package net.syretra.game.app.display;

/**
 * The graphics set: VGA (320x200 art) or SVGA (640x480 art).
 */
public enum VideoMode {
	VGA, SVGA
}
