package net.syretra.input.keys;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Listeners are held weakly, so callers must keep their own strong reference to go on receiving
 * characters.
 */
public interface KeyRouter {
	/**
	 * Sets the bindings, which this KeyRouter should
	 * support, to the ones supplied.
	 * A binding is a mapping from key code to KeyState
	 * object.
	 */
	void setBindings(Map bindings);

	/**
	 * Delivers the key events that came in since the last call, for a source that must be polled.
	 */
	void pollEvents();

	/**
	 * Adds a weakly referenced listener this key router will
	 * dispatch typed characters to.
	 */
	void addListener(WeakReference listener);
}
