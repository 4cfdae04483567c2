package net.syretra.engine.core.display.impl.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.syretra.engine.core.input.keyboard.KeyInput;

/**
 * Queues the key presses and releases of the canvas until the game takes them.
 */
public final class KeyInputImpl implements KeyListener, KeyInput {

	private final Queue<KeyEvent> events = new ConcurrentLinkedQueue<>();

	@Override
	public void keyPressed(KeyEvent e) {
		events.add(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		events.add(e);
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public KeyEvent poll() {
		return events.poll();
	}
}
