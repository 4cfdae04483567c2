package net.syretra.ui.layout.focus;

import net.syretra.ui.layout.DraggableWidget;

/**
 * Entry of the FocusManager stack. Its focused flag makes it capture the pointer.
 */
public abstract class FocusableItem extends DraggableWidget {

	// Set once onFocus has been called
	private boolean activated;

	protected boolean focused;
	protected boolean enabled = true;

	// Indicate that this item can be removed from the list of item
	// managed by the focus manager
	private boolean dismissed;

	protected void onFocus() {
	}

	protected void onBlur() {
	}

	@Override
	protected final void setViewport(int width, int height) {
		
	}

	/**
	 * onFocus runs at most once per instance. The argument is not used.
	 */
	public final void activate(boolean focus) {
		
		if (!activated) {
			
			this.activated = true;
			this.onFocus();
		}
	}

	public final void dismiss() {
		
		// Never cleared. The manager drops the item on the next pointer event.
		this.dismissed = true;
	}
	
	public final boolean isFocused() {
		
		return this.focused;
	}

	public final boolean isEnabled() {
		
		return this.enabled;
	}

	public final boolean isDismissed() {
		
		return this.dismissed;
	}

}
