/*
 * Builds and resets the mapping table it shares with a key input source, filling it by group name.
 * Strokes are stored per group under their lookup key, and composites per group under a null key.
 * The root may be set only once until clear runs. reset clears the active and consumed flags of
 * registered mappings, and mode reads and writes go straight to the table.
 */
package net.syretra.input.keymap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class KeyMapper {

	public KeyMapper(KeyInputSource source) {
		this.source = source;
		// The source keeps this same table object, so later registrations here are visible to it
		// without another call.
		source.setTable(this.table);
	}

	public final void setRoot(RootMapping mapping) {
		// Setting a root while one exists throws; clear sets the root back to null so it can be
		// set again.
		if (this.table.getRoot() != null)
			throw new IllegalArgumentException("Key already registered");
		this.table.setRoot(mapping);
	}

	public final void addMapping(KeyStroke mapping) {
		String group = mapping.getName();
		if (group == null)
			throw new IllegalArgumentException("Group is mandatory for mapping");
		Map groups = this.table.getKeyMaps();
		Map keys = (Map) groups.get(group);
		if (keys == null) {
			keys = new HashMap();
			groups.put(group, keys);
		}
		String key = mapping.getKey();
		if (keys.containsKey(key))
			throw new IllegalArgumentException("Mapping already registered");
		keys.put(key, mapping);
	}

	public final void addCompositeKey(CompositeKey multi) {
		String group = multi.getName();
		if (group == null)
			throw new IllegalArgumentException("Group is mandatory for mapping");
		Map groups = this.table.getCompositeMaps();
		Map keys = (Map) groups.get(group);
		if (keys == null) {
			keys = new HashMap();
			groups.put(group, keys);
		}
		// Each group holds at most one composite, kept under the null key; a second one in the
		// same group throws.
		if (keys.containsKey(null))
			throw new IllegalArgumentException("Multikey already registered");
		keys.put(null, multi);
	}

	public final void clear() {
		this.table.setRoot(null);
		this.table.getKeyMaps().clear();
		this.table.getCompositeMaps().clear();
	}

	public final void reset() {
		// Needs a root to have been set, since the root is read here without a null check.
		this.table.getRoot().setActive(false);
		Iterator i = this.table.getKeyMaps().values().iterator();
		while (i.hasNext()) {
			Map g = (Map) i.next();
			Iterator j = g.values().iterator();
			while (j.hasNext()) {
				KeyStroke k = (KeyStroke) j.next();
				k.setActive(false);
				k.setConsumed(false);
			}
		}
		i = this.table.getCompositeMaps().values().iterator();
		while (i.hasNext()) {
			Map g = (Map) i.next();
			Iterator j = g.values().iterator();
			// Because each group holds one composite, reading the first entry of each group
			// reaches every registered composite.
			if (j.hasNext()) {
				CompositeKey k = (CompositeKey) j.next();
				k.setActive(false);
				k.setConsumed(false);
			}
		}
	}

	public final void addListener(KeyInputListener listener) {
		this.source.addListener(listener);
	}

	public final int getMode() {
		return this.table.getMode();
	}

	public final void setMode(int mode) {
		this.table.setMode(mode);
	}

	private MappingTable table = new MappingTable();
	private KeyInputSource source;
	
}
