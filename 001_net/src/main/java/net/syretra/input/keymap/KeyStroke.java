/*
 * One key code plus shift, control, meta and alt flags, reduced to a string lookup key that
 * indexes strokes in maps. Modifier codes other than these four kinds or alt graph are ignored.
 */
package net.syretra.input.keymap;

import java.awt.event.KeyEvent;

import net.syretra.input.InputMapping;

public final class KeyStroke extends InputMapping {

	public KeyStroke(int code) {
		this.code = code;
		key = buildKey();
	}

	public KeyStroke(int code, int... modifiers) {
		this.code = code;
		for (int i = 0; i < modifiers.length; i++) {
			int modifier = modifiers[i];
			// Alt and alt graph set the same alt flag, so they produce equal keys.
			if (modifier == KeyEvent.VK_SHIFT)
				shift = true;
			else if (modifier == KeyEvent.VK_CONTROL)
				control = true;
			else if (modifier == KeyEvent.VK_META)
				meta = true;
			else if (modifier == KeyEvent.VK_ALT
					|| modifier == KeyEvent.VK_ALT_GRAPH)
				alt = true;
		}

		key = buildKey();
	}

	private String buildKey() {
		return formatKey(code, shift, control, meta, alt);
	}

	public static String formatKey(int code, boolean shift, boolean control,
			boolean meta, boolean alt) {
		// Code 65 with shift and control gives "65_sc--"; with no modifiers it gives "65_----".
		return String.valueOf(code) + "_" + (shift ? "s" : "-")
				+ (control ? "c" : "-") + (meta ? "m" : "-")
				+ (alt ? "a" : "-");
	}

	public final String getKey() {
		return key;
	}

	private int code;
	private boolean shift;
	private boolean control;
	private boolean meta;
	private boolean alt;
	private String key;
}
