package net.syretra.input.keymap;

import java.util.Iterator;
import java.util.Map;

import net.syretra.input.InputMapping;

/**
 * A mapping made of several key strokes. It counts as active or consumed only when every stroke
 * is.
 */
public final class CompositeKey extends InputMapping {

	@Override
	public final boolean isActive() {
		Iterator i = ((Map) null).values()
				.iterator();
		do {
			if (!i.hasNext())
				break;
			KeyStroke k = (KeyStroke) i.next();
			if (!k.isActive())
				return false;
		} while (true);
		// Reached only when no stroke was found inactive.
		return true;
	}

	@Override
	public final void setActive(boolean active) {
		Iterator i = ((Map) null).values()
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
		Iterator i = ((Map) null).values()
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
		Iterator i = ((Map) null).values()
				.iterator();
		do {
			if (!i.hasNext())
				break;
			KeyStroke k = (KeyStroke) i.next();
			k.setConsumed(active);
		} while (true);
	}
}
