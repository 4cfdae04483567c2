/*
 * Checks that PointerView.getButton looks up the state's button array by number, giving null for a
 * number past the end.
 */
package net.syretra.input.pointer;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.syretra.input.Button;

class PointerViewTest {

	@Test
	void getButtonGivesTheButtonOfTheNumberAsked() {
		PointerState state = new PointerState();
		// Slot 0 is null, so button numbers 1 to 3 match their array index.
		state.setButtons(new Button[] { null, new Button(1), new Button(2), new Button(3) });
		PointerView view = new PointerView(state);
		assertSame(state.getButtons()[3], view.getButton(3));
		assertNull(view.getButton(4));
	}
}
