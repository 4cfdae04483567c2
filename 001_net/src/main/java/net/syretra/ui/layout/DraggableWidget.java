package net.syretra.ui.layout;

import java.awt.Point;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.pointer.OffsetPointerView;
import net.syretra.input.pointer.PointerView;

/**
 * Widget drawn at an offset within the buffer.
 * 
 */
public abstract class DraggableWidget extends Widget {

	/**
	 * X offset compared to the origin
	 */
	protected int offsetX;

	/**
	 * Y offset compared to the origin
	 */
	protected int offsetY;
	
	// Reference size of a pending offset, zero once applied
	private int maxX;
	private int maxY;
	    
	/**
	 * Horizontal lower bound used when scaling the offset
	 */
	protected int minX;

	/**
	 * Vertical lower bound used when scaling the offset
	 */
	protected int minY;

	/**
	 * Applies any pending scaled offset, clamps it, then paints the background and the widget
	 * group at that offset.
	 */
	public final void draw(ImageBuffer buffer) {
		
		// Scale a pending offset from the reference size to the buffer size
		if (this.maxX > 0 || this.maxY > 0) {
			
			// Maps the offset from the reference size to the buffer size. With minX 0, maxX 320
			// and a buffer 640 wide, the scale is 2, so an offset of 50 becomes 100.
			double scaleX = (double) (buffer.width - this.minX) / (this.maxX - this.minX);
			double scaleY = (double) (buffer.height - this.minY) / (this.maxY - this.minY);
			
			Point offset = new Point();
			offset.x = (int) Math.round(this.offsetX * scaleX);
			offset.y = (int) Math.round(this.offsetY * scaleY);
			
			this.offsetX = offset.x;
			this.offsetY = offset.y;
			
			// Cleared so scaling applies only once per setOffset call.
			this.maxX = 0;
			this.maxY = 0;
		}
		
		// Keeps at least 20 pixels inside the right edge: a buffer 640 wide caps offsetX at 620.
		// Negative offsets are not clamped.
		if (this.offsetX > buffer.width - 20) {
			
			this.offsetX = buffer.width - 20;
		}
		
		if (this.offsetY > buffer.height - 20) {
			
			this.offsetY = buffer.height - 20;
		}
		
		this.setViewport(buffer.width, buffer.height);
		
		// Draw background
		buffer.setOffset(this.offsetX, this.offsetY);
		this.paintContent(buffer);

		// Draw UI
		super.group.layout(0, 0, false);
		super.group.draw(buffer);
	}
	
	protected void setViewport(int width, int height) {
		
	}

	protected abstract void paintContent(ImageBuffer buffer);

	public final void onPointer(PointerView pointer) {
		
		PointerView offsetPointer = null;
		
		if (pointer != null) {

			// Children hit-test against this widget's offset. A null pointer stays null.
			offsetPointer = new OffsetPointerView(pointer, this.offsetX, this.offsetY);
		}
		
		this.refresh();
		super.group.pointerEvent(offsetPointer);
	}

	protected abstract void refresh();
	
	public final void setOffset(int x, int y, int maxX, int maxY) {
		
		this.offsetX = x;
		this.offsetY = y;
		
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public final int getOffsetX() {
		
		return this.offsetX;
	}

	public final int getOffsetY() {
		
		return this.offsetY;
	}

	public final int getMinX() {
		
		return this.minX;
	}

	public final int getMinY() {
		
		return this.minY;
	}
}
