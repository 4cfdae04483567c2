/*
 * Feeds synthetic AWT key presses into KeyboardInput and checks, through a KeyMapper and Buttons,
 * that a two-key chord and a stroke with two modifiers press their buttons.
 */
package net.syretra.display.window;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import net.syretra.input.Button;
import net.syretra.input.keymap.CompositeKey;
import net.syretra.input.keymap.KeyMapper;
import net.syretra.input.keymap.KeyStroke;

class KeyboardInputTest {
	private final KeyboardInput input = new KeyboardInput();
	private final KeyMapper mapper = new KeyMapper(input);
	private final Canvas source = new Canvas();

	private void press(int code, int modifiers) {
		// A zero timestamp and no key character are enough: only the key code and the modifier
		// mask are set.
		input.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void aCompositeKeyPressesItsButtonOnceAllItsKeysAreDown() {
		Button button = new Button("chord");
		CompositeKey chord = new CompositeKey(new KeyStroke(KeyEvent.VK_A), new KeyStroke(KeyEvent.VK_B));
		button.addMapping(chord);
		mapper.addCompositeKey(chord);
		press(KeyEvent.VK_A, 0);
		button.update();
		// With only A down the chord is incomplete, so the button stays up.
		assertFalse(button.isPressed());
		press(KeyEvent.VK_B, 0);
		button.update();
		assertTrue(button.isPressed());
		chord.setConsumed(true);
		assertTrue(chord.isConsumed());
	}

	@Test
	void aStrokeWithTwoModifiersMatchesTheKeyWithBoth() {
		Button button = new Button("copy");
		KeyStroke stroke = new KeyStroke(KeyEvent.VK_C, KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL);
		button.addMapping(stroke);
		mapper.addMapping(stroke);
		// The SHIFT and CTRL masks on the event stand for the two modifier keys named in the
		// stroke.
		press(KeyEvent.VK_C, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
		button.update();
		assertTrue(button.isPressed());
	}
}
