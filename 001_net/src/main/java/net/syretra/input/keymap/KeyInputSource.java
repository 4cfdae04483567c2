/*
 * Base for key input producers; holds the mapping table handed over by a KeyMapper and a set of
 * listeners.
 */
package net.syretra.input.keymap;

import java.util.HashSet;
import java.util.Set;

public abstract class KeyInputSource {

	public KeyInputSource() {
		listeners = new HashSet();
	}

	public final void setTable(MappingTable table) {
		this.table = table;
	}

	public final void addListener(KeyInputListener listener) {
		// Adding locks on the set itself, so readers holding the same lock see a consistent set.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	protected MappingTable table;
	protected Set<KeyInputListener> listeners;
}
