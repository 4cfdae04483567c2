/*
 * Callback contract for typed characters and for pressed or released key codes.
 */
package net.syretra.input.keymap;

public interface KeyInputListener {
	
	public abstract void keyTyped(char keychar);

	public abstract void keyPressed(int keycode);

	public abstract void keyReleased(int keycode);
}
