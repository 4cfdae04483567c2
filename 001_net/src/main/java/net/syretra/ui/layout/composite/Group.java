package net.syretra.ui.layout.composite;

import java.util.ArrayList;
import java.util.List;

import net.syretra.display.raster.PixelBuffer;
import net.syretra.input.pointer.PointerView;
import net.syretra.ui.layout.BoundedWidget;

/**
 * Container for components
 */
public final class Group extends BoundedWidget {

	/**
	 * List order is draw and pointer order. Later children are drawn on top.
	 */
	private List children = new ArrayList();

	/**
	 * Constructor,
	 * 
	 * Create a group of components anchored from origin.
	 */
	public Group() {
		
		super();
	}

	/**
	 * Add a child.
	 * 
	 * @param child
	 *            Child to add as an instance of BoundedWidget
	 */
	public final void addChild(BoundedWidget child) {
		
		this.children.add(child);
	}

	@Override
	public final void layout(int x, int y, boolean force) {
		
		BoundedWidget child;
		
		for (Object object : this.children) {

			child = (BoundedWidget) object;
			// Children get the parent position plus the group origin: x 5 with origin 10 gives 15,
			// before their own origin is added.
			child.layout(x + super.getOriginX(), y + super.getOriginY(), force);
			
		}
		
		// The group's own bounds are computed after its children's.
		super.layout(x, y, force);
	}

	@Override
	public final void paint(PixelBuffer mImageBuffer) {

		BoundedWidget child;
		for (Object object : this.children) {

			child = (BoundedWidget) object;			
			child.draw(mImageBuffer);
		}
	}

	@Override
	public final void handlePointer(PointerView pointer) {

		BoundedWidget child;
		for (Object object : this.children) {

			child = (BoundedWidget) object;
			// Every child gets the event, so overlapping children can all be hovered at once.
			child.pointerEvent(pointer);
		}
	}
}
