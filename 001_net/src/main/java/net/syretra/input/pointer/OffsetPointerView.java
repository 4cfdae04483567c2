/*
 * A pointer view whose position is the shared state's current point minus a fixed offset.
 */
package net.syretra.input.pointer;

import java.awt.Point;

public final class OffsetPointerView extends PointerView {

	public OffsetPointerView(PointerView viewToCopy, int x, int y) {
		super(viewToCopy);
		offsetPoint = new Point(0, 0);
		offsetX = x;
		offsetY = y;
	}

	@Override
	public final Point getPosition() {
		Point position = super.getPosition();
		// With a null position or a zero offset, the state's own point is returned unshifted.
		if (position == null || offsetX == 0 && offsetY == 0) {
			return position;
		} else {
			// Reuses one Point, so each call overwrites what an earlier call returned; position
			// (100, 50) with offset (10, 5) gives (90, 45).
			offsetPoint.x = position.x - offsetX;
			offsetPoint.y = position.y - offsetY;
			return offsetPoint;
		}
	}

	private int offsetX;
	private int offsetY;
	private Point offsetPoint;
}
