package net.syretra.engine.core.input;

/**
 * Registers itself with InputManager on construction, so the input source must be installed before
 * any TextInput is created.
 */
public final class TextInput implements CharListener {

	private boolean enabled;
	
	private StringBuilder text;
	
	/**
	 * A null value accepts every character.
	 */
	private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789ÄÖÜäöüß !\"§$%&/()=?{[]}\\@+*#,.-;:_<>";
	
	/**
	 * A value of -1 means no length limit.
	 */
	private int maxLength = -1;
	
	/**
	 * Create a new TextInput object.
	 */
	public TextInput() {
		this.enabled = false;
		this.text = new StringBuilder();
		
		InputManager.addCharListener(this);
	}
	
	/**
	 * 
	 * @see net.syretra.engine.core.input.CharListener#onChar(char)
	 */
	@Override
	public final void onChar(char typedChar) {
		if (this.enabled) {
			// Character 8 deletes the last character. When the text is empty, it falls through to
			// the allowed-character check instead.
			if (typedChar == 8 && this.text.length() > 0) {
				this.text.deleteCharAt(this.text.length() - 1);
			} else if ((this.allowedChars == null) || (this.allowedChars.indexOf(typedChar) != -1)) {
				// Characters beyond the limit are dropped, and a limit of 0 accepts nothing.
				if ((this.maxLength == -1) || (this.text.length() < this.maxLength)) {
					this.text.append(typedChar);
				}
			}
		}
	}
	
	/**
	 * Enable or disable this text input.
	 * 
	 * @param enabled true if it should be enabled, else false.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Set the maximum length for the input.
	 * 
	 * @param length The new maximum length.
	 */
	public final void setMaxLength(int length) {
		this.maxLength = length;
	}
	
	/**
	 * Get the current text input.
	 * 
	 * @return The current text input.
	 */
	public final String getText() {
		return this.text.toString();
	}

}
