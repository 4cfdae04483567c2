/*
 * Callback contract for button press and release, each passed as an integer button value.
 */
package net.syretra.input.pointer;

public interface PointerListener {

	public abstract void onPress(int button);

	public abstract void onRelease(int button);
}
