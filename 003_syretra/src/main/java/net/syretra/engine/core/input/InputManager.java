package net.syretra.engine.core.input;

import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.syretra.input.keys.KeyRouter;

/**
 * A simple input manager for observing key states.
 */
public final class InputManager {

	
	/**
	 * Global default confirmation key.
	 */
	public final static KeyState confirmKey = new KeyState();
	
	/**
	 * Global default cancel key.
	 */
	public final static KeyState cancelKey = new KeyState();
	
	/**
	 * Maps an Integer key code to its KeyState. One state may own several codes, as the confirm
	 * key does with Enter and Space.
	 */
	private static Map bindings = new HashMap();
	/**
	 * A set, so each state advances only once per update even when it is bound to several codes.
	 */
	private static Set states = new HashSet();
	private static KeyRouter inputSource;
	
	// Register the default keys
	static {
		// Runs registerKey, so bindings and states must be declared above this block to be
		// initialized first.
		InputManager.registerKey(InputManager.confirmKey, KeyEvent.VK_ENTER);
		InputManager.registerKey(InputManager.confirmKey, KeyEvent.VK_SPACE);
		
		InputManager.registerKey(InputManager.cancelKey, KeyEvent.VK_ESCAPE);
	}
	
	
	/**
	 * Set the key input source for the manager. The registered keys are passed
	 * to the new source as an unmodifiable map.
	 *  
	 * @param source The new source for key input.
	 */
	public final static void setInputSource(KeyRouter source) {
		InputManager.inputSource = source;
		
		// The map is a read-only view, not a copy, so keys registered later are still seen by the
		// source.
		source.setBindings(Collections.unmodifiableMap(InputManager.bindings));
	}
	
	
	/**
	 * Add a key to the input manager. 
	 * 
	 * @param state The key state.
	 * @param keyCode The key code the input source reports for the key.
	 */
	public final static void registerKey(KeyState state, int keyCode) {
		synchronized(InputManager.bindings) {
			// A code can be bound to only one state. Binding the same state to another code is
			// allowed.
			if (InputManager.bindings.containsKey(keyCode)) {
				throw new IllegalArgumentException("Key already registered");
			}
			
			InputManager.bindings.put(keyCode, state);
			InputManager.states.add(state);
		}
	}
	
	/**
	 * Update the input for this frame.
	 */
	public final static void update() {
		if (InputManager.inputSource != null) {
			// Events are drained first, so pending values from this call become the down state in
			// the same update.
			InputManager.inputSource.pollEvents();
		}
		
		Iterator iter = InputManager.states.iterator();
		
		for (; iter.hasNext();) {
			KeyState state = (KeyState)iter.next();
			
			state.advance();
		}
		
	}
	
	/**
	 * Add a listener for char events.
	 * 
	 * @param listener The listener to add.
	 */
	public final static void addCharListener(CharListener listener) {
		// Fails if no input source has been set yet. Only a weak reference is kept here.
		InputManager.inputSource.addListener(new WeakReference(listener));
	}
	
}
