/*
 * Callback that receives each typed character from the keyboard source.
 */
package net.syretra.engine.core.input;

public interface CharListener {

	public void onChar(char typedChar);
}
