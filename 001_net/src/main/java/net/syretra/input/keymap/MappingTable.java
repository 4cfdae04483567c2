/*
 * Holds the root mapping, per-group maps of strokes and of composite keys, and a mode that starts
 * as ENABLED. The getters return the live maps, so callers such as KeyMapper change the table by
 * mutating them directly.
 */
package net.syretra.input.keymap;

import java.util.HashMap;
import java.util.Map;

public final class MappingTable {

	public MappingTable() {
		keyMaps = new HashMap();
		compositeMaps = new HashMap();
		mode = MappingMode.ENABLED;
	}

	public final RootMapping getRoot() {
		return root;
	}

	public final void setRoot(RootMapping mapping) {
		root = mapping;
	}

	public final Map<String, Map<String, KeyStroke>> getKeyMaps() {
		return keyMaps;
	}

	public final Map<String, Map<String, CompositeKey>> getCompositeMaps() {
		return compositeMaps;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	private RootMapping root;
	private Map keyMaps;
	private Map compositeMaps;
	private int mode;
}
