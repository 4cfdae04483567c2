/*
 * Checks that DraggableWidget scales an offset from the reference size it was given to the size of
 * the buffer it draws into.
 */
package net.syretra.ui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.syretra.display.raster.ImageBuffer;

class DraggableWidgetTest {

	@Test
	void anOffsetIsScaledFromTheReferenceSizeGiven() {
		DraggableWidget widget = new DraggableWidget() {
			@Override
			protected void paintContent(ImageBuffer buffer) {
			}

			@Override
			protected void refresh() {
			}
		};
		// 10 of 160 becomes 20 of 320 and 30 of 100 becomes 60 of 200; the offsets are read after
		// drawing into a 320×200 buffer.
		widget.setOffset(10, 30, 160, 100);
		widget.draw(new ImageBuffer(320, 200));
		assertEquals(20, widget.getOffsetX());
		assertEquals(60, widget.getOffsetY());
	}
}
