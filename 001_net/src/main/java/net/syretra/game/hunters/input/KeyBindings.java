/*
 * Declares the game's input buttons as fields of a ButtonContainer and, by default, binds each to
 * one or more keyboard keys through KeyStroke mappings. Field initializers create every button
 * before any constructor body runs, so the mapping code can use all fields. Several keys feed more
 * than one button, so game code and menu code can read separate buttons that share the same
 * physical keys.
 */
package net.syretra.game.hunters.input;

import java.awt.event.KeyEvent;

import net.syretra.input.Button;
import net.syretra.input.ButtonContainer;

/**
 * Maps logical game actions to buttons used by controllers and menus.
 */
public final class KeyBindings extends ButtonContainer {
	/** Up direction button. */
	public final Button up = newButton(0);
	/** Down direction button. */
	public final Button down = newButton(1);
	/** Left direction button. */
	public final Button left = newButton(2);
	/** Right direction button. */
	public final Button right = newButton(3);
	/** Space key for action and interaction. */
	public final Button space = newButton(4);
	/** Buttons without a name. */
	public final Button keyB = newUnnamedButton();
	public final Button keyS = newUnnamedButton();
	public final Button keyQ = newUnnamedButton();
	public final Button keyR = newUnnamedButton();
	public final Button escape = newUnnamedButton();
	public final Button shiftLeft = newUnnamedButton();
	public final Button shiftRight = newUnnamedButton();
	public final Button help = newUnnamedButton();
	public final Button view = newUnnamedButton();
	/** Menu navigation buttons. */
	public final Button menuPrev = newNamedButton("menu");
	public final Button menuNext = newNamedButton("menu");
	public final Button confirm = newNamedButton("menu");
	public final Button cancel = newNamedButton("menu");
	/**
	 * debug is registered under the same "menu" name as the four navigation buttons above it.
	 */
	public final Button debug = newNamedButton("menu");

	/**
	* Creates the key bindings with the default key mappings.
	*/
	public KeyBindings() {
		// Delegates with true, so a plain new KeyBindings() gets every mapping listed in the other
		// constructor.
		this(true);
	}

	/**
	* Creates the key bindings, adding the default key mappings when requested.
	*/
	public KeyBindings(boolean withDefaults) {
		// With false the buttons still exist in the container, but none has a key mapping until
		// one is added.
		if (withDefaults) {
			this.up.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_UP));
			this.down.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_DOWN));
			this.left.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_LEFT));
			this.right.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_RIGHT));
			this.space.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_SPACE));
			this.keyB.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_B));
			this.keyS.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_S));
			this.keyQ.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_Q));
			this.keyR.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_R));
			// Escape drives both this button and cancel.
			this.escape.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_ESCAPE));
			// The second KeyStroke argument is VK_ALT, pairing each arrow with Alt; both buttons
			// are disabled right after being mapped.
			this.shiftLeft.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_LEFT, KeyEvent.VK_ALT));
			this.shiftRight.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_RIGHT, KeyEvent.VK_ALT));
			this.shiftLeft.setEnabled(false);
			this.shiftRight.setEnabled(false);
			this.help.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_F1));
			this.view.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_V));
			// The arrow keys are already bound to left and right above, so one press reaches both
			// a direction button and a menu button.
			this.menuPrev.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_LEFT));
			this.menuNext.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_RIGHT));
			this.confirm.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_ENTER));
			// Q is also bound to keyQ, so on menus it doubles as a cancel key alongside escape.
			this.cancel.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_Q));
			this.cancel.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_ESCAPE));
			this.debug.addMapping(new net.syretra.input.keymap.KeyStroke(KeyEvent.VK_F12));
		}
	}
}
