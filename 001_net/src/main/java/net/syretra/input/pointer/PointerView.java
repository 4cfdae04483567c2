/*
 * Read-only window onto a shared PointerState; a view copied from another view shares that view's
 * state.
 */
package net.syretra.input.pointer;

import java.awt.Point;

import net.syretra.input.Button;

public class PointerView {

	public PointerView(PointerState state) {
		this.state = state;
	}

	public PointerView(PointerView viewToCopy) {
		state = viewToCopy.state;
	}

	public final Button getButton(int i) {
		Button buttons[] = state.getButtons();
		// An index past the end gives null instead of throwing; a negative index still throws.
		if (buttons.length < i + 1)
			return null;
		else
			return buttons[i];
	}

	public final int getButtonCount() {
		// Reports one less than the array length, so an array of 4 entries gives 3.
		return state.getButtons().length - 1;
	}

	public final boolean isMousePresent() {
		return state.isMousePresent();
	}

	public Point getPosition() {
		return state.getCurrentPoint();
	}

	private PointerState state;
}
