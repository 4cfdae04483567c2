/*
 * Holds a widget, its message key, and the key's split text lines, which are filled in during
 * layout.
 */
package net.syretra.ui.options;

import net.syretra.engine.core.ui.widgets.Widget;

public final class OptionEntry {
	public OptionEntry() {
	}
	
	public OptionEntry(Widget control, String textKey) {
		this.control = control;
		this.key = textKey;
	}
	
	public Widget control;
	public String key;
	public String[] lines;
}
