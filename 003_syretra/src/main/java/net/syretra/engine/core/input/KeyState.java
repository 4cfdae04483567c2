package net.syretra.engine.core.input;

/**
 * The input source writes pending at any time; down and wasDown change only in advance, once per
 * frame.
 */
public final class KeyState {

	private boolean down = false;
	private boolean wasDown = false;
	
	private boolean pending = false;
	
	/**
	 * Refresh the key state.
	 */
	public final void advance() {
		// wasDown must take the old down before down takes pending; reversing these lines would
		// make isJustPressed never true.
		this.wasDown = this.down;
		this.down = this.pending;
	}
	
	/**
	 * Check whether this key was just pressed down (not down before, down now).
	 * 
	 * @return true or false
	 */
	public final boolean isJustPressed() {
		return (!this.wasDown && this.down);
	}

	/**
	 * Get the current pressed state.
	 * 
	 * @return True if the key is pressed, else false.
	 */
	public final boolean getDown() {
		return this.down;
	}
	
	/**
	 * Set the pending key state to the given state.
	 * 
	 * @param state The key state.
	 */
	public final void setPending(boolean state) {
		this.pending = state;
	}
}
