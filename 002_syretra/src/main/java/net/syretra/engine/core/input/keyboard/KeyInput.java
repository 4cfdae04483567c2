package net.syretra.engine.core.input.keyboard;

import java.awt.event.KeyEvent;

/**
 * The keyboard of a display: the key presses and releases in the order they came.
 */
public interface KeyInput {

	/**
	 * The next key event not yet taken, null when there is none.
	 */
	KeyEvent poll();
}
