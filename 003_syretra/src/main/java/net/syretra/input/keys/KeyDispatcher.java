package net.syretra.input.keys;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.syretra.engine.core.input.CharListener;
import net.syretra.engine.core.input.KeyState;

/**
 * Routes key presses and releases to the KeyState bound to each key code, and typed characters to
 * weakly held CharListeners.
 */
public final class KeyDispatcher implements
		KeyListener,
		KeyRouter {
	/** Dictionary: Key code -> KeyState. */
	private Map bindings;

	/** List of WeakReferences to CharListeners. */
	private List listeners;

	public KeyDispatcher() {
		this.listeners = new ArrayList();
	}

	@Override
	public final void setBindings(final Map bindings) {
		this.bindings = bindings;
	}

	@Override
	public final void keyPressed(final KeyEvent evt) {
		this.dispatchKey(evt, true);
	}

	@Override
	public final void keyReleased(final KeyEvent evt) {
		this.dispatchKey(evt, false);
	}

	@Override
	public final void keyTyped(final KeyEvent evt) {
    Iterator it;
    WeakReference ref;
    CharListener lst;

		// Locks the list so addListener on another thread cannot change it mid-iteration; stale
		// references are pruned here, during dispatch.
		synchronized (this.listeners) {
      it = this.listeners.iterator();
		  while (it.hasNext()) {
        ref = (WeakReference) it.next();
        lst = (CharListener) ref.get();
        if (lst == null) {
          // We found a stale WeakReference.
          it.remove();
        } else {
          // We found a WeakReference to a valid CharListener.
          lst.onChar(evt.getKeyChar());
        }
      }
		}
	}

	@Override
	public final void pollEvents() {
		// Nothing to poll here: AWT delivers the events itself.
	}

	private void dispatchKey(final KeyEvent evt, final boolean pressed) {
		KeyState state;

		// Until setBindings has been called, presses and releases are dropped.
		if (this.bindings == null) {
			return;
		}

		/* Get KeyState for key code; Notify KeyState on whether
		 * we just got pressed or released */
		state = ((KeyState) this.bindings.get(evt.getKeyCode()));
		// The key code is boxed to Integer, so binding keys must be Integer; unbound codes are
		// ignored.
		if (state != null) {
			state.setPending(pressed);
		}
	}

	/**
	 * The reference must wrap a CharListener, or the cast in keyTyped fails.
	 */
	@Override
	public final void addListener(final WeakReference listener) {
		synchronized (this.listeners) {
		  this.listeners.add(listener);
		}
	}
}
