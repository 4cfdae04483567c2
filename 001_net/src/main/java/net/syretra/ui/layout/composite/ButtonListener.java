package net.syretra.ui.layout.composite;

/** Listener of buttons.
 * 
 */
public interface ButtonListener {

	/**
	 * Called from Button.handlePointer after that event's state is updated.
	 */
	public void onButton(Button button);
}
