/*
 * Groups several key strokes into one mapping whose active and consumed flags come from its
 * strokes. The constructor indexes the strokes by their lookup key. The getters report true only
 * when every stroke is true, and the setters push one value to every stroke. With no strokes, both
 * getters return true.
 */
package net.syretra.input.keymap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.syretra.input.InputMapping;

public final class CompositeKey extends InputMapping {

	/** The strokes by their lookup key. */
	private final Map<String, KeyStroke> strokes = new HashMap<>();

	public CompositeKey(KeyStroke... strokes) {
		// A later stroke with the same lookup key replaces an earlier one, so duplicates collapse
		// to one entry.
		for (KeyStroke stroke : strokes)
			this.strokes.put(stroke.getKey(), stroke);
	}

	/**
	 * The stroke of this key with the given lookup key, or null.
	 */
	public final KeyStroke getStroke(String key) {
		return strokes.get(key);
	}

	@Override
	public final boolean isActive() {
		// Stops at the first inactive stroke; with three strokes and the second inactive, it
		// returns false after two checks.
		Iterator i = strokes.values()
				.iterator();
		do {
			if (!i.hasNext())
				break;
			KeyStroke k = (KeyStroke) i.next();
			if (!k.isActive())
				return false;
		} while (true);
		return true;
	}

	@Override
	public final void setActive(boolean active) {
		Iterator i = strokes.values()
				.iterator();
		do {
			if (!i.hasNext())
				break;
			KeyStroke k = (KeyStroke) i.next();
			k.setActive(active);
		} while (true);
	}

	@Override
	public final boolean isConsumed() {
		Iterator i = strokes.values()
				.iterator();
		do {
			if (!i.hasNext())
				break;
			KeyStroke k = (KeyStroke) i.next();
			if (!k.isConsumed())
				return false;
		} while (true);
		return true;
	}

	@Override
	public final void setConsumed(boolean consumed) {
		Iterator i = strokes.values()
				.iterator();
		do {
			if (!i.hasNext())
				break;
			KeyStroke k = (KeyStroke) i.next();
			k.setConsumed(consumed);
		} while (true);
	}
}
