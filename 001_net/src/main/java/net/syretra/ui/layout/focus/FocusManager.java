package net.syretra.ui.layout.focus;

import java.awt.Point;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.InputManager;
import net.syretra.input.pointer.PointerView;
import net.syretra.ui.layout.Panel;

/**
 * Centralized management of the focus within a scene.
 */
public final class FocusManager extends Panel {

	private static int dimColor = Integer.MIN_VALUE;

	// Focused items stack
	private Deque items = new ArrayDeque();
	
	// Focus to add
	private Deque pending = new ArrayDeque();

	// Item currently under the hover
	private FocusableItem focused;

	/**
	 * A stack of FocusableItems: the front is the topmost item. New items are queued until the
	 * next pointer event.
	 */
	public FocusManager(InputManager inputManager) {

		super(inputManager);
	}

	@Override
	public final void dispatchPointer(PointerView pointer) {

		// Purge dismissed items
		Iterator iterator = items.iterator();
		FocusableItem elt;

		while (iterator.hasNext()) {

			// Dismissed items are removed and blurred before hit testing, so they never receive
			// this pointer.
			if ((elt = (FocusableItem) iterator.next()).isDismissed()) {

				iterator.remove();
				elt.onBlur();
			}
		}
		
		// Reset on every event, so a null pointer leaves nothing focused.
		this.focused = null;

		if (pointer != null) {

			Point p = pointer.getPosition();
			
			// The first item that is focused or under the pointer takes the pointer
			for (Object item : items) {

				elt = (FocusableItem) item;

				// Scanning top-down, an item with the focused flag captures the pointer even when
				// it lies outside that item.
				if (elt.isFocused()) {

					this.focused = elt;
					break;
				}

				// minX and minY act as the item size here. Offset 100 with minX 50 accepts x from
				// 100 to 149.
				if (p.x < elt.getOffsetX()
						|| p.x >= elt.getOffsetX() + elt.getMinX()
						|| p.y < elt.getOffsetY()
						|| p.y >= elt.getOffsetY() + elt.getMinY()) {

					continue;
				}

				this.focused = elt;
				break;
			}
		}

		// Only the focused item receives the pointer
		for (Object item : items) {

			elt = (FocusableItem) item;
			if (this.focused != null && elt == this.focused) {

				elt.onPointer(pointer);
			} else {
				
				// Non-focused items get null so they drop their hover and press state.
				elt.onPointer(null);
			}
		}

		// Insert pending items inside the stack
		while (!pending.isEmpty()) {
		
			// Items queue oldest-first, so the most recently added item ends on top. Queued items
			// miss this event's pointer.
			items.push(pending.pollLast());
		}

		// Activate all items
		for (Object item : items) {

			( (FocusableItem) item).activate(true);
		}
	}

	public final FocusableItem getFocused() {

		return this.focused;
	}

	@Override
	public final void paintContent(ImageBuffer buffer) {

		FocusableItem elt;
		Iterator iterator = items.descendingIterator();
		
		boolean blocker = false;
		
		while (iterator.hasNext()) {

			elt = (FocusableItem) iterator.next();

			// Draw the item and all its children
			buffer.setOffset(0, 0);

			// Drawing bottom-up, only the lowest focused, enabled item causes a dim. Items above
			// it are drawn undimmed.
			if (!blocker
					&& elt.isFocused()
					&& elt.isEnabled()) {

				// Dim the view below the first focused item
				buffer.blendRect(0, 0, buffer.width, buffer.height, dimColor);

				blocker = true;
			}

			elt.draw(buffer);
		}
	}

	public final boolean hasItems() {

		return !items.isEmpty();
	}

	/** Reset the focus */
	public final void clearItems() {

		for (Object item : items) {

			((FocusableItem) item).onBlur();
		}
		// Pending items are untouched and still join on the next pointer event.
		items.clear();
	}

	/** @return The topmost item */
	private FocusableItem peekTop() {

		return items.isEmpty() ? null : (FocusableItem) items.peek();
	}

	public final void add(FocusableItem item) {

		// Will be added to the stack next pointer event
		this.pending.push(item);
	}

	public final void dismiss(FocusableItem item) {

		// Only items already on the stack can be dismissed. Pending ones are ignored.
		if (item == null
				|| !items.contains(item)) {

			return;
		}

		// Next pointer event will remove it
		item.dismiss();
	}

	/* KEYBOARD */

	@Override
	public final void keyTyped(char ch) {

		FocusableItem elt;
		// Keys go to the topmost item only, whether or not it is focused.
		if ( (elt = peekTop()) != null) {

			elt.onChar(ch);
		}
	}

	@Override
	public final void keyPressed(int keyCode) {

		FocusableItem elt;
		if ( (elt = peekTop()) != null) {

			elt.onKeyDown(keyCode);
		}
	}

	@Override
	public final void keyReleased(int keyCode) {

		FocusableItem elt;
		if ( (elt = peekTop()) != null) {

			elt.onKeyUp(keyCode);
		}
	}

	@Override
	public final void onPress(int button) {
	}
	
	@Override
	public final void onRelease(int button) {
	}
}
