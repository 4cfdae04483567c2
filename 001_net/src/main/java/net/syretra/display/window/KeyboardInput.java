package net.syretra.display.window;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Map;

import net.syretra.input.keymap.CompositeKey;
import net.syretra.input.keymap.KeyInputSource;
import net.syretra.input.keymap.KeyInputListener;
import net.syretra.input.keymap.KeyStroke;
import net.syretra.input.keymap.MappingMode;
import net.syretra.input.keymap.RootMapping;

/**
 * The Class KeyboardInput.
 */
public final class KeyboardInput extends KeyInputSource implements KeyListener {

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyPressed(final KeyEvent e) {
		// The key table is updated before listeners are called, so a listener that reads key state
		// sees this press.
		dispatchKey(e, true);

		// The loop holds the list's lock, so other threads that synchronize on the list cannot
		// change it during dispatch.
		synchronized (this.listeners) {
			for (final KeyInputListener listener : this.listeners) {
				listener.keyPressed(e.getKeyCode());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyReleased(final KeyEvent e) {
		// Listeners are called even in disabled mode, because the mode check only guards the key
		// table.
		dispatchKey(e, false);

		synchronized (this.listeners) {
			for (final KeyInputListener listener : this.listeners) {
				listener.keyReleased(e.getKeyCode());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyTyped(final KeyEvent e) {
		// Typed events reach only listeners and never the key table. They carry the character, not
		// the key code.
		synchronized (this.listeners) {
			for (final KeyInputListener listener : this.listeners) {
				listener.keyTyped(e.getKeyChar());
			}
		}
	}

	/**
	 * Dispatch key.
	 *
	 * @param e the KeyEvent
	 * @param keyPressed true, if key is pressed
	 */
	private void dispatchKey(final KeyEvent e, final boolean keyPressed) {
		if (this.table.getMode() == MappingMode.DISABLED) {
			return;
		}

		final RootMapping rootMap = this.table.getRoot();
		if (rootMap != null) {
			// The root mapping only records whether the latest event was a press or a release,
			// whatever the key.
			rootMap.setActive(keyPressed);
		}

		// The name combines the key code with its modifiers, and AltGr counts as Alt. So A and
		// Shift+A are separate entries.
		final String keyName = KeyStroke.formatKey(e.getKeyCode(), e.isShiftDown(), e.isControlDown(), e.isMetaDown(),
				e.isAltDown() || e.isAltGraphDown());
		KeyStroke singleKey = null;
		// Every map is searched and every match is updated, so one key can drive strokes in
		// several maps.
		for (final Map<String, KeyStroke> specMap : this.table.getKeyMaps().values()) {
			singleKey = specMap.get(keyName);
			if (singleKey != null) {
				// In restricted mode only keys that are always active are handled
				if (this.table.getMode() == MappingMode.RESTRICTED) {
					if (!singleKey.isGlobal()) {
						continue;
					}
				}
				// Pressed and released stay opposite: a press clears released and a release sets
				// it.
				singleKey.setActive(keyPressed);
				if (!keyPressed) {
					singleKey.setConsumed(true);
				} else {
					singleKey.setConsumed(false);
				}
			}
		}

		for (final Map<String, CompositeKey> specMap : this.table.getCompositeMaps().values()) {
			for (final CompositeKey compKey : specMap.values()) {
				// Only the composite's stroke for this key follows it, as a single key does above;
				// the composite is active once all its strokes are.
				singleKey = compKey.getStroke(keyName);
				if (singleKey != null && (this.table.getMode() != MappingMode.RESTRICTED || compKey.isGlobal())) {
					singleKey.setActive(keyPressed);
					singleKey.setConsumed(!keyPressed);
				}
			}
		}
	}
}
