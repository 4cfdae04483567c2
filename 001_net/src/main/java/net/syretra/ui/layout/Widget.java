package net.syretra.ui.layout;

import net.syretra.ui.layout.composite.Button;
import net.syretra.ui.layout.composite.ButtonListener;
import net.syretra.ui.layout.composite.Group;

/**
 * Base class of all UI components that compose the interface.
 */
public abstract class Widget implements ButtonListener, Sizable  {

	/**
	 * Created in the constructor, so it is never null for subclasses.
	 */
	protected Group group;

	/** Constructor */
	public Widget() {
		this.group = new Group();
	}

	/**
	 * Add a new child of this component.
	 * 
	 * @param item
	 *            Child to add as an instance of BoundedWidget.
	 * @return
	 *         Child
	 */
	protected final BoundedWidget addChild(BoundedWidget item) {

		// The item must be a Button. Any other BoundedWidget is added to the group first and then
		// throws ClassCastException on the cast.
		this.group.addChild(item);
		((Button) item).addListener(this);

		// Returns the same instance so the caller can keep it in a field.
		return item;
	}

	/**
	 * Event dispatched when a child component is pressed.
	 * 
	 * @param button
	 *            Pressed button
	 */
	@Override
	public void onButton(final Button button) {
	}

	/**
	 * Event dispatched when a character is typed.
	 */
	public void onChar(@SuppressWarnings("unused") char ch) {
	}

	/**
	 * Event dispatched when a key is pressed.
	 */
	public void onKeyDown(@SuppressWarnings("unused") int keyCode) {
	}

	/**
	 * Event dispatched when a key is released.
	 */
	public void onKeyUp(@SuppressWarnings("unused") int keyCode) {
	}
}
